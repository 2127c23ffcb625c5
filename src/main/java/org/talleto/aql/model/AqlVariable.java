package org.talleto.aql.model;

/**
 * A parameter that represents a variable.
 */
public interface AqlVariable {
    /**
     * Transforms to a native query token.
     *
     * @return Native query token
     */
    String toNative();
}
