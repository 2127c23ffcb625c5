/*
 * Contract for Maven indexing: an immediate scheduled run, or named indexers run with a wait flag,
 * both reporting to a status holder.
 */
package org.talleto.api.repo.index;

import java.util.List;

import org.talleto.common.status.MutableStatusHolder;

public interface MavenIndexerService {

    void scheduleImmediateIndexing(MutableStatusHolder statusHolder);

    void runSpecificIndexer(MutableStatusHolder statusHolder, List<String> indexers, boolean wait);
}
