/*
 * Holds the filters of a package policy: repository, package, project, stage, version, property
 * and folder selections, plus age thresholds in months or days and a keep-last-N count. Lombok
 * generates getters, setters and a builder, and Jackson deserializes through that builder. Helper
 * methods gather the non-null thresholds and check whether the property maps hold any values.
 */
package org.talleto.policy;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.extern.jackson.Jacksonized;

@Getter
@Setter
@Builder(toBuilder = true)
@Jacksonized
public class PackagePolicySearchCriteria {
    List<String> packageTypes;
    List<String> repos;
    List<String> excludedRepos;
    List<String> includedPackages;
    List<String> excludedPackages;
    Boolean includeAllProjects;
    List<String> includedProjects;
    Boolean includeAllStages;
    List<String> includedStages;
    Integer createdBeforeInMonths;
    Integer lastDownloadedBeforeInMonths;
    Integer createdBeforeInDays;
    Integer lastDownloadedBeforeInDays;
    Integer keepLastNVersions;
    List<RepoAvailabilityStatus> reposWithStatus;
    Map<String, List<String>> includedProperties;
    Map<String, List<String>> excludedProperties;
    List<String> includedPackageVersions;
    List<String> excludedPackageVersions;
    Set<String> includedFolderPaths;
    Set<String> excludedFolderPaths;

    /**
     * Keeps the fixed order created-months, downloaded-months, created-days, downloaded-days and
     * drops nulls, so only createdBeforeInDays=30 gives [30] and nothing set gives an empty list.
     */
    public List<Integer> getTimeBasedConditions() {
        return Stream.of(createdBeforeInMonths, lastDownloadedBeforeInMonths, createdBeforeInDays, lastDownloadedBeforeInDays)
                .filter(Objects::nonNull).toList();
    }

    /**
     * True only when one criterion is set in both units, e.g. createdBeforeInMonths=6 with
     * createdBeforeInDays=10; created-in-months with downloaded-in-days gives false.
     */
    public boolean bothMonthsAndDaysExists() {
        boolean isCreatedBeforeInBoth = createdBeforeInDays != null && createdBeforeInMonths != null;
        boolean isLastDownloadedBeforeInBoth = lastDownloadedBeforeInDays != null && lastDownloadedBeforeInMonths != null;
        return isCreatedBeforeInBoth || isLastDownloadedBeforeInBoth;
    }

    /**
     * Zero or one element, empty when keepLastNVersions is null.
     */
    public List<Integer> getVersionsBasedConditions() {
        return Stream.of(keepLastNVersions)
                .filter(Objects::nonNull).toList();
    }

    /**
     * A null or empty map, or one whose value lists are all null or empty, counts as no condition,
     * so {"a": []} gives false.
     */
    public boolean hasInclusionBasedPropertyConditions() {
        if (includedProperties != null && !includedProperties.isEmpty()) {
            return includedProperties.values()
                    .stream()
                    .filter(Objects::nonNull)
                    .anyMatch(list -> !list.isEmpty());
        }
        return false;
    }

    /**
     * Applies the inclusion check's rule to excludedProperties.
     */
    public boolean hasExclusionBasedPropertyConditions() {
        if (excludedProperties != null && !excludedProperties.isEmpty()) {
             return excludedProperties.values()
                     .stream()
                     .filter(Objects::nonNull)
                     .anyMatch(list -> !list.isEmpty());
        }
        return false;
    }
}
