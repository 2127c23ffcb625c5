/*
 * Sets up a per-thread cache scope around a caller's supplier. wrap looks up the repo's package
 * type and checks that caching applies: the feature flag is on, the type is in the comma-separated
 * supported settings, and the repo is a virtual repo with enough local or "-cache" repos. If so,
 * it puts a fresh ReposItemsCache in the thread-local holder, runs the supplier, and then either
 * restores the outer scope's cache or removes the holder. get, getAll and exists read through the
 * current thread's cache and call the fallback when no cache is set. The supported-type sets are
 * filled once and shared by all threads, and the repo counts for each virtual repo are kept in a
 * Guava cache with a size limit and an expiry.
 */
package org.talleto.threadlocal.cache;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import io.micrometer.core.instrument.MeterRegistry;

import jakarta.annotation.Nullable;
import jakarta.validation.constraints.NotNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.NonNull;
import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.talleto.api.context.ContextHelper;
import org.talleto.api.repo.RepositoryService;
import org.talleto.common.ConstantValues;
import org.talleto.descriptor.repo.RepoDescriptor;
import org.talleto.descriptor.repo.RepoType;
import org.talleto.descriptor.repo.VirtualRepoDescriptor;
import org.talleto.model.RepoConfig;

@Slf4j
@UtilityClass
public class ReposItemsThreadLocalCacheService {
    /**
     * Holds the current thread's cache, which is null outside a wrap scope; while it is null, get,
     * getAll and exists go straight to their fallbacks.
     */
    private static final ThreadLocal<ReposItemsCache<RepositoryNameProvider, Exception>> cacheHolder = new ThreadLocal<>();
    /**
     * Filled on the first isPackageTypeSupported call, shared by all threads, and handed to every
     * new ReposItemsCache and to printIfNeeded.
     */
    private static final Set<RepoType> supportedLocalPackages = Collections.synchronizedSet(new HashSet<>());
    private static final Set<RepoType> supportedRemotePackages = Collections.synchronizedSet(new HashSet<>());
    /**
     * A single lock guards the first fill of both supported-type sets.
     */
    private static final Object supportedPackagesLock = new Object();

    /**
     * Built on first access and keyed by virtual repo key, so counting a repo's descriptors is not
     * repeated on every wrap.
     */
    @Getter(lazy = true)
    private static final Cache<String, ReposCount> virtualRepoNumberOfLocalRepos = initVirtualRepoNumberOfLocalReposCache();

    @Getter(lazy = true)
    private static final MeterRegistry meterRegistry = ContextHelper.get().beanForType(MeterRegistry.class);

    /**
     * @param repoKey - method may be called with a repo key even if the repository doesn't exist.
     */
    public static <T, Y extends Exception> T wrap(@NonNull String repoKey, @NonNull SupplierWithError<T, Y> supplier) throws Y {
        // Passes a feature check that always returns true, so only the repo type, the settings and
        // the repo counts decide.
        return wrap(repoKey, supplier, () -> true);
    }


    public static <T, Y extends Exception> T wrap(@NonNull String repoKey, @NonNull SupplierWithError<T, Y> supplier, BooleanSupplier isFeatureEnabledInThisContext) throws Y {
        // Null when no config exists for the key, which turns caching off for this call.
        var repoType = getRepoType(repoKey);

        if (!shouldUseThreadLocalCache(repoKey, repoType, isFeatureEnabledInThisContext)) {
            // Without a new scope, the supplier still sees any cache an outer wrap on this thread
            // has installed.
            return supplier.get();
        }

        // Saved so that a nested wrap can put the outer cache back; the inner scope still gets its
        // own fresh cache.
        ReposItemsCache<RepositoryNameProvider, Exception> prevState = cacheHolder.get();

        try {
            log.debug("Wrapping with thread local cache");
            startUseCacheForSupplierFlow(repoType);
            return supplier.get();
        } finally {
            // Only the outermost scope removes the holder, so a pooled thread carries no cache
            // into later work; this runs even when the supplier throws.
            if (prevState == null) {
                endUseCacheForCurrentFlow();
            } else {
                cacheHolder.set(prevState);
            }
            // Runs after every cached scope, including nested and failing ones.
            ReposItemsCache.printIfNeeded(getMeterRegistry(), supportedLocalPackages, supportedRemotePackages);
        }
    }

