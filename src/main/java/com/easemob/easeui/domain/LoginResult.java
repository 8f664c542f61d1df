package com.easemob.easeui.domain;

/**
 * Result of logging in: the user in obj, the chat account in thirdId and thirdPwd, the API token
 * in token. After a code login, typeFlag "0" leads to the main screen and any other value to the
 * profile form.
 */
public class LoginResult {
    private boolean success;
    private String message;
    private GenernalUser obj;
    private String thirdId;
    private String thirdPwd;
    private String token;
    private String typeFlag;
    private String usrId;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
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

    public String getTypeFlag() {
        return typeFlag;
    }

    public String getUsrId() {
        return usrId;
    }
}
