/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

/** A public group as the list of public groups shows it. */
public class EMGroupInfo {

    private final String groupId;
    private final String groupName;

    EMGroupInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
