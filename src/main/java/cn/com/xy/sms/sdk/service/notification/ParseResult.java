/*
 * Mutable holder for a status code, message and data, where status defaults to 0 and message to
 * "". The with methods change this instance and return it, so calls chain, e.g. new
 * ParseResult<>(data).withStatus(1).withMessage("x").
 */
package cn.com.xy.sms.sdk.service.notification;

public final class ParseResult<T> {

    private int status = 0;

    private String message = "";

    private T data;

    private ParseResult(int code) {
        this.status = code;
    }

    public ParseResult(int code, String message) {
        this.status = code;
        this.message = message;
    }

    public ParseResult(int code, String message, T data) {
        this.status = code;
        this.message = message;
        this.data = data;
    }

    public ParseResult(T data) {
        this.data = data;
    }

    public ParseResult<T> withStatus(int code) {
        this.status = code;
        return this;
    }

    public ParseResult<T> withData(T data) {
        this.data = data;
        return this;
    }

    public ParseResult<T> withMessage(String message) {
        this.message = message;
        return this;
    }

}
