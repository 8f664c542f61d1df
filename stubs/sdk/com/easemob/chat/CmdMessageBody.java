/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;

/** A command message: delivered as an event only, never kept in a conversation. */
public class CmdMessageBody extends MessageBody {

    public static final Creator<CmdMessageBody> CREATOR = new Creator<CmdMessageBody>() {
        public CmdMessageBody createFromParcel(Parcel in) {
            return new CmdMessageBody(in.readString());
        }

        public CmdMessageBody[] newArray(int size) {
            return new CmdMessageBody[size];
        }
    };

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(action);
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
