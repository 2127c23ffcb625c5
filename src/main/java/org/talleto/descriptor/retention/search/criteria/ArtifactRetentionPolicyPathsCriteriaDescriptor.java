/*
 * String criteria of one stored policy field, such as repositories, paths or names, to include and
 * to exclude.
 */
package org.talleto.descriptor.retention.search.criteria;

import lombok.Data;

@Data
public class ArtifactRetentionPolicyPathsCriteriaDescriptor {
    private ArtifactRetentionPolicyPathsInclusionCriteriaDescriptor include;
    private ArtifactRetentionPolicyPathsInclusionCriteriaDescriptor exclude;
}
