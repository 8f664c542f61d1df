/*
 * Holds one question record with ids, askQuestion and askMemo text, a creation time, a status and
 * a nickName, each behind a plain setter and getter.
 */
package cn.weltanor.linlitravel.domain;

public class UserQuestion {

    private String aqTime;
    private String askFrom;
    private String askMemo;
    private String askQuestion;
    private String askUserId;
    /**
     * createTime and status are boxed Long and Integer, so unlike the primitive fields in
     * UserQuestionList.RowsEntity they can be null, and unboxing them then throws a
     * NullPointerException.
     */
    private Long createTime;
    private String id;
    private Integer status;
    /**
     * nickName has no counterpart in SentOrder.ObjEntity or UserQuestionList.RowsEntity, which
     * otherwise carry the same question fields.
     */
    private String nickName;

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

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAqTime() {
        return aqTime;
    }

    public String getAskFrom() {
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

    /**
     * Returns the boxed value as is, so null passes through to the caller.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getNickName() {
        return nickName;
    }


}
