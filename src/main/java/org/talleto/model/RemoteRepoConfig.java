/*
 * Configuration of a remote repository; the constructor sets its kind to REMOTE and needs only key
 * and package type.
 */
package org.talleto.model;

import org.talleto.descriptor.repo.RepoType;
import org.talleto.repo.RepoDetailsType;

public class RemoteRepoConfig extends RepoConfig {

    public RemoteRepoConfig(String key, RepoType packageType) {
        super(key, RepoDetailsType.REMOTE, packageType);
    }
}
