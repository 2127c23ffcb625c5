package org.talleto.api.config;

import com.jfrog.sysconf.SysConfig;

/**
 * A configuration service that provides access to all of Artifactory's basic system configurations. Fore example: paths
 * to home dir, $HA_DATA_DIR, SysConfig files, etc.
 */
public interface ArtifactorySystemConfig {
    /**
     * Read together with isRouterEnabled; nothing here defines what the URL holds when routing is
     * disabled.
     */
    String getRouterUrl();

    boolean isRouterEnabled();

    boolean isJFConnectEnabled();

    /**
     * JFConnect disabled explicitly is managed by a System Property.
     * Setting it prevents Artifactory from managing jf-connect functionality, but keeps the old behaviour
     */
    boolean isJFConnectDisabledExplicitly();

    SysConfig getSysConfig();

    String getNodeId();

    /**
     * This method returns the Artifactory redirect URL to Centralized OAuth control plane
     *
     * @return The URL for redirecting the users to Artifactory Centralized OAuth control plane
     * @throws IllegalStateException If the property to redirect is not defined
     */
    String getCentralOAuthRedirectUrlOrFail();

    /**
     * Unlike getCentralOAuthRedirectUrlOrFail, no failure is declared here; the result bundles an
     * enabled flag with the provider list.
     */
    CentralOAuthSettings getCentralOAuthDefaultConfig();
}
