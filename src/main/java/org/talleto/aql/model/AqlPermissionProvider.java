/*
 * Callback through which AQL checks read access for repo paths and builds, and also reports
 * isAdmin and isOss.
 */
package org.talleto.aql.model;

import org.talleto.repo.RepoPath;

public interface AqlPermissionProvider {
    boolean canRead(RepoPath repoPath);

    boolean canReadBuild(String buildName, String buildNumber, String buildStarted);

    boolean isAdmin();

    boolean isOss();
}
