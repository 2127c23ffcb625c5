/*
 * Tracks the removal of one repository while its artifacts are deleted, possibly from several
 * threads. Each warn or error override records an artifact failure by bumping a counter, keeping a
 * capped sample and raising a local warnings flag, then delegates to the base holder;
 * incrementDeletedCount tallies successes. The status code and message are derived from these
 * counts unless a main status was set explicitly. getReport turns the state into a success or
 * failure report.
 */
package org.talleto.api.common;

import ch.qos.logback.classic.Level;

import com.google.common.annotations.VisibleForTesting;

import jakarta.annotation.Nonnull;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.talleto.common.ConstantValues;
import org.slf4j.Logger;
import org.slf4j.Marker;

@ToString(callSuper=true)
@NoArgsConstructor
public class RepoRemovalStatusHolder extends BasicStatusHolder {

    /**
     * Read once when the class is initialized; at zero or below no examples are kept, while the
     * failure count still grows.
     */
    @VisibleForTesting
    static final int ARTIFACT_DELETE_FAILURES_EXAMPLES_MAX =
            ConstantValues.artifactDeleteReportFailureExamplesMax.getInt();

    @Getter
    private String repoKey = "N/A";
    private volatile String mainStatusMessage;
    /**
     * Zero means no main code was set, so getStatusCode falls back to deriving one from the
     * counts.
     */
    private volatile int mainStatusCode;
    private final AtomicLong deletedArtifactsCount;
    private final AtomicLong deleteArtifactsFailureCount;
    /**
     * Set by recorded failures and main warnings, and OR-ed with the base holder's own warnings.
     */
    private volatile boolean hasWarnings;
    private final List<ArtifactDeleteFailure> artifactDeleteFailureExamples;

    {
        // The instance initializer runs for both constructors, so the counters and the list exist
        // whichever constructor is used.
        deletedArtifactsCount = new AtomicLong(0);
        deleteArtifactsFailureCount = new AtomicLong(0);
        artifactDeleteFailureExamples = Collections.synchronizedList(new ArrayList<>());
    }

    public RepoRemovalStatusHolder(String repoKey) {
        this.repoKey = repoKey;
    }

    @Override
    public void warn(String statusMsg, Throwable throwable, @Nonnull Logger logger) {
        // Overloads without a status code record the failure as 500.
        addArtifactDeleteFailure(HttpStatus.SC_INTERNAL_SERVER_ERROR, statusMsg);
        super.warn(statusMsg, throwable, logger);
    }

    @Override
    public void warn(String statusMsg, int statusCode, Throwable throwable, @Nonnull Logger logger) {
        addArtifactDeleteFailure(statusCode, statusMsg);
        super.warn(statusMsg, statusCode, throwable, logger);
    }

    @Override
    public void warn(String statusMsg, @Nonnull Logger logger) {
        addArtifactDeleteFailure(HttpStatus.SC_INTERNAL_SERVER_ERROR, statusMsg);
        super.warn(statusMsg, logger);
    }

    @Override
    public void warn(String statusMsg, int statusCode, @Nonnull Logger logger) {
        addArtifactDeleteFailure(statusCode, statusMsg);
        super.warn(statusMsg, statusCode, logger);
    }

    @Override
    public void error(String statusMsg, int statusCode, Throwable throwable, Logger logger) {
        addArtifactDeleteFailure(statusCode, statusMsg);
        super.error(statusMsg, statusCode, throwable, logger);
    }

    @Override
    public void error(String statusMsg, int statusCode, Logger logger, Marker marker) {
        addArtifactDeleteFailure(statusCode, statusMsg);
        super.error(statusMsg, statusCode, logger, marker);
    }


    @Override
    public void error(String statusMsg, int statusCode, Logger logger, Throwable throwable, Marker marker) {
        addArtifactDeleteFailure(statusCode, statusMsg);
        super.error(statusMsg, statusCode, logger, throwable, marker);
    }

    @Override
    public void errorWithDifferentLogLevel(String message, int statusCode, Throwable throwable, @Nonnull Logger logger,
            Level level) {
        addArtifactDeleteFailure(statusCode, message);
        super.errorWithDifferentLogLevel(message, statusCode, throwable, logger, level);
    }

