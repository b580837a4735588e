/*
 * Pairs a failure code with its message. The code is a String, matching the codes in LetoError and
 * the code that HttpCallbackDecode.onFailure receives.
 */
package com.pelnefen.game.base.bean;

/**
 * Why a login failed.
 */
public class LoginErrorMsg {
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
