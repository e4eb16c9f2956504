// Stand-in for the Easemob chat SDK's EMGroupManager: keeps the groups in memory; no chat server is reached.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** The groups live in memory only, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** The groups the logged-in user belongs to. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) mine.add(group);
        }
        return mine;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** A new group owned by the logged-in user, with the given members. */
    public synchronized EMGroup createPrivateGroup(String groupName, String desc, String[] members) {
        String owner = EMChatManager.getInstance().getCurrentUser();
        List<String> all = new ArrayList<String>();
        all.add(owner);
        all.addAll(Arrays.asList(members));
        EMGroup group = new EMGroup(UUID.randomUUID().toString(), groupName, desc, all);
        groups.put(group.getGroupId(), group);
        return group;
    }
}
