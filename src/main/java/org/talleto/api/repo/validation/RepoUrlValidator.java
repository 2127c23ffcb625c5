package org.talleto.api.repo.validation;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.annotation.Nonnull;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;

import software.amazon.awssdk.utils.CollectionUtils;

@UtilityClass
@Slf4j
public final class RepoUrlValidator {
    /**
     * Validates that a remote URL does not point to the repository itself.
     *
     * @param baseServerHost the Artifactory base server host
     * @param repoKey the configured repository key
     * @param url     the remote url to be validated
     * @throws IllegalArgumentException if the remote URL points to the repository itself
     */
    public static void validateNoSelfPointingUrl(@Nonnull String baseServerHost, String repoKey, String url) throws IllegalArgumentException {
        // With no repo key or a blank URL there is nothing to compare, so the URL is accepted.
        if (repoKey == null || StringUtils.isBlank(url)) {
            // no repo key or no url to validate
            return;
        }

        URI remoteUri = getRemoteUri(url);
        // Unparseable or host-less (e.g. relative) URLs are accepted rather than rejected.
        if (remoteUri == null || remoteUri.getHost() == null) {
            // cannot parse remote url or no host to start with
            return;
        }

        // Hosts are compared ignoring case and port, so the same host on another port still counts
        // as this server.
        if (isDifferentArtifactoryServer(baseServerHost, remoteUri.getHost())) {
            // different Artifactory servers
            log.debug("Remote url host '{}' is different than base url host '{}', skipping self-pointing validation",
                    remoteUri.getHost(), baseServerHost);
            return;
        }

        List<String> segments = new URIBuilder(remoteUri).getPathSegments().stream().filter(StringUtils::isNotEmpty).toList();
        if (CollectionUtils.isNullOrEmpty(segments)) {
            // empty path
            return;
        }
        // Only the last non-empty path segment is compared; a path of /artifactory/libs-remote or
        // /artifactory/libs-remote/ yields libs-remote.
        String repoKeyFromUrl = segments.getLast();

        // The key comparison is case-sensitive, unlike the host check.
        if (repoKey.equals(repoKeyFromUrl)) {
            String errMsg = "Invalid repository url: '%s', repo points to itself for repoKey: '%s'"
                    .formatted(url, repoKey);
            log.warn(errMsg);
            throw new IllegalArgumentException(errMsg);
        }
    }

    private static boolean isDifferentArtifactoryServer(String baseServerHost, String remoteHost) {
        return !baseServerHost.equalsIgnoreCase(remoteHost);
    }

    private static URI getRemoteUri(String remoteUrl) {
        try {
            return new URI(remoteUrl);
        } catch (URISyntaxException e) {
            log.debug("Failed to parse remote url: '{}', skipping self-pointing validation", remoteUrl, e);
            return null;
        }
    }
}
