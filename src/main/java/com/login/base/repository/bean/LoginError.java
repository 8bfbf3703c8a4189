package com.login.base.repository.bean;

import com.login.base.repository.Constant;

/**
 * Why a login chain stopped: a Constant.Code value (or the server's code) and a message.
 */
public class LoginError {

    private final int code;
    private final String message;

    public LoginError(int code) {
        this(code, "");
    }

    public LoginError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public LoginError(String message) {
        this(Constant.Code.COMMON_ERROR_CODE, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
