/*
 * Describes a restore: its type, whether to restore to the original location, fallback and central
 * destination paths, the items, and whether to add a namespace. It is Serializable with equality
 * over all fields.
 */
package org.talleto.api.rest.retention;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.talleto.descriptor.retention.ArtifactRetentionOperationType;

@EqualsAndHashCode
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"restoreType", "restoreToOriginal", "fallbackDestinationPath", "centralDestinationPath",
        "itemsToRestore", "addNamespace"})))
public class ArtifactRetentionRestoreRequest implements Serializable {
    // Set to ARTIFACT_RESTORE only by the no-args constructor; the all-args constructor stores
    // whatever it is given, including null.
    private ArtifactRetentionOperationType restoreType = ArtifactRetentionOperationType.ARTIFACT_RESTORE;
    // Boxed Booleans here can be null, meaning unset, which differs from false.
    private Boolean restoreToOriginal;
    private String fallbackDestinationPath;
    private String centralDestinationPath;
    private List<String> itemsToRestore;
    private Boolean addNamespace;

}
