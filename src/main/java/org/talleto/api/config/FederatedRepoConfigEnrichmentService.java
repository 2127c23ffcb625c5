/*
 * Declares one no-argument operation that enriches the blobs of cold federated repos.
 */
package org.talleto.api.config;

public interface FederatedRepoConfigEnrichmentService {
    void enrichColdFederatedReposBlobs();
}
