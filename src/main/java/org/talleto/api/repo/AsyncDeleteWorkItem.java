/*
 * Wraps one pending delete as a work-queue item whose identity is the repo path held by its delete
 * context. The unique key, equals and hashCode all derive from that path, so two items for the
 * same path count as one item even if their prune-empty-folders flags differ.
 */
package org.talleto.api.repo;

import jakarta.annotation.Nonnull;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import org.talleto.sapi.interceptor.context.DeleteContext;
import org.talleto.workqueue.WorkItem;

/**
 * A work item that represents a single item pending deletion
 */
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
@Getter
@AllArgsConstructor
public class AsyncDeleteWorkItem extends WorkItem {
    boolean pruneEmptyFolders;
    DeleteContext deleteContext;

    @Nonnull
    public String getUniqueKey() {
        // Gives the path in string form, the same path that equals and hashCode compare.
        return this.deleteContext.getRepoPath().toPath();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AsyncDeleteWorkItem that = (AsyncDeleteWorkItem) o;

        return deleteContext.getRepoPath().equals(that.deleteContext.getRepoPath());
    }

    @Override
    public int hashCode() {
        return deleteContext.getRepoPath().hashCode();
    }
}
