// Stand-in for the chat kit's EaseChatFragment: shows the chat layout of the "conversationId"
// argument, routes extend items, picker results, message taps and the long-press menu.
package com.hyphenate.easeui.modules.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cylenix.app.CyleNixApp.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;

import java.util.List;

public class EaseChatFragment extends Fragment {
    public EaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            chatType = args.getInt("chatType", 1);
        }
        chatLayout = new EaseChatLayout(requireContext(), conversationId);
        chatLayout.getChatInputMenu().setOnExtendItemClick(this::onExtendItemClick);
        chatLayout.getChatMessageListLayout().onClick = this::onBubbleClick;
        chatLayout.getChatMessageListLayout().onLongClick = this::showMessageMenu;
        return chatLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
        chatLayout.getChatMessageListLayout().refreshMessages();
    }

    private void onExtendItemClick(int itemId) {
        if (itemId == R.id.extend_item_picture) {
            selectPicFromLocal();
        } else if (itemId == R.id.extend_item_take_picture) {
            selectPicFromCamera();
        } else if (itemId == R.id.extend_item_video) {
            selectVideoFromLocal();
        }
    }

    /**
     * Empty here, as are the local picture and video pickers, while the kit's fragment opens the
     * camera or gallery itself.
     */
    protected void selectPicFromCamera() {
    }

    protected void selectPicFromLocal() {
    }

    protected void selectVideoFromLocal() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                onActivityResultForCamera(data);
            } else if (requestCode == 3) {
                onActivityResultForLocalPhotos(data);
            }
        }
    }

    protected void onActivityResultForCamera(Intent data) {
    }

    protected void onActivityResultForLocalPhotos(Intent data) {
    }

    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message) {
    }

    private void showMessageMenu(EMMessage message) {
        EasePopupWindowHelper helper = new EasePopupWindowHelper();
        if (message.getType() != EMMessage.Type.TXT) {
            helper.findItemVisible(R.id.action_chat_copy, false);
        }
        onPreMenu(helper, message);
        List<Integer> ids = helper.getVisibleItemIds();
        if (ids.isEmpty()) {
            return;
        }
        String[] titles = ids.stream().map(helper::getItemTitle).toArray(String[]::new);
        // Shows the items as a plain list dialog, while the kit shows a popup menu over the tapped
        // bubble.
        new AlertDialog.Builder(requireContext())
                .setItems(titles, (dialog, which) -> onMenuItem(ids.get(which), message))
                .show();
    }

    // Copy puts the text on the clipboard; delete and recall take the message out of the conversation.
    private void onMenuItem(int id, EMMessage message) {
        if (id == R.id.action_chat_copy) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", ((EMTextMessageBody) message.getBody()).getMessage()));
        } else {
            // Delete and recall both only remove the message locally here, while the kit's recall
            // asks the chat server to recall the message.
            EMClient.getInstance().chatManager().removeMessage(message);
            chatLayout.getChatMessageListLayout().refreshMessages();
        }
    }
}
