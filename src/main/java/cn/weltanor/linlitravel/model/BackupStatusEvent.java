package cn.weltanor.linlitravel.model;

/**
 * A backup (upload) task changed its status; localId names the task, status is an
 * UploadStatus code.
 */
public class BackupStatusEvent {
    boolean changed;
    String localId;
    int status;

    public BackupStatusEvent(boolean changed, String localId, int status) {
        this.changed = changed;
        this.localId = localId;
        this.status = status;
    }

    public boolean isChanged() {
        return changed;
    }

    public String getLocalId() {
        return localId;
    }

    public int getStatus() {
        return status;
    }
}
