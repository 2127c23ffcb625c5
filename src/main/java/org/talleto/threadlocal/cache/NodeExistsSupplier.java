package org.talleto.threadlocal.cache;

import java.sql.SQLException;

/**
 * Existence check run when no thread-local cache is active.
 */
@FunctionalInterface
public interface NodeExistsSupplier {

    boolean exists() throws SQLException;
}
