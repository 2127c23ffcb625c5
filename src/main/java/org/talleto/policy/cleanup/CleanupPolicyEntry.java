package org.talleto.policy.cleanup;

import java.util.List;

import lombok.Builder;

/**
 * The simplified view of a cleanup policy.
 *
 * @param itemType        Type of cleanup policy
 * @param displayProject  Name of the project resource that the policy is assigned to
 * @param policyKey       Identifier of the cleanup policy
 * @param nextRunTime     Time of the next run of the policy
 * @param enabled         Whether current policy is enabled or not
 * @param lastRunData 	  Information about the last run of the cleanup policy
 * @param includedProjects Projects included by the policy
 */
@Builder
public record CleanupPolicyEntry(String itemType,
                                 String policyKey,
                                 Long nextRunTime,
                                 Boolean enabled,
                                 String displayProject,
                                 CleanupPolicyLastRun lastRunData,
                                 List<String> includedProjects) {
}
