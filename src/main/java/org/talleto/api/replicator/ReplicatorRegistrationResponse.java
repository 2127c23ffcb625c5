/*
 * Lombok-built registration reply carrying an external URL, a default Proxy and a service id.
 */
package org.talleto.api.replicator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ReplicatorRegistrationResponse {
    private String externalUrl;
    private Proxy defaultProxy;
    private String serviceId;
}
