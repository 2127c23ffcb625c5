/*
 * Describes a request for a repository path: where it points, what is asked for (metadata,
 * checksum, directory, zip resource, head only), its conditional times and headers, parameters,
 * properties and body. Base classes may derive repo key, path and name from the repo path, and the
 * server's own requests answer every query with a fixed value.
 */
package org.talleto.request;

import jakarta.annotation.Nonnull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;

import org.talleto.md.Properties;
import org.talleto.repo.RepoPath;

/**
 * A request for a path in a repository, from a client or made by the server itself.
 */
public interface ArtifactoryRequest {

    RepoPath getRepoPath();

    String getRepoKey();

    String getPath();

    String getName();

    String getClientAddress();

    boolean isMetadata();

    boolean isRecursive();

    long getModificationTime();

    boolean isDirectoryRequest();

    boolean isChecksum();

    boolean isFromAnotherArtifactory();

    boolean isHeadOnly();

    long getLastModified();

    long getIfModifiedSince();

    boolean hasIfModifiedSince();

    boolean hasIfNoneMatch();

    String getServletContextUrl();

    String getUri();

    Properties getProperties();

    boolean hasProperties();

    Map<String, String[]> getParameters();

    String getParameter(String name);

    String[] getParameterValues(String name);

    String getZipResourcePath();

    boolean isZipResourceRequest();

    /**
     * Only this accessor may fail, with an IOException, when the body cannot be read.
     */
    InputStream getInputStream() throws IOException;

    long getContentLength();

    boolean shouldSkipPackageUsageTrack();

    Enumeration<String> getHeadersKeys();

    Enumeration<String> getHeaderValues(@Nonnull String headerName);
}
