package org.talleto.threadlocal.cache;

/**
 * Provides the repository of an item, used by the ReposItemsThreadLocalCache class.
 */
public interface RepositoryNameProvider {

    /**
     * @return repoKey of the item
     * @see ReposItemsThreadLocalCache
     */
    String getRepo();
}
