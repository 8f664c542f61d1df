/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

/** An account (or a group) as seen in chat: its name on the chat server and a nickname. */
public class EMContact {

    protected String username;
    protected String nick;

    public EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }
}
