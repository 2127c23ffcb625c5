/*
 * Internal request for a repo path that also carries two functions from the caller: one mapping an
 * HTTP response to a String, and one deciding from a RepoResource whether to un-expire it. The
 * class only stores and returns them and never calls either one.
 */
package org.talleto.api.request;

import java.util.function.Function;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.talleto.fs.RepoResource;
import org.talleto.repo.RepoPath;

public class ConditionalInternalArtifactoryRequest extends InternalArtifactoryRequest {

    private final Function<CloseableHttpResponse, String> overridePath;

    private final Function<RepoResource, Boolean> shouldUnExpireFunc;

    public ConditionalInternalArtifactoryRequest(RepoPath repoPath,
                                                 Function<CloseableHttpResponse, String> overridePath,
                                                 Function<RepoResource, Boolean> shouldUnexpireFunc) {
        // Passes false as the base class flag, while InternalSystemFolderUploadRequest passes
        // true.
        super(repoPath, false);
        this.overridePath = overridePath;
        this.shouldUnExpireFunc = shouldUnexpireFunc;
    }

    /**
     * The getter name differs from the field, but it returns overridePath.
     */
    public Function<CloseableHttpResponse, String> getAlteredFunction() {
        return overridePath;
    }

    public Function<RepoResource, Boolean> getShouldUnExpireFunc() {
        return shouldUnExpireFunc;
    }
}
