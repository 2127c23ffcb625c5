package org.talleto.descriptor.repo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The configuration of a repository, known by its key.
 */
@Data
@AllArgsConstructor
public class RepoDescriptor {
    private String key;
}
