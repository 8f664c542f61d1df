/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages an account exchanged with one other account or in one group, oldest first. */
public class EMConversation {

    private final String username;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String username) {
        this.username = username;
    }

    /** Adds a message unless one with its id is already there. */
    public synchronized void addMessage(EMMessage message) {
        for (EMMessage kept : messages) {
            if (kept.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        messages.add(message);
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                messages.remove(i);
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "conversation{" + username + ", " + messages.size() + " messages}";
    }
}
