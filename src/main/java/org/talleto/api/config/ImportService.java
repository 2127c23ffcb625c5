package org.talleto.api.config;

import org.talleto.async.Async;
import org.talleto.sapi.common.ImportSettings;

public interface ImportService {
    /**
     * Imports data from the given import settings object.
     */
    void importSync(ImportSettings settings);

    @Async
    void importAsync(ImportSettings settings);
}
