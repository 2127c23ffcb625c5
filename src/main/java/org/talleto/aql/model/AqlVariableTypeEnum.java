/*
 * Value types for AQL variables and function results, for example COUNT returns longInt.
 */
package org.talleto.aql.model;

public enum AqlVariableTypeEnum {
    date,
    string,
    integer,
    longInt,
    itemType
}
