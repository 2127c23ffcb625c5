/*
 * Pairs a query template string with a checksum, plus a fixed request-attribute key.
 */
package org.talleto.aql.model;

public record AqlQueryTemplate(String template, String checksum) {
    public static final String REQ_ATTR_KEY = "org.talleto.aql.statistics.template";
}
