/*
 * Stand-in for an outside library exception that no package registry serves: the binary store
 * rejected a binary.
 */
package org.jfrog.storage.binstore.exceptions;

public class BinaryRejectedException extends Exception {

    public BinaryRejectedException(String message) {
        super(message);
    }
}
