package org.talleto.threadlocal.cache;

import com.google.common.annotations.VisibleForTesting;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import lombok.NonNull;
import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.talleto.api.config.RepositoryConfigService;
import org.talleto.api.context.ContextHelper;
import org.talleto.common.ConstantValues;
import org.talleto.descriptor.repo.RepoType;

/**
 * Per-thread cache of repository item lookups. It is active only inside wrap, only when the
 * feature is enabled and only for configured package types.
 */
@Slf4j
@UtilityClass
public final class ReposItemsThreadLocalCache {

    /**
     * Holds the cache of the current wrap call. It is empty outside one, so every lookup goes to
     * its fallback.
     */
    private final ThreadLocal<ReposItemsCache<RepositoryNameProvider>> CACHE_HOLDER = new ThreadLocal<>();
    private final Set<RepoType> SUPPORTED_PACKAGES = new HashSet<>();
    private final Object SUPPORTED_PACKAGES_LOCK = new Object();

    public <T> T wrap(String repoKey, @NonNull Supplier<T> supplier) {
        // When the feature is disabled or the package type is unsupported, the supplier runs with
        // no cache at all.
        if (!shouldUseThreadLocalCache(repoKey)) {
            return supplier.get();
        }

        try {
            log.debug("Wrapping with thread local cache");
            // Each wrap starts a fresh cache. A nested wrap replaces the outer one and its finally
            // removes it, so the outer call continues uncached.
            startUseCacheForSupplierFlow();
            return supplier.get();
        } finally {
            // Removed in finally so a pooled thread never carries entries into its next task, even
            // when the supplier throws.
            endUseCacheForCurrentFlow();
            ReposItemsCache.printIfNeeded();
        }
    }

    /**
     * Returns the first node fetched by getAll, or null if there is none.
     *
     * @param key             of the cache
     * @param repoName        original repo name of the cache
     * @param supplierWithLimit       used to fetch the nodes from the cache or DB
     * @param realLimit          original limit
     * @param fallbackSupplier used to fetch the data when no thread local cache is active
     * @return relevant node
     * @throws SQLException in case of DB query error
     */
    public <T extends RepositoryNameProvider> T get(String key,
                                                   String repoName,
                                                   SupplierWithLimit<T> supplierWithLimit,
                                                   long realLimit,
                                                   FallbackSupplier<T> fallbackSupplier) throws SQLException {
        // Null both when getAll returns null and when it returns an empty list.
        return Optional.ofNullable(getAll(key, repoName, supplierWithLimit, realLimit, fallbackSupplier))
                .flatMap(nodes -> nodes.stream().findFirst())
                .orElse(null);
    }

    /**
     * See get function.
     *
     * @return the nodes, from the thread local cache if active, otherwise from the fallback supplier
     * @throws SQLException in case of DB query error
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends RepositoryNameProvider> List<T> getAll(String key,
                                                             String repoName,
                                                             SupplierWithLimit<T> supplierWithLimit,
                                                             long realLimit,
                                                             FallbackSupplier<T> fallbackSupplier) throws SQLException {
        // Unchecked cast. The holder only knows RepositoryNameProvider, so the element type is not
        // checked here.
        ReposItemsCache<T> localExecutionCache = (ReposItemsCache<T>) CACHE_HOLDER.get();
        if (localExecutionCache == null) {
            log.trace("No thread local cache, using fallback");
            return fallbackSupplier.get();
        }

        log.trace("Found thread local cache");
        return localExecutionCache.get(key, repoName, supplierWithLimit, realLimit, fallbackSupplier);
    }

    /**
     * @param key          of the cache
     * @param repoName     original repo name of the cache
     * @param function     used to fetch the nodes from the cache or DB
     * @param realLimit       original limit
     * @param nodeExistFallback used to check if a node exists in DB
     * @return true if node exists in DB, otherwise false
     * @throws SQLException in case of DB query error
     */
    public <T extends RepositoryNameProvider> boolean exists(String key,
                                                             String repoName,
                                                             SupplierWithLimit<T> function,
                                                             long realLimit,
                                                             NodeExistsSupplier nodeExistFallback) throws SQLException {
        @SuppressWarnings("unchecked")
        ReposItemsCache<T> localExecutionCache = (ReposItemsCache<T>) CACHE_HOLDER.get();
        if (localExecutionCache == null) {
            log.trace("No thread local cache, using fallback");
            return nodeExistFallback.exists();
        }

        log.trace("Found thread local cache");
        return localExecutionCache.exists(key, repoName, function, realLimit, nodeExistFallback);
    }

    @VisibleForTesting
    void startUseCacheForSupplierFlow() {
        CACHE_HOLDER.set(new ReposItemsCache<>());
    }


    @VisibleForTesting
    void endUseCacheForCurrentFlow() {
        CACHE_HOLDER.remove();
    }

    private boolean shouldUseThreadLocalCache(String repoKey) {
        if (ConstantValues.fscEnabled.getBoolean()) {
            if (isPackageTypeSupported(repoKey)) {
                return true;
            }
            log.debug("Package Type of repo " + repoKey + " is not supported for usage of Thread Local Cache");
        } else {
            log.debug("Thread local cache is disabled");
        }
        return false;
    }

    @VisibleForTesting
    boolean isPackageTypeSupported(String repoKey) {
        loadSupportedTypes();
        // The key is trimmed before lookup, and a null key throws NullPointerException here. The
        // repository config is looked up on every call.
        RepoType packageType = ContextHelper.get().beanForType(RepositoryConfigService.class).getRepoConfigByKey(repoKey.trim()).getPackageType();

        return SUPPORTED_PACKAGES.contains(packageType);
    }

    private void loadSupportedTypes() {
        // Double-checked load, done once per process, so later changes to the setting are not
        // seen. An empty or all-blank setting leaves the set empty: it is parsed again on each
        // call and no type is supported.
        if (SUPPORTED_PACKAGES.isEmpty()) {
            synchronized (SUPPORTED_PACKAGES_LOCK) {
                if (SUPPORTED_PACKAGES.isEmpty()) {
                    // A setting of "x, ,y" splits into "x", " " and "y". The blank part is
                    // dropped, and x and y go through RepoType.fromType.
                    Set<RepoType> supported = Stream.of(ConstantValues.fscSupportedPackages.getString().split(","))
                            .map(String::trim)
                            .filter(StringUtils::isNotBlank)
                            .map(RepoType::fromType)
                            .collect(Collectors.toSet());
                    SUPPORTED_PACKAGES.addAll(supported);
                }
            }
        }

    }
}
