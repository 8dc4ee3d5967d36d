// Stand-in for the chat kit's message list: one row per message of the conversation kept by
// EMClient's chat manager (the text, or the file name of an image or video).
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;

import java.util.function.Consumer;

public class EaseChatMessageListLayout extends ScrollView {
    private final String conversationId;
    private final LinearLayout rows;
    Consumer<EMMessage> onClick, onLongClick;

    public EaseChatMessageListLayout(Context context, String conversationId) {
        super(context);
        this.conversationId = conversationId;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * Removes and rebuilds every row as a TextView on each call, while the kit uses a RecyclerView
     * with one delegate per message type.
     */
    public void refreshMessages() {
        rows.removeAllViews();
        for (EMMessage message : EMClient.getInstance().chatManager().getMessages(conversationId)) {
            TextView row = new TextView(getContext());
            row.setText(describe(message));
            row.setPadding(32, 16, 32, 16);
            row.setOnClickListener(v -> onClick.accept(message));
            row.setOnLongClickListener(v -> {
                onLongClick.accept(message);
                return true;
            });
            rows.addView(row);
        }
        post(() -> fullScroll(FOCUS_DOWN));
    }

    private static String describe(EMMessage message) {
        switch (message.getType()) {
            case IMAGE:
                return "[图片] " + ((EMImageMessageBody) message.getBody()).getFileName();
            case VIDEO:
                EMVideoMessageBody video = (EMVideoMessageBody) message.getBody();
                return "[视频] " + video.getLocalUri().getLastPathSegment() + " " + video.getDuration() + "s";
            default:
                return ((EMTextMessageBody) message.getBody()).getMessage();
        }
    }
}
