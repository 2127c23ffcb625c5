/*
 * Holds the data of one task execution as a record, and stamps the start and last-modified times
 * when a record is created, both through the short constructor and through the builder. The nested
 * Status enum defines which statuses may follow each status. That table is filled once in a static
 * block and queried through canTransitionTo. Three static helpers return new EnumSets that group
 * the statuses as running, final or completed.
 */
package org.talleto.quartz.task.history;

import java.util.EnumSet;
import java.util.Set;

import lombok.Builder;
import lombok.extern.slf4j.Slf4j;

/**
 * An Entity to hold all available data of a single task execution.
 */
@Builder
@Slf4j
public record QuartzTaskHistoryInfo(
        int runId,
        String externalId,
        String taskType,
        long startedDate,
        long finishedDate,
        long lastModifiedDate,
        Status status,
        String statusMessage,
        boolean deleted,
        String taskId,
        String serverId,
        boolean manualTrigger,
        String username
) {

    /**
     * Creates the record for a new run: runId and finishedDate are -1, statusMessage is null and
     * deleted is false. startedDate and lastModifiedDate come from two separate currentTimeMillis
     * calls, so they can differ by a millisecond.
     */
    public QuartzTaskHistoryInfo(String externalId, String taskType, Status status, String taskId,
                                 String serverId, boolean manualTrigger, String username) {
        this(
                -1, externalId, taskType, System.currentTimeMillis(), -1, System.currentTimeMillis(),
                status, null, false, taskId, serverId, manualTrigger, username
        );
    }

    public enum Status {
        COMPLETED,
        COMPLETED_WITH_ERRORS,
        FAILED,
        SKIPPED,
        STOPPED,
        STOPPING,
        PAUSING,
        IN_PROGRESS,
        IN_PROGRESS_WITH_ERRORS,
        RESUMING,
        PAUSED,
        PENDING_EXPIRED_CHECK,
        EXPIRED,
        ORPHANED;

        /**
         * Holds the allowed next statuses of each constant. The sets are assigned in the static
         * block after all constants exist, which lets a set name constants declared later in the
         * enum.
         */
        private Set<Status> canTransitionToStatuses;
        static {
            // COMPLETED, COMPLETED_WITH_ERRORS, FAILED, SKIPPED, STOPPED, EXPIRED and ORPHANED get
            // empty sets, so canTransitionTo returns false for every target from them.
            COMPLETED.canTransitionToStatuses = EnumSet.noneOf(Status.class);
            COMPLETED_WITH_ERRORS.canTransitionToStatuses = EnumSet.noneOf(Status.class);
            FAILED.canTransitionToStatuses = EnumSet.noneOf(Status.class);
            SKIPPED.canTransitionToStatuses = EnumSet.noneOf(Status.class);
            STOPPED.canTransitionToStatuses = EnumSet.noneOf(Status.class);
            // STOPPING, PAUSING and RESUMING list themselves, so a move to the same status is
            // allowed for them. IN_PROGRESS and PAUSED do not list themselves.
            STOPPING.canTransitionToStatuses = EnumSet.of(STOPPED, STOPPING, PENDING_EXPIRED_CHECK);
            PAUSING.canTransitionToStatuses = EnumSet.of(PAUSED, STOPPING, PAUSING, RESUMING, PENDING_EXPIRED_CHECK);
            IN_PROGRESS_WITH_ERRORS.canTransitionToStatuses = EnumSet.of(COMPLETED_WITH_ERRORS, FAILED, STOPPING,
                    PAUSING, PENDING_EXPIRED_CHECK);
            IN_PROGRESS.canTransitionToStatuses = EnumSet.of(COMPLETED, FAILED, STOPPING, PAUSING,
                    PENDING_EXPIRED_CHECK);
            RESUMING.canTransitionToStatuses = EnumSet.of(IN_PROGRESS, PAUSING, STOPPING, RESUMING,
                    PENDING_EXPIRED_CHECK);
            PAUSED.canTransitionToStatuses = EnumSet.of(RESUMING, STOPPING, PAUSING, PENDING_EXPIRED_CHECK);
            // PENDING_EXPIRED_CHECK may only move back to IN_PROGRESS or IN_PROGRESS_WITH_ERRORS.
            PENDING_EXPIRED_CHECK.canTransitionToStatuses = EnumSet.of(IN_PROGRESS, IN_PROGRESS_WITH_ERRORS);
            EXPIRED.canTransitionToStatuses = EnumSet.noneOf(Status.class);
            ORPHANED.canTransitionToStatuses = EnumSet.noneOf(Status.class);
        }

        /**
         * Each call builds a new EnumSet, so a caller may change the result without affecting
         * other callers. PENDING_EXPIRED_CHECK is not among the running statuses.
         */
        public static Set<Status> getRunningStatuses() {
            return EnumSet.of(IN_PROGRESS, IN_PROGRESS_WITH_ERRORS, PAUSED, PAUSING, RESUMING, STOPPING);
        }

        public static Set<Status> getFinalStatuses() {
            // The final set includes SKIPPED, which the completed set below does not. Neither set
            // includes EXPIRED or ORPHANED.
            return EnumSet.of(COMPLETED, COMPLETED_WITH_ERRORS, SKIPPED, FAILED, STOPPED);
        }

        public static Set<Status> getCompletedStatuses() {
            return EnumSet.of(COMPLETED, COMPLETED_WITH_ERRORS, STOPPED, FAILED);
        }

        /**
         * Checks membership in this constant's set. For example,
         * IN_PROGRESS.canTransitionTo(PAUSED) is false, because PAUSED is only reachable from
         * PAUSING or from itself.
         */
        public boolean canTransitionTo(Status status) {
            return this.canTransitionToStatuses.contains(status);
        }
    }

    /**
     * Lombok completes this builder. These field initializers give records built with the builder
     * the same time defaults as the short constructor, while runId stays 0 unless it is set.
     */
    public static class QuartzTaskHistoryInfoBuilder {
        private long lastModifiedDate = System.currentTimeMillis();
        private long startedDate = System.currentTimeMillis();
        private long finishedDate = -1;
    }
}
