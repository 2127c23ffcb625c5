/*
 * Existence check passed to ReposItemsThreadLocalCache.exists as its fallback. It may throw the
 * checked exception type Y.
 */
package org.talleto.threadlocal.cache;

@FunctionalInterface
public interface NodeExistsSupplier<Y extends Exception> {

    boolean exists() throws Y;
}
