package com.easemob.easeui.domain;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A photo or video of the cloud album. phoType "media" marks a video, whose cover is frontImg.
 * The client keeps its own state beside the server fields: the selection, the local row id of a
 * download and the download status.
 */
public class CloudPhotosMediaInfo {

    /**
     * Download states; the int of getStatus is what the database and the events carry. A new
     * item reads 0, not downloaded.
     */
    public enum STATUS {
        STATUS_NO_DOWNLOAD(0), STATUS_DOWNLOADING(1), STATUS_PAUSE(2), STATUS_COMPLETE(3);

        private final int status;

        STATUS(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    private String id;
    private String phoName;
    private String phoUrl;
    private String phoType;
    private long phoSize;
    private Integer width;
    private Integer height;
    /**
     * Video length in milliseconds; null for a photo.
     */
    private Long mediaLength;
    private BigDecimal latitude;
    private BigDecimal longitude;
    private Date phoDateTime;
    private Date createTime;
    private CloudPhotosMediaInfo frontImg;

    private String localId;
    private int status;
    /**
     * Set when a paused download is queued again, so its progress starts over.
     */
    private boolean tab;
    private boolean isSeleted;
    private boolean noSeleted;

    public String getId() {
        return id;
    }

    public String getPhoName() {
        return phoName;
    }

    public String getPhoUrl() {
        return phoUrl;
    }

    public String getPhoType() {
        return phoType;
    }

    public long getPhoSize() {
        return phoSize;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Long getMediaLength() {
        return mediaLength;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public Date getPhoDateTime() {
        return phoDateTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public CloudPhotosMediaInfo getFrontImg() {
        return frontImg;
    }

    public String getLocalId() {
        return localId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isTab() {
        return tab;
    }

    public boolean getIsSeleted() {
        return isSeleted;
    }

    public boolean isNoSeleted() {
        return noSeleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoUrl(String phoUrl) {
        this.phoUrl = phoUrl;
    }

    public void setPhoType(String phoType) {
        this.phoType = phoType;
    }

    public void setPhoSize(long phoSize) {
        this.phoSize = phoSize;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public void setFrontImg(CloudPhotosMediaInfo frontImg) {
        this.frontImg = frontImg;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTab(boolean tab) {
        this.tab = tab;
    }

    public void setIsSeleted(boolean isSeleted) {
        this.isSeleted = isSeleted;
    }

    public void setNoSeleted(boolean noSeleted) {
        this.noSeleted = noSeleted;
    }
}
