package org.talleto.policy.cleanup;

/**
 * The config for enabling/disabling all policies.
 *
 * @param enabled      Enable state of the policies
 * @param modified     Time of the last update
 * @param modifiedBy   The user that last updated the config
 */
public record UpdateAllPoliciesConfig(int enabled, Long modified, String modifiedBy) {
}
