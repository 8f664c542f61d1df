/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;

/**
 * A body that carries a file. The local path is the file on this device; the remote URL is set
 * when the message is sent (a file: URL of that same file, the in-process server having no file
 * store of its own), and EMChatManager.downloadFile fetches either kind.
 */
public abstract class FileMessageBody extends MessageBody {

    String localUrl;
    String remoteUrl;

    FileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    FileMessageBody(Parcel in) {
        localUrl = in.readString();
        remoteUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(localUrl);
        out.writeString(remoteUrl);
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
