/*
 * Adds package settings to PolicyConfig; the boxed durationInMinutes may be null.
 */
package org.talleto.policy;

public interface PackagePolicyConfig extends PolicyConfig {
    boolean skipTrashcan();
    Integer durationInMinutes();
    PackagePolicySearchCriteria searchCriteria();
}
