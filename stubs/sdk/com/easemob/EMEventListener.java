/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob;

/** Receives the chat events of the logged-in account (new messages, acks). */
public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
