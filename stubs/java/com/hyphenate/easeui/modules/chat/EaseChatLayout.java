// Stand-in for the chat kit's chat layout: the message list over the input menu; sending stores
// the message in the conversation and refreshes the list.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import com.cylenix.app.CyleNixApp.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;

public class EaseChatLayout extends LinearLayout {
    private final String conversationId;
    private final EaseChatMessageListLayout messageList;
    private final EaseChatInputMenu inputMenu;
    private boolean typingMonitor = true;

    public EaseChatLayout(Context context, String conversationId) {
        super(context);
        setOrientation(VERTICAL);
        this.conversationId = conversationId;
        messageList = new EaseChatMessageListLayout(context, conversationId);
        addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu(context, this::sendTextMessage);
        addView(inputMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        IChatExtendMenu extendMenu = inputMenu.getChatExtendMenu();
        extendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, R.id.extend_item_picture);
        extendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector, R.id.extend_item_take_picture);
        extendMenu.registerMenuItem(R.string.attach_video, R.drawable.ease_chat_image_selector, R.id.extend_item_video);
        extendMenu.registerMenuItem(R.string.attach_file, R.drawable.ease_chat_takepic_selector, R.id.extend_item_file);
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageList;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    // Nobody here reports typing; the flag only records the choice.
    public void turnOnTypingMonitor(boolean on) {
        typingMonitor = on;
    }

    public void sendTextMessage(String text) {
        send(EMMessage.createTxtSendMessage(text, conversationId));
    }

    public void sendImageMessage(Uri uri) {
        send(EMMessage.createImageSendMessage(uri, conversationId));
    }

    public void sendVideoMessage(Uri uri, int duration) {
        send(EMMessage.createVideoSendMessage(uri, duration, conversationId));
    }

    /**
     * Only stores the message and redraws the list, while the kit's layout sends it through the
     * chat manager and reports the send result.
     */
    private void send(EMMessage message) {
        EMClient.getInstance().chatManager().saveMessage(message);
        messageList.refreshMessages();
    }
}
