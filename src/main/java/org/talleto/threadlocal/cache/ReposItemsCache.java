/*
 * Answers per-repository item lookups from one bulk query per key. get and exists first decide
 * whether the repository may use the cache. If it may, all items for the key are loaded once
 * through the supplier, grouped by repository name, and later lookups are served from that map.
 * Otherwise a fallback counter is reported and the caller's fallback supplier is used instead. The
 * grouped map and the invalidated set belong to one instance and use plain collections, while
 * limit-reached keys live in a static, size- and time-bounded cache shared by all instances.
 * printIfNeeded periodically logs per-package-type totals of the Micrometer counters.
 */
package org.talleto.threadlocal.cache;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.MeterRegistry;

import jakarta.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.talleto.api.context.ContextHelper;
import org.talleto.api.repo.RepositoryService;
import org.talleto.common.ConstantValues;
import org.talleto.descriptor.repo.RepoType;
import org.talleto.model.LocalConfig;
import org.talleto.model.RemoteRepoConfig;
import org.talleto.repo.RepoDetailsType;
import org.talleto.utils.PathUtils;

@Slf4j
class ReposItemsCache<T extends RepositoryNameProvider, Y extends Exception> {
    public static final String THREAD_LOCAL_CACHE_FALLBACK = "thread.local.cache.fallback";
    public static final String REASON = "reason";
    public static final String THREAD_LOCAL_CACHE_EVENT = "thread.local.cache.event";
    public static final String RESULT = "result";
    private static final String LIMIT_REACHED = "LIMIT_REACHED";
    private static final String REPO_TYPE = "repoType";

    /**
     * Maps key to (repository name to that repository's items). A repository with no items has no
     * entry, so a missing entry means nothing was found.
     */
    @VisibleForTesting
    protected Map<String, Map<String, List<T>>> cache = new HashMap<>();

    private final RepositoryService repositoryService;
    private final MeterRegistry meterRegistry;
    /**
     * A repository marked through invalidate stays uncached for the life of this instance, because
     * nothing here removes names from the set.
     */
    private final Set<String> invalidatedRepos;
    private final Set<RepoType> supportedRemotePackages;
    private final Set<RepoType> supportedLocalPackages;
    private final RepoType repoType;

    private static final long MAX_CACHE_SIZE = ConstantValues.reposItemsLimitReachedCacheSize.getLong();
    private static final long CACHE_EXP_TIME = ConstantValues.reposItemsLimitReachedCacheExpMS.getLong();

    /**
     * Starts at 0, so the first printIfNeeded call prints. It is read and written only while LOCK
     * is held.
     */
    private static long lastPrintTime = 0L;
    /**
     * Shared by all instances and threads. A key stays marked until it expires CACHE_EXP_TIME ms
     * after its write or is evicted by size, after which the supplier is queried again.
     */
    static final Cache<String, String> itemsLimitReachedKeys = CacheBuilder
            .newBuilder()
            .maximumSize(MAX_CACHE_SIZE)
            .expireAfterWrite(CACHE_EXP_TIME, TimeUnit.MILLISECONDS)
            .build();

    private static final ReentrantLock LOCK = new ReentrantLock();

    public ReposItemsCache(Set<RepoType> supportedLocalPackages, Set<RepoType> supportedRemotePackages, MeterRegistry meterRegistry,
                           RepoType repoType) {
        this.repoType = repoType;
        // The service is looked up from the application context at construction, so that context
        // must already be available.
        this.repositoryService = ContextHelper.get().beanForType(RepositoryService.class);
        this.meterRegistry = meterRegistry;
        this.invalidatedRepos = new HashSet<>();
        this.supportedRemotePackages = supportedRemotePackages;
        this.supportedLocalPackages = supportedLocalPackages;
    }

    void invalidate(String repoName) {
        invalidatedRepos.add(repoName);
    }

    /**
     * Returns the list for repoName, or null when the key's items contain none for that
     * repository. When a fallback is required, the fallbackSupplier result is returned instead and
     * the cache is neither read nor filled.
     */
    @Nullable
    public List<T> get(String key, String repoName, SupplierWithLimit<T, Y> getItemsFromAllRepos, long limit,
                       FallbackSupplier<T, Y> fallbackSupplier) throws Y {
        final Map<String, List<T>> nodes = getDataOrNullIfFallbackRequired(key, repoName, getItemsFromAllRepos, limit);
        // If we need to fallback - perform the logic in the supplier
        if (nodes == null) {
            return fallbackSupplier.get();
        }
        log.trace("Get entry from cache for key {} for the requested repo {}", key, repoName);
        // Gets the entry for the requested repository or null if it's empty
        return nodes.get(repoName);
    }

