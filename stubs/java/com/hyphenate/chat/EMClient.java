// Stand-in for the chat SDK's EMClient: the in-process chat server; login takes any non-empty
// name and password and answers at once.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        // Nothing to log here.
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public void login(String name, String pwd, EMCallBack callback) {
        if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) {
            callback.onError(202, "user name or password is empty");
            return;
        }
        currentUser = name;
        callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
