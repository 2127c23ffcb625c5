/*
 * Descriptor of a virtual repository, known only by its key.
 */
package org.talleto.descriptor.repo;

public class VirtualRepoDescriptor extends RepoDescriptor {

    public VirtualRepoDescriptor(String key) {
        super(key);
    }
}
