package org.talleto.policy;

/**
 * The configuration of a policy.
 */
public interface PolicyConfig {
}
