// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups of the service. addUsersToGroup is the service side's way to make a group and fill
 * it (the app's server does that: the backend stand-in on /api/im/inviteAddGroup, or a test).
 */
public class EMGroupManager {

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    /** The groups are held in memory already; nothing to load. */
    public void loadAllGroups() {
    }

    /** Adds the users to the group, creating the group the first time its id is named. */
    public synchronized EMGroup addUsersToGroup(String groupId, String[] users) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup();
            groups.put(groupId, group);
        }
        for (String user : users) {
            if (user != null && user.length() > 0) {
                group.addMember(user);
            }
        }
        return group;
    }

    synchronized List<String> getMembers(String groupId) {
        EMGroup group = groups.get(groupId);
        return group == null ? new ArrayList<String>() : group.getMembers();
    }
}
