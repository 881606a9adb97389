/*
 * Collects the chat SDK's conversations that have a last message and orders them by that message's
 * time, latest first.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetConVersationMessages {

    /**
     * The conversations of the logged-in account that hold a message, newest first; never null.
     * Safe to call from any thread.
     */
    public static List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : new ArrayList<EMConversation>(
                EMClient.getInstance().chatManager().getAllConversations().values())) {
            // Conversations without a last message are left out here, because the comparator below
            // reads each one's last message.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // Compares the two times instead of subtracting them, so no long difference is
                // cast down to an int; times 2000 and 1000 give -1, which puts the 2000 one first.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }
}
