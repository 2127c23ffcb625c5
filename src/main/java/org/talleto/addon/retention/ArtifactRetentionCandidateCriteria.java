package org.talleto.addon.retention;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * What makes an artifact a retention candidate: its properties, repositories, paths and names, and
 * the times (epoch millis) it was created and last downloaded before.
 */
@Data
@NoArgsConstructor
@SuperBuilder
public class ArtifactRetentionCandidateCriteria {
    private ArtifactRetentionPolicyFieldCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel> properties;
    private ArtifactRetentionPolicyFieldCriteriaModel<String> repositories;
    private ArtifactRetentionPolicyFieldCriteriaModel<String> paths;
    private ArtifactRetentionPolicyFieldCriteriaModel<String> names;
    private Long createdBefore;
    private Long downloadedBefore;
}
