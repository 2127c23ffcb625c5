/*
 * Cache key for pattern creation. The of method copies the pattern string, the version-token flag
 * and six RepoLayout getter values into record components, so equals and hashCode compare those
 * values rather than the layout instance. Two distinct layouts with equal fields and the same
 * arguments therefore give equal keys, and a null layout throws at layout.getName().
 */
package org.talleto.api.module;

import org.talleto.descriptor.repo.RepoLayout;

/**
 * Cache key for the key creation patterns functionality
 */
record PatternCacheKey(
        String patternToUse,
        boolean supportVersionsTokens,
        String name,
        String artifactPathPattern,
        boolean distinctiveDescriptorPathPattern,
        String descriptorPathPattern,
        String folderIntegrationRevisionRegExp,
        String fileIntegrationRevisionRegExp) {

    static PatternCacheKey of(RepoLayout layout, String patternToUse, boolean supportVersionsTokens) {
        return new PatternCacheKey(
                patternToUse,
                supportVersionsTokens,
                layout.getName(),
                layout.getArtifactPathPattern(),
                layout.isDistinctiveDescriptorPathPattern(),
                layout.getDescriptorPathPattern(),
                layout.getFolderIntegrationRevisionRegExp(),
                layout.getFileIntegrationRevisionRegExp()
        );
    }
}
