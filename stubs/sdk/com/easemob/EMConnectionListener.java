/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob;

/** Told when the session connects to the chat server, and why it was cut. */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
