/*
 * Holds a subscription type in its string form, or null when built without one.
 */
package org.talleto.ui.rest.service.state;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.jfrog.common.platform.subscription.SubscriptionType;

@Getter
@NoArgsConstructor
public class State {

    private String subscriptionType;

    public State(SubscriptionType subscriptionTypeEnum) {
        // A null enum leaves subscriptionType null instead of throwing.
        if (subscriptionTypeEnum != null) {
            this.subscriptionType = subscriptionTypeEnum.getString();
        }
    }
}
