/*
 * Unchecked exception that carries only a message, with no cause or extra state.
 */
package org.talleto.api.repo.exception;

public class FatalCopyMoveException extends RuntimeException {

    public FatalCopyMoveException(String message) {
        super(message);
    }
}
