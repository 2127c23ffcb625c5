/*
 * Contract for triggering virtual cache cleanup, taking a status holder and returning a possibly
 * null String.
 */
package org.talleto.api.repo.cleanup;

import jakarta.annotation.Nullable;

import org.talleto.api.common.BasicStatusHolder;

public interface VirtualCacheCleanupService {

    @Nullable
    String callVirtualCacheCleanup(BasicStatusHolder statusHolder);
}
