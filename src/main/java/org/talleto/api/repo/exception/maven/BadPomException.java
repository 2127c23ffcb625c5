/*
 * Checked IOException subtype for POM validation problems, carrying only a message.
 */
package org.talleto.api.repo.exception.maven;

import org.talleto.api.repo.exception.PackageValidationException;

public class BadPomException extends PackageValidationException {

    public BadPomException(String message) {
        super(message);
    }
}
