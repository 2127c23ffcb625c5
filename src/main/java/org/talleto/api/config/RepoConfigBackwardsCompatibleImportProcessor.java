package org.talleto.api.config;

import java.util.List;

import org.talleto.model.RepoConfig;

/**
 * Internal service for backwards-compatible repository configs import.
 *
 */
public interface RepoConfigBackwardsCompatibleImportProcessor {
    /**
     * removeExisting and unique are chosen by the caller. RepositoryConfigService extends this
     * interface and redeclares reloadRepoConfigs and countAll.
     */
    void importRepoConfigs(List<? extends RepoConfig> repoConfigs, boolean removeExisting, boolean unique);

    /**
     * Force a reload of repositories configuration from the database into the service cache.
     */
    void reloadRepoConfigs();

    /**
     * Count all repos.
     */
    int countAll();

}
