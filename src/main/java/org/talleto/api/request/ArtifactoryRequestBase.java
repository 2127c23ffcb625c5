package org.talleto.api.request;

import org.talleto.request.ArtifactoryRequest;

/**
 * Base of the requests: repo key, path and name come from the repo path unless a subclass keeps
 * its own.
 */
public abstract class ArtifactoryRequestBase implements ArtifactoryRequest {

    @Override
    public String getRepoKey() {
        return getRepoPath().getRepoKey();
    }

    @Override
    public String getPath() {
        return getRepoPath().getPath();
    }

    @Override
    public String getName() {
        return getRepoPath().getName();
    }
}
