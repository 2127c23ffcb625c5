package org.talleto.policy.archive.packages;

import lombok.Builder;

import org.talleto.policy.PackagePolicyConfig;
import org.talleto.policy.PackagePolicySearchCriteria;

/**
 * Represents a Package Archive Policy Configuration.
 */
@Builder(toBuilder = true)
public record PackageArchivePolicyConfig(boolean skipTrashcan,
                                         Integer durationInMinutes,
                                         Integer expirationTimeInMonths,
                                         PackagePolicySearchCriteria searchCriteria) implements PackagePolicyConfig { }
