/* Stand-in for the Easemob chat SDK 2.x (not served by any registry): the chat server itself. */
package com.easemob.chat;

import com.easemob.EMError;
import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat server, kept in memory for the life of the process. It holds the accounts (made at
 * first use: the app's own backend decides who may log in), their contacts, blacklists,
 * conversations and open contact invitations, the groups and chat rooms, and the sessions
 * (EMChatManager objects) logged in now. A message is stored in the sender's conversation and a copy in each
 * recipient's; a recipient logged in now also gets it as an event. A contact or group notice for
 * an account that has no session with a listener for it waits until there is one (at its next
 * login, or when the listener is set). Listeners are called on the thread that caused the
 * change, outside the server's lock.
 */
final class EMChatServer {

    private static EMChatServer server;

    /** The server of this process (made on first use). */
    static synchronized EMChatServer get() {
        if (server == null) {
            server = new EMChatServer();
        }
        return server;
    }

    /** Something to tell a session; false while the session has no listener for it. */
    private interface Notice {
        boolean deliverTo(EMChatManager session);
    }

    private interface ContactNotice {
        void tell(EMContactListener listener);
    }

    private interface GroupNotice {
        void tell(EMGroupChangeListener listener);
    }

    private static class Account {
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        final List<String> contacts = new ArrayList<>();
        final List<String> blacklist = new ArrayList<>();
        /** Accounts whose contact invitation to this one is still open. */
        final Set<String> invitedBy = new HashSet<>();
        final List<Notice> notices = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final Map<String, EMChatRoom> chatRooms = new HashMap<>();
    private final List<EMChatManager> sessions = new ArrayList<>();
    private long lastGroupId;

    private Account account(String username) {
        Account account = accounts.get(username);
        if (account == null) {
            account = new Account();
            accounts.put(username, account);
        }
        return account;
    }

    // sessions

    synchronized void connect(EMChatManager session) {
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
    }

    synchronized void disconnect(EMChatManager session) {
        sessions.remove(session);
    }

    synchronized List<EMChatManager> sessionsOf(String username) {
        List<EMChatManager> found = new ArrayList<>();
        for (EMChatManager session : sessions) {
            if (username.equals(session.user())) {
                found.add(session);
            }
        }
        return found;
    }

    private void notify(String username, Notice notice) {
        boolean delivered = false;
        for (EMChatManager session : sessionsOf(username)) {
            delivered |= notice.deliverTo(session);
        }
        if (!delivered) {
            synchronized (this) {
                account(username).notices.add(notice);
            }
        }
    }

    /** Hands the session the notices that waited for its account. */
    void flush(EMChatManager session) {
        List<Notice> waiting;
        synchronized (this) {
            List<Notice> notices = account(session.user()).notices;
            waiting = new ArrayList<>(notices);
            notices.clear();
        }
        for (Notice notice : waiting) {
            if (!notice.deliverTo(session)) {
                synchronized (this) {
                    account(session.user()).notices.add(notice);
                }
            }
        }
    }

    private void tellContact(String username, final ContactNotice notice) {
        notify(username, session -> {
            EMContactListener listener = session.contactListener;
            if (listener == null) {
                return false;
            }
            notice.tell(listener);
            return true;
        });
    }

    private void tellGroup(String username, final GroupNotice notice) {
        notify(username, session -> {
            if (session.groupListeners.isEmpty()) {
                return false;
            }
            for (EMGroupChangeListener listener : session.groupListeners) {
                notice.tell(listener);
            }
            return true;
        });
    }

    // messages

    synchronized EMConversation conversation(String username, String peer) {
        Account account = account(username);
        EMConversation conversation = account.conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            account.conversations.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * Stores the message for its sender and recipients and hands it to the recipients' sessions.
     * A file body must name an existing file. Command messages are events only: not stored, and
     * lost for a recipient who is not logged in.
     */
    void send(EMChatManager sender, EMMessage message) throws EaseMobException {
        String from = sender.requireUser();
        message.setFrom(from);
        message.direct = EMMessage.Direct.SEND;
        boolean stored = message.getType() != EMMessage.Type.CMD;
        if (message.getBody() instanceof FileMessageBody) {
            FileMessageBody body = (FileMessageBody) message.getBody();
            File file = body.localUrl == null ? null : new File(body.localUrl);
            if (file == null || !file.isFile()) {
                throw new EaseMobException(EMError.FILE_NOT_FOUND, "no file " + body.localUrl);
            }
            // In this stub the remote URL is just the local file's own URI, unlike the Easemob
            // SDK, which uploads the attachment to its server and keeps the URL that the server
            // gives back.
            body.remoteUrl = file.toURI().toString();
        }
        Map<String, EMMessage> copies = new LinkedHashMap<>();
        synchronized (this) {
            if (stored) {
                conversation(from, message.conversationId()).addMessage(message);
            }
            List<String> recipients;
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                if (account(message.getTo()).blacklist.contains(from)) {
                    throw new EaseMobException(EMError.NO_PERMISSION, message.getTo() + " blocks " + from);
                }
                recipients = Collections.singletonList(message.getTo());
            } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
                recipients = new ArrayList<>(chatRoom(message.getTo(), from).members);
                recipients.remove(from);
            } else {
                EMGroup group = group(message.getTo());
                if (!group.members.contains(from)) {
                    throw new EaseMobException(EMError.NO_PERMISSION, from + " is not in group " + message.getTo());
                }
                recipients = new ArrayList<>(group.members);
                recipients.remove(from);
            }
            for (String recipient : recipients) {
                EMMessage copy = message.receivedCopy();
                if (stored) {
                    conversation(recipient, copy.conversationId()).addMessage(copy);
                }
                copies.put(recipient, copy);
            }
        }
        boolean delivered = false;
        for (Map.Entry<String, EMMessage> copy : copies.entrySet()) {
            for (EMChatManager session : sessionsOf(copy.getKey())) {
                session.receive(copy.getValue());
                delivered = true;
            }
        }
        if (delivered && message.getChatType() == EMMessage.ChatType.Chat) {
            sender.deliveryAck(message);
        }
    }

    synchronized EMMessage message(String username, String msgId) {
        for (EMConversation conversation : account(username).conversations.values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Keeps a message in the account's own conversation, without sending it. */
    void save(String username, EMMessage message) {
        conversation(username, message.conversationId()).addMessage(message);
    }

    // contacts

    void invite(String from, String to, final String reason) throws EaseMobException {
        if (to == null || to.isEmpty() || to.equals(from)) {
            throw new EaseMobException(EMError.INVALID_USER, "cannot invite " + to);
        }
        synchronized (this) {
            account(to).invitedBy.add(from);
        }
        tellContact(to, listener -> listener.onContactInvited(from, reason));
    }

    /** Accepts or refuses the open invitation of inviter to username. */
    void answerInvitation(final String username, final String inviter, boolean accept) throws EaseMobException {
        synchronized (this) {
            Account account = account(username);
            if (!account.invitedBy.remove(inviter)) {
                throw new EaseMobException(EMError.INVALID_USER, "no invitation from " + inviter);
            }
            if (accept) {
                if (!account.contacts.contains(inviter)) {
                    account.contacts.add(inviter);
                }
                List<String> theirs = account(inviter).contacts;
                if (!theirs.contains(username)) {
                    theirs.add(username);
                }
            }
        }
        if (accept) {
            tellContact(inviter, listener -> listener.onContactAgreed(username));
            tellContact(inviter, listener -> listener.onContactAdded(Collections.singletonList(username)));
            tellContact(username, listener -> listener.onContactAdded(Collections.singletonList(inviter)));
        } else {
            tellContact(inviter, listener -> listener.onContactRefused(username));
        }
    }

    synchronized List<String> contacts(String username) {
        return new ArrayList<>(account(username).contacts);
    }

    synchronized List<String> blacklist(String username) {
        return new ArrayList<>(account(username).blacklist);
    }

    synchronized void setBlacklist(String username, List<String> blacklist) {
        List<String> kept = account(username).blacklist;
        kept.clear();
        kept.addAll(blacklist);
    }

    synchronized void unblock(String username, String blocked) {
        account(username).blacklist.remove(blocked);
    }

    // chat rooms

    /** The room of that id, made at first use (named by its id); the account comes into it. */
    synchronized EMChatRoom chatRoom(String roomId, String username) {
        EMChatRoom room = chatRooms.get(roomId);
        if (room == null) {
            // An unknown room id makes a new room here, named by its id, and the caller becomes a
            // member. In the Easemob service, chat rooms are made on the server side, and joining
            // one that does not exist fails.
            room = new EMChatRoom(roomId, roomId);
            chatRooms.put(roomId, room);
        }
        if (!room.members.contains(username)) {
            room.members.add(username);
        }
        return room;
    }

    // groups

    EMGroup createGroup(String owner, String name, String description, String[] members, boolean publicGroup, boolean membersOnly, int maxUsers) {
        final EMGroup group;
        List<String> invited = new ArrayList<>();
        synchronized (this) {
            lastGroupId = Math.max(lastGroupId + 1, System.currentTimeMillis());
            group = new EMGroup(String.valueOf(lastGroupId), name, description, owner, publicGroup, membersOnly, maxUsers);
            if (members != null) {
                for (String member : members) {
                    if (member != null && !group.members.contains(member)) {
                        group.members.add(member);
                        invited.add(member);
                    }
                }
            }
            groups.put(group.getGroupId(), group);
        }
        for (String member : invited) {
            tellGroup(member, listener -> listener.onInvitationReceived(group.getGroupId(), name, owner, ""));
        }
        return group;
    }

    synchronized EMGroup group(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException(EMError.GROUP_NOT_EXIST, "no group " + groupId);
        }
        return group;
    }

    synchronized List<EMGroup> groupsOf(String username) {
        List<EMGroup> found = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(username)) {
                found.add(group);
            }
        }
        return found;
    }

    /** Up to pageSize public groups, from the start-th on, oldest first. */
    synchronized List<EMGroupInfo> publicGroups(int start, int pageSize) {
        List<EMGroupInfo> found = new ArrayList<>();
        int index = 0;
        for (EMGroup group : groups.values()) {
            if (group.publicGroup && index++ >= start && found.size() < pageSize) {
                found.add(new EMGroupInfo(group.getGroupId(), group.getGroupName()));
            }
        }
        return found;
    }

    synchronized void join(String username, String groupId) throws EaseMobException {
        EMGroup group = group(groupId);
        if (group.members.contains(username)) {
            return;
        }
        if (group.isMembersOnly()) {
            throw new EaseMobException(EMError.NO_PERMISSION, "group " + groupId + " takes members by application only");
        }
        addMember(group, username);
    }

    private void addMember(EMGroup group, String username) throws EaseMobException {
        if (group.members.size() >= group.maxUsers) {
            throw new EaseMobException(EMError.NO_PERMISSION, "group " + group.getGroupId() + " is full");
        }
        group.members.add(username);
    }

    void apply(final String username, String groupId, final String reason) throws EaseMobException {
        final EMGroup group = group(groupId);
        tellGroup(group.getOwner(), listener -> listener.onApplicationReceived(groupId, group.getGroupName(), username, reason));
    }

    void acceptApplication(final String owner, String applicant, String groupId) throws EaseMobException {
        final EMGroup group;
        synchronized (this) {
            group = owned(owner, groupId);
            if (!group.members.contains(applicant)) {
                addMember(group, applicant);
            }
        }
        tellGroup(applicant, listener -> listener.onApplicationAccept(groupId, group.getGroupName(), owner));
    }

    synchronized void leave(String username, String groupId) throws EaseMobException {
        EMGroup group = group(groupId);
        if (username.equals(group.getOwner())) {
            throw new EaseMobException(EMError.NO_PERMISSION, "the owner cannot leave group " + groupId);
        }
        group.members.remove(username);
    }

    void destroy(final String owner, final String groupId) throws EaseMobException {
        final EMGroup group;
        synchronized (this) {
            group = owned(owner, groupId);
            groups.remove(groupId);
        }
        for (String member : group.members) {
            if (!member.equals(owner)) {
                tellGroup(member, listener -> listener.onGroupDestroy(groupId, group.getGroupName()));
            }
        }
    }

    synchronized List<String> blockedUsers(String groupId) throws EaseMobException {
        return new ArrayList<>(group(groupId).blockedUsers);
    }

    synchronized void unblockGroupUser(String owner, String groupId, String username) throws EaseMobException {
        owned(owner, groupId).blockedUsers.remove(username);
    }

    private EMGroup owned(String owner, String groupId) throws EaseMobException {
        EMGroup group = group(groupId);
        if (!owner.equals(group.getOwner())) {
            throw new EaseMobException(EMError.NO_PERMISSION, owner + " does not own group " + groupId);
        }
        return group;
    }
}
