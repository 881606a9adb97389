// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A group chat: its members.
 */
public class EMGroup {

    private final List<String> members = new ArrayList<String>();

    synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    synchronized void addMember(String user) {
        if (!members.contains(user)) {
            members.add(user);
        }
    }
}
