package org.talleto.api.repo.exception;

import java.io.IOException;

/**
 * An exception whenever a package is found to be non-compliant with requirements of the repo.
 */
public class PackageValidationException extends IOException {

    /**
     * Checked as an IOException; subclasses such as BadPomException share its handling.
     */
    public PackageValidationException(String message) {
        super(message);
    }
}
