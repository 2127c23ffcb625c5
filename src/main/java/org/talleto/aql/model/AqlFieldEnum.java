package org.talleto.aql.model;

/**
 * Placeholder for all fields to be used as query parameters and the result set values
 */
public interface AqlFieldEnum {
    String getName();

    String getSignature();

    /**
     * Function fields return null here, so callers must allow a null domain.
     */
    AqlDomainEnum getDomain();

    boolean isId();

    <T> T doSwitch(AqlFieldEnumSwitch<T> fieldEnumSwitch);
}
