package com.easemob.easeui.domain;

/**
 * Result of a QQ login: like LoginResult, but errorCode "404" asks to bind a phone first.
 */
public class QQTencentLogin {
    private boolean success;
    private String errorCode;
    private GenernalUser obj;
    private String thirdId;
    private String thirdPwd;
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public GenernalUser getObj() {
        return obj;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getThirdPwd() {
        return thirdPwd;
    }

    public String getToken() {
        return token;
    }
}
