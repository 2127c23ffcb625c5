/*
 * Records a query's origin alongside its text; SEARCH_AQL_ORIGIN is one such origin.
 */
package org.talleto.aql.model;

public record AqlTrackingInfo(String origin, String query) {
    public static final String SEARCH_AQL_ORIGIN = "search/aql";
}
