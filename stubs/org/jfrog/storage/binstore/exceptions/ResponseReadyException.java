/*
 * Stand-in for an outside library type that no package registry serves: marks an exception that
 * carries a ready answer for the client.
 */
package org.jfrog.storage.binstore.exceptions;

public interface ResponseReadyException {
}
