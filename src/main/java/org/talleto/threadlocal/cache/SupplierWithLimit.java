package org.talleto.threadlocal.cache;

import java.sql.SQLException;
import java.util.List;

/**
 * Supplier with return type of list of RepositoryNameProvider
 */
@FunctionalInterface
public interface SupplierWithLimit<T extends RepositoryNameProvider> {
    /**
     *
     * @param limit real limit to fetch nodes
     * @return A list of objects that implement RepositoryNameProvider
     * @throws SQLException in case of DB query error
     */
    List<T> apply(Long limit) throws SQLException;
}
