// Stand-in for the chat SDK's EMChatManager: keeps each conversation's messages in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    // Conversations live in memory only, so there is nothing to load.
    public void loadAllConversations() {
    }

    public List<EMMessage> getMessages(String conversationId) {
        return conversations.computeIfAbsent(conversationId, k -> new ArrayList<>());
    }

    public EMMessage getMessage(String messageId) {
        for (List<EMMessage> messages : conversations.values()) {
            for (EMMessage message : messages) {
                if (message.getMsgId().equals(messageId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Files every message under its recipient, unlike the SDK, which files a received single-chat
     * message under its sender.
     */
    public void saveMessage(EMMessage message) {
        getMessages(message.getTo()).add(message);
    }

    public void removeMessage(EMMessage message) {
        getMessages(message.getTo()).remove(message);
    }

    public boolean deleteConversation(String conversationId, boolean deleteMessages) {
        return conversations.remove(conversationId) != null;
    }
}
