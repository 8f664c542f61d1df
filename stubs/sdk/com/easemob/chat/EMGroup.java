/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** A group on the in-process server; its username is the group id and its nick the name. */
public class EMGroup extends EMContact {

    private final String description;
    private final String owner;
    /** Whether anyone may find it among the public groups. */
    final boolean publicGroup;
    private final boolean membersOnly;
    final int maxUsers;
    /** Guarded by the server. */
    final List<String> members = new ArrayList<>();
    final List<String> blockedUsers = new ArrayList<>();

    EMGroup(String groupId, String groupName, String description, String owner, boolean publicGroup, boolean membersOnly, int maxUsers) {
        super(groupId);
        this.nick = groupName;
        this.description = description;
        this.owner = owner;
        this.publicGroup = publicGroup;
        this.membersOnly = membersOnly;
        this.maxUsers = maxUsers;
        members.add(owner);
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return nick;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** Whether one joins only by invitation or by an application the owner accepts. */
    public boolean isMembersOnly() {
        return membersOnly;
    }

    /** The owner first, then the others in the order they came in. */
    public List<String> getMembers() {
        synchronized (EMChatServer.get()) {
            return new ArrayList<>(members);
        }
    }

    @Override
    public String toString() {
        return nick;
    }
}
