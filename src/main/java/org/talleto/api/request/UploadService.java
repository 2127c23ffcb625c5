package org.talleto.api.request;

import java.io.IOException;

import org.talleto.api.repo.Request;
import org.talleto.api.repo.exception.RepoRejectException;
import org.talleto.request.ArtifactoryRequest;
import org.jfrog.storage.binstore.exceptions.BinaryRejectedException;

/**
 * Artifactory upload service
 */
public interface UploadService {
    /**
     * Uploads a new artifact and if {@link ArtifactoryRequest#isChecksum()} is <tt>true</tt> calculates and saves the checksum.
     *
     * @param request  The HTTP request context.
     * @param response The HTTP response to write the resource.
     * @throws IOException If an I/O error occurs.
     */
    @Request(aggregateEventsByTimeWindow = true)
    void upload(ArtifactoryRequest request, ArtifactoryResponse response) throws IOException, RepoRejectException, BinaryRejectedException;
}
