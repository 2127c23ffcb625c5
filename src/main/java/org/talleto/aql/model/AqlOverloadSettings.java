/*
 * Builder-constructed, mutable set of per-call overrides for an AQL query. It covers limit, sort,
 * fetch size, result fields, extra query elements with their joining operator, an SQL function, an
 * optional row mapper and the function that streams the final response. Lombok generates
 * accessors, toString, equals and hashCode over every field.
 */
package org.talleto.aql.model;

import java.util.List;
import java.util.function.Function;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.talleto.aql.api.AqlApiElement;
import org.talleto.aql.api.domain.sensitive.AqlApiItem;
import org.talleto.aql.result.AqlJsonStreamer;
import org.talleto.aql.result.Row;

@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class AqlOverloadSettings {

    /**
     * Function for last leg and streaming the AQL response
     */
    @FunctionalInterface
    public interface AqlStreamFunc {
        /**
         * Gets the finished query text together with the permission and repo providers, and
         * returns a list of streamers.
         */
        List<AqlJsonStreamer> apply(String aqlQuery, AqlPermissionProvider permissionProvider, AqlRepoProvider childrenProvider);
    }

    /**
     * Boxed, so a builder that never sets it leaves null rather than zero.
     */
    private Long limit;

    private AqlSortTypeEnum sortType;

    @Builder.Default
    private int fetchSize = 0;

    private AqlPhysicalFieldEnum sortField;

    private AqlStreamFunc streamFunc;

    private List<DomainSensitiveField> resultFields;

    private boolean clearExistingResultFields;

    private List<AqlApiElement<AqlApiItem>> queryElementsExtension;

    /**
     * Operator that joins the queryElementsExtension elements to the query.
     */
    private AqlOperatorEnum queryElementsExtensionOperatorEnum;

    private AqlSqlFunction sqlFunction;

    // optional parameter if we want to map aql row to something else e.g. Json Artifact
    private Function<Row, Object> aqlRowMapper;

}
