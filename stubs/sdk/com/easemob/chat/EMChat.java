/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

/** The chat layer as a whole. */
public class EMChat {

    private static EMChat instance;

    /** Needed only to send the incoming-call broadcast. */
    Context appContext;

    public static synchronized EMChat getInstance() {
        if (instance == null) {
            instance = new EMChat();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isConnected();
    }

    /**
     * Nothing waits for this: notices for an account are held until its session has a listener
     * for them instead.
     */
    public void setAppInited() {
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }
}
