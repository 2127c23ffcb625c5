/*
 * Configuration of a virtual repository; the constructor sets its kind to VIRTUAL and needs only
 * key and package type.
 */
package org.talleto.model;

import org.talleto.descriptor.repo.RepoType;
import org.talleto.repo.RepoDetailsType;

public class VirtualRepoConfig extends RepoConfig {

    public VirtualRepoConfig(String key, RepoType packageType) {
        super(key, RepoDetailsType.VIRTUAL, packageType);
    }
}
