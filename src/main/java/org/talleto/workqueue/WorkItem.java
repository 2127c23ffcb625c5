package org.talleto.workqueue;

import jakarta.annotation.Nonnull;

/**
 * A unit of work for a work queue; items with the same unique key are the same work.
 */
public abstract class WorkItem {

    @Nonnull
    public abstract String getUniqueKey();
}
