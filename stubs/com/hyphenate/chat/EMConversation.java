// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages one account exchanged with a peer (or in a group), oldest first, and how many of
 * them are still unread. The id is the peer's account name or the group id.
 */
public class EMConversation {

    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }

    synchronized void appendMessage(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }
}
