package org.talleto.api.security;

/**
 * ACL management service.
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface AclManager {

    /**
     * Reloads all ACLs.
     */
    void reloadAcls();

}
