/*
 * Stored property key and value pairs, joined by an operator such as AND or OR.
 */
package org.talleto.descriptor.retention.search.criteria;

import java.util.List;

import lombok.Data;

@Data
public class ArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor {
    private String operator;
    private List<ArtifactRetentionPolicyPropertyCriteriaDescriptor> values;
}
