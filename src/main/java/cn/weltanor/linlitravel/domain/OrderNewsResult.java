/*
 * Pairs a GenernalUser with a UserQuestion in one holder. Both are null after the no-argument
 * constructor, and each setter replaces its field outright.
 */
package cn.weltanor.linlitravel.domain;

import com.easemob.easeui.domain.GenernalUser;

public class OrderNewsResult {

    private GenernalUser userInfo;
    private UserQuestion question;

    public OrderNewsResult() {
    }

    public UserQuestion getQuestion() {
        return question;
    }

    public GenernalUser getUserInfo() {
        return userInfo;
    }

    public void setQuestion(UserQuestion question) {
        this.question = question;
    }

    public void setUserInfo(GenernalUser userInfo) {
        this.userInfo = userInfo;
    }
}
