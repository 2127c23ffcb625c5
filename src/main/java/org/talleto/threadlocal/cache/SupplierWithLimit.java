package org.talleto.threadlocal.cache;

import java.util.List;

/**
 * Supplier with return type of list of RepositoryNameProvider
 */
@FunctionalInterface
public interface SupplierWithLimit<T extends RepositoryNameProvider, Y extends Exception> {
    /**
     *
     * @param limit real limit to fetch nodes
     * @return A list of objects that implement RepositoryNameProvider
     * @throws Y in case of a query error
     */
    List<T> apply(Long limit) throws Y;
}
