/*
 * String values of one stored field, joined by an operator such as AND or OR.
 */
package org.talleto.descriptor.retention.search.criteria;

import java.util.List;

import lombok.Data;

@Data
public class ArtifactRetentionPolicyPathsInclusionCriteriaDescriptor {
    private String operator;
    private List<String> values;
}
