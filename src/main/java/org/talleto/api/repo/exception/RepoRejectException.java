/*
 * Checked exception that carries an HTTP status, readable through getErrorCode and defaulting to
 * 404 Not Found unless a constructor replaces it.
 */
package org.talleto.api.repo.exception;

import org.apache.http.HttpStatus;
import org.talleto.exception.CancelException;
import org.jfrog.storage.binstore.exceptions.ResponseReadyException;

public class RepoRejectException extends Exception implements ResponseReadyException {

    private int status = HttpStatus.SC_NOT_FOUND;

    protected RepoRejectException() {
        super();
    }

    /**
     * Unlike the public message-and-status constructor, this one stores any value, including zero
     * or negative codes.
     */
    protected RepoRejectException(int status) {
        super();
        this.status = status;
    }

    public RepoRejectException(String message) {
        super(message);
    }

    public RepoRejectException(String message, int status) {
        super(message);
        // A status of 0 or below, for example -1, leaves the 404 default in place.
        if (status > 0) {
            this.status = status;
        }
    }

    public RepoRejectException(Throwable cause) {
        super(cause);
        // Only a CancelException cause supplies its own error code; any other cause keeps 404.
        if (cause instanceof CancelException) {
            this.status = ((CancelException) cause).getErrorCode();
        }
    }


    public int getErrorCode() {
        return status;
    }
}
