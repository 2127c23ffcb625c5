package org.talleto.exception;

/**
 * An operation was cancelled; the error code is the HTTP status to answer with.
 */
public class CancelException extends RuntimeException {

    private final int errorCode;

    public CancelException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
