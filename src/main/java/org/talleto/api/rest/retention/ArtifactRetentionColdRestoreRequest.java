/*
 * Groups an operation id, a namespace and the items to restore into one mutable value with
 * equality over all three fields.
 */
package org.talleto.api.rest.retention;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Getter
@Setter
@ToString
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"operationId", "namespace", "itemsToRestore"})))
public class ArtifactRetentionColdRestoreRequest {
    private String operationId;
    private String namespace;
    private List<String> itemsToRestore;
}
