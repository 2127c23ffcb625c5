/*
 * Thrown when a repo path names a folder where a file was needed; the message ends with the path,
 * for example "libs/a".
 */
package org.talleto.api.repo.exception;

import org.talleto.repo.RepoPath;

public class FileExpectedException extends RuntimeException {

    private final RepoPath repoPath;

    private static final String MESSAGE_PREFIX = "Expected a file but found a folder, at: ";

    public FileExpectedException(RepoPath repoPath) {
        super(MESSAGE_PREFIX + repoPath);
        this.repoPath = repoPath;
    }

    public RepoPath getRepoPath() {
        return repoPath;
    }
}
