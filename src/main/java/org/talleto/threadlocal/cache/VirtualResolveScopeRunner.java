/*
 * Declares one operation: run a supplier for a repo key, passing its checked exception on.
 */
package org.talleto.threadlocal.cache;

import lombok.NonNull;

public interface VirtualResolveScopeRunner {

    <T, Y extends Exception> T run(@NonNull String repoKey, @NonNull SupplierWithError<T, Y> supplier) throws Y;
}
