package org.talleto.addon.retention;

import lombok.Data;

/**
 * The values of one field to include and to exclude.
 */
@Data
public class ArtifactRetentionPolicyFieldCriteriaModel<T> {
    private ArtifactRetentionPolicyInclusionCriteriaModel<T> include;
    private ArtifactRetentionPolicyInclusionCriteriaModel<T> exclude;
}
