package org.talleto.api.repo;

import org.talleto.model.RemoteRepoConfig;

public interface ResearchService {
    /**
     * Classifies the upstream behind a remote repository config; every result but SMART carries a
     * validation message giving the reason.
     */
    UpstreamRepoKind getUpstreamRepoKind(RemoteRepoConfig repoConfig);

    /**
     * Checks whether the remote repository config is set to sync properties
     * @return true if the remote artifactory should be notified
     */
    boolean isRepoConfiguredToSyncProperties(RemoteRepoConfig config);

    /**
     * Checks if the remote instance URL is blocked from receiving property sync notifications.
     * @return true if the URL is blocked, false otherwise
     */
    boolean isUpstreamUrlBlockedForPropertySync(String remoteUrl);

    boolean isKnownPublicRegistryUrl(String remoteUrl);
}
