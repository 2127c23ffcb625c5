package org.talleto.api.config;

import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.talleto.common.ConstantValues;
import org.talleto.common.home.ArtifactoryHome;

/**
 * Utility class for validating paths in import/export operations.
 *
 */
@Slf4j
@UtilityClass
public class PathValidatorUtil {

    /** YAML key for import allowed paths in system.yaml */
    public static final String YAML_KEY_IMPORT_ALLOWED_PATHS =
            "artifactory.security.import.allowedPaths";
    /** YAML key for export allowed paths in system.yaml */
    public static final String YAML_KEY_EXPORT_ALLOWED_PATHS =
            "artifactory.security.export.allowedPaths";
    /** YAML key for backup allowed paths in system.yaml */
    public static final String YAML_KEY_BACKUP_ALLOWED_PATHS =
            "artifactory.security.backup.allowedPaths";


    /**
     * Validate a filesystem path string used for import/export.
     * <p>
     * Rejects paths that:
     * <ul>
     *   <li>Start with {@code $} (shell variable injection)</li>
     *   <li>Start with UNC prefixes ({@code \\} or {@code //}) that may resolve to network paths</li>
     *   <li>Contain directory traversal sequences ({@code /..} or {@code \..})</li>
     *   <li>If {@code allowImportZipFileFromHomePath} is {@code false}:
     *       Are, or resolve via canonical/symlink resolution to, an Artifactory internal directory
     *       (home, var, data, etc)</li>
     * </ul>
     *
     * @param path                          the filesystem path to validate
     * @param allowImportZipFileFromHomePath if {@code true}, the Artifactory-home check is
     *                                       skipped so that import-from-zip can reference files
     *                                       inside the Artifactory home directory
     * @return {@code true} if the path passes all validation checks and is safe to use
     */
    public static boolean isValidPath(String path, boolean allowImportZipFileFromHomePath) {
        // path must be non-null, or startsWith throws NullPointerException. The cheap string
        // checks run first, so filesystem resolution only happens for paths that pass them.
        // Example: "//server/share" fails as UNC, while "/tmp/a..b" passes because only "/.." and
        // "\.." are rejected.
        return !path.startsWith("$")
                && !path.startsWith("\\\\")
                && !path.startsWith("//")
                && !path.contains("/..")
                && !path.contains("\\..")
                && (allowImportZipFileFromHomePath || !isArtifactoryHomePath(new File(path)));
    }

    /**
     * Check whether {@code path} is safe to use for an export/import operation.
     * Rejects path-traversal attempts (UNC, directory traversal, shell variables) and
     * Artifactory internal directories.
     *
     * @param path the filesystem path to check
     * @return {@code true} if the path is safe
     */
    public static boolean isExportImportValidPath(String path) {
        // Strict default: the home-directory check applies unless the insecure-paths constant is
        // on.
        return isExportImportValidPath(path, false);
    }

    /**
     * Check whether {@code path} is safe for an export/import operation.
     * Rejects path-traversal attempts (UNC, directory traversal, shell variables) and, unless
     * {@code allowImportZipFileFromHomePath} is {@code true}, Artifactory internal directories.
     *
     * @param path the filesystem path to check
     * @param allowImportZipFileFromHomePath if {@code true}, the Artifactory-home check is
     *                                       skipped so that import-from-zip can reference files
     *                                       inside the Artifactory home directory
     * @return {@code true} if the path is safe
     */
    public static boolean isExportImportValidPath(String path, boolean allowImportZipFileFromHomePath) {
        // When allowExportImportInsecurePaths is true, every path passes, including null, because
        // isValidPath is never reached.
        return ConstantValues.allowExportImportInsecurePaths.getBoolean() ||
                isValidPath(path, allowImportZipFileFromHomePath);
    }


    /**
     * Import is stricter than export because it also rejects parents of protected directories.
     */
    public static boolean isImportValidPath(String path) {
        return isImportValidPath(path, false);
    }

    public static boolean isImportValidPath(String path, boolean allowImportZipFileFromHomePath) {
        // The second clause adds the ancestor check. With home at /opt/artifactory, "/opt" passes
        // isValidPath but fails here. Either override flag skips this check.
        return isExportImportValidPath(path, allowImportZipFileFromHomePath) &&
                (allowImportZipFileFromHomePath || ConstantValues.allowExportImportInsecurePaths.getBoolean() ||
                        !isOrContainsArtifactoryHomePath(new File(path)));
    }

