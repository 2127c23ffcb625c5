/*
 * Search filter for archived artifacts, built through Lombok's builder and checked by validate,
 * which rejects bad input with BadRequestException (HTTP 400 under JAX-RS). Null or empty fields
 * skip their check, so each validated filter is optional, and the hash fields are never checked.
 * The wildcard helpers tell an exact value, a pattern and a lone '*' apart; they trim first and
 * treat null as false.
 */
package org.talleto.addon.retention;

import jakarta.ws.rs.BadRequestException;

import java.util.List;

import lombok.Builder;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Builder(toBuilder = true)
public record ArtifactsArchiveSearchCriteria(
        List<String> repositories,
        String artifactPath,
        String artifactName,
        Long archiveTimeFrom,
        Long archiveTimeTo,
        List<Property> properties,
        String sha256,
        String actualSha1,
        String actualMd5
) {

    private static final String WILDCARD = "*";

    /**
     * Stops at the first failing check, so the order decides which message a request with several
     * faults gets.
     */
    public void validate() {
        validateRepos();
        validateArchiveTimes();
        validateArtifactPath();
        validateProperties();
    }

    private void validateProperties() {
        if (CollectionUtils.isEmpty(properties)) {
            return;
        }
        properties.forEach(Property::validateProperty);
    }

    private void validateArtifactPath() {
        if (artifactPath == null) {
            return;
        }
        // A path made only of spaces is refused, while null means no path filter.
        if (StringUtils.isBlank(artifactPath)) {
            throw new BadRequestException("Artifact path cannot be blank");
        }
    }

    public boolean nameContainsWildcardOnly() {
        return isWildcardOnly(artifactName);
    }

    public boolean nameContainsWildcard() {
        return hasWildcard(artifactName);
    }

    public boolean artifactPathContainsWildcard() {
        return hasWildcard(artifactPath);
    }

    public boolean artifactPathContainsWildcardOnly() {
        return isWildcardOnly(artifactPath);
    }

    private void validateRepos() {
        if (CollectionUtils.isEmpty(repositories)) {
            return;
        }
        if (repositories.stream().anyMatch(StringUtils::isBlank)) {
            throw new BadRequestException("Repositories cannot contain blank values");
        }
    }

    private void validateArchiveTimes() {
        if (archiveTimeFrom == null && archiveTimeTo == null) {
            return;
        }
        // Either bound may come alone. Example: from 100 and to 50 passes this check but fails the
        // next one, from -1 fails here, and equal bounds pass both.
        if ((archiveTimeTo != null && archiveTimeTo < 0) || (archiveTimeFrom != null && archiveTimeFrom < 0)) {
            throw new BadRequestException("Archive time cannot be negative");
        }
        if (archiveTimeTo != null && archiveTimeFrom != null && archiveTimeTo < archiveTimeFrom) {
            throw new BadRequestException("Param 'archiveTimeTo' should be greater or equal to 'archiveTimeFrom'");
        }
    }

    /**
     * True for " * " after trimming, false for "*.jar" or null.
     */
    public static boolean isWildcardOnly(String value) {
        return value != null && value.trim().equals(WILDCARD);
    }

    /**
     * True for "lib*.jar" and for " * ", so any wildcard-only value counts here too.
     */
    public static boolean hasWildcard(String value) {
        return value != null && value.trim().contains(WILDCARD);
    }

    public record Property(String key, String value) {

        void validateProperty() {
            if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
                throw new BadRequestException("Property key and value cannot be blank");
            }
            // A bare '*' value is refused, but a pattern such as "v1.*" passes and is reported by
            // propertyValueContainsWildcard.
            if (isWildcardOnly(value)) {
                throw new BadRequestException("Property value cannot be a wildcard only");
            }
        }

        public boolean propertyValueContainsWildcard() {
            return hasWildcard(value);
        }
    }
}
