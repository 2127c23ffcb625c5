/*
 * Lists the tables an AQL SQL function can target; it has a single constant.
 */
package org.talleto.aql.model;

public enum AqlFunctionTableEnum {
    ARTIFACT_NODE_ID
}
