// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups of the service. addUsersToGroup is how the rest of the program (the backend that
 * creates groups and invites members) makes a group and fills it.
 */
public class EMGroupManager {

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The groups are held in memory already; nothing to load. */
    public void loadAllGroups() {
    }

    /** The groups the logged-in account is a member of. */
    public List<EMGroup> getAllGroups() {
        String user = client.getCurrentUser();
        List<EMGroup> result = new ArrayList<EMGroup>();
        synchronized (this) {
            for (EMGroup group : groups.values()) {
                if (user != null && group.getMembers().contains(user)) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    /** Adds the users to the group, creating the group the first time its id is named. */
    public synchronized EMGroup addUsersToGroup(String groupId, String[] users) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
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
