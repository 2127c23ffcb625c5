package org.talleto.descriptor.retention.search.criteria;

import lombok.Data;

/**
 * The stored search criteria of an artifact retention policy; times are epoch millis.
 */
@Data
public class ArtifactRetentionPolicySearchCriteriaDescriptor {
    private ArtifactRetentionPolicyPropertiesCriteriaDescriptor properties;
    private ArtifactRetentionPolicyPathsCriteriaDescriptor repositories;
    private ArtifactRetentionPolicyPathsCriteriaDescriptor paths;
    private ArtifactRetentionPolicyPathsCriteriaDescriptor names;
    private Long createdBefore;
    private Long downloadedBefore;
}
