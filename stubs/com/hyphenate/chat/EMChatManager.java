// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each account's conversations, and the routing of messages between accounts. A text message
 * goes into the sender's conversation with the receiver and into the receiver's conversation
 * with the sender (for a group: into every member's conversation of that group), unread for the
 * receivers. A command message is not stored. When the logged-in account receives a message,
 * the message listeners hear it later on the main looper.
 */
public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversations are held in memory already; nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in account's conversations by id (none when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        synchronized (this) {
            Map<String, EMConversation> own = conversationsByUser.get(user);
            return own == null ? new HashMap<String, EMConversation>() : new HashMap<String, EMConversation>(own);
        }
    }

    /** The logged-in account's conversation with that id, or null before its first message. */
    public EMConversation getConversation(String id) {
        String user = client.getCurrentUser();
        synchronized (this) {
            Map<String, EMConversation> own = conversationsByUser.get(user);
            return own == null ? null : own.get(id);
        }
    }

    /** Sends the message from the logged-in account; nothing is sent when nobody is logged in. */
    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            return;
        }
        message.setFrom(user);
        deliverMessage(message);
    }

    /**
     * Hands a message to the service as it stands (for the backend or another account): it
     * reaches the account or group named by getTo(), from getFrom() (which may be null for a
     * command from the service itself).
     */
    public void deliverMessage(final EMMessage message) {
        final String self = client.getCurrentUser();
        boolean heard;
        String from = message.getFrom();
        String to = message.getTo();
        boolean store = message.getType() == EMMessage.Type.TXT;
        List<String> members = client.groupManager().getMembers(to);
        synchronized (this) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                if (store) {
                    if (from != null && !members.contains(from)) {
                        append(from, to, message, false);
                    }
                    for (String member : members) {
                        append(member, to, message, !member.equals(from));
                    }
                }
                heard = self != null && members.contains(self) && !self.equals(from);
            } else {
                if (store) {
                    append(from, to, message, false);
                    if (to != null && !to.equals(from)) {
                        append(to, from, message, true);
                    }
                }
                heard = self != null && self.equals(to);
            }
        }
        if (!heard) {
            return;
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                if (!self.equals(client.getCurrentUser())) {
                    return;
                }
                for (EMMessageListener listener : listeners) {
                    List<EMMessage> messages = new ArrayList<EMMessage>();
                    messages.add(message);
                    if (message.getType() == EMMessage.Type.CMD) {
                        listener.onCmdMessageReceived(messages);
                    } else {
                        listener.onMessageReceived(messages);
                    }
                }
            }
        });
    }

    synchronized void clearConversations(String user) {
        conversationsByUser.remove(user);
    }

    private void append(String user, String conversationId, EMMessage message, boolean unread) {
        if (user == null || conversationId == null) {
            return;
        }
        Map<String, EMConversation> own = conversationsByUser.get(user);
        if (own == null) {
            own = new LinkedHashMap<String, EMConversation>();
            conversationsByUser.put(user, own);
        }
        EMConversation conversation = own.get(conversationId);
        if (conversation == null) {
            conversation = new EMConversation(conversationId);
            own.put(conversationId, conversation);
        }
        conversation.appendMessage(message, unread);
    }
}
