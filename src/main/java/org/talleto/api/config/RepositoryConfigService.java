package org.talleto.api.config;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.talleto.async.Async;
import org.talleto.descriptor.repo.RepoType;
import org.talleto.model.BasicRepoConfig;
import org.talleto.model.FederatedRepoConfig;
import org.talleto.model.LocalConfig;
import org.talleto.model.LocalRepoConfig;
import org.talleto.model.RealRepoConfig;
import org.talleto.model.ReleaseBundleRepoConfig;
import org.talleto.model.RemoteRepoConfig;
import org.talleto.model.RepoConfig;
import org.talleto.model.RepoConfigPropagationModel;
import org.talleto.model.VirtualRepoConfig;
import org.talleto.repo.ExtendedRepositoryConfig;
import org.talleto.repo.RepoConfigChangesReload;
import org.talleto.repo.RepoDetailsType;
import org.talleto.sapi.common.ExportSettings;
import org.talleto.sapi.common.ImportSettings;

/**
 * Aggregates existence checks, backwards-compatible import and virtual resolution. Several members
 * below redeclare parent methods with narrower contracts, for example existsByRepoKey being
 * case-sensitive.
 */
public interface RepositoryConfigService extends RepoExistenceFunction, RepoConfigBackwardsCompatibleImportProcessor,
        VirtualRepoConfigResolverService {

    /**
     * Inserts the given repo config.
     * Throws an exception if a repo with the given key already exists.
     *
     * @param repoConfig Repo config to insert
     */
    void insertRepoConfig(RepoConfig repoConfig);

    /**
     * Unlike insertRepoConfig and updateRepoConfig, no exception for an existing or missing key is
     * documented here.
     */
    void upsertRepoConfig(RepoConfig repoConfig);

    /**
     * Update the given repo config.
     * Throws an exception if a repo with the given key doesn't exists or if it is not of the same repo type.
     *
     * @param repoConfig Repo config to update
     */
    void updateRepoConfig(RepoConfig repoConfig);

    /**
     * Update the given repo config, <strong>without</strong> performing any type of verification check whether
     * the was just updated in a different transaction, or change of concurrent control mechanisms.
     * <p>This is <strong>NOT</strong> intended be used outside of the repositories deployment/version migration process
     * as it disregard any type validation checks and focuses solely on updating the given repository descriptor.</p>
     * @param repoConfig Repo config to update. Repo key, and type must match what exists in DB.
     */
    void updateRepoConfigWithoutChecks(RepoConfig repoConfig);

    /**
     * Update the given repo config, <strong>without</strong> triggering an event, or cache update.
     * This is referred to silent, as this is done within a quite hibernate event listener.
     * If someone would use the regular update, create a recursive event.
     *
     * @param repoConfig Repo config to update
     */
    void updateRepoConfigSilently(RepoConfig repoConfig);

    @Nullable
    RepoConfig deleteRepoConfig(String repoKey);

    /**
     * Bulk inserts the given list of repo configs.
     *
     * @param repoConfigs      Repo configs to insert
     * @param removeExisting   Whether to remove the existing repos before insert
     * @param reloadAfterwards Whether to reload repo config after insert
     */
    void bulkInsertRepoConfigs(List<? extends RepoConfig> repoConfigs, boolean removeExisting, boolean reloadAfterwards,
            boolean enableSearchIndexer);

    /**
     * Unlike bulkInsertRepoConfigs, this takes any Collection and has no removeExisting or
     * reloadAfterwards flag.
     */
    void bulkUpsertRepoConfigs(Collection<? extends RepoConfig> repoConfigs, boolean enableSearchIndexer);

    /**
     * Call all the callbacks of listeners that should be resolved on repo-configs modifications.
     *
     * @param changes Change details of resolved repo config that should be reloaded.
     * @param reloadConfigs Whether to reload configs.
     */
    void callOnRepoConfigsReload(RepoConfigChangesReload changes, boolean reloadConfigs);

    /**
     * Call all the callbacks of listeners that should be resolved on repo-configs modifications, asynchronously.
     *
     * @param changes Change details of resolved repo config that should be reloaded.
     * @param reloadConfigs Whether to reload configs.
     */
    @Async
    void callOnRepoConfigsReloadAsync(RepoConfigChangesReload changes, boolean reloadConfigs);

    /**
     * Keys are passed as a List. The flags control permission deletion handlers and the reload
     * after deletion; both are caller-chosen.
     */
    void bulkDeleteRepoConfigs(List<String> repoKeys, boolean applyPermissionDeletionHandlers,
                               boolean reloadAfterwards);

    /**
     * @param repoKey The repo key
     * @return The repo config as found on the database.
     */
    @Nullable
    RepoConfig getRepoConfigByKey(String repoKey);

    /**
     * May return null; callers must check.
     */
    @Nullable
    RealRepoConfig getRealRepoConfigByKey(String repoKey);

    @Override
    @Nullable
    VirtualRepoConfig getVirtualRepoConfigByKey(String repoKey);

    /**
     * @return All virtual repo configs (of all package types) from the database.
     */
    @Nonnull
    List<VirtualRepoConfig> getVirtualRepoConfigs();

    @Nonnull
    List<RemoteRepoConfig> getRemoteRepoConfigs();

    /**
     * Excludes the Federated system repo; getAllFederatedRepoConfigsWithSystemRepo includes it.
     */
    @Nonnull
    List<FederatedRepoConfig> getFederatedRepoConfigs();

    @Nonnull
    List<ReleaseBundleRepoConfig> getReleaseBundleRepoConfigs();

    /**
     * @return All Federated repositories including Federated-SystemRepo
     * configured for the system (artifactory or access)
     */
    @Nonnull
    List<FederatedRepoConfig> getAllFederatedRepoConfigsWithSystemRepo();

    @Nonnull
    List<RealRepoConfig> getLocalFederatedAndRemoteRepoConfigs();

    @Nonnull
    List<RealRepoConfig> getLocalFederatedAndRemoteRepoConfigsByProject(@Nullable String projectKey);

    /**
     * May return null; callers must check.
     */
    @Nullable
    RemoteRepoConfig getRemoteRepoConfigByKey(String repoKey);

    /**
     * Checks if repo with given key exists in DB with case-sensitive check.
     *
     * @param repoKey the repo key to check
     * @return true iff the given repo key already exists
     */
    @Override
    boolean existsByRepoKey(String repoKey);

    /**
     * Checks if repo with given key exists in DB with case-insensitive check.
     *
     * @param repoKey the repo key to check
     * @return true iff the given repo key already exists (case-insensitive)
     */
    boolean existsByKeyIgnoreCase(String repoKey);

    /**
     * Checks if the given type exists in the DB with a different key than what is specified, respecting case sensitivity
     * @param type The repo type to check
     * @param repoKey The repo key to exclude from the search
     * @return true iff the given type exists with the key different than what is specified
     */
    boolean existsByType(RepoDetailsType type, String repoKey);

    /**
     * Checks if the given repo type / package-type combination exists with a different key than what is specified,
     * respecting case sensitivity
     * @param type The repo type to check
     * @param different The package type to check
     * @param repoKey The repo key to exclude from the search
     * @return true iff the given repo type and package type combination exists with the key different than what is
     * specified
     */
    boolean existsByTypeAndPackageType(RepoDetailsType type, RepoType different, String repoKey);

    /**
     * Has the same (type, repoKey) shape as existsByType, whose repoKey is documented as the key
     * excluded from the search.
     */
    boolean existsByPackageType(RepoType packageType, String repoKey);

    /**
     * Unlike getAllRepoConfigsSkipCache in the internal interface, this one is not documented to
     * include infrastructure repos or to bypass the cache.
     */
    Collection<RepoConfig> getAllRepoConfigs();

    /**
     * Returns BasicRepoConfig values, the same type that calculateCacheDiffAndReloadAsync
     * compares.
     */
    Collection<BasicRepoConfig> getAllBasicRepoConfigsView();

    /**
     * @return All repo keys.
     */
    @Override
    Set<String> getAllRepoConfigKeys();

    /**
     * The Set return type promises no order; use getRepoConfigsByKeysInSpecificOrder when order
     * matters.
     */
    Set<RepoConfig> getRepoConfigsByKeys(Collection<String> repoKeys);

    /**
     * The LinkedHashSet return type gives a defined iteration order for the resolved member repos.
     */
    @Override
    LinkedHashSet<RepoConfig> getRepoConfigsByKeysInSpecificOrder(VirtualRepoConfig origin,
                                                                  Set<String> repos);

    /**
     * @return The repo configs for all of the repositories referenced by given virtual repo config.
     */
    LinkedHashSet<RepoConfig> getRepoConfigsByKeysInSpecificOrder(VirtualRepoConfig virtualRepoConfig);

    /**
     * Fetches repository config along with package config data and fills ExtendedRepoConfig
     */
    <T> ExtendedRepositoryConfig<T> getExtendedRepoConfigByKey(String repoKey, Class<T> packageConfigType);

    /**
     * Returns package config as a map.
     * only for api.
     * @param repoKey relevant repo key.
     * @return map of configs
     */
    Map<String, String> getPackageConfigByRepoKey(String repoKey);

    /**
     * @return The local or federated repo config by their repo key as found on the database.
     */
    @Nullable
    LocalConfig getLocalOrFederatedRepoConfigByKey(String repoKey);
    /**
     * May return null, like the separate lookup used on the delete path below.
     */
    @Nullable
    LocalRepoConfig getLocalRepoConfigByKey(String repoKey);
    /**
     * A separate lookup from getLocalRepoConfigByKey; it may also return null.
     */
    @Nullable
    LocalRepoConfig getLocalRepoConfigByKeyForDelete(String repoKey);
    /**
     * May return null; callers must check.
     */
    @Nullable
    FederatedRepoConfig getFederatedRepoConfigByKey(String repoKey);

    /**
     * @param type The repo type
     * @return All the repo configs of a given type.
     */
    List<RepoConfig> getRepoConfigsByType(RepoDetailsType type);

    /**
     * @param types The repo types filter
     * @return All the repo configs matching the types filter.
     */
    List<RepoConfig> getRepoConfigsByTypes(Set<RepoDetailsType> types);

    /**
     * @param types The repo types filter
     * @param projectKey Only returns repos to which the input project key is assigned to
     * @return All the repo configs matching the types filter.
     */
    List<RepoConfig> getRepoConfigsByTypesAndProject(Set<RepoDetailsType> types, String projectKey);

    /**
     * @param types The repo types filter in specific order
     * @return All the repo configs matching the types filter.
     */
    List<RepoConfig> getOrderedRepoConfigsByTypes(LinkedHashSet<RepoDetailsType> types);

    /**
     * @param type The repo package-type
     * @return All the repo configs of a given package type.
     */
    List<RepoConfig> getRepoConfigsByPackageType(RepoType type);

    /**
     * @param types The repo types filter
     * @param packageType The package type to search for
     * @return All the repo configs of a given package type.
     */
    List<RepoConfig> getRepoConfigsByTypeAndPackageType(Set<RepoDetailsType> types, RepoType packageType);

    /**
     * @param types The repo types filter
     * @param packageType The package type to search for
     * @return All the repo keys of a given package type.
     */
    Set<String> getRepoConfigKeysByTypeAndPackageType(Set<RepoDetailsType> types, RepoType packageType);

    /**
     * @param types The repo types filter
     * @return All the repo keys.
     */
    Set<String> getRepoConfigKeysByType(Set<RepoDetailsType> types);

    /**
     * Get specific repository package configuration.
     * @param repoKey relevant repo key.
     * @param configType package config class type.
     * @return the specific type of configuration.
     */
    @Nullable
    <T> T getPackageConfigByRepoKey(String repoKey, Class<T> configType);

    /**
     * Insert package configuration for relevant repository key (in 'repo_details' db table)
     * @param repoKey relevant repo key.
     * @param packageConfigMap package config map.
     */
    void insertPackageConfigByKey(String repoKey, Map<String, String> packageConfigMap);

    /**
     * Returns whether the list of repositories has repositories of the provided type
     * associated to the given project.
     * If types is empty, then we return if the provided project contains any repositories at all
     *
     */
    boolean hasRepositoriesByProjectAndTypes(String projectKey, Set<RepoDetailsType> types);

    /**
     * @return Total number of repo configs (configured?) in the system
     */
    @Override
    int countAll();

    /**
     * @param repoConfig The repo config
     * @return All virtual repo configs that the given repo belongs to.
     */
    List<VirtualRepoConfig> getVirtualRepoConfigsContainingRepoConfig(RepoConfig repoConfig, int limit);

    /**
     * @param repoConfig The repo config
     * @return All virtual repo configs that the given repo belongs to.
     */
    List<VirtualRepoConfig> getVirtualRepoConfigsContainingRepoConfig(RepoConfig repoConfig);

    /**
     * This returns empty projectKey as well, if projectKeyFilter == "" and if it is satisfied per the filter,
     * or in other words, if it matches "-" dash.
     * @param projectKeyFilter Filter that is satisfied if the input project matches it. Either regexp or "-" dash.
     * @param types The repo types filter
     * @return repodetails of repositorie that have a projectKey matching the filter, or that are empty and should match "-" dash.
     */
    List<RepoConfig> getRepoConfigsByProjectAndType(Function<String, Boolean> projectKeyFilter, Set<RepoDetailsType> types);

    /**
     * @see #getRepoConfigsByProjectAndType(Function, Set)
     */
    List<String> getRepoConfigKeysByProjectAndType(Function<String, Boolean> projectKeyFilter, Set<RepoDetailsType> types);

    /**
     * Re-read all the repo configs from the database, compare if it equals to the current configs and if it is not,
     * calculates diff of the cached configs and incoming new configs from DB,
     * reload repo configs from the DB into the service cache and fires callbacks.
     */
    @Override
    void reloadRepoConfigs();

    /**
     * This method is async intended to not block the main process, in some cases we don't want to wait to see the final result.
     * It will calculate the difference between the old and new cache and reload the repo configs.
     * @param oldCache The old cache of repo configs
     * @param newCache The new cache of repo configs
     */
    @Async
    void calculateCacheDiffAndReloadAsync(Map<String, BasicRepoConfig> oldCache, Map<String, BasicRepoConfig> newCache);

    /**
     * Force a reload of repositories configuration from the database into the service cache.
     * This is to support custom propagation scenarios and might not be supported or effective in some cases of clustering.
     * For example in case of OOM the fix after eviction is done by flushing the DB cache so flushing the propagated cache won't
     * be effective
     */
    void reloadRepoConfigs(RepoConfigPropagationModel propagationModel);

    /**
     * Imports the given settings to the database.
     *
     * @param settings Configuration that specifies import details
     */
    void importFrom(ImportSettings settings);

    /**
     * Exports from database, using the given settings.
     *
     * @param settings Configuration that specifies export details
     */
    void exportTo(ExportSettings settings);

    /**
     * Writes all the repositories of the given type to file.
     * @param fileToWriteTo File to write repos on
     * @param repoConfigs   Repos to write into the file
     */
    void writeRepoConfigsToFile(File fileToWriteTo, Collection<RepoConfig> repoConfigs);

    /**
     * Returns repository type (package type), equivalent to `org.talleto.repo.RepositoryService.getRepositoryType`.
     *
     * @param repoKey Repo key of requested repository
     * @return Repo type of requested repository
     */
    @Nullable
    RepoType getRepoType(String repoKey);


    /**
     * Returns keys rather than configs, and spans both local and federated repos.
     */
    List<String> getLocalAndFederatedRepoConfigsExcludingInfoRepoKeys();

    /**
     * Includes info repos; the Excluding variants below drop them.
     */
    List<LocalConfig> getLocalRepoConfigsIncludingInfoRepos();

    List<LocalConfig> getLocalRepoConfigsIncludingInfoReposByProject(@Nullable String projectKey);

    /**
     * The boolean overload below documents whether hidden repos are included.
     */
    List<LocalConfig> getLocalRepoConfigsExcludingInfoRepos();

    /**
     * @return {@code true} iff the given repository is an info, or hidden repository.
     */
    boolean isInfoOrHiddenRepo(RepoConfig repoConfig);

    /**
     * @param includeHidden If true, the returned repo configs will include hidden repos configurations;
     *                      otherwise they will be excluded.
     * @return All local repo configs excluding info repos.
     */
    List<LocalConfig> getLocalRepoConfigsExcludingInfoRepos(boolean includeHidden);

    /**
     * Takes a Function returning Boolean as the project filter, like
     * getRepoConfigsByProjectAndType, instead of a literal key.
     */
    List<LocalConfig> getLocalRepoConfigsExcludingInfoReposByProject(Function<String, Boolean> projectKey);

    /**
     * Key-only form; the boolean overload documents whether hidden repos are included.
     */
    List<String> getLocalRepoConfigKeysExcludingInfoRepos();
    /**
     * @param includeHidden If true, the key of hidden repos will be included; otherwise they will be excluded.
     * @return All local repo keys excluding info repos.
     */
    List<String> getLocalRepoConfigKeysExcludingInfoRepos(boolean includeHidden);

    /**
     * Local and federated repos without info repos; the next method keeps them.
     */
    List<RepoConfig> getLocalAndFederatedRepoConfigsExcludingInfoRepos();

    /**
     * Same scope as the previous method, with info repos included.
     */
    List<RepoConfig> getLocalAndFederatedRepoConfigsIncludingInfoRepos();

    /**
     * Returns true iff the given repo config is directly associated with a virtual repo config.
     * This method uses a repo config from internal cache.
     *
     * @param repoConfig Repo config to check its virtual repo configs
     * @return true iff the given repo config is directly associated with a virtual repo config.
     */
    boolean hasDirectlyAssociatedVirtualRepos(RepoConfig repoConfig);

    /**
     * @param searchPattern Search pattern
     * @return All the RepoConfig's matching the given search pattern. Includes aliases.
     */
    List<RepoConfig> getAllRepoConfigsBySearchPattern(String searchPattern);

    /**
     * @param types Type filters
     * @param searchPattern Search pattern
     * @param projectFilter Default project filter
     * @return All the RepoConfig's matching the given search pattern and type filter. Includes aliases. Useful both in
     * virtual and physical repos context. Uses project if context has it.
     */
    List<RepoConfig> getRepoConfigsBySearchPattern(Set<RepoDetailsType> types, String searchPattern, String projectFilter);

    /**
     * @param types        Type filters
     * @param searchPattern Search pattern
     * @param packageTypes Package type filters.
     * @param projectFilter Default project filter
     * @return All the RepoConfig's matching the given search pattern, type filter and package type filter. Includes
     * aliases. Useful both in virtual and physical repos context. Uses project if context has it.
     */
    List<RepoConfig> getRepoConfigsBySearchPattern(Set<RepoDetailsType> types, Set<RepoType> packageTypes,
                                                   String searchPattern, String projectFilter);

    /**
     * Clear a virtual repository's obsolete bi-directional reference to a removed child repository.
     *
     * @param virtualRepo  the virtual repository whose state may have changed
     * @param removedChild the child repository that was removed
     * @return {@code true} if the virtual repo's external-dependencies pattern was actually set
     */
    boolean clearVirtualRepoRefsForRemovedChild(VirtualRepoConfig virtualRepo,
                                                RepoConfig removedChild);

    /**
     * Filter a list of {@link RepoConfig}s to only those allowed for import.
     * The filtering logic is: allowed = configured OR infrastructure.
     *
     * @param repoConfigs The repositories to filter
     * @return Filtered list containing only allowed repositories
     */
    List<RepoConfig> filterRepoConfigsAllowedForImport(List<RepoConfig> repoConfigs);

    /**
     * Filter a list of repository keys to only those allowed for import.
     * The filtering logic is: allowed = configured OR infrastructure.
     *
     * @param repoKeys The repository keys to filter
     * @return Filtered list containing only allowed repository keys
     */
    List<String> filterReposAllowedForImport(List<String> repoKeys);

    /**
     * Remove a child repo reference from all virtual repos that reference it
     * when a child repo is deleted
     * @param deletedChildRepoKey the repo key of the deleted child
     * @param repoType the repo type for logging
     * @param deletedChildRepoConfig the repo config of the deleted child, if available
     */
    void removeDanglingChildRefFromVirtual(String deletedChildRepoKey, String repoType,
                                           @Nullable RepoConfig deletedChildRepoConfig);
}
