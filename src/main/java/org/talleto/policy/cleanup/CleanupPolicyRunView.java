package org.talleto.policy.cleanup;

import java.util.Set;

import org.talleto.api.rest.pagination.Pagination;

/**
 * A paginated view of cleanup policy runs.
 *
 * @param runViews    The run entries.
 * @param pagination  Pagination object
 */

public record CleanupPolicyRunView(Set<CleanupPolicyRunViewEntry> runViews, Pagination pagination) {
}
