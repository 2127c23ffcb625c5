package org.talleto.addon.retention;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * One property key and value to match.
 */
@Data
@NoArgsConstructor
@SuperBuilder
public class ArtifactRetentionPolicyPropertyCriteriaModel {
    private String propertyKey;
    private String propertyValue;
}
