/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;

public class VideoMessageBody extends FileMessageBody {

    public static final Creator<VideoMessageBody> CREATOR = new Creator<VideoMessageBody>() {
        public VideoMessageBody createFromParcel(Parcel in) {
            return new VideoMessageBody(in);
        }

        public VideoMessageBody[] newArray(int size) {
            return new VideoMessageBody[size];
        }
    };

    private final String thumbPath;
    /** Seconds. */
    private final int length;

    VideoMessageBody(String localUrl, String thumbPath, int length) {
        super(localUrl);
        this.thumbPath = thumbPath;
        this.length = length;
    }

    private VideoMessageBody(Parcel in) {
        super(in);
        thumbPath = in.readString();
        length = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(thumbPath);
        out.writeInt(length);
    }

    @Override
    public String toString() {
        return "video:" + localUrl + "," + thumbPath + "," + length + "s";
    }
}
