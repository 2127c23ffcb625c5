/*
 * Builds the response body for removing one or more repositories. The bulk constructor gathers
 * each holder's report into a set, derives one status code from all the holders, and then picks a
 * message for that code. The single-holder constructor copies the holder's own code and message
 * and leaves reports null. Only reports and statusMessage reach the JSON output.
 */
package org.talleto.api.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.http.HttpStatus;

@SuppressWarnings("unused")
public class RepoBulkRemovalReport {

    private static final String SUCCESS_MSG = "All repositories were removed successfully";
    private static final String PARTIAL_FAILURE_MSG = "Some repositories failed to be removed";
    private static final String FAILURE_MSG = "Repositories batch removal failed";

    @Getter
    private final Set<RepoRemovalStatusHolder.RemoveRepositoryReport> reports;
    @JsonIgnore
    @Getter
    private final int statusCode;
    @Getter
    private final String statusMessage;

    /**
     * Codes 200 and 207 have fixed messages, and every other code falls back to the failure
     * message.
     */
    private static final Map<Integer, String> statusCodeToMsg = Map.of(
            HttpStatus.SC_OK, SUCCESS_MSG,
            HttpStatus.SC_MULTI_STATUS, PARTIAL_FAILURE_MSG
    );

    public RepoBulkRemovalReport(Set<RepoRemovalStatusHolder> statusHolders) {
        // Reports are collected by their equals, so two holders whose reports carry the same key,
        // message and count yield one entry.
        this.reports = statusHolders.stream()
                .map(RepoRemovalStatusHolder::getReport)
                .collect(Collectors.toSet());
        this.statusCode = calcStatusCode(statusHolders);
        // Must follow the code assignment, because the message is looked up from the statusCode
        // field.
        this.statusMessage = calcStatusMessage();
    }

    public RepoBulkRemovalReport(RepoRemovalStatusHolder statusHolder) {
        this.reports = null;
        this.statusCode = statusHolder.getStatusCode();
        this.statusMessage = statusHolder.getStatusMsg();
    }

    private String calcStatusMessage() {
        return statusCodeToMsg.getOrDefault(statusCode, FAILURE_MSG);
    }

    private int calcStatusCode(Set<RepoRemovalStatusHolder> statusHolders) {
        // An empty set passes allMatch, so it gives 200 with no reports.
        if (allOK(statusHolders)) {
            return HttpStatus.SC_OK;
        }
        if (allFailed(statusHolders)) {
            // Every holder failed, so the code of whichever holder the set's iterator yields first
            // stands for the whole batch.
            return statusHolders.iterator().next().getStatusCode();
        }
        return HttpStatus.SC_MULTI_STATUS;
    }

    private boolean allFailed(Set<RepoRemovalStatusHolder> statusHolders) {
        return statusHolders.stream().allMatch(BasicStatusHolder::hasErrorsOrWarnings);
    }

    private boolean allOK(Set<RepoRemovalStatusHolder> statusHolders) {
        return statusHolders.stream().allMatch(RepoRemovalStatusHolder::isSuccess);
    }

}
