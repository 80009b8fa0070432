package com.sollevik.edit.utils;

/**
 * A failure reported to a recorder callback.
 */
public class AppException extends Exception {

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
