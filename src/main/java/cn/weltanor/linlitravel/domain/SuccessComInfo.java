/*
 * Holds a success flag and one nested ObjEntity record carrying ids for an answer, a user and a
 * doctor along with the appr fields; both levels only store and return what their setters were
 * given, computing and checking nothing.
 */
package cn.weltanor.linlitravel.domain;

public class SuccessComInfo {

    /**
     * Null until setObj is called, so callers reading getObj must allow for a missing record.
     */
    private ObjEntity obj;
    private boolean success;

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ObjEntity getObj() {
        return obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class ObjEntity {

        /**
         * Typed as Object, like apprTypeName, apprLevel and apprNum, so any value may be stored
         * and a caller must check its runtime type before casting it.
         */
        private Object apprTypeCode;
        private String apprMemo;
        private String answerId;
        private String userId;
        private Object apprTypeName;
        /**
         * Primitive fields such as anonFlag and apprTime fall back to false and 0 when never set.
         */
        private boolean anonFlag;
        private String doctorId;
        private long apprTime;
        private Object apprLevel;
        private String id;
        private Object apprNum;

        public void setApprTypeCode(Object apprTypeCode) {
            this.apprTypeCode = apprTypeCode;
        }

        public void setApprMemo(String apprMemo) {
            this.apprMemo = apprMemo;
        }

        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setApprTypeName(Object apprTypeName) {
            this.apprTypeName = apprTypeName;
        }

        public void setAnonFlag(boolean anonFlag) {
            this.anonFlag = anonFlag;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setApprTime(long apprTime) {
            this.apprTime = apprTime;
        }

        public void setApprLevel(Object apprLevel) {
            this.apprLevel = apprLevel;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setApprNum(Object apprNum) {
            this.apprNum = apprNum;
        }

        /**
         * Returns the stored Object unchanged; no conversion to a string or number happens here.
         */
        public Object getApprTypeCode() {
            return apprTypeCode;
        }

        public String getApprMemo() {
            return apprMemo;
        }

        public String getAnswerId() {
            return answerId;
        }

        public String getUserId() {
            return userId;
        }

        public Object getApprTypeName() {
            return apprTypeName;
        }

        /**
         * This boolean getter uses the is prefix, matching isSuccess on the outer class.
         */
        public boolean isAnonFlag() {
            return anonFlag;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public long getApprTime() {
            return apprTime;
        }

        public Object getApprLevel() {
            return apprLevel;
        }

        public String getId() {
            return id;
        }

        public Object getApprNum() {
            return apprNum;
        }
    }
}
