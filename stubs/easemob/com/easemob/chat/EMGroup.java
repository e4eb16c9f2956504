// Stand-in for the Easemob chat SDK's EMGroup: a chat group.
package com.easemob.chat;

import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String description;
    private final List<String> members;

    EMGroup(String groupId, String groupName, String description, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getMembers() {
        return members;
    }
}
