/*
 * Internal request type that passes its repo path and redirect flag straight to the base class.
 */
package org.talleto.api.request;

import org.talleto.repo.RepoPath;

public class ReplicationChecksumDeployRequest extends InternalArtifactoryRequest {

    public ReplicationChecksumDeployRequest(RepoPath repoPath, boolean disableRedirect) {
        super(repoPath, disableRedirect);
    }
}
