/*
 * Holds one release bundle setting, incompleteCleanupPeriodHours, as a mutable bean for Jackson.
 */
package org.talleto.api.rest.release;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties("incompleteCleanupPeriodHours")}))
@NoArgsConstructor
public class ReleaseBundlesConfigModel {
    // Boxed Long, so it stays null when the value is absent.
    @JsonProperty
    private Long incompleteCleanupPeriodHours;
}
