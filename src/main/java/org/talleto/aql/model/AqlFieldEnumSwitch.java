package org.talleto.aql.model;

/**
 * Allows to make an aql field switch-transform action
 * @param <T>
 */
public interface AqlFieldEnumSwitch<T> {
    /**
     * There is one overload per implementing kind, so adding a new kind needs another caseOf here.
     */
    T caseOf(AqlLogicalFieldEnum logicalFieldEnum);

    T caseOf(AqlPhysicalFieldEnum physicalFieldEnum);

    T caseOf(AqlFunctionFieldEnum functionFieldEnum);
}
