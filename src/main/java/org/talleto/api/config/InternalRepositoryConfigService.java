package org.talleto.api.config;

import java.util.Collection;
import java.util.Set;

import org.talleto.model.RepoConfig;
import org.talleto.threadlocal.cache.SupplierWithError;

/**
 * Adds cache-bypassing, rebuild and filesystem maintenance operations to the public service. The
 * updateRepoConfig and getRepoConfigByKey methods here overload the base versions with an extra
 * boolean flag. Those flags change validation and caching behaviour, so the base methods are not
 * interchangeable with these.
 */
public interface InternalRepositoryConfigService extends RepositoryConfigService {
    /**
     * Returns all the repo configs for rebuild, including internal repos
     */
    Collection<RepoConfig> getAllRepoConfigsForRebuild();

    /**
     * Returns all repo configs (Local, Remote, Virtual, Federated, ReleaseBundle - including the infrastructure ones).
     * Do NOT use if your are looking for visible repos only. Use getAllRepoConfigs();
     * Try not to use this :) This is intended for uses like metadata identifying accepted repos.
     *
     * @return All repo configs (Local, Remote, Virtual, Federated, ReleaseBundle) from DB bypassing the local cache.
     */
    Set<RepoConfig> getAllRepoConfigsSkipCache();

    /**
     * This method updates the repo config and ensures that the cache are invalidated
     * @param repoConfig The repo config to update
     * @param force If true, then this method will ignore any checks against overwriting information such as: timestamps
     *              or managed repositories
     */
    void updateRepoConfig(RepoConfig repoConfig, boolean force);

    /**
     * Returns a repo config by repo key
     * @param repoKey The repo key
     * @return The repo config in its exact type
     */
    RepoConfig getRepoConfigByKey(String repoKey, boolean onlyForCaching);

    /**
     * Returns a repo config by repo key without performing validation checks
     * @param repoKey The repo key
     * @return The repo config in its exact type
     */
    RepoConfig getRepoConfigByKeyNoValidationChecks(String repoKey);

    /**
     * Temporarily disables resolved artifact caching for the current thread while executing the given logic.
     * This is useful when retrieving repository content/artifacts, to avoid polluting the resolved
     * virtual repository config cache during actual artifact retrieval operations.
     *
     * @param fqRepoPath     Fully qualified repo path of the repository to exclude from caching (e.g., virtual repo path).
     * @param task           The logic to execute with caching disabled.
     * @return               Result of the executed logic.
     */
    <T, Y extends Exception>
    T runWithVirtualResolveConfigCache(String fqRepoPath, SupplierWithError<T, Y> task) throws Y;

    /**
     * Both flags come from the caller, and nothing here gives them defaults; deleteFromFs is the
     * flag that decides whether filesystem content is touched.
     */
    int deleteAll(boolean deleteRoot, boolean deleteFromFs);

    /**
     * Reads the raw repo.xml descriptor file and then uses it to determine if the given repo key is managed by this repo configuration service, or not.
     * @param repoKey Repo key
     * @return true iff the given repo key is managed by this repo configuration serviced, otherwise false.
     */
    boolean isManaged(String repoKey);

    /**
     * @return A set of all the repo keys which are in the database but their root path does not
     * exists on the file system.
     */
    Set<String> findAllMissingRepoRootPaths();

    /**
     * Create root path folders for repository in case it does not exist
     * @return Number of created directories
     */
    int createMissingRepoRootFolders();

    /**
     * An internal API for reloading all repo configs cache from the database
     */
    void rebuildRepoConfigCache();
}
