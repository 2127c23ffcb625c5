/*
 * Fixed JSON body for a search with no hits: an empty results list and a range whose start_pos,
 * end_pos and total are all zero.
 */
package org.talleto.addon.retention;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class EmptyRetentionSearchResult {
    @JsonProperty("results")
    private List<String> results;

    @JsonProperty("range")
    private EmptyRange range;

    /**
     * The default list is immutable, so adding to it throws UnsupportedOperationException;
     * setResults replaces it instead.
     */
    public EmptyRetentionSearchResult() {
        results = Collections.emptyList();
        range = new EmptyRange();
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class EmptyRange {
        @JsonProperty("start_pos")
        private long startPos = 0;

        @JsonProperty("end_pos")
        private long endPos = 0;

        @JsonProperty("total")
        private long total = 0;
    }
}
