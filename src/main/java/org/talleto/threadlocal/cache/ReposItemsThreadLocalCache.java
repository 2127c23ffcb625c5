package org.talleto.threadlocal.cache;

import java.util.List;

import javax.annotation.Nullable;

import lombok.NonNull;

/**
 * Per-thread cache of repository item lookups. It is active only inside wrap, only when the
 * feature is enabled and only for configured package types.
 */
public interface ReposItemsThreadLocalCache {

    /**
     * Runs the supplier with a fresh cache for the repo's flow when the repo is eligible, and
     * directly with no cache otherwise.
     */
    <T, Y extends Exception> T wrap(String repoKey, @NonNull SupplierWithError<T, Y> supplier) throws Y;

    /**
     * Returns the first node fetched by getAll, or null if there is none.
     *
     * @param key             of the cache
     * @param repoName        original repo name of the cache
     * @param supplierWithLimit       used to fetch the nodes from the cache or DB
     * @param realLimit          original limit
     * @param fallbackSupplier used to fetch the data when no thread local cache is active
     * @return relevant node
     * @throws Y in case of a query error
     */
    <T extends RepositoryNameProvider, Y extends Exception> T get(String key,
                                                                  String repoName,
                                                                  SupplierWithLimit<T, Y> supplierWithLimit,
                                                                  long realLimit,
                                                                  FallbackSupplier<T, Y> fallbackSupplier) throws Y;

    /**
     * See get function.
     *
     * @return the nodes, from the thread local cache if active, otherwise from the fallback supplier
     * @throws Y in case of a query error
     */
    @Nullable
    <T extends RepositoryNameProvider, Y extends Exception> List<T> getAll(String key,
                                                                           String repoName,
                                                                           SupplierWithLimit<T, Y> supplierWithLimit,
                                                                           long realLimit,
                                                                           FallbackSupplier<T, Y> fallbackSupplier) throws Y;

    /**
     * @param key          of the cache
     * @param repoName     original repo name of the cache
     * @param function     used to fetch the nodes from the cache or DB
     * @param realLimit       original limit
     * @param nodeExistFallback used to check if a node exists in DB
     * @return true if node exists in DB, otherwise false
     * @throws Y in case of a query error
     */
    <T extends RepositoryNameProvider, Y extends Exception> boolean exists(String key,
                                                                           String repoName,
                                                                           SupplierWithLimit<T, Y> function,
                                                                           long realLimit,
                                                                           NodeExistsSupplier<Y> nodeExistFallback) throws Y;
}
