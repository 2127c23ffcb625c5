package org.talleto.policy.cleanup;

import java.util.List;

/**
 * A view of cleanup policies.
 *
 * @param policies The list of policies.
 */

public record CleanupPolicyView(List<CleanupPolicyEntry> policies) {
}
