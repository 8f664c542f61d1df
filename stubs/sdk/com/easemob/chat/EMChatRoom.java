/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

/** A chat room: only its name is read. */
public class EMChatRoom extends EMContact {

    public EMChatRoom(String roomId, String name) {
        super(roomId);
        this.nick = name;
    }

    public String getName() {
        return nick;
    }
}