    @Override
    public synchronized String getStatusMsg() {
        // An explicit or previously derived message wins; the derived message is cached here, so
        // failures recorded after the first read do not change it.
        if (StringUtils.isNotBlank(mainStatusMessage)) {
            return mainStatusMessage;
        }
        // No failures means success; no deletions with at least one failure means full failure;
        // otherwise some artifacts were deleted and some were not.
        if (allOK()) {
            mainStatusMessage = RepoRemovalStatus.getSuccessMsg(repoKey);
        } else if (allFailed()) {
            mainStatusMessage = RepoRemovalStatus.REPO_DELETE_FAILED.getReason(repoKey);
        } else {
            mainStatusMessage = RepoRemovalStatus.CONTENT_PARTIALLY_DELETED.getReason(repoKey);
        }
        return mainStatusMessage;
    }

    @Override
    public synchronized int getStatusCode() {
        // The derived code is not cached. For example, 3 deleted and 1 failed gives 207, while 0
        // deleted and 2 failed gives the base holder's most important code.
        if (mainStatusCode != 0) {
            return mainStatusCode;
        }
        if (allOK()) {
            return HttpStatus.SC_OK;
        }
        if (allFailed()) {
            return getMostImportantStatusCode();
        }
        return HttpStatus.SC_MULTI_STATUS;
    }

    private int getMostImportantStatusCode() {
        if (hasErrors()) {
            return getMostImportantErrorStatusCode().getStatusCode();
        }
        return getMostImportantWarningsStatusCode().getStatusCode();
    }

    private boolean allFailed() {
        return deletedArtifactsCount.get() == 0 && deleteArtifactsFailureCount.get() > 0;
    }

    private boolean allOK() {
        // Zero failures counts as OK even if nothing was deleted.
        return deleteArtifactsFailureCount.get() == 0;
    }

    @Override
    public boolean hasWarnings() {
        return hasWarnings || super.hasWarnings();
    }

    public void incrementDeletedCount() {
        deletedArtifactsCount.incrementAndGet();
    }

    public synchronized void mainStatus(String mainStatusMessage, Logger logger) {
        this.mainStatusMessage = mainStatusMessage;
        this.mainStatusCode = HttpStatus.SC_OK;
        logger.info(mainStatusMessage);
    }

    public synchronized void mainStatus(String mainStatusMessage, int statusCode, Logger logger) {
        this.mainStatusMessage = mainStatusMessage;
        this.mainStatusCode = statusCode;
        logger.info(mainStatusMessage);
    }

    public synchronized void mainWarning(String mainStatusMessage, int statusCode, Logger logger) {
        this.mainStatusMessage = mainStatusMessage;
        this.mainStatusCode = statusCode;
        // Unlike mainStatus, this also raises the local warnings flag that hasWarnings reports,
        // and it logs at warn level.
        this.hasWarnings = true;
        logger.warn(mainStatusMessage);
    }

    public RemoveRepositoryReport getReport() {
        // Picks the report with the same check that each builder uses to return null for the other
        // case.
        return hasErrorsOrWarnings() ? getFailureReport() : getSuccessReport();
    }

    public RemoveRepositoryReport getSuccessReport() {
        if (hasErrorsOrWarnings()) {
            return null;
        }
        // Reads the mainStatusMessage field directly rather than calling getStatusMsg, so the
        // message is whatever was set or cached before.
        return new RemoveRepositoryReport(repoKey, mainStatusMessage, deletedArtifactsCount.get());
    }

    public RemoveRepositoryFailureReport getFailureReport() {
        if (!hasErrorsOrWarnings()) {
            return null;
        }
        List<ArtifactDeleteFailure> failureExamplesSnapshot;
        // Copies under the list's lock, so the report gets its own list, unaffected by failures
        // added afterwards.
        synchronized (artifactDeleteFailureExamples) {
            failureExamplesSnapshot = new ArrayList<>(artifactDeleteFailureExamples);
        }

        return new RemoveRepositoryFailureReport(
                repoKey, getStatusMsg(), deletedArtifactsCount.get(), deleteArtifactsFailureCount.get(), failureExamplesSnapshot
        );
    }

