package org.talleto.api.repo;

import java.util.List;

import org.talleto.descriptor.repo.RepoDescriptor;
import org.talleto.descriptor.repo.VirtualRepoDescriptor;
import org.talleto.model.LocalConfig;
import org.talleto.model.RemoteRepoConfig;
import org.talleto.model.RepoConfig;

/**
 * Repository configuration lookups, served by the caller's context. A lookup of an unknown key
 * gives null.
 */
public interface RepositoryService {

    RepoConfig getRepoConfigByKey(String repoKey);

    VirtualRepoDescriptor virtualRepoDescriptorByKey(String repoKey);

    /**
     * The local, federated and remote-cache repositories a virtual repository resolves to.
     */
    List<RepoDescriptor> getVirtualResolvedLocalFederatedAndCacheDescriptors(String virtualRepoKey);

    boolean existsByRepoKey(String repoKey);

    RemoteRepoConfig getRemoteRepoConfigByKey(String repoKey);

    LocalConfig getLocalOrFederatedRepoConfigByKey(String repoKey);
}
