package org.talleto.policy.cleanup;

import lombok.Data;

/**
 * Represents a request to enable or disable a policy.
 */
@Data
public class PolicyEnablementRequest {
    /**
     * Being primitive, it reads as false until set.
     */
    private boolean enabled;

    public PolicyEnablementRequest() {
    }

}
