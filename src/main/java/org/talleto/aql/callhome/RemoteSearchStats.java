/*
 * Holds aggregated remote-search statistics that are set once through the constructor and read
 * back through getters. The fields are final, and the Jackson snake-case naming annotation
 * serializes each getter-derived property under a lowercase, underscore-separated key.
 */
package org.talleto.aql.callhome;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Map;

@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class RemoteSearchStats {

    private final long topRemoteSearchesPerRepo;
    private final long totalRemoteSearchesInAllRepos;
    private final long totalNumberOfSearchedRepos;
    /**
     * The field name starts with a capital letter, unlike its siblings. It is still exposed
     * through the conventionally named getter getAvgRemoteSearchesPerRepo.
     */
    private final double AvgRemoteSearchesPerRepo;
    /**
     * Kept by reference without a copy, so later changes the caller makes to the passed map show
     * through getResponseCodeStats.
     */
    private final Map<String,Long> responseCodeStats;

    public RemoteSearchStats(long topRemoteSearchesPerRepo, long totalRemoteSearchesInAllRepos, long totalNumberOfSearchedRepos, double avgRemoteSearchesPerRepo, Map<String, Long> responseCodeStats) {
        this.topRemoteSearchesPerRepo = topRemoteSearchesPerRepo;
        this.totalRemoteSearchesInAllRepos = totalRemoteSearchesInAllRepos;
        this.totalNumberOfSearchedRepos = totalNumberOfSearchedRepos;
        // No "this." is needed here because the field and the parameter differ in the case of
        // their first letter.
        AvgRemoteSearchesPerRepo = avgRemoteSearchesPerRepo;
        this.responseCodeStats = responseCodeStats;
    }

    public long getTopRemoteSearchesPerRepo() {
        return topRemoteSearchesPerRepo;
    }

    public long getTotalRemoteSearchesInAllRepos() {
        return totalRemoteSearchesInAllRepos;
    }

    public long getTotalNumberOfSearchedRepos() {
        return totalNumberOfSearchedRepos;
    }

    public double getAvgRemoteSearchesPerRepo() {
        return AvgRemoteSearchesPerRepo;
    }

    public Map<String, Long> getResponseCodeStats() {
        return responseCodeStats;
    }

}
