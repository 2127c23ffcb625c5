package org.talleto.federation;

import java.sql.SQLException;
import java.util.List;

/**
 * Persists (virtualRepoKey, childRepoKey) pairs for async dangling-ref cleanup.
 */
public interface DeferredDanglingRefCleanupDao {

    /**
     * Each pair names a virtual repo and one of its child repo keys.
     */
    void upsert(String virtualRepoKey, String childRepoKey) throws SQLException;

    void delete(String virtualRepoKey, String childRepoKey) throws SQLException;

    /**
     * @return all persisted deferred entries.
     */
    List<DeferredDanglingRefEntry> findAll() throws SQLException;

    /**
     * One persisted pair, in the form findAll returns it.
     */
    record DeferredDanglingRefEntry(String virtualRepoKey, String childRepoKey) {}
}
