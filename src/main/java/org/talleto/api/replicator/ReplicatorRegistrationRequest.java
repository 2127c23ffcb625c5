/*
 * Lombok-built registration payload with builder and accessors.
 */
package org.talleto.api.replicator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ReplicatorRegistrationRequest {
    /**
     * The setters, builder and all-args constructor throw NullPointerException on null for both
     * URLs, but the no-args constructor leaves them null.
     */
    @NonNull
    private String externalBaseUrl;
    @NonNull
    private String internalBaseUrl;
    private String version;
}
