/*
 * Query timeout for each tier, stored in seconds: 5, 15, 30 and 45 minutes become 300, 900, 1800
 * and 2700.
 */
package org.talleto.aql.timeout;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AqlQueryTimeout {

    FREE_TIER(java.util.concurrent.TimeUnit.MINUTES.toSeconds(5)),
    PRO_TIER(java.util.concurrent.TimeUnit.MINUTES.toSeconds(15)),
    ENT_TIER(java.util.concurrent.TimeUnit.MINUTES.toSeconds(30)),
    ENT_PLUS_TIER(java.util.concurrent.TimeUnit.MINUTES.toSeconds(45));

    private final Long timeout;
}
