package org.talleto.model;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.talleto.descriptor.repo.RepoType;
import org.talleto.repo.RepoDetailsType;

/**
 * A repository's configuration: its key, kind and package type.
 */
@Data
@AllArgsConstructor
public class RepoConfig {
    private String key;
    private RepoDetailsType repoType;
    private RepoType packageType;
}
