package org.talleto.federation;

/**
 * Enqueues (virtualRepoKey, childRepoKey) pairs for async dangling-ref cleanup.
 */
public interface DeferredDanglingRefPublisher {

    /**
     * Enqueues a retry for a single node's dangling virtualRef cleanup.
     *
     * @param virtualRepoKey the virtual repo key whose virtualRef contains the dangling child
     * @param childRepoKey   the child repo key
     * @return whether the retry was published
     */
    boolean publishDanglingRefCleanupRetry(String virtualRepoKey, String childRepoKey);
}
