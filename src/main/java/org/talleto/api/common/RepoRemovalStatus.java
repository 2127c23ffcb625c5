/*
 * Lists the outcomes of a repository removal, each pairing an HTTP status code with a message
 * template whose %s takes the repository key.
 */
package org.talleto.api.common;

import jakarta.annotation.Nonnull;

import lombok.Getter;

import org.apache.http.HttpStatus;

public enum RepoRemovalStatus {
    REPO_REMOVED(HttpStatus.SC_OK, "Repository '%s' was removed successfully"),
    INVALID_REPO_KEY(HttpStatus.SC_BAD_REQUEST, "repository key is blank, trash or support bundle"),
    REPO_NOT_FOUND(HttpStatus.SC_NOT_FOUND, "'%s', repository config does not exist"),
    REPO_IMPORT_IN_PROGRESS(HttpStatus.SC_CONFLICT, "'%s', import is still in progress"),
    REPO_DELETION_IN_PROGRESS(HttpStatus.SC_ACCEPTED, "'%s', repository deletion is already in progress"),
    CONTENT_PARTIALLY_DELETED(HttpStatus.SC_MULTI_STATUS,
            "Aborting deletion of repository: '%s' because some artifacts could not be deleted. Delete all artifacts " +
                    "from the repository and try again."),
    REPO_DELETE_FAILED(HttpStatus.SC_FORBIDDEN, "'%s'. See error report for more info.");

    public static final String CANNOT_DELETE_REPO_MSG_PREFIX = "Cannot delete repository: ";

    @Getter
    private final int statusCode;
    private final String reason;

    RepoRemovalStatus(int statusCode, String reason) {
        this.statusCode = statusCode;
        this.reason = reason;
    }

    /**
     * Prepends the prefix before formatting. For example, REPO_NOT_FOUND with "libs" gives "Cannot
     * delete repository: 'libs', repository config does not exist". INVALID_REPO_KEY has no
     * placeholder, so any argument is ignored.
     */
    public String getReason(Object... params) {
        return getReason().formatted(params);
    }
    /**
     * Formats the success template without the prefix, so "libs" gives "Repository 'libs' was
     * removed successfully".
     */
    public static String getSuccessMsg(Object... params) {
        return REPO_REMOVED.reason.formatted(params);
    }

    @Nonnull
    private String getReason() {
        return CANNOT_DELETE_REPO_MSG_PREFIX + reason;
    }

}
