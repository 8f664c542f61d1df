/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;

public class ImageMessageBody extends FileMessageBody {

    public static final Creator<ImageMessageBody> CREATOR = new Creator<ImageMessageBody>() {
        public ImageMessageBody createFromParcel(Parcel in) {
            return new ImageMessageBody(in);
        }

        public ImageMessageBody[] newArray(int size) {
            return new ImageMessageBody[size];
        }
    };

    ImageMessageBody(String localUrl) {
        super(localUrl);
    }

    private ImageMessageBody(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        return "image:" + localUrl;
    }
}
