/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcelable;

/** The content of a message; each kind writes itself to a Parcel. */
public abstract class MessageBody implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
