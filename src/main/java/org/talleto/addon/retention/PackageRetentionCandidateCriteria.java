package org.talleto.addon.retention;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * What makes a package version a retention candidate; times are epoch millis.
 */
@Data
@NoArgsConstructor
@SuperBuilder
public class PackageRetentionCandidateCriteria {
    private String packageType;
    private String componentName;
    private String version;
    private List<String> packageRepos;
    private Long createdBefore;
    private Long downloadedBefore;
}