    /**
     * Returns {@code true} when the given path is — or resolves to — one of Artifactory's
     * protected local directories (home, var, data, etc), or a path inside one of them.
     * <p>
     * Both the raw {@link File#getAbsolutePath()} and the resolved {@link File#getCanonicalPath()}
     * are compared against each protected directory, which defends against symlink-based escapes
     * such as {@code /safe/link → /opt/artifactory/data/}.
     * <p>
     * If the canonical path cannot be resolved (e.g., due to insufficient permissions), the
     * input is rejected as a fail-safe.
     * <p>
     * Parent directories of protected paths are <em>not</em> rejected
     * (though {@link #isOrContainsArtifactoryHomePath} rejects them).
     *
     * @param path the candidate path to check
     * @return {@code true} if {@code path} is a protected directory (or resolves to one),
     *         {@code false} otherwise
     */
    public static boolean isArtifactoryHomePath(File path) {
        // Children match but parents do not: /opt/artifactory/data/x matches, /opt does not.
        return matchesArtifactoryHome(path, false);
    }

    /**
     * Returns {@code true} when the given path is, contains, or is an ancestor of any of
     * Artifactory's protected local directories (home, var, data, etc).
     * <p>
     * Both the raw {@link File#getAbsolutePath()} and the resolved {@link File#getCanonicalPath()}
     * are compared against each protected directory, which defends against symlink-based escapes
     * such as {@code /safe/link → /opt/artifactory/data/}.
     * <p>
     * If the canonical path cannot be resolved (e.g., due to insufficient permissions), the
     * input is rejected as a fail-safe.
     * <p>
     * <b>Parent directories of protected paths are also rejected.</b>
     *
     * @param path candidate path to validate
     * @return {@code true} if the path is, contains, or is an ancestor of a protected directory
     */
    @VisibleForTesting
    static boolean isOrContainsArtifactoryHomePath(File path) {
        // Same as isArtifactoryHomePath, plus parents: /opt matches when home is /opt/artifactory.
        return matchesArtifactoryHome(path, true);
    }

    /**
     * Shared implementation for home-directory matching.
     * <p>
     * Compares the given path against Artifactory's four protected directories (home, var,
     * data, etc). When {@code alsoRejectAncestors} is {@code false} only the <em>exact</em>
     * protected paths — and any sub-paths (children) of them — are matched. When {@code true}
     * a parent/ancestor of any protected directory is also rejected.
     * <p>
     * If the canonical path cannot be resolved (e.g., due to insufficient permissions), the
     * input is rejected as a fail-safe.
     *
     * @param path                candidate path to check
     * @param alsoRejectAncestors when {@code true}, parent directories of protected paths are
     *                             also considered a match
     * @return {@code true} if the path matches (or, when {@code alsoRejectAncestors} is enabled,
     *           is an ancestor of) any protected directory, or when the path cannot be
     *           canonically resolved (fail-safe)
     */
    private static boolean matchesArtifactoryHome(File path, boolean alsoRejectAncestors) {
        // A null path is reported as not protected rather than as a failure.
        if (path == null) {
            return false;
        }

        try {
            ArtifactoryHome home = ArtifactoryHome.get();

            String pathAbsolute = path.getAbsolutePath();
            // Throws IOException for unresolvable paths, which sends the call to the fail-closed
            // branch.
            String pathCanonical = path.getCanonicalPath();

            // Stops at the first protected directory that matches. An IOException while resolving
            // any protected directory also ends in the fail-closed branch and returns true.
            return matchesProtectedDir(pathAbsolute, pathCanonical, home.getHomeDir(), alsoRejectAncestors)
                    || matchesProtectedDir(pathAbsolute, pathCanonical, home.getVarDir(), alsoRejectAncestors)
                    || matchesProtectedDir(pathAbsolute, pathCanonical, home.getDataDir(), alsoRejectAncestors)
                    || matchesProtectedDir(pathAbsolute, pathCanonical, home.getEtcDir(), alsoRejectAncestors);
        } catch (IOException e) {
            // Fail-closed: block the path when it cannot be resolved
            log.warn("Failed to resolve canonical path for '{}', rejecting as potentially unsafe: {}", path, e.getMessage());
            log.debug("Canonical path resolution error details:", e);
            // true means rejected, because every caller negates this result.
            return true;
        }
    }