    /**
     * Makes the same fallback decision as get. Without a fallback, it returns true when the
     * grouped map holds at least one item for repoName.
     */
    public boolean exists(String key, String repoName, SupplierWithLimit<T, Y> supplier, long limit,
                          NodeExistsSupplier<Y> fallbackSupplier) throws Y {
        final Map<String, List<T>> nodes = getDataOrNullIfFallbackRequired(key, repoName, supplier, limit);
        if (nodes == null) {
            return fallbackSupplier.exists();
        }
        log.trace("Check if entry exists for key {} for the requested repo {}", key, repoName);
        return nodes.get(repoName) != null;
    }

    /**
     * The checks run in order and the first match wins. For example, an invalidated virtual
     * repository is reported as INVALIDATED. The limit check needs no repository lookup.
     */
    private FallbackType getFallbackType(String key, String repoName) {
        // Fallback on limit
        if (isItemsLimitReached(key)) {
            return FallbackType.LIMIT;
        }
        // Fallback when the repository cache was invalidated
        if (this.invalidatedRepos.contains(repoName)) {
            return FallbackType.INVALIDATED;
        }
        // Fallback when it's a virtual repo
        if (isVirtualRepo(repoName)) {
            return FallbackType.VIRTUAL;
        }
        // Fallback when it's neither a supported dash-cache repo nor a supported local repo
        if (!isSupportedRemoteCacheRepo(repoName) && !isSupportedLocalCacheRepo(repoName)) {
            return FallbackType.NON_SUPPORTED;
        }

        return FallbackType.NONE;
    }

    @Nullable
    private Map<String, List<T>> getDataOrNullIfFallbackRequired(String key, String repoName, SupplierWithLimit<T, Y> supplier,
                                                                 long limit) throws Y {
        FallbackType fallback = getFallbackType(key, repoName);
        if (FallbackType.NONE.equals(fallback)) { // No fallback, continue as normal
            final Map<String, List<T>> nodes = getFromCacheOrFillCacheIfNeeded(key, supplier, limit);
            // After the fill, check if the items limit was reached
            if (!isItemsLimitReached(key)) { // Limit not reached - OK
                return nodes;
            }
            fallback = FallbackType.LIMIT; // Ensure we report LIMIT fallback type when it happens
        }

        // NONE never reaches this line, because its branch either returns or switches to LIMIT.
        fallback.report(this.meterRegistry, this.repoType); // Report the current fallback type
        return null;
    }

    @NonNull
    @VisibleForTesting
    Map<String, List<T>> getFromCacheOrFillCacheIfNeeded(@NonNull String key,
                                                         SupplierWithLimit<T, Y> getSupplierWithLimit, long limit) throws Y {
        log.trace("Checking key {} in cache", key);
        // A cached empty map, from a supplier that returned zero items with a positive limit,
        // counts as a hit and triggers no second query.
        Map<String, List<T>> reposToNodes = cache.get(key);
        // Cache found something
        if (reposToNodes != null) {
            reportCacheHit(this.meterRegistry, this.repoType);
            // Returns the content of this cache entry
            return reposToNodes;
        }
        reportCacheMiss(this.meterRegistry, this.repoType);

        // No entry, so we will fill the cache
        log.debug("Cache for {} is empty, filling it", key);
        // The supplier receives limit, and its result is grouped here without any per-repository
        // filtering.
        final List<T> allNodes = getSupplierWithLimit.apply(limit); // Get all nodes without any filtering

        // Exactly limit items counts as reached. For example, with limit 500, a result of 500 is
        // not cached and 499 is. When limit is 0 or less, even an empty list reaches it, so the
        // key is always marked.
        if (isLimitReached(allNodes, limit)) { // If we have reached the limit, and we got the limit number of nodes, we don't cache it
            log.debug("The number of nodes reached the {} limit for key {}, skipping cache", limit, key);
            itemsLimitReachedKeys.put(key, LIMIT_REACHED); // An indication that we reached the limit for this key
            // Nothing is stored in cache for this key, so after the mark expires the supplier is
            // queried again.
            return Collections.emptyMap(); // Return an empty map, the "filtered" one will be as well empty
        }

        // Group the existing nodes by their repo name
        reposToNodes = allNodes.stream()
                .collect(Collectors.groupingBy(RepositoryNameProvider::getRepo, Collectors.toList()));
        cache.put(key, reposToNodes);
        log.trace("nodes = {}", reposToNodes);
        return reposToNodes;
    }

