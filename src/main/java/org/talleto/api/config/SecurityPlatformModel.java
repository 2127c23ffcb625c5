/*
 * Carries two boolean security flags that Jackson writes and reads under snake_case JSON names,
 * with Lombok generating the accessors and the no-argument constructor.
 */
package org.talleto.api.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A subset of the security configuration that is shared with the platform.
 */
@NoArgsConstructor
@Data
public class SecurityPlatformModel {

    @JsonProperty("anonymous_access_enabled")
    private boolean anonAccessEnabled;

    @JsonProperty("hide_unauthorized_resources")
    private boolean hideUnauthorizedResources;

    /**
     * Arguments come in reverse field order, and a null first argument throws NullPointerException
     * when it is unboxed into the primitive field.
     */
    public SecurityPlatformModel(Boolean hideUnauthorizedResources, boolean anonAccessEnabled) {
        this.anonAccessEnabled = anonAccessEnabled;
        this.hideUnauthorizedResources = hideUnauthorizedResources;
    }
}
