package org.talleto.threadlocal.cache;

/**
 * Supplier that may throw an exception of type Y.
 */
@FunctionalInterface
public interface SupplierWithError<T, Y extends Exception> {

    T get() throws Y;
}
