package org.talleto.sapi.interceptor.context;

import lombok.Value;

import org.talleto.repo.RepoPath;

/**
 * What a delete is about.
 */
@Value
public class DeleteContext {
    RepoPath repoPath;
}
