/*
 * Descriptor of a remote repository, known only by its key.
 */
package org.talleto.descriptor.repo;

public class RemoteRepoDescriptor extends RepoDescriptor {

    public RemoteRepoDescriptor(String key) {
        super(key);
    }
}
