/*
 * Internal upload request that supplies its own body: the stream and the declared length given
 * here replace the base class's values.
 */
package org.talleto.api.request;

import java.io.InputStream;

import org.talleto.repo.RepoPath;

/**
 * The request of system folder upload from a client
 */
public class InternalSystemFolderUploadRequest extends InternalArtifactoryRequest {

    private final InputStream inputStream;
    private final long contentLength;

    public InternalSystemFolderUploadRequest(RepoPath repoPath, InputStream inputStream, long contentLength) {
        // Passes true as the base class flag, unlike ConditionalInternalArtifactoryRequest, which
        // passes false.
        super(repoPath, true);
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

}
