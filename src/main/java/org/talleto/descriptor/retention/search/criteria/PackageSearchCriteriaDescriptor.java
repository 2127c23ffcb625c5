package org.talleto.descriptor.retention.search.criteria;

import java.util.List;

import lombok.Data;

/**
 * The stored search criteria of a package retention policy; times are epoch millis.
 */
@Data
public class PackageSearchCriteriaDescriptor {
    private String packageType;
    private String componentName;
    private String version;
    private List<String> packageRepos;
    private Long createdBefore;
    private Long downloadedBefore;
}
