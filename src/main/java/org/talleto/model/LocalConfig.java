package org.talleto.model;

import org.talleto.descriptor.repo.RepoType;
import org.talleto.repo.RepoDetailsType;

/**
 * The configuration of a local or federated repository.
 */
public class LocalConfig extends RepoConfig {

    public LocalConfig(String key, RepoDetailsType repoType, RepoType packageType) {
        super(key, repoType, packageType);
    }
}
