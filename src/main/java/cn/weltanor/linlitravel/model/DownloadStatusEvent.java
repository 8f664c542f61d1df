package cn.weltanor.linlitravel.model;

/**
 * A cloud photo download changed its status; localId names the download, status is a
 * CloudPhotosMediaInfo.STATUS value.
 */
public class DownloadStatusEvent {
    boolean statusUpdate;
    String localId;
    int status;

    public DownloadStatusEvent(boolean statusUpdate, String localId, int status) {
        this.statusUpdate = statusUpdate;
        this.localId = localId;
        this.status = status;
    }

    public boolean isStatusUpdate() {
        return statusUpdate;
    }

    public String getLocalId() {
        return localId;
    }

    public int getStatus() {
        return status;
    }
}
