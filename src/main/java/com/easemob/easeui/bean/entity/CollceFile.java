/*
 * Pairs an id and a name with a raw byte payload; the setter and getter pass the byte array by
 * reference without copying, so later changes to that array show through.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;

public class CollceFile implements Serializable{

	private static final long serialVersionUID = 1L;

	private String id;

	private byte[] msgBlob;

    private String msgName;

    public byte[] getMsgBlob() {
        return msgBlob;
    }

    public String getId() {
        return id;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsgBlob(byte[] msgBlob) {
        this.msgBlob = msgBlob;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }
}
