/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/** Groups, as seen by the account logged in on the app's session. */
public class EMGroupManager {

    private static EMGroupManager instance;

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    private static String user() throws EaseMobException {
        return EMChatManager.getInstance().requireUser();
    }

    /** Groups live on the in-process server, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** The groups the account is a member of. */
    public List<EMGroup> getAllGroups() {
        String user = EMChatManager.getInstance().user();
        return user == null ? new ArrayList<EMGroup>() : EMChatServer.get().groupsOf(user);
    }

    /** One of the account's groups, or null. */
    public EMGroup getGroup(String groupId) {
        for (EMGroup group : getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    /** Any group, member or not; EMError.GROUP_NOT_EXIST when there is none. */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        user();
        return EMChatServer.get().group(groupId);
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return EMChatServer.get().groupsOf(user());
    }

    public void asyncGetGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
        List<EMGroup> groups;
        try {
            groups = getGroupsFromServer();
        } catch (EaseMobException e) {
            callback.onError(e.getErrorCode(), e.getMessage());
            return;
        }
        callback.onSuccess(groups);
    }

    /**
     * A group anyone may find; with needApprovalRequired one joins by an application the owner
     * accepts, else at once. The given members are in from the start and hear onInvitationReceived.
     */
    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired, int maxUsers) throws EaseMobException {
        return EMChatServer.get().createGroup(user(), groupName, desc, members, true, needApprovalRequired, maxUsers);
    }

    /**
     * A group one joins only by invitation or accepted application. Nothing invites after
     * creation, so allowInvites changes nothing.
     */
    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites, int maxUsers) throws EaseMobException {
        return EMChatServer.get().createGroup(user(), groupName, desc, members, false, true, maxUsers);
    }

    /**
     * A page of the public groups, oldest first; the cursor is where the page starts (null: at
     * the first group).
     */
    public EMCursorResult<EMGroupInfo> getPublicGroupsFromServer(int pageSize, String cursor) throws EaseMobException {
        user();
        int start = cursor == null ? 0 : Integer.parseInt(cursor);
        List<EMGroupInfo> page = EMChatServer.get().publicGroups(start, pageSize);
        return new EMCursorResult<>(page);
    }

    /** Joins a group that takes members without approval. */
    public void joinGroup(String groupId) throws EaseMobException {
        EMChatServer.get().join(user(), groupId);
    }

    /** The owner hears onApplicationReceived. */
    public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        EMChatServer.get().apply(user(), groupId, reason);
    }

    /** By the owner: the applicant becomes a member and hears onApplicationAccept. */
    public void acceptApplication(String applicant, String groupId) throws EaseMobException {
        EMChatServer.get().acceptApplication(user(), applicant, groupId);
    }

    /** The owner cannot leave. */
    public void exitFromGroup(String groupId) throws EaseMobException {
        EMChatServer.get().leave(user(), groupId);
    }

    /** By the owner: the group is gone, and its other members are told. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        EMChatServer.get().destroy(user(), groupId);
    }

    public List<String> getBlockedUsers(String groupId) throws EaseMobException {
        user();
        return EMChatServer.get().blockedUsers(groupId);
    }

    /** By the owner. */
    public void unblockUser(String groupId, String username) throws EaseMobException {
        EMChatServer.get().unblockGroupUser(user(), groupId, username);
    }

    /** Notices that waited for the account are handed to the listener at once. */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
        EMChatManager session = EMChatManager.getInstance();
        session.groupListeners.add(listener);
        if (session.user() != null) {
            EMChatServer.get().flush(session);
        }
    }
}
