package org.talleto.addon.retention;

import java.util.List;

import lombok.Data;

/**
 * Values joined by an operator, such as "AND" or "OR".
 */
@Data
public class ArtifactRetentionPolicyInclusionCriteriaModel<T> {
    private String operator;
    private List<T> values;
}
