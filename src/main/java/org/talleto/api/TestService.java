/*
 * Interface pairing a method that takes a context and text with one returning a list of strings,
 * declared non-null.
 */
package org.talleto.api;

import jakarta.annotation.Nonnull;

import java.util.List;

import org.talleto.api.context.ArtifactoryContext;

public interface TestService {

    void transactionLeak(ArtifactoryContext context, String text);

    @Nonnull
    List<String> getTransactionLeaks();

}
