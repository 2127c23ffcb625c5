/*
 * Parses an Ivy module file into an Apache Ivy ModuleDescriptor, taken from either a repository
 * path or a stream supplier.
 */
package org.talleto.ivy;

import org.apache.ivy.core.module.descriptor.ModuleDescriptor;
import org.talleto.repo.RepoPath;
import org.talleto.storage.io.InputStreamSupplier;

public interface IvyService {
    ModuleDescriptor parseIvyFile(RepoPath ivyRepoPath);

    ModuleDescriptor parseIvyFile(InputStreamSupplier ivyStream);
}