    private boolean isSupportedRemoteCacheRepo(@NonNull String repoName) {
        // Dash cache is supported if the package type of the remote repository is in the supported list
        if (!repoName.endsWith("-cache")) {
            return false;
        }
        String remoteRepoName = PathUtils.removeDashCache(repoName);
        if (!repositoryService.existsByRepoKey(remoteRepoName)) {
            return false;
        }
        log.trace("The {} repo is a remote repo, skipping cache", repoName);
        final RemoteRepoConfig remoteRepoConfigByKey = repositoryService.getRemoteRepoConfigByKey(remoteRepoName);
        if (remoteRepoConfigByKey == null) {
            return false;
        }
        final RepoType packageType = remoteRepoConfigByKey.getPackageType();
        return this.supportedRemotePackages.contains(packageType);
    }

    private boolean isSupportedLocalCacheRepo(@NonNull String repoName) {
        // Local or federated local repository is supported if the package type is in the supported list
        try {
            final LocalConfig localRepoConfig = repositoryService.getLocalOrFederatedRepoConfigByKey(repoName);
            if (localRepoConfig == null) {
                return false;
            }
            // Only LOCAL and FEDERATED configs qualify, even if a config of another type is
            // returned for the key.
            if (localRepoConfig.getRepoType() != RepoDetailsType.LOCAL && localRepoConfig.getRepoType() != RepoDetailsType.FEDERATED) {
                return false;
            }
            final RepoType packageType = localRepoConfig.getPackageType();
            return this.supportedLocalPackages.contains(packageType);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the shared static cache, so a key marked through one instance forces a fallback in all
     * instances.
     */
    boolean isItemsLimitReached(String key) {
        return itemsLimitReachedKeys.getIfPresent(key) != null;
    }

    // Virtual repositories are not supported by the cache
    private boolean isVirtualRepo(String repoName) {
        // A missing config or a lookup exception both count as not virtual, so such names go on to
        // the supported checks.
        try {
            return Optional.ofNullable(repositoryService.getRepoConfigByKey(repoName))
                    .map(repoConfig -> repoConfig.getRepoType() == RepoDetailsType.VIRTUAL)
                    .orElse(false);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isLimitReached(@NonNull List<T> nodes, long limit) {
        return nodes.size() >= limit;
    }

    /**
     * Micrometer's register returns the existing counter when the name and tags match, so repeated
     * calls increment one counter per result and repoType.
     */
    private static void reportCacheHit(MeterRegistry meterRegistry, RepoType repoType) {
        Counter.builder(THREAD_LOCAL_CACHE_EVENT)
                .description("Thread Local Cache events")
                .tags(RESULT, "hit", REPO_TYPE, repoType.getType())
                .register(meterRegistry)
                .increment();
    }

    private static void reportCacheMiss(MeterRegistry meterRegistry, RepoType repoType) {
        Counter.builder(THREAD_LOCAL_CACHE_EVENT)
                .description("Thread Local Cache events")
                .tags(RESULT, "miss", REPO_TYPE, repoType.getType())
                .register(meterRegistry)
                .increment();
    }

    /**
     * The four fallback reporters share one metric name and differ only by the REASON tag. Those
     * tag values must match the ones printIfNeeded reads.
     */
    private static void reportNonAllowedVirtualRepo(MeterRegistry meterRegistry, RepoType repoType) {
        Counter.builder(THREAD_LOCAL_CACHE_FALLBACK)
                .description("Requested repository is virtual")
                .tags(REASON, "virtual", REPO_TYPE, repoType.getType())
                .register(meterRegistry)
                .increment();
    }

    private static void reportNotSupportedLocalOrRemote(MeterRegistry meterRegistry, RepoType repoType) {
        Counter.builder(THREAD_LOCAL_CACHE_FALLBACK)
                .description("The corresponding package type is not supported for the local / remote repo")
                .tags(REASON, "notSupportedLocalOrRemote", REPO_TYPE, repoType.getType())
                .register(meterRegistry)
                .increment();
    }

    private static void reportInvalidatedRepo(MeterRegistry meterRegistry, RepoType repoType) {
        Counter.builder(THREAD_LOCAL_CACHE_FALLBACK)
                .description("Repo was invalidated (updated during the request)")
                .tags(REASON, "invalidated", REPO_TYPE, repoType.getType())
                .register(meterRegistry)
                .increment();
    }

    private static void reportLimitReached(MeterRegistry meterRegistry, RepoType repoType) {
        Counter.builder(THREAD_LOCAL_CACHE_FALLBACK)
                .description("We reached the limit for number of items allowed to receive from DB")
                .tags(REASON, "limit", REPO_TYPE, repoType.getType())
                .register(meterRegistry)
                .increment();
    }

    /**
     * tryLock makes concurrent callers skip instead of waiting, and output happens at most once
     * per fscStatsIntervalMillis. For example, with an interval of 60000, a last print at 1000 and
     * a call at 50000, 61000 > 50000, so the call returns without logging.
     */
    public static void printIfNeeded(MeterRegistry meterRegistry, Set<RepoType> supportedLocalPackages, Set<RepoType> supportedRemotePackages) {
        boolean lockAcquired = LOCK.tryLock();

        if (lockAcquired) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                if ((lastPrintTime + ConstantValues.fscStatsIntervalMillis.getLong()) > currentTimeMillis) {
                    return;
                }
                // The union makes a package type that appears in both sets print only once.
                Set<RepoType> supportedPackages = new HashSet<>(supportedLocalPackages);
                supportedPackages.addAll(supportedRemotePackages);

                for (RepoType repoType : supportedPackages) {
                    double hit = getMetricCount(meterRegistry, THREAD_LOCAL_CACHE_EVENT, RESULT, "hit", repoType);
                    double miss = getMetricCount(meterRegistry, THREAD_LOCAL_CACHE_EVENT, RESULT, "miss", repoType);
                    double limit = getMetricCount(meterRegistry, THREAD_LOCAL_CACHE_FALLBACK, REASON, "limit", repoType);
                    double virtual = getMetricCount(meterRegistry, THREAD_LOCAL_CACHE_FALLBACK, REASON, "virtual", repoType);
                    double notSupportedLocalOrRemote = getMetricCount(meterRegistry, THREAD_LOCAL_CACHE_FALLBACK, REASON, "notSupportedLocalOrRemote", repoType);
                    double invalidated = getMetricCount(meterRegistry, THREAD_LOCAL_CACHE_FALLBACK, REASON, "invalidated", repoType);

                    // Package types whose counters are all zero are skipped. The counters are
                    // cumulative and are never reset here.
                    if (hit + miss + limit + virtual + notSupportedLocalOrRemote + invalidated > 0) {
                        log.info("{RepoType: \"{}\", \"Hit\": {}, \"Miss\": {}, \"Limit\": {}, \"Virtual\": {}, \"NonSupportedLocalOrRemote\": {}, \"Invalidated\": {}}",
                                repoType.getType(), hit, miss, limit, virtual, notSupportedLocalOrRemote, invalidated);
                    }
                }
                // Updated even when nothing was logged, so the next call again waits the full
                // interval.
                lastPrintTime = currentTimeMillis;
            } finally {
                LOCK.unlock();
            }
        }
    }

    private static double getMetricCount(MeterRegistry meterRegistry, String metricName, String tag, String tagValue, RepoType repoType) {
        // MeterRegistry.counter registers the counter if it is absent, so a counter that was never
        // incremented reads 0.
        return meterRegistry.counter(metricName, tag, tagValue, REPO_TYPE, repoType.getType()).count();
    }

    /**
     * Pairs each fallback reason with its counter reporter. NONE has no reporter.
     */
    enum FallbackType {
        NONE(null),
        LIMIT(ReposItemsCache::reportLimitReached),
        INVALIDATED(ReposItemsCache::reportInvalidatedRepo),
        VIRTUAL(ReposItemsCache::reportNonAllowedVirtualRepo),
        NON_SUPPORTED(ReposItemsCache::reportNotSupportedLocalOrRemote);

        private final BiConsumer<MeterRegistry, RepoType> reporter;

        FallbackType(BiConsumer<MeterRegistry, RepoType> reporter) {
            this.reporter = reporter;
        }

        public void report(MeterRegistry meterRegistry, RepoType repoType) {
            // Required because NONE's reporter is null, and calling accept on it would throw
            // NullPointerException.
            if (!NONE.equals(this)) {
                reporter.accept(meterRegistry, repoType);
            }
        }
    }
}
