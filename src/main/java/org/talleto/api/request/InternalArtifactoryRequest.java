/*
 * Answers every request query with a fixed, neutral value, built from only a repo path and a
 * redirect flag. Repo key, path and name reach the base class through getRepoPath, and the URI is
 * the repo path in its toPath form. Times and content length are -1; client address, servlet URL,
 * properties, parameter lookups, zip path and body are null; header and parameter collections are
 * empty. Every is- and has- flag is false, so nothing else is attached to the request.
 */
package org.talleto.api.request;

import jakarta.annotation.Nonnull;

import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import lombok.Getter;

import org.talleto.md.Properties;
import org.talleto.repo.RepoPath;

/**
 * A request the server makes itself for a repo path. It has no client, HTTP headers, parameters,
 * properties or body of its own unless a subclass gives them.
 */
public class InternalArtifactoryRequest extends ArtifactoryRequestBase {

    @Getter
    private final RepoPath repoPath;
    /**
     * True when the answer must be the resource itself, never a redirect.
     */
    @Getter
    private final boolean disableRedirect;

    /**
     * Neither argument is checked; a null repo path makes getUri and the inherited key, path and
     * name lookups throw a NullPointerException.
     */
    public InternalArtifactoryRequest(RepoPath repoPath, boolean disableRedirect) {
        this.repoPath = repoPath;
        this.disableRedirect = disableRedirect;
    }

    @Override
    public String getClientAddress() {
        return null;
    }

    @Override
    public boolean isMetadata() {
        return false;
    }

    @Override
    public boolean isRecursive() {
        return false;
    }

    /**
     * -1 means no known time here, as it does for getLastModified and getIfModifiedSince.
     */
    @Override
    public long getModificationTime() {
        return -1;
    }

    @Override
    public boolean isDirectoryRequest() {
        return false;
    }

    @Override
    public boolean isChecksum() {
        return false;
    }

    @Override
    public boolean isFromAnotherArtifactory() {
        return false;
    }

    @Override
    public boolean isHeadOnly() {
        return false;
    }

    @Override
    public long getLastModified() {
        return -1;
    }

    @Override
    public long getIfModifiedSince() {
        return -1;
    }

    @Override
    public boolean hasIfModifiedSince() {
        return false;
    }

    @Override
    public boolean hasIfNoneMatch() {
        return false;
    }

    @Override
    public String getServletContextUrl() {
        return null;
    }

    /**
     * For a repo path of "libs" and "a/b.jar" this gives "libs/a/b.jar", and "libs/" for the
     * repository root.
     */
    @Override
    public String getUri() {
        return repoPath.toPath();
    }

    @Override
    public Properties getProperties() {
        return null;
    }

    @Override
    public boolean hasProperties() {
        return false;
    }

    @Override
    public Map<String, String[]> getParameters() {
        // An immutable empty map, so callers cannot add parameters to it.
        return Map.of();
    }

    @Override
    public String getParameter(String name) {
        return null;
    }

    @Override
    public String[] getParameterValues(String name) {
        // Null, like getParameter, since the parameter map names no parameters.
        return null;
    }

    @Override
    public String getZipResourcePath() {
        return null;
    }

    @Override
    public boolean isZipResourceRequest() {
        return false;
    }

    @Override
    public InputStream getInputStream() {
        // No body: null here, matched by -1 from getContentLength.
        return null;
    }

    @Override
    public long getContentLength() {
        return -1;
    }

    @Override
    public boolean shouldSkipPackageUsageTrack() {
        return false;
    }

    @Override
    public Enumeration<String> getHeadersKeys() {
        // Empty for any header name in any case, so header lookups never fail but find nothing.
        return Collections.emptyEnumeration();
    }

    @Override
    public Enumeration<String> getHeaderValues(@Nonnull String headerName) {
        return Collections.emptyEnumeration();
    }
}
