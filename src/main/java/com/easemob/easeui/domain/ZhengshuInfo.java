/*
 * Models a paged result as a total count plus a list of RowsEntity records, with plain getters and
 * setters and no logic tying the two together. Each RowsEntity holds document and certificate
 * fields. Four of its string getters (certNum, certType, docName, memo) replace null with an empty
 * string, while docType, doctorId and id come back exactly as stored.
 */
package com.easemob.easeui.domain;

import java.io.Serializable;
import java.util.List;

public class ZhengshuInfo {

    /**
     * Stored as set; nothing here checks it against rows.size(), so the two can disagree.
     */
    private int total;
    /**
     * Stays null until setRows is called, and getRows returns it unchanged, so callers must handle
     * null themselves.
     */
    private List<RowsEntity> rows;

    public List<RowsEntity> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Implements Serializable, but docFile is typed Object, so serializing an instance succeeds
     * only if whatever is stored there is itself serializable.
     */
    public static class RowsEntity implements Serializable {

        private String certNum;
        private String certType;
        private long createTime;
        private Object docFile;
        private String docName;
        private int docSize;
        private String docType;
        private String doctorId;
        private int flag;
        private String id;
        private String memo;

        public String getCertNum() {
            // The setter keeps null as null, and only this getter turns it into "", so display
            // code can use the result without a null check.
            return certNum==null?"":certNum;
        }

        public String getCertType() {
            return certType==null?"":certType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Object getDocFile() {
            return docFile;
        }

        public String getDocName() {
            return docName==null?"":docName;
        }

        public int getDocSize() {
            return docSize;
        }

        public String getDocType() {
            // Unlike getCertNum or getDocName, this returns null unchanged when nothing was set.
            return docType;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public int getFlag() {
            return flag;
        }

        public String getId() {
            return id;
        }

        public String getMemo() {
            return memo==null?"":memo;
        }

        public void setCertNum(String certNum) {
            this.certNum = certNum;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDocFile(Object docFile) {
            this.docFile = docFile;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public void setDocSize(int docSize) {
            this.docSize = docSize;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }


    }
}
