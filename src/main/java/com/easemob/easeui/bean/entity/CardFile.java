/*
 * Holds one stored file for a user: its name, type, raw bytes, byte size and creation time. The
 * bytes live inside the object, so serializing it carries the whole file content.
 */
package com.easemob.easeui.bean.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * 文件描述表
 */
public class CardFile implements Serializable{

	private static final long serialVersionUID = 1L;

	private String id;

	private String phoName;

    private String phoType;

    /**
     * The setter and getter pass the array reference directly, so changes made to the array after
     * setPhoImg show through getPhoImg.
     */
    private byte[] phoImg;

    /**
     * Primitive long, so the size reads 0 until set; it is not computed from phoImg.
     */
    private long phoSize;

    /**
     * Jackson writes this Date as text in GMT+8, so an instant at 02:00:00 UTC is written with the
     * time 10:00:00.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
	private Date createTime;

    private String usrId;

    public Date getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public byte[] getPhoImg() {
        return phoImg;
    }

    public String getPhoName() {
        return phoName;
    }

    public long getPhoSize() {
        return phoSize;
    }

    public String getPhoType() {
        return phoType;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoImg(byte[] phoImg) {
        this.phoImg = phoImg;
    }

    public void setPhoName(String phoName) {
        this.phoName = phoName;
    }

    public void setPhoSize(long phoSize) {
        this.phoSize = phoSize;
    }

    public void setPhoType(String phoType) {
        this.phoType = phoType;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }
}
