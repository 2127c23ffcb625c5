package org.talleto.policy.cleanup;

import lombok.Builder;

/**
 * The simplified view of the latest run of a cleanup policy.
 *
 * @param status           Status of the last run
 * @param lastRunTime      Time of the latest run for this policy.
 * @param dryRun           Indicates whether the last run of this policy is dry run or not
 * @param runId            Id of the last run for this policy
 * @param reportDownloaded true if run report has been downloaded
 * @param totalItems       Total items of the last run
 */
@Builder
public record CleanupPolicyLastRun(String status,
                                   long lastRunTime,
                                   boolean dryRun,
                                   int runId,
                                   boolean reportDownloaded,
                                   long totalItems) {
}
