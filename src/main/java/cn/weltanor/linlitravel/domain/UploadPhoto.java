/*
 * Holds the photo id and success flag of an upload result; photoId is null and success false until
 * set.
 */
package cn.weltanor.linlitravel.domain;

public class UploadPhoto {

    private String photoId;
    private boolean success;

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPhotoId() {
        return photoId;
    }

    public boolean getSuccess() {
        return success;
    }
}
