/*
 * Response body carrying a restore result text, an operation id and an error message; Jackson maps
 * its fields in snake_case, such as restore_operation_id.
 */
package org.talleto.addon.retention;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
public class ArtifactRetentionRestoreResponseModel {
    private String response;
    private String restoreOperationId;
    private String errorMessage;
}
