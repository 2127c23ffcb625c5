/*
 * Checks the task status rules, the package cleanup criteria and the string parsing of cleanup run
 * types and statuses. It covers which status transitions are allowed and which statuses fall in
 * the running, final and completed sets. It also covers how criteria fields become time-based,
 * version-based and property conditions.
 */
package org.talleto.policy;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.talleto.policy.cleanup.CleanupPolicyRunViewEntry;
import org.talleto.quartz.task.history.QuartzTaskHistoryInfo.Status;

import static org.junit.jupiter.api.Assertions.*;

class PolicyTypesTest {

    @Test
    void taskStatusTransitionsAndSets() {
        // A status may not move to itself, except STOPPING.
        assertTrue(Status.IN_PROGRESS.canTransitionTo(Status.COMPLETED));
        assertFalse(Status.IN_PROGRESS.canTransitionTo(Status.IN_PROGRESS));
        assertTrue(Status.STOPPING.canTransitionTo(Status.STOPPING));
        assertTrue(Status.PENDING_EXPIRED_CHECK.canTransitionTo(Status.IN_PROGRESS_WITH_ERRORS));
        assertFalse(Status.PENDING_EXPIRED_CHECK.canTransitionTo(Status.COMPLETED));
        // The move to FAILED is only required not to throw from every status; its result is not
        // checked.
        for (Status status : Status.values()) {
            assertDoesNotThrow(() -> status.canTransitionTo(Status.FAILED), status.name());
        }
        // None of these ending statuses can go back to IN_PROGRESS.
        for (Status status : EnumSet.of(Status.COMPLETED, Status.FAILED, Status.SKIPPED, Status.EXPIRED, Status.ORPHANED)) {
            assertFalse(status.canTransitionTo(Status.IN_PROGRESS));
        }
        // PENDING_EXPIRED_CHECK is not running while PAUSED is; SKIPPED is final but not
        // completed, while STOPPED is completed.
        assertFalse(Status.getRunningStatuses().contains(Status.PENDING_EXPIRED_CHECK));
        assertTrue(Status.getRunningStatuses().contains(Status.PAUSED));
        assertTrue(Status.getFinalStatuses().contains(Status.SKIPPED));
        assertFalse(Status.getCompletedStatuses().contains(Status.SKIPPED));
        assertTrue(Status.getCompletedStatuses().contains(Status.STOPPED));
    }

    @Test
    void packagePolicyConditions() {
        PackagePolicySearchCriteria criteria = PackagePolicySearchCriteria.builder()
                .createdBeforeInMonths(3).lastDownloadedBeforeInDays(10).keepLastNVersions(2)
                .includedProperties(Map.of("a", List.of())).excludedProperties(Map.of("b", List.of("x"))).build();
        // Time conditions list the set values in the order months, then days: [3, 10]. "Both"
        // stays false because it pairs created-before months with created-before days, not with
        // last-downloaded days.
        assertEquals(List.of(3, 10), criteria.getTimeBasedConditions());
        assertEquals(List.of(2), criteria.getVersionsBasedConditions());
        assertFalse(criteria.bothMonthsAndDaysExists());
        // A property name with an empty value list does not count as an inclusion condition, while
        // one with a value counts as an exclusion.
        assertFalse(criteria.hasInclusionBasedPropertyConditions());
        assertTrue(criteria.hasExclusionBasedPropertyConditions());

        // toBuilder copies the criteria; setting a field to null removes it, so the versions list
        // becomes empty.
        PackagePolicySearchCriteria both = criteria.toBuilder().createdBeforeInDays(90).keepLastNVersions(null)
                .includedProperties(null).build();
        assertTrue(both.bothMonthsAndDaysExists());
        assertEquals(List.of(), both.getVersionsBasedConditions());
        assertFalse(both.hasInclusionBasedPropertyConditions());
        // An empty builder gives an empty list, not null.
        assertEquals(List.of(), PackagePolicySearchCriteria.builder().build().getTimeBasedConditions());
    }

    @Test
    void cleanupRunTypesAndStatusesFromString() {
        // Type names are matched without underscores, so the enum constant's own name gives null;
        // statuses are matched in camel case, and unknown text gives null.
        assertEquals(CleanupPolicyRunViewEntry.Type.RELEASE_BUNDLE, CleanupPolicyRunViewEntry.Type.fromString("RELEASEBUNDLE"));
        assertNull(CleanupPolicyRunViewEntry.Type.fromString("RELEASE_BUNDLE"));
        assertEquals(CleanupPolicyRunViewEntry.Status.IN_PROGRESS, CleanupPolicyRunViewEntry.Status.fromString("inProgress"));
        assertNull(CleanupPolicyRunViewEntry.Status.fromString("unknown"));
    }
}
