package org.talleto.aql.model;

/**
 * context holding some identifying parameters used in AQL queries
 */
public record AqlQueryContext(AqlQueryRepoType queryRepoType, AqlDomainEnum domain,
                              boolean aqlLimitByConfiguration, long limit) {
    public AqlQueryContext(AqlQueryRepoType queryRepoType, AqlDomainEnum domain) {
        // Defaults to no configuration-based limit, with -1 passed as the limit.
        this(queryRepoType, domain, false, -1);
    }
}
