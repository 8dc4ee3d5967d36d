// Stand-in for the chat SDK's EMGroupManager: the in-process server has no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
