/*
 * Wraps an ArtifactoryRequest by reading its values once, at construction, into final fields, so
 * later calls answer from that captured state and not from the original. Lombok generates getters
 * for the annotated fields, and explicit overrides cover the has/should flags and the headers.
 * Parameter lookups are the one exception: they go back to the original request, and only when it
 * is an InternalArtifactoryRequest.
 */
package org.talleto.api.request;

import jakarta.annotation.Nonnull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;

import lombok.Getter;

import org.talleto.md.Properties;
import org.talleto.repo.RepoPath;
import org.talleto.request.ArtifactoryRequest;
import org.talleto.request.HeadersMultiMap;
import org.jfrog.common.StreamSupportUtils;

public class LifecycleIndependentArtifactoryRequest extends ArtifactoryRequestBase {

    /**
     * Kept only so that parameter lookups can delegate to it when it is an
     * InternalArtifactoryRequest, since no other method reads it.
     */
    private final ArtifactoryRequest originalRequest;

    @Getter
    private final RepoPath repoPath;
    @Getter
    private final String repoKey;
    @Getter
    private final String path;
    @Getter
    private final String clientAddress;
    @Getter
    private final boolean metadata;
    @Getter
    private final boolean recursive;
    @Getter
    private final long modificationTime;
    @Getter
    private final String name;
    @Getter
    private final boolean directoryRequest;
    @Getter
    private final boolean checksum;
    @Getter
    private final boolean fromAnotherArtifactory;
    @Getter
    private final boolean headOnly;
    @Getter
    private final long lastModified;
    @Getter
    private final long ifModifiedSince;
    private final boolean hasIfModifiedSince;
    /**
     * This object's own map of every header name and its values, filled in the constructor, and
     * the only source for header lookups.
     */
    private final HeadersMultiMap headers;
    @Getter
    private final String servletContextUrl;
    @Getter
    private final String uri;
    @Getter
    private final Properties properties;
    private final boolean hasProperties;
    @Getter
    private final Map<String, String[]> parameters;
    @Getter
    private final String zipResourcePath;
    @Getter
    private final boolean zipResourceRequest;
    /**
     * Holds the object the original returned at construction, and no new stream is opened here.
     */
    @Getter
    private final InputStream inputStream;
    @Getter
    private final long contentLength;
    private final boolean hasIfNoneMatch;
    private final boolean shouldSkipPackageUsageTrack;

    /**
     * Declares IOException so that a checked failure from the getters of the original can reach
     * the caller; a null originalRequest fails at the first getter.
     */
    public LifecycleIndependentArtifactoryRequest(ArtifactoryRequest originalRequest) throws IOException {
        this.originalRequest = originalRequest;
        this.repoPath = originalRequest.getRepoPath();
        this.repoKey = originalRequest.getRepoKey();
        this.path = originalRequest.getPath();
        this.clientAddress = originalRequest.getClientAddress();
        this.metadata = originalRequest.isMetadata();
        this.recursive = originalRequest.isRecursive();
        this.modificationTime = originalRequest.getModificationTime();
        this.name = originalRequest.getName();
        this.directoryRequest = originalRequest.isDirectoryRequest();
        this.checksum = originalRequest.isChecksum();
        this.fromAnotherArtifactory = originalRequest.isFromAnotherArtifactory();
        this.headOnly = originalRequest.isHeadOnly();
        this.lastModified = originalRequest.getLastModified();
        this.ifModifiedSince = originalRequest.getIfModifiedSince();
        this.hasIfModifiedSince = originalRequest.hasIfModifiedSince();
        this.servletContextUrl = originalRequest.getServletContextUrl();
        this.uri = originalRequest.getUri();
        this.properties = originalRequest.getProperties();
        this.hasProperties = originalRequest.hasProperties();
        // The map is kept as it was returned, with no copy made here, and it is read only when the
        // original is not an InternalArtifactoryRequest.
        this.parameters = originalRequest.getParameters();
        this.zipResourcePath = originalRequest.getZipResourcePath();
        this.zipResourceRequest = originalRequest.isZipResourceRequest();
        this.inputStream = originalRequest.getInputStream();
        this.contentLength = originalRequest.getContentLength();
        this.hasIfNoneMatch = originalRequest.hasIfNoneMatch();
        this.shouldSkipPackageUsageTrack = originalRequest.shouldSkipPackageUsageTrack();
        // Created before the loop below because the lambda adds into it; addAll copies every value
        // of each header name, not just the first.
        this.headers = new HeadersMultiMap();
        StreamSupportUtils.enumerationToStream(originalRequest.getHeadersKeys()).forEach(key ->
                headers.addAll(key, originalRequest.getHeaderValues(key)));
    }

    @Override
    public boolean shouldSkipPackageUsageTrack() {
        return shouldSkipPackageUsageTrack;
    }

    @Override
    public Enumeration<String> getHeadersKeys() {
        return headers.getHeadersKeys();
    }

    @Override
    public Enumeration<String> getHeaderValues(@Nonnull String headerName) {
        return headers.getHeaderValues(headerName);
    }

    @Override
    public boolean hasIfModifiedSince() {
        return hasIfModifiedSince;
    }

    @Override
    public boolean hasProperties() {
        return hasProperties;
    }


    @Override
    public String getParameter(String name) {
        // Internal requests answer parameters live from the original and skip the captured map.
        if (originalRequest instanceof InternalArtifactoryRequest) {
            return originalRequest.getParameter(name);
        }

        // The first value wins: for an entry a -> [x, y] the result is x, and a missing name or an
        // empty array gives null.
        String[] value = parameters.get(name);
        return value == null || value.length == 0 ? null : value[0];
    }

    @Override
    public String[] getParameterValues(String name) {
        // Same delegation rule as getParameter, so both lookups always use the same source.
        if (originalRequest instanceof InternalArtifactoryRequest) {
            return originalRequest.getParameterValues(name);
        }

        // The stored array is returned as it is, and an absent name gives null.
        return parameters.get(name);
    }

    @Override
    public boolean hasIfNoneMatch() {
        return hasIfNoneMatch;
    }
}
