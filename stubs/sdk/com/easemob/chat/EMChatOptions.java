/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

/** Settings of the chat session. */
public class EMChatOptions {

    boolean chatroomOwnerLeaveAllowed = true;

    public void allowChatroomOwnerLeave(boolean allowed) {
        chatroomOwnerLeaveAllowed = allowed;
    }
}
