/*
 * One stored property key and value that a retention policy matches.
 */
package org.talleto.descriptor.retention.search.criteria;

import lombok.Data;

@Data
public class ArtifactRetentionPolicyPropertyCriteriaDescriptor {
    private String propertyKey;
    private String propertyValue;
}
