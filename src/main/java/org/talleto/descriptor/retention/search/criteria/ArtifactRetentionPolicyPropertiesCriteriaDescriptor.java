/*
 * Stored property criteria of a retention policy: the key and value pairs to include and to
 * exclude.
 */
package org.talleto.descriptor.retention.search.criteria;

import lombok.Data;

@Data
public class ArtifactRetentionPolicyPropertiesCriteriaDescriptor {
    private ArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor include;
    private ArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor exclude;
}
