package org.talleto.fs;

/**
 * A resource found in a repository, as handed to the request code.
 */
public interface RepoResource {
}
