package com.valrabex.wms.android.model.base;

/**
 * Common head of every server answer: a result code and a message. The payload fields of each
 * call stand beside them at the top level of the JSON object, in the subclasses.
 * <p>
 * code 0 means success; USER_EXPIRED means the login token is no longer valid (logged out or
 * logged in elsewhere); USER_UNVERIFIED means the login needs the account verified first (the
 * answer then carries tempToken and verifyAccountList). Any other code is an error whose text is
 * in message.
 */
public class BaseResponse extends BaseModel {

    private static final long serialVersionUID = -4523386014227532707L;

    public static final int SUCCESS = 0;
    public static final int USER_EXPIRED = 401;
    public static final int USER_UNVERIFIED = 1005;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
