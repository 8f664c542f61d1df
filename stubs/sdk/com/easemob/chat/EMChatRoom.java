/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** A chat room on the in-process server: its name and the accounts in it. */
public class EMChatRoom extends EMContact {

    /** Guarded by the server. */
    final List<String> members = new ArrayList<>();

    public EMChatRoom(String roomId, String name) {
        super(roomId);
        this.nick = name;
    }

    public String getName() {
        return nick;
    }

    /** In the order they came in. */
    public List<String> getMembers() {
        synchronized (EMChatServer.get()) {
            return new ArrayList<>(members);
        }
    }
}
