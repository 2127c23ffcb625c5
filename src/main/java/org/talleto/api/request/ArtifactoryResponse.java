package org.talleto.api.request;

/**
 * The response a request's answer is written to.
 */
public interface ArtifactoryResponse {
}
