package org.talleto.threadlocal.cache;

import java.sql.SQLException;
import java.util.List;

/**
 * Supplier with return type of list of RepositoryNameProvider
 */
@FunctionalInterface
public interface FallbackSupplier<T extends RepositoryNameProvider> {
    /**
     *
     * @return A list of objects that implement RepositoryNameProvider
     * @throws SQLException in case of DB query error
     */
    List<T> get() throws SQLException;
}
