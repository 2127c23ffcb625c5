package org.talleto.policy;

import lombok.Builder;

/**
 * Represents the availability status of a repository.
 *
 * @param repoName    The name of the repository this status refers to.
 * @param isAvailable true if the repository is available.
 */
@Builder(toBuilder = true)
public record RepoAvailabilityStatus(String repoName, boolean isAvailable) {
}
