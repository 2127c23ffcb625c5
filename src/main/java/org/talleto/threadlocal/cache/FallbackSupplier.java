package org.talleto.threadlocal.cache;

import java.util.List;

/**
 * Supplier with return type of list of RepositoryNameProvider
 */
@FunctionalInterface
public interface FallbackSupplier<T extends RepositoryNameProvider, Y extends Exception> {
    /**
     *
     * @return A list of objects that implement RepositoryNameProvider
     * @throws Y in case of a query error
     */
    List<T> get() throws Y;
}
