/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;

public class VoiceMessageBody extends FileMessageBody {

    public static final Creator<VoiceMessageBody> CREATOR = new Creator<VoiceMessageBody>() {
        public VoiceMessageBody createFromParcel(Parcel in) {
            return new VoiceMessageBody(in);
        }

        public VoiceMessageBody[] newArray(int size) {
            return new VoiceMessageBody[size];
        }
    };

    /** Seconds. */
    private final int length;

    VoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        this.length = length;
    }

    private VoiceMessageBody(Parcel in) {
        super(in);
        length = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(length);
    }

    @Override
    public String toString() {
        return "voice:" + localUrl + "," + length + "s";
    }
}
