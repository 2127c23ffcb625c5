package org.talleto.descriptor.retention;

/**
 * The kind of a retention operation.
 */
public enum ArtifactRetentionOperationType {
    ARTIFACT_RESTORE
}
