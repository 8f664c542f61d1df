/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * one image or video of the device's media store. The fork carries the app's backup state too:
 * the upload status travels in the rotation field and the local task key in dateText.
 */
package com.hai.mediapicker.model;

import com.hai.mediapicker.upload.UploadInfo;

import java.util.Calendar;

public class Photo {

    /** Kind of media, by the media store's own codes. */
    public enum MediaType {
        TYPE_IMAGE(1),
        TYPE_VIDEO(3);

        private final int code;

        MediaType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** The upload states of {@link UploadInfo.UploadStatus}, under the name the app uses. */
    public enum UploadStatus {
        STATUS_NO_UPLOAD(UploadInfo.UploadStatus.STATUS_NO_UPLOAD),
        STATUS_UPLOADING(UploadInfo.UploadStatus.STATUS_UPLOADING),
        STATUS_PAUSE(UploadInfo.UploadStatus.STATUS_PAUSE),
        STATUS_COMPLETE(UploadInfo.UploadStatus.STATUS_COMPLETE);

        private final int code;

        UploadStatus(UploadInfo.UploadStatus status) {
            this.code = status.getCode();
        }

        public int getCode() {
            return code;
        }
    }

    private int photoId;
    private String path;
    private String mimeType;
    private String thumbPath;
    private String bucketName;
    private String dateText;
    private long durationMs;
    private int width;
    private int height;
    private long size;
    /** Seconds, as the media store gives them. */
    private long dateAdded;
    private long modifiedTime;
    private double latitude;
    private double longitude;
    private int type = MediaType.TYPE_IMAGE.getCode();
    private int orientation;
    private int rotation = UploadStatus.STATUS_NO_UPLOAD.getCode();
    private boolean checkable;
    private boolean selected;

    /** The media store id, the same as {@link #getPhotoId()}. */
    public int getId() {
        return photoId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /** The local midnight (in milliseconds) of the day the media was added, to group by day. */
    public long getDate() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dateAdded * 1000L);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** A {@link MediaType} code. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** In this fork, an {@link UploadStatus} code. */
    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Refreshes the check mark from the state of the group the photo is shown in (on every bind of
     * the group): a group that is selected as a whole selects the photo; otherwise the photo keeps
     * its own tick.
     */
    public void refreshSelection(boolean groupSelected) {
        this.selected |= groupSelected;
    }
}
