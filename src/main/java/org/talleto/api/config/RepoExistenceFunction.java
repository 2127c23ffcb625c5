package org.talleto.api.config;

/**
 * Has a single abstract method, so a lambda or method reference can implement it.
 */
public interface RepoExistenceFunction {
    /**
     * Returns true iff the given repo key exists in the repo config service.
     * @param repoKey Repo key to check for
     * @return true iff the given repo key exists in the repo config service
     */
    boolean existsByRepoKey(String repoKey);
}
