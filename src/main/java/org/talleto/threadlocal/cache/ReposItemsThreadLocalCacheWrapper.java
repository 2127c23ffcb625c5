/*
 * A Spring bean marked primary, so it is the one injected wherever the ReposItemsThreadLocalCache
 * interface is requested. Each method forwards to the static ReposItemsThreadLocalCacheService, so
 * the cache state lives in that class's thread-local holder. Every caller on a thread shares that
 * state, no matter which instance it holds.
 */
package org.talleto.threadlocal.cache;

import jakarta.annotation.Nullable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service
@Primary
@AllArgsConstructor
public class ReposItemsThreadLocalCacheWrapper implements ReposItemsThreadLocalCache {
    @Override
    public <T, Y extends Exception> T wrap(String repoKey, @NonNull SupplierWithError<T, Y> supplier) throws Y {
        // repoKey has no @NonNull here, but the service's Lombok check still throws
        // NullPointerException on null.
        return ReposItemsThreadLocalCacheService.wrap(repoKey, supplier);
    }

    public void invalidateCache(String repoName) {
        ReposItemsThreadLocalCacheService.invalidateCache(repoName);
    }

    @Override
    public <T extends RepositoryNameProvider, Y extends Exception> T get(String key, String repoName, SupplierWithLimit<T, Y> supplierWithLimit, long limit, FallbackSupplier<T, Y> fallback) throws Y {
        return ReposItemsThreadLocalCacheService.get(key, repoName, supplierWithLimit, limit, fallback);
    }

    @Nullable @Override
    public <T extends RepositoryNameProvider, Y extends Exception> List<T> getAll(String key, String repoName, SupplierWithLimit<T, Y> supplierWithLimit, long limit, FallbackSupplier<T, Y> fallback) throws Y {
        return ReposItemsThreadLocalCacheService.getAll(key, repoName, supplierWithLimit, limit, fallback);
    }

    @Override
    public <T extends RepositoryNameProvider, Y extends Exception> boolean exists(String key, String repoName, SupplierWithLimit<T, Y> function, long limit, NodeExistsSupplier<Y> fallback) throws Y {
        return ReposItemsThreadLocalCacheService.exists(key, repoName, function, limit, fallback);
    }
}
