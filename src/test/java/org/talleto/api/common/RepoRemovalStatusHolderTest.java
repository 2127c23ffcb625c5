/*
 * Tests the per-repository removal status holder, where each warn or error overload counts one
 * artifact-delete failure, records its status code and logs one entry. The holder derives its
 * overall code and message from the deleted count and those failures, giving 200 on success, 207
 * when some items were deleted and some failed, and an error code otherwise. Tests also cover
 * direct main status and warning settings, folding failures into one repository-level status, the
 * cap on stored failure examples, and the bulk report built from several holders.
 */
package org.talleto.api.common;

import ch.qos.logback.classic.Level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;
import org.talleto.InMemoryCaller;

import static org.junit.jupiter.api.Assertions.*;

class RepoRemovalStatusHolderTest {

    /**
     * This logger is handed to the holder, and the log-capturing test listens on this class, so
     * the holder logs through the logger it is given.
     */
    private static final Logger log = LoggerFactory.getLogger(RepoRemovalStatusHolderTest.class);

    @Test
    void removedRepositoryReportsSuccess() {
        // Two deletions and no failures give 200, the success message, and a report carrying a
        // deleted count of 2.
        RepoRemovalStatusHolder holder = new RepoRemovalStatusHolder("libs");
        holder.incrementDeletedCount();
        holder.incrementDeletedCount();

        assertTrue(holder.isSuccess());
        assertEquals(200, holder.getStatusCode());
        assertEquals("Repository 'libs' was removed successfully", holder.getStatusMsg());
        RepoRemovalStatusHolder.RemoveRepositoryReport report = holder.getReport();
        assertTrue(report.isSuccess());
        assertEquals(new RepoRemovalStatusHolder.RemoveRepositoryReport("libs", holder.getStatusMsg(), 2), report);
        assertNull(holder.getFailureReport());
    }

    @Test
    void everyWarnAndErrorCountsAFailureAndIsRecordedAndLogged() {
        // Capturing from TRACE keeps entries at every level, including the INFO entry that
        // errorWithDifferentLogLevel writes.
        var logs = InMemoryCaller.captureLogs(RepoRemovalStatusHolderTest.class, Level.TRACE);
        RepoRemovalStatusHolder holder = new RepoRemovalStatusHolder("libs");
        Exception cause = new IllegalStateException("cause");
        // Overloads without a code record 500 (w1 and w3); the rest keep their given code, giving
        // the list 500, 409, 500, 410, 403, 404, 400, 401 checked below.
        holder.warn("w1", log);
        holder.warn("w2", 409, log);
        holder.warn("w3", cause, log);
        holder.warn("w4", 410, cause, log);
        holder.error("e1", 403, cause, log);
        holder.error("e2", 404, log, MarkerFactory.getMarker("m"));
        holder.error("e3", 400, log, cause, MarkerFactory.getMarker("m"));
        holder.errorWithDifferentLogLevel("e4", 401, cause, log, Level.INFO);

        RepoRemovalStatusHolder.RemoveRepositoryFailureReport report = holder.getFailureReport();
        assertEquals(8, report.getDeleteArtifactsFailureCount());
        assertEquals(List.of(500, 409, 500, 410, 403, 404, 400, 401),
                report.getErrors().stream().map(RepoRemovalStatusHolder.ArtifactDeleteFailure::status).toList());
        assertEquals("{ statusCode=500, reason=w1 }", report.getErrors().getFirst().toString());
        // Eight calls give eight log entries; index 4 is e1, logged at ERROR, and the last is e4
        // at the INFO level passed in.
        assertEquals(8, logs.list.size());
        assertEquals(Level.INFO, logs.list.getLast().getLevel());
        assertEquals(Level.ERROR, logs.list.get(4).getLevel());
        // all failed: the most important error code wins over the warnings
        assertEquals(404, holder.getStatusCode());
        assertEquals("Cannot delete repository: 'libs'. See error report for more info.", holder.getStatusMsg());
        assertFalse(holder.getReport().isSuccess());
        assertNull(holder.getSuccessReport());
    }

    @Test
    void failureExamplesAreCappedWhileTheCountGoesOn() {
        RepoRemovalStatusHolder holder = new RepoRemovalStatusHolder("libs");
        // Five failures beyond the cap: the count goes on to cap + 5, but only cap examples are
        // kept in the report.
        int failures = RepoRemovalStatusHolder.ARTIFACT_DELETE_FAILURES_EXAMPLES_MAX + 5;
        for (int i = 0; i < failures; i++) {
            holder.warn("w" + i, 500, log);
        }
        assertEquals(failures, holder.getFailureReport().getDeleteArtifactsFailureCount());
        assertEquals(RepoRemovalStatusHolder.ARTIFACT_DELETE_FAILURES_EXAMPLES_MAX, holder.getFailureReport().getErrors().size());
    }

