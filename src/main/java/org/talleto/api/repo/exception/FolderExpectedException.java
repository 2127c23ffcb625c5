/*
 * Unchecked exception for a file found where a folder was expected; its message is the fixed
 * prefix followed by the path's string form, and the path stays readable through getRepoPath.
 */
package org.talleto.api.repo.exception;

import org.talleto.repo.RepoPath;

public class FolderExpectedException extends RuntimeException {

    private final RepoPath repoPath;

    private static final String MESSAGE_PREFIX = "Expected a folder but found a file, at: ";

    public FolderExpectedException(RepoPath repoPath) {
        super(MESSAGE_PREFIX + repoPath);
        this.repoPath = repoPath;
    }

    public RepoPath getRepoPath() {
        return repoPath;
    }
}
