package org.talleto.repo;

/**
 * The kind of a repository.
 */
public enum RepoDetailsType {
    LOCAL,
    REMOTE,
    VIRTUAL,
    FEDERATED
}
