package org.talleto.api.repo.cleanup;

import jakarta.annotation.Nullable;

import org.talleto.api.common.BasicStatusHolder;

/**
 * The result may be null, so callers must check it before use.
 */
public interface ArtifactCleanupService {

    /**
     * Calls a cleanup of the unused artifacts based on the configured cron
     */
    @Nullable
    String callManualArtifactCleanup(BasicStatusHolder statusHolder);
}