    /**
     * Check whether the given input paths match a single protected directory.
     * <p>
     * A match occurs when:
     * <ul>
     *   <li>the input path equals the protected directory, or</li>
     *   <li>the input path is a sub-path (child) of the protected directory (direction A), or</li>
     *   <li><em>only when</em> {@code alsoRejectAncestors} is {@code true}: the protected
     *       directory is a sub-path of the input path — i.e., the input is an ancestor (direction B)</li>
     * </ul>
     * Both absolute and canonical forms are tested against both absolute and canonical
     * protected-dir forms.
     *
     * @param pathAbsolute      absolute path of the input
     * @param pathCanonical     canonical (symlink-resolved) path of the input
     * @param protectedDir      one of Artifactory's protected directories
     * @param alsoRejectAncestors when {@code true}, parent directories of protected paths
     *                             are also rejected
     * @return {@code true} when this input path matches this protected directory
     */
    private static boolean matchesProtectedDir(String pathAbsolute, String pathCanonical,
                                               File protectedDir, boolean alsoRejectAncestors) throws IOException {
        // Protected directories are resolved on each call. Absolute is compared only with
        // absolute, and canonical only with canonical.
        String absolute = protectedDir.getAbsolutePath();
        String canonical = protectedDir.getCanonicalPath();

        // The canonical pair catches symlinks: /safe/link pointing at the data dir has a harmless
        // absolute path but a canonical path inside the data dir.
        if (isSubPath(pathAbsolute, absolute) || isSubPath(pathCanonical, canonical)) {
            // Direction A: input path matches or is a child of protected dir
            return true;
        }
        if (!alsoRejectAncestors) {
            // A parent of the protected path is acceptable
            return false;
        }

        // Direction B: input path is a parent of a protected dir
        return isSubPath(absolute, pathAbsolute) || isSubPath(canonical, pathCanonical);
    }

    /**
     * Test whether {@code path} is the same as {@code parent} or a sub-path (child) of it.
     * Uses {@link File#separator} to ensure correct behaviour on both Unix and Windows.
     *
     * @param path   the candidate path
     * @param parent the reference path
     * @return {@code true} if {@code path} equals {@code parent} or is nested under it
     */
    private static boolean isSubPath(String path, String parent) {
        // Equality is checked first so the directory itself matches, even though it lacks the
        // trailing separator added below.
        if (path.equals(parent)) {
            return true;
        }
        // Build the prefix that path must start with to be a child: parent + "/" (or parent\\ on Windows)
        String boundary = parent.endsWith(File.separator) ? parent : parent + File.separator;
        // The separator boundary stops sibling prefixes from matching: parent /data matches
        // /data/x but not /database. A parent that already ends in the separator, such as root
        // "/", is used as is, so every absolute path is under "/".
        return path.startsWith(boundary);
    }

    /**
     * Validate a filesystem path used for archive operations (zip, jxr, etc.).
     * <p>
     * Rejects paths containing directory-traversal tokens ({@code ../}) or starting with
     * {@code $}, {@code \\} or {@code //}.
     *
     * @param path the filesystem path to validate; may be {@code null}
     * @return {@code true} when {@code path} is non-null and passes all traversal and prefix checks
     */
    public static boolean isPathForArchiveIsValid(String path) {
        // Unlike isValidPath, this accepts null (returning false), checks "../" instead of "/..",
        // and does no home-directory or filesystem check.
        return path != null && !path.contains("../") &&
                !path.startsWith("$") &&
                !path.startsWith("\\\\") &&
                !path.startsWith("//");
    }


    /**
     * @return {@code true} when {@code path} resolves to a location that is covered by the
     *         import allowed paths, or when none are configured; returns {@code false}
     *         when the path cannot be resolved canonically (fail-safe).
     */
    public static boolean isImportPathInAllowList(String path) {
        return isImportPathInAllowList(path, false);
    }

    /**
     * @return {@code true} when {@code path} resolves to a location that is covered by the
     *         import allowed paths, or when none are configured; returns {@code false}
     *         when the path cannot be resolved canonically (fail-safe).
     */
    public static boolean isImportPathInAllowList(String path, boolean allowImportZipFileFromHomePath) {
        // Either override makes the allow list irrelevant, so no system.yaml or properties lookup
        // happens.
        if (allowImportZipFileFromHomePath || ConstantValues.allowExportImportInsecurePaths.getBoolean()) {
            return true;
        }

        // An unset or empty allow list lets every path through.
        return isInsideAllowedPaths(path,
                resolveAllowedPaths(YAML_KEY_IMPORT_ALLOWED_PATHS, ConstantValues.importAllowedPaths));
    }

