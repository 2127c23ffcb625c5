/*
 * RepoRejectException subtype that adds only its own type and inherits the status rules.
 */
package org.talleto.api.repo.exception;

public final class XrayRepoRejectException extends RepoRejectException {

    public XrayRepoRejectException(String message, int status) {
        super(message, status);
    }
}
