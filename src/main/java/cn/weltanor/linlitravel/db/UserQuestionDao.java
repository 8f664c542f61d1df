/*
 * Holds only the table name and column-name strings for the consultation order table, so other
 * code can refer to them by constant; there is no logic or state.
 */
package cn.weltanor.linlitravel.db;

/**
 * 咨询订单表
 */

public class UserQuestionDao {

    public static final String TABLE_NAME = "ordernews";
    public static final String id = "id";
    public static final String askQuestion = "askquestion";
    public static final String askMemo = "askmemo";
    public static final String askUserId = "askuserId";
    public static final String nickName = "nickname";
    public static final String status = "status";
    public static final String createTime = "createtime";
    public static final String aqTime = "aqtime";
    public static final String askFrom = "askfrom";
}