    /**
     * @return {@code true} when {@code path} resolves to a location that is covered by the
     *         export allowed paths, or when none are configured; returns {@code false}
     *         when the path cannot be resolved canonically (fail-safe).
     */
    public static boolean isExportPathInAllowList(String path) {
        // Export has no zip-from-home override; only the insecure-paths constant bypasses the
        // list.
        if (ConstantValues.allowExportImportInsecurePaths.getBoolean()) {
            return true;
        }

        return isInsideAllowedPaths(path,
                resolveAllowedPaths(YAML_KEY_EXPORT_ALLOWED_PATHS, ConstantValues.exportAllowedPaths));
    }

    /**
     * @return {@code true} when {@code path} resolves to a location that is covered by the
     *         backup allowed paths, or when none are configured; returns {@code false}
     *         when the path cannot be resolved canonically (fail-safe).
     */
    public static boolean isBackupPathInAllowList(String path) {
        // Backup consults no override flag. Only an empty allow list lets every path through.
        return isInsideAllowedPaths(path,
                resolveAllowedPaths(YAML_KEY_BACKUP_ALLOWED_PATHS, ConstantValues.backupAllowedPaths));
    }

    /**
     * Resolve the allowed-paths list for a given feature. Tries the {@code system.yaml}
     * property first; if it is absent or blank, falls back to the corresponding
     * properties-file constant.
     * <p>
     * YAML supports comma-separated values (with optional surrounding whitespace), identical
     * to the syntax used in the properties file.
     */
    public static List<String> resolveAllowedPaths(String sysConfigKey, ConstantValues constantValuesKey) {
        try {
            // Any exception from the home or system.yaml lookup is caught below and treated like
            // an absent value.
            Optional<String> fromYaml = ArtifactoryHome.get().getSysConfig().get(sysConfigKey);
            // A blank value falls through to the properties constant. Example: " /a , ,/b " yields
            // ["/a", "/b"].
            if (fromYaml.isPresent() && !fromYaml.get().isBlank()) {
                // Accepts comma-separated values in the YAML value, same as the properties file
                return Arrays.stream(fromYaml.get().split(","))
                        .map(String::trim)
                        .filter(s -> !s.isEmpty())
                        .toList();
            }
        } catch (Exception e) {
            // Only the exception message is logged here, not the stack trace.
            log.warn("Failed to read '{}' from system.yaml, falling back to properties: {}",
                    sysConfigKey, e.getMessage());
        }
        // Either YAML value is absent/blank, or the lookup threw -- fall back to the properties file
        return constantValuesKey.getList();
    }

    /**
     * Check whether the canonical form of {@code path} is equal to, or nested inside,
     * the canonical form of at least one entry in {@code allowedPaths}.
     * <p>
     * Canonical resolution handles symlink-based escapes that string matching alone cannot detect.
     * If the candidate path cannot be canonically resolved, the method fails-closed and returns {@code false}.
     * If none of the allowed paths can be resolved, the method also returns {@code false}.
     *
     * @param path the candidate filesystem path (as provided by the caller)
     * @param allowedPaths configured allowed paths to compare against
     * @return {@code true} when the candidate is inside (or equal to) at least one allowed path
     */
    public static boolean isInsideAllowedPaths(String path, List<String> allowedPaths) {
        // A list holding only blank entries counts as empty, so ["", " "] permits everything.
        if (allowedPaths == null || allowedPaths.isEmpty() || allowedPaths.stream().allMatch(StringUtils::isBlank)) {
            // Allow list is empty -- all paths are permitted
            return true;
        }

        try {
            // Only canonical forms are compared, so a symlink inside an allowed dir that points
            // outside it is rejected.
            String candidateCanonicalPath = new File(path).getCanonicalPath();

            return allowedPaths.stream()
                    .filter(StringUtils::isNotBlank)
                    .map(String::trim)
                    .flatMap(allowedPath -> {
                        // Resolve each allowed path canonically; skip any that cannot be resolved
                        try {
                            // An unresolvable entry is dropped instead of failing the whole check.
                            // If every entry drops, anyMatch on the empty stream returns false.
                            return Stream.of(new File(allowedPath).getCanonicalPath());
                        } catch (IOException e) {
                            log.warn("Failed to resolve canonical path for system configured allowed path '{}': {}",
                                    allowedPath, e.getMessage());
                            return Stream.empty();
                        }
                    })
                    .anyMatch(allowedCanonicalPath ->
                            isSubPath(candidateCanonicalPath, allowedCanonicalPath)
                    );
        } catch (IOException e) {
            // Fail-safe: block the path if canonical resolution fails
            log.warn("Failed to resolve canonical path for '{}', rejecting as potentially unsafe.", path, e);
            // Failure to resolve the candidate rejects it; this log carries the full exception.
            return false;
        }
    }
}