    public boolean isSuccess() {
        return !this.hasErrorsOrWarnings();
    }

    /**
     * Folds the current state into a single repo-level status: the current status code and the base status message
     * become the main status, the holder is marked as having warnings, and the per-artifact failure count, failure
     * examples and collected messages are cleared.
     */
    public void mutateToRepoLevelStatus() {
        // Must run before the failure count is reset. For example, with 2 deleted and 1 failed
        // this captures 207, whereas after the reset allOK would yield 200.
        mainStatusCode = getStatusCode();
        // Takes the base holder's message, not the count-derived one from this class's override.
        mainStatusMessage = super.getStatusMsg();
        hasWarnings = true;
        deleteArtifactsFailureCount.set(0);
        synchronized (artifactDeleteFailureExamples) {
            artifactDeleteFailureExamples.clear();
        }
        clear();
    }

    /**
     * Locks this holder while counting and sampling one failure, so these steps are not
     * interleaved with mainStatus or the synchronized status getters.
     */
    private synchronized void addArtifactDeleteFailure(int statusCode, String reason) {
        incrementDeleteFailureCount();
        addArtifactDeleteFailureExample(new ArtifactDeleteFailure(statusCode, reason));
        hasWarnings = true;
    }

    public record ArtifactDeleteFailure (
            int status,
            String message
    ) {

        @Override
        public String toString() {
            // Renders as, for example, { statusCode=404, reason=not found }.
            return "{ statusCode=%d, reason=%s }".formatted(status, message);
        }

    }

    /**
     * Report for a repository removed without errors or warnings. Equality covers key, message and
     * deleted count, which decides set membership in the bulk report.
     */
    @Getter
    @EqualsAndHashCode
    public static class RemoveRepositoryReport {
        private final String repoKey;
        private final String statusMsg;
        private final long deletedArtifactsCount;

        /**
         * Names the constructor parameters so bean-aware deserializers such as Jackson can build
         * the object from JSON properties.
         */
        @ConstructorProperties({"repoKey", "statusMsg", "deletedArtifactsCount"})
        public RemoveRepositoryReport(final String repoKey, final String statusMsg, final long deletedArtifactsCount) {
            this.repoKey = repoKey;
            this.statusMsg = statusMsg;
            this.deletedArtifactsCount = deletedArtifactsCount;
        }

        public boolean isSuccess() {
            return true;
        }

    }

    /**
     * Failure variant that adds the failure count and the capped failure examples; equality
     * includes the base fields.
     */
    @EqualsAndHashCode(callSuper = true)
    public static class RemoveRepositoryFailureReport extends RemoveRepositoryReport {
        @Getter
        private final long deleteArtifactsFailureCount;
        @Getter
        private final List<ArtifactDeleteFailure> errors;

        RemoveRepositoryFailureReport(
                String repoKey, String statusMsg, long deletedArtifactsCount, long deletedArtifactsFailureCount,
                List<ArtifactDeleteFailure> artifactDeleteFailureExamples) {
            super(repoKey, statusMsg, deletedArtifactsCount);
            this.deleteArtifactsFailureCount = deletedArtifactsFailureCount;
            this.errors = artifactDeleteFailureExamples;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

    }

    // Internals

    private void incrementDeleteFailureCount() {
        deleteArtifactsFailureCount.incrementAndGet();
    }

    private void addArtifactDeleteFailureExample(ArtifactDeleteFailure artifactDeleteFailure) {
        synchronized (artifactDeleteFailureExamples) {
            // Samples only the first failures up to the cap. For example, with a cap of 3 the
            // fourth failure raises the count to 4 but leaves three examples.
            if (artifactDeleteFailureExamples.size() < ARTIFACT_DELETE_FAILURES_EXAMPLES_MAX) {
                artifactDeleteFailureExamples.add(artifactDeleteFailure);
            }
        }
    }

}
