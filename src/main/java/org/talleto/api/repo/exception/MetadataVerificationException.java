package org.talleto.api.repo.exception;

import java.io.IOException;

/**
 * IOException thrown when verifying metadata fails
 */
public class MetadataVerificationException extends IOException {

    /**
     * Being an IOException, it is caught by any handler that catches IOException.
     */
    public MetadataVerificationException(String msg) {
        super(msg);
    }
}
