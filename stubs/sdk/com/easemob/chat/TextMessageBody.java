/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;

public class TextMessageBody extends MessageBody {

    public static final Creator<TextMessageBody> CREATOR = new Creator<TextMessageBody>() {
        public TextMessageBody createFromParcel(Parcel in) {
            return new TextMessageBody(in.readString());
        }

        public TextMessageBody[] newArray(int size) {
            return new TextMessageBody[size];
        }
    };

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
