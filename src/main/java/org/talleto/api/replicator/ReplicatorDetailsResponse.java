/*
 * Lombok-built data holder returning an external URL and a version as plain strings.
 */
package org.talleto.api.replicator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReplicatorDetailsResponse {
    private String externalUrl;
    private String version;
}
