/*
 * Holds a photo Uri, an upload flag and a linked ZhengshuInfo.RowsEntity. setUri also keeps the
 * Uri's string form, so the photo survives Java serialization even though the Uri field itself is
 * skipped.
 */
package cn.weltanor.linlitravel.domain;

import android.net.Uri;

import com.easemob.easeui.domain.ZhengshuInfo;

import java.io.Serializable;

public class PhotoBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private transient Uri uri;
    private String uriString;
    /**
     * A Boolean, not a boolean, so it stays null until setUpload is called, and unboxing it before
     * then throws NullPointerException.
     */
    private Boolean isUpload;
    private ZhengshuInfo.RowsEntity rowsEntity;

    public ZhengshuInfo.RowsEntity getRowsEntity() {
        return rowsEntity;
    }

    public Uri getUri() {
        // After deserialization uri is null but uriString remains, so the Uri is parsed from the
        // string once and then cached.
        if (uri == null && uriString != null) {
            uri = Uri.parse(uriString);
        }
        return uri;
    }

    public Boolean isUpload() {
        return isUpload;
    }

    public void setRowsEntity(ZhengshuInfo.RowsEntity rowsEntity) {
        this.rowsEntity = rowsEntity;
    }

    public void setUpload(Boolean upload) {
        isUpload = upload;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        this.uriString = uri == null ? null : uri.toString();
    }
}
