/*
 * Declares lookups of repository configurations by key, including a virtual repository config that
 * may be absent.
 */
package org.talleto.api.config;

import jakarta.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

import org.talleto.model.RepoConfig;
import org.talleto.model.VirtualRepoConfig;

public interface VirtualRepoConfigResolverService {
    @Nullable
    VirtualRepoConfig getVirtualRepoConfigByKey(String repoKey);

    Set<String> getAllRepoConfigKeys();

    /**
     * The LinkedHashSet result keeps its iteration order for callers.
     */
    LinkedHashSet<RepoConfig> getRepoConfigsByKeysInSpecificOrder(VirtualRepoConfig virtualRepoConfig, Set<String> repoKeys);

}
