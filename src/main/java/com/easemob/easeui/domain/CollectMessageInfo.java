/*
 * Read-only record of one collected message as the server sends it. One flat class carries the
 * fields of every collceType, and the getters return them with no logic. It is Serializable, so
 * the whole record can go through Java serialization.
 */
package com.easemob.easeui.domain;

import java.io.Serializable;

/**
 * A collected message. collceType tells text, image, voice, location, video and link apart; fileId
 * names the stored file.
 */
public class CollectMessageInfo implements Serializable {
    private String id;
    private String detailId;
    /**
     * An int code; a missing value reads 0.
     */
    private int collceType;
    /**
     * A long, so the time is kept as a number, not formatted text; a missing value reads 0.
     */
    private long collceTime;
    private String msgText;
    private String msgUsrId;
    private String msgUsrName;
    private String msgThirdId;
    private String fileId;
    private String phoUrl;
    private String vidUrl;
    private String urlName;
    private int videoLen;
    private String addr;
    /**
     * Primitive doubles: a missing coordinate reads 0.0, not null, so a zero position can't be
     * told from an absent one.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getCollceType() {
        return collceType;
    }

    public long getCollceTime() {
        return collceTime;
    }

    public String getMsgText() {
        return msgText;
    }

    public String getMsgUsrId() {
        return msgUsrId;
    }

    public String getMsgUsrName() {
        return msgUsrName;
    }

    public String getMsgThirdId() {
        return msgThirdId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getPhoUrl() {
        return phoUrl;
    }

    public String getVidUrl() {
        return vidUrl;
    }

    public String getUrlName() {
        return urlName;
    }

    public int getVideoLen() {
        return videoLen;
    }

    public String getAddr() {
        return addr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