    @Nullable
    private static RepoType getRepoType(@NotNull String repoKey) {
        // The key is trimmed before the lookup.
        RepoConfig repoConfig = ContextHelper.get().beanForType(RepositoryService.class).getRepoConfigByKey(repoKey.trim());
        return repoConfig == null ? null : repoConfig.getPackageType();
    }

    public static void invalidateCache(String repoName) {
        log.debug("Clear thread local cache for repo: {}", repoName);

        // Does nothing when the thread has no cache.
        ReposItemsCache<RepositoryNameProvider, Exception> reposItemsCache = cacheHolder.get();
        if (reposItemsCache != null) {
            reposItemsCache.invalidate(repoName);
        }
    }

    /**
     * Returns the first item found for the given key, or null if there is none.
     *
     * @param key             string key for the requested items
     * @param repoName        - name of the repo the items belong to
     */
    public static <T extends RepositoryNameProvider, Y extends Exception> T get(@NonNull String key, @NonNull String repoName, @NonNull SupplierWithLimit<T, Y> supplierWithLimit, long limit, @NonNull FallbackSupplier<T, Y> fallback) throws Y {
        // Takes the first element of getAll's result and returns null for a null or empty list.
        return Optional
                .ofNullable(getAll(key, repoName, supplierWithLimit, limit, fallback))
                .flatMap(nodes -> nodes.stream().findFirst())
                .orElse(null);
    }

    @Nullable
    public static <T extends RepositoryNameProvider, Y extends Exception> List<T> getAll(@NonNull String key, @NonNull String repoName, @NonNull SupplierWithLimit<T, Y> supplierWithLimit, long limit, @NonNull FallbackSupplier<T, Y> fallback) throws Y {
        // Unchecked cast: the holder's generic types are erased, so the caller's T and Y are taken
        // as given.
        ReposItemsCache<T, Y> localExecutionCache = (ReposItemsCache<T, Y>) cacheHolder.get();

        if (localExecutionCache == null) {
            log.trace("GettAll: No thread local cache, using fallback");
            return fallback.get();
        }

        log.trace("GetAll: Found thread local cache");

        return localExecutionCache.get(key, repoName, supplierWithLimit, limit, fallback);
    }

    public static <T extends RepositoryNameProvider, Y extends Exception> boolean exists(@NonNull String key, @NonNull String repoName, @NonNull SupplierWithLimit<T, Y> function, long limit, @NonNull NodeExistsSupplier<Y> fallback) throws Y {
        // Same unchecked cast as in getAll.
        ReposItemsCache<T, Y> localExecutionCache = (ReposItemsCache<T, Y>) cacheHolder.get();

        if (localExecutionCache == null) {
            log.trace("Exists: No thread local cache, using fallback");
            return fallback.exists();
        }
        log.trace("Exists: Found thread local cache");

        return localExecutionCache.exists(key, repoName, function, limit, fallback);
    }

    @VisibleForTesting
    static void startUseCacheForSupplierFlow(RepoType repoType) {
        // A new cache for every scope, so entries never carry over from one scope to the next.
        cacheHolder.set(new ReposItemsCache<>(supportedLocalPackages, supportedRemotePackages, getMeterRegistry(), repoType));
    }

    @VisibleForTesting
    static void endUseCacheForCurrentFlow() {
        cacheHolder.remove();
    }

    /**
     * @param isFeatureEnabledInThisContext - Further required conditions for using Thread Local Cache in this flow
     * @param repoKey - example: my-npm-virtual
     */
    @VisibleForTesting
    static boolean shouldUseThreadLocalCache(String repoKey, RepoType repoType, BooleanSupplier isFeatureEnabledInThisContext) {
        if (repoType == null) {
            // Repo may not exist
            log.debug("Could not determine package type for repo {}, not using thread local cache", repoKey);
            return false;
        }


        // The repo-count check runs last and only when the flag, the type and the context
        // condition all pass; the type sets are therefore loaded only once the flag is on.
        if (ConstantValues.fscEnabled.getBoolean() &&
                isPackageTypeSupported(repoType) &&
                isFeatureEnabledInThisContext.getAsBoolean()) {
            return isNumberOfLocalOrRemoteReposReached(repoKey);
        }

        log.debug("Either Thread local cache is disabled or package type of repo " + repoKey + " is not supported for usage of Thread Local Cache");
        return false;
    }

