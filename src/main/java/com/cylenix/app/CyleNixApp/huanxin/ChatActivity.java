/*
 * Hosts one chat conversation. Callers start it through actionStart with a conversation ID and
 * chat type, and both are passed as arguments to a ChatFragment placed in the fl_fragment
 * container. The title bar shows the peer's nickname from the EaseIM user provider, or falls back
 * to the raw conversation ID. While the other side types, the title switches to a typing notice. A
 * new intent to a running instance re-reads the extras and replaces the fragment, so the same
 * screen can switch conversations.
 */
package com.cylenix.app.CyleNixApp.huanxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cylenix.app.CyleNixApp.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.ui.base.EaseBaseActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

public class ChatActivity extends EaseBaseActivity implements EaseTitleBar.OnBackPressListener, EaseTitleBar.OnRightClickListener {

    private EaseTitleBar titleBarMessage;

    private String conversationId;
    private int chatType;
    private ChatFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView so findViewById can locate the title bar and the fragment
        // container.
        setContentView(R.layout.em_activity_chat);
        // Runs first because initChatFragment and setDefaultTitle both read conversationId and
        // chatType.
        initIntent(getIntent());
        initView(savedInstanceState);
        initListener();
        initData();
    }

    public static void actionStart(Context context, String conversationId, int type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", type);
        context.startActivity(intent);
    }

    protected int getLayoutId() {
        return R.layout.em_activity_chat;
    }

    protected void initIntent(Intent intent) {
        conversationId = intent.getStringExtra("conversationId");
        // Falls back to 1 when the caller did not supply a chat type.
        chatType = intent.getIntExtra("chatType", 1);
    }

    protected void initView(Bundle savedInstanceState) {
        titleBarMessage = findViewById(R.id.title_bar_message);
        initChatFragment();
        setTitleBarRight();
    }

    private void initChatFragment() {
        fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        bundle.putInt("chatType", chatType);
        bundle.putBoolean("isRoaming", false);
        fragment.setArguments(bundle);
        // Replacing rather than adding means a second call, as from onNewIntent, swaps out the
        // previous fragment instead of stacking a new one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, "chat").commit();
    }

    protected void initListener() {
        titleBarMessage.setOnBackPressListener(this);
        titleBarMessage.setOnRightClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the onCreate setup steps except view lookup and listener wiring, which already
        // exist.
        if (intent != null) {
            initIntent(intent);
            initChatFragment();
            initData();
        }
    }

    protected void initData() {
        setDefaultTitle();
    }

    private void setTitleBarRight() {
    }

    /**
     * Falls back to the conversation ID when no provider is set or the provider has no user for
     * it. The provider HuanXinHelper installs always returns a user object, so with it the title
     * is that user's nickname.
     */
    private void setDefaultTitle() {
        String title = "";
        EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
        if (userProvider != null) {
            EaseUser user = userProvider.getUser(conversationId);
            if (user != null) {
                title = user.getNickname();
            } else {
                title = conversationId;
            }
        } else {
            title = conversationId;
        }
        titleBarMessage.setTitle(title);
    }

    @Override
    public void onBackPress(View view) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View view) {
    }

    /**
     * Needs fragment to be set, which happens in onCreate, because the confirm action refreshes
     * the fragment's message list right after deleting the conversation so the emptied history
     * shows at once.
     */
    public void cleanConversation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你确认清空聊天记录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
                fragment.chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });

        // A null listener still closes the dialog when tapped, leaving the conversation untouched.
        builder.setNeutralButton("取消", null);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * TextUtils.equals is null-safe; any action other than the two strings below leaves the title
     * unchanged.
     */
    public void onOtherTyping(String action) {
        if ( TextUtils.equals(action, "TypingBegin")) {
            titleBarMessage.setTitle(getString(R.string.alert_during_typing));
        } else if ( TextUtils.equals(action, "TypingEnd")) {
            setDefaultTitle();
        }
    }

    public void onChatError(int code, String errorMsg) {

    }
}
