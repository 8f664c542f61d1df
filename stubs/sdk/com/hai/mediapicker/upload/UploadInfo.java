/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * only the upload status codes that the cloud-backup settings screen writes to the database.
 */
package com.hai.mediapicker.upload;

public class UploadInfo {

    /** Status of a backup upload, stored by its code in the back_up table. */
    public enum UploadStatus {
        STATUS_NO_UPLOAD(0),
        STATUS_UPLOADING(1),
        STATUS_PAUSE(2),
        STATUS_COMPLETE(3);

        private final int code;

        UploadStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
