/*
 * Lookup interface AQL uses to resolve repositories. Implementations must supply only the four
 * virtual-key and path-acceptance methods. All remote and transitive-virtual methods have defaults
 * returning null, empty string, false or a new empty list, so providers without remote support can
 * omit them.
 */
package org.talleto.aql.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.talleto.descriptor.repo.RemoteRepoDescriptor;
import org.talleto.repo.RepoPath;

public interface AqlRepoProvider {
    List<String> getVirtualRepoKeysContainingRepo(String nativeTableName);

    boolean isRepoPathAccepted(RepoPath rp);

    List<String> getVirtualRepoKeys();

    List<String> getVirtualResolvedLocalFederatedAndCacheRepoKeys(String lastVirtual);

    /* Remote */

    default RemoteRepoDescriptor getRemoteRepoDescriptor(String remoteRepoKey) {
        // Null unless overridden, so callers must null-check before reading the descriptor.
        return null;
    }

    default String remoteRepoActualNameByKey(String repoKey) {
        return "";
    }

    /* virtual */

    default boolean existsVirtualRepoKey(String repoKey) {
        return false;
    }

    default boolean isRemoteRepoOffline(String repoKey) {
        return false;
    }

    default boolean virtualRepoContainsTransitiveValidRepos(String repoKey) {
        return false;
    }

    default List<String> getTransitiveRepoKeysFromVirtual(String repoKey) {
        // A new list on each call, so a caller may modify it without affecting other callers.
        return new ArrayList<>();
    }

    /**
     * Null unless overridden; callers need a null check before using or closing the response.
     */
    default CloseableHttpResponse executeAqlRemotely(String aqlQuery,String virtualRepoKey) {
        return null;
    }

    default boolean isRepoTransitiveValid(String repoKey) {
        return false;
    }
}
