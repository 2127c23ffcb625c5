/*
 * Unchecked exception that carries only a message, with no wrapped cause.
 */
package org.talleto.addon.retention.exception;

public class PackageArchiveSearchException extends RuntimeException {
    public PackageArchiveSearchException(String message) {
        super(message);
    }
}
