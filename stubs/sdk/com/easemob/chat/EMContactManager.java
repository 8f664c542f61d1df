/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/** Contacts and blacklist of the account logged in on the app's session. */
public class EMContactManager {

    private static EMContactManager instance;

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    private static EMChatManager session() {
        return EMChatManager.getInstance();
    }

    /** Invites an account to be a contact; it hears onContactInvited (at its next login if need be). */
    public void addContact(String username, String reason) throws EaseMobException {
        EMChatServer.get().invite(session().requireUser(), username, reason);
    }

    public List<String> getContactUserNames() throws EaseMobException {
        return EMChatServer.get().contacts(session().requireUser());
    }

    /** The blacklist: messages from these accounts are refused. Empty when no one is logged in. */
    public List<String> getBlackListUsernames() {
        String user = session().user();
        return user == null ? new ArrayList<String>() : EMChatServer.get().blacklist(user);
    }

    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        return EMChatServer.get().blacklist(session().requireUser());
    }

    public void saveBlackList(List<String> usernames) {
        String user = session().user();
        if (user != null) {
            EMChatServer.get().setBlacklist(user, usernames);
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        EMChatServer.get().unblock(session().requireUser(), username);
    }

    /** Notices that waited for the account are handed to the listener at once. */
    public void setContactListener(EMContactListener listener) {
        session().contactListener = listener;
        if (session().user() != null) {
            EMChatServer.get().flush(session());
        }
    }
}
