package org.talleto.api.request;

import java.io.IOException;

import org.talleto.api.repo.Request;
import org.talleto.api.repo.exception.FileExpectedException;
import org.talleto.request.ArtifactoryRequest;

/**
 * Artifactory download service
 */
public interface DownloadService {

    /**
     * Process download which required a download from remote repositories
     *
     * @param request  The HTTP request context.
     * @param response The HTTP response to write the resource.
     * @throws IOException If an I/O error occurs while sending the resource.
     */
    @Request(aggregateEventsByTimeWindow = true)
    void process(ArtifactoryRequest request, ArtifactoryResponse response) throws IOException, FileExpectedException;

    /**
     * Notify about download error and possibly provide a different http status and error message
     *
     * @param request the request which resulted in the error
     * @param status http status code returned by the upstream
     * @param reason error message returned
     * @return notification result, including a possibly different status code and message to return to the client
     */
    default DownloadErrorNotificationResult notifyDownloadError(ArtifactoryRequest request, int status, String reason) {
        // The default passes the upstream status and reason through unchanged. differsFrom on the
        // result therefore returns false, and callers keep the original error.
        return new DownloadErrorNotificationResult(status, reason);
    }
}
