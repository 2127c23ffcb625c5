/*
 * Names the three kinds of change made to a repository: create, update and delete.
 */
package org.talleto.api.repo;

public enum RepoActionType {
    CREATE,
    UPDATE,
    DELETE
}
