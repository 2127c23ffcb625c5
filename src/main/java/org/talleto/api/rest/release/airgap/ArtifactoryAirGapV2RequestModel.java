/*
 * Carries a single jws string as a request body, built with the builder or either constructor.
 */
package org.talleto.api.rest.release.airgap;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties("jws")}))
@NoArgsConstructor
public class ArtifactoryAirGapV2RequestModel {
    private String jws;
}
