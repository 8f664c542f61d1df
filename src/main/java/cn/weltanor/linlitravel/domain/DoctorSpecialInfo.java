/*
 * Holds one specialty record linked to a doctor by doctorId, with several text fields and two time
 * values, all kept as Strings. It is filled through setters and read through getters, and most
 * getters turn null into an empty string so callers can display them directly.
 */
package cn.weltanor.linlitravel.domain;

import java.io.Serializable;

public class DoctorSpecialInfo implements Serializable{

    private String id;
    private String doctorId;
    private String spName;
    private String spMedi;
    private String spDesc;
    private String spFreqMethod;
    private String spSecDesc;
    /**
     * Times are plain Strings here, unlike the long createTime in DoclistInfo.RowsEntity, and no
     * format is parsed or checked.
     */
    private String createTime;
    private String updateTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setSpMedi(String spMedi) {
        this.spMedi = spMedi;
    }

    public void setSpDesc(String spDesc) {
        this.spDesc = spDesc;
    }

    public void setSpFreqMethod(String spFreqMethod) {
        this.spFreqMethod = spFreqMethod;
    }

    public void setSpSecDesc(String spSecDesc) {
        this.spSecDesc = spSecDesc;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * No null fallback, so an unset id returns null, while every other getter in this class
     * returns "".
     */
    public String getId() {
        return id;
    }

    public String getDoctorId() {
        return doctorId== null ? "" : doctorId;
    }

    public String getSpName() {
        return spName== null ? "" : spName;
    }

    public String getSpMedi() {
        return spMedi== null ? "" : spMedi;
    }

    public String getSpDesc() {
        return spDesc== null ? "" : spDesc;
    }

    public String getSpFreqMethod() {
        return spFreqMethod== null ? "" : spFreqMethod;
    }

    public String getSpSecDesc() {
        return spSecDesc== null ? "" : spSecDesc;
    }

    public String getCreateTime() {
        return createTime== null ? "" : createTime;
    }

    public String getUpdateTime() {
        return updateTime== null ? "" : updateTime;
    }
}
