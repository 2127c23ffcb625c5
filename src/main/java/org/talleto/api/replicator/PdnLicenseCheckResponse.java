/*
 * Lombok-built data holder pairing a licence flag with a validity end kept as plain text.
 */
package org.talleto.api.replicator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@lombok.Builder(builderClassName = "Builder")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PdnLicenseCheckResponse {
    private boolean pdnAllowedByLicense;
    private String validUntil;
}