    @VisibleForTesting
    static boolean isPackageTypeSupported(RepoType packageType) {
        // The settings are re-read on every call, but a set is filled only while it is empty, so a
        // change to the settings after the first fill is not picked up.
        loadSupportedTypes(supportedLocalPackages, ConstantValues.fscSupportedPackages.getString().split(","));
        loadSupportedTypes(supportedRemotePackages, ConstantValues.fscSupportedRemotePackages.getString().split(","));

        return supportedLocalPackages.contains(packageType) || supportedRemotePackages.contains(packageType);
    }

    static boolean isNumberOfLocalOrRemoteReposReached(String repoKey) {
        VirtualRepoDescriptor virtualRepoDescriptor =
                ContextHelper.get().beanForType(RepositoryService.class).virtualRepoDescriptorByKey(repoKey);
        // Non-virtual repos never use the cache.
        if (Objects.isNull(virtualRepoDescriptor)) {
            log.debug("Repo {} is not a virtual repository, not using local cache", repoKey);
            return false;
        }

        ReposCount numberOfLocals = getNumberOfLocalRepos(repoKey);
        int minLocals = ConstantValues.fscLocalReposMinimum.getInt();
        int minRemotes = ConstantValues.fscRemoteReposMinimum.getInt();
        // Caching needs only one minimum to be met; with minimums of 3 locals and 2 remotes, a
        // repo with 1 local and 2 cache repos passes, because 2 is not below 2.
        if (numberOfLocals.numberOfLocals < minLocals
                && numberOfLocals.numberOfRemotes < minRemotes) {
            log.debug("Virtual repo {} has not enough local/remote repos, the minimum is {} locals or {} remote" +
                      "won't user local cache", repoKey, minLocals, minRemotes);
            return false;
        }

        return true;
    }

    private static Cache<String, ReposCount> initVirtualRepoNumberOfLocalReposCache() {
        // The size and expiry settings are read once, when the cache is first built.
        return CacheBuilder.newBuilder()
                .maximumSize(ConstantValues.reposItemsLimitReachedCacheSize.getLong())
                .expireAfterWrite(ConstantValues.reposItemsLimitReachedCacheExpMS.getLong(), TimeUnit.MILLISECONDS)
                .build();
    }
    
    private static ReposCount getNumberOfLocalRepos(String repoKey) {
        // A count can be up to one expiry period old.
        ReposCount reposCount = getVirtualRepoNumberOfLocalRepos().getIfPresent(repoKey);
        if (reposCount == null) {
            List<RepoDescriptor> repos =
                    ContextHelper.get().beanForType(RepositoryService.class)
                    .getVirtualResolvedLocalFederatedAndCacheDescriptors(repoKey);
            // Keys containing "-cache" count as remotes and every other descriptor counts as
            // local; for example, [libs-local, npm-remote-cache, fed-repo] gives 2 locals and 1
            // remote.
            int numberOfLocals = (int) repos.stream().filter(repo -> !repo.getKey().contains("-cache")).count();
            int numberOfRemotesRepos = repos.size() - numberOfLocals;
            reposCount = new ReposCount(numberOfLocals, numberOfRemotesRepos);
            getVirtualRepoNumberOfLocalRepos().put(repoKey, reposCount);
        }

        return reposCount;
    }

    private static void loadSupportedTypes(Set<RepoType> supportedPackages, String[] fscSupportedPackages) {
        // Double check: the first test skips the shared lock once the set is filled, and the locked
        // test stops a second fill. The sets are synchronized, so a reader waits for addAll to end.
        if (supportedPackages.isEmpty()) {
            synchronized (supportedPackagesLock) {
                if (supportedPackages.isEmpty()) {
                    // Example: "npm, maven" splits into "npm" and " maven", is trimmed, and has
                    // blank pieces dropped before fromType. If every piece is blank the set stays
                    // empty and each later call parses it again under the lock.
                    Set<RepoType> supported = Stream.of(fscSupportedPackages)
                            .map(String::trim)
                            .filter(StringUtils::isNotBlank)
                            .map(RepoType::fromType)
                            .collect(Collectors.toSet());
                    supportedPackages.addAll(supported);
                }
            }
        }
    }

    /**
     * Holds the counts for one virtual repo: numberOfLocals is the descriptors without "-cache" in
     * the key, numberOfRemotes the rest.
     */
    static class ReposCount {
        int numberOfLocals;
        int numberOfRemotes;

        public ReposCount(int numberOfLocals, int numberOfRemotes) {
            this.numberOfLocals = numberOfLocals;
            this.numberOfRemotes = numberOfRemotes;
        }
    }
}
