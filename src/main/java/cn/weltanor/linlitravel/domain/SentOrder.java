/*
 * Holds a result made of a text message, a success flag and one nested ObjEntity record with
 * question fields; each field is set and read only through its plain setter and getter, with no
 * checks or derived values.
 */
package cn.weltanor.linlitravel.domain;

public class SentOrder {

    private String message;
    private ObjEntity obj;
    /**
     * Primitive flag, so an instance that was never given a value reports false.
     */
    private boolean success;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public ObjEntity getObj() {
        return obj;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Static nested type, so it can be created without an enclosing SentOrder; obj stays null
     * until setObj is called.
     */
    public static class ObjEntity {

        private String aqTime;
        private String askFrom;
        private String askMemo;
        private String askQuestion;
        private String askUserId;
        /**
         * Primitive long and int fields read 0 until set, so a zero here cannot be told apart from
         * a value that was never set.
         */
        private long createTime;
        private String id;
        private int status;

        public void setAqTime(String aqTime) {
            this.aqTime = aqTime;
        }

        public void setAskFrom(String askFrom) {
            this.askFrom = askFrom;
        }

        public void setAskMemo(String askMemo) {
            this.askMemo = askMemo;
        }

        public void setAskQuestion(String askQuestion) {
            this.askQuestion = askQuestion;
        }

        public void setAskUserId(String askUserId) {
            this.askUserId = askUserId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAqTime() {
            return aqTime;
        }

        public Object getAskFrom() {
            return askFrom;
        }

        public String getAskMemo() {
            return askMemo;
        }

        public String getAskQuestion() {
            return askQuestion;
        }

        public String getAskUserId() {
            return askUserId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
