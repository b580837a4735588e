/*
 * Unchecked exception that carries a server error number and message; the result observers build
 * it when errno is not 0.
 */
package com.alvonix.calendar.network;

/**
 * A server answer whose error number is not 0.
 */
public class ApiException extends RuntimeException {

    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