    @Test
    void someDeletedAndSomeFailedIsPartial() {
        RepoRemovalStatusHolder holder = new RepoRemovalStatusHolder("libs");
        holder.incrementDeletedCount();
        holder.warn("w", 409, log);
        // One deletion plus one failure gives 207 and the partial-deletion message.
        assertEquals(207, holder.getStatusCode());
        assertEquals(RepoRemovalStatus.CONTENT_PARTIALLY_DELETED.getReason("libs"), holder.getStatusMsg());

        RepoRemovalStatusHolder onlyWarnings = new RepoRemovalStatusHolder("other");
        onlyWarnings.warn("w", 409, log);
        onlyWarnings.warn("w", 410, log);
        // With nothing deleted there is no partial case; the code, 410, comes from the warnings
        // 409 and 410.
        assertEquals(410, onlyWarnings.getStatusCode());
    }

    @Test
    void mainStatusAndMainWarningSetTheMessageAndCode() {
        RepoRemovalStatusHolder holder = new RepoRemovalStatusHolder("libs");
        // mainStatus sets the code and message directly, and a 202 still counts as success; the
        // overload without a code sets 200.
        holder.mainStatus("in progress", 202, log);
        assertEquals(202, holder.getStatusCode());
        assertEquals("in progress", holder.getStatusMsg());
        assertTrue(holder.getReport().isSuccess());
        holder.mainStatus("done", log);
        assertEquals(200, holder.getStatusCode());

        // mainWarning marks the report as failed and sets code and message, yet adds nothing to
        // the failure count.
        holder.mainWarning("not found", 404, log);
        assertEquals(404, holder.getStatusCode());
        assertEquals("not found", holder.getStatusMsg());
        assertFalse(holder.getReport().isSuccess());
        assertEquals(0, holder.getFailureReport().getDeleteArtifactsFailureCount());
    }

    @Test
    void mutateToRepoLevelStatusFoldsTheStateIntoOneStatus() {
        RepoRemovalStatusHolder holder = new RepoRemovalStatusHolder("libs");
        holder.error("locked", 409, new IllegalStateException(), log);
        // Folding takes the code and message of the recorded error, turns it into a warning
        // (hasErrors false, hasWarnings true) and empties the failure count and examples.
        holder.mutateToRepoLevelStatus();

        assertEquals(409, holder.getStatusCode());
        assertEquals("locked", holder.getStatusMsg());
        assertFalse(holder.hasErrors());
        assertTrue(holder.hasWarnings());
        RepoRemovalStatusHolder.RemoveRepositoryFailureReport report = holder.getFailureReport();
        assertEquals(0, report.getDeleteArtifactsFailureCount());
        assertTrue(report.getErrors().isEmpty());
    }

    @Test
    void bulkReport() {
        RepoRemovalStatusHolder removed = new RepoRemovalStatusHolder("a");
        RepoRemovalStatusHolder alsoRemoved = new RepoRemovalStatusHolder("b");
        RepoRemovalStatusHolder failed = new RepoRemovalStatusHolder("c");
        // A null cause is accepted.
        failed.error("denied", 403, null, log);
        RepoRemovalStatusHolder alsoFailed = new RepoRemovalStatusHolder("d");
        alsoFailed.error("denied", 403, null, log);

        RepoBulkRemovalReport allRemoved = new RepoBulkRemovalReport(Set.of(removed, alsoRemoved));
        // When every holder succeeded the bulk code is 200 and one report is kept per holder.
        assertEquals(200, allRemoved.getStatusCode());
        assertEquals("All repositories were removed successfully", allRemoved.getStatusMessage());
        assertEquals(2, allRemoved.getReports().size());

        RepoBulkRemovalReport mixed = new RepoBulkRemovalReport(Set.of(removed, failed));
        // A mix of success and failure gives 207.
        assertEquals(207, mixed.getStatusCode());
        assertEquals("Some repositories failed to be removed", mixed.getStatusMessage());

        RepoBulkRemovalReport allFailed = new RepoBulkRemovalReport(new LinkedHashSet<>(List.of(failed, alsoFailed)));
        // When all fail with 403 the bulk code is that 403, with the batch failure message.
        assertEquals(403, allFailed.getStatusCode());
        assertEquals("Repositories batch removal failed", allFailed.getStatusMessage());

        // The single-holder form takes that holder's code and message and keeps no list of
        // reports.
        RepoBulkRemovalReport single = new RepoBulkRemovalReport(failed);
        assertEquals(403, single.getStatusCode());
        assertEquals(failed.getStatusMsg(), single.getStatusMessage());
        assertNull(single.getReports());
    }

    @Test
    void removalStatusFormatsTheKey() {
        assertEquals("Cannot delete repository: 'libs', repository config does not exist",
                RepoRemovalStatus.REPO_NOT_FOUND.getReason("libs"));
        assertEquals("Cannot delete repository: repository key is blank, trash or support bundle",
                RepoRemovalStatus.INVALID_REPO_KEY.getReason("libs"));
        assertEquals("Repository 'libs' was removed successfully", RepoRemovalStatus.getSuccessMsg("libs"));
        assertEquals(409, RepoRemovalStatus.REPO_IMPORT_IN_PROGRESS.getStatusCode());
    }
}
