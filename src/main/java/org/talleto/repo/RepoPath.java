package org.talleto.repo;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

/**
 * A path inside a repository. Leading and trailing slashes of the path are dropped, so "libs",
 * "/a/b/" and "libs", "a/b" are the same path; an empty path is the repository root.
 */
@Getter
@EqualsAndHashCode
public class RepoPath {
    private final String repoKey;
    private final String path;

    public RepoPath(String repoKey, String path) {
        this.repoKey = repoKey;
        this.path = StringUtils.strip(StringUtils.defaultString(path), "/");
    }

    /**
     * The last path segment, or an empty string for the root.
     */
    public String getName() {
        return StringUtils.substringAfterLast("/" + path, "/");
    }

    /**
     * For example "libs:a/b.jar"; equal paths have equal keys.
     */
    public String getCanonicalKey() {
        return repoKey + ":" + path;
    }

    /**
     * For example "libs/a/b.jar", or "libs/" for the root.
     */
    public String toPath() {
        return repoKey + "/" + path;
    }

    @Override
    public String toString() {
        return toPath();
    }
}
