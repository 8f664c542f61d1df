/*
 * Holds one list of question rows alongside a separate total count; RowsEntity repeats the
 * question fields of UserQuestion without nickName and with primitive createTime and status.
 */
package cn.weltanor.linlitravel.domain;

import java.util.List;

public class UserQuestionList {

    /**
     * rows stays null until setRows is called, and the list reference is kept as given, so changes
     * made to that list elsewhere show up here.
     */
    private List<RowsEntity> rows;
    /**
     * total is stored on its own and never derived from rows.size(); after setRows with 10 rows
     * and setTotal(57), getTotal still returns 57.
     */
    private int total;

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsEntity {

        private String aqTime;
        /**
         * askFrom is typed Object here while UserQuestion holds it as a String, so a value moved
         * between them needs a type check or cast.
         */
        private Object askFrom;
        private String askMemo;
        private String askQuestion;
        private long createTime;
        private int status;
        private String askUserId;
        private String id;

        public void setAqTime(String aqTime) {
            this.aqTime = aqTime;
        }

        public void setAskFrom(Object askFrom) {
            this.askFrom = askFrom;
        }

        public void setAskMemo(String askMemo) {
            this.askMemo = askMemo;
        }

        public void setAskQuestion(String askQuestion) {
            this.askQuestion = askQuestion;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setAskUserId(String askUserId) {
            this.askUserId = askUserId;
        }

        public void setId(String id) {
            this.id = id;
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

        public long getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public String getAskUserId() {
            return askUserId;
        }

        public String getId() {
            return id;
        }
    }
}
