/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

/** An account (or a group) as seen in chat: its name on the chat server and a nickname. */
public class EMContact implements Parcelable {

    public static final Creator<EMContact> CREATOR = new Creator<EMContact>() {
        @Override
        public EMContact createFromParcel(Parcel in) {
            EMContact contact = new EMContact(in.readString());
            contact.nick = in.readString();
            return contact;
        }

        @Override
        public EMContact[] newArray(int size) {
            return new EMContact[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(username);
        out.writeString(nick);
    }
}
