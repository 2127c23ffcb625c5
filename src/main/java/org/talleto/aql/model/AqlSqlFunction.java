/*
 * Specifies which function to apply, on which table, and whether it is distinct.
 */
package org.talleto.aql.model;

public record AqlSqlFunction(AqlFunctionFieldEnum functionFieldEnum, AqlFunctionTableEnum functionTableEnum,
                             boolean distinct) {
}
