package org.talleto.descriptor.repo;

import lombok.Data;

/**
 * How the paths of a repository are laid out.
 */
@Data
public class RepoLayout {
    private String name;
    private String artifactPathPattern;
    private boolean distinctiveDescriptorPathPattern;
    private String descriptorPathPattern;
    private String folderIntegrationRevisionRegExp;
    private String fileIntegrationRevisionRegExp;
}
