package com.viterbi.common.exception;

/**
 * A failed request: the HTTP status (or -1 when no answer came) and a message.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
