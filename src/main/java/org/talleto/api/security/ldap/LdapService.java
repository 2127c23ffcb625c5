package org.talleto.api.security.ldap;

import org.talleto.api.common.BasicStatusHolder;
import org.talleto.descriptor.security.ldap.LdapSetting;
import org.springframework.lang.Nullable;

/**
 * Every method takes the LdapSetting to use, so one service serves several configured LDAP
 * settings.
 */
public interface LdapService {
    /**
     * Realm name for this service.
     */
    String REALM = "ldap";

    /**
     * Tests an LDAP connection.
     *
     * @param setting  The LDAP setting to test.
     * @param username The username to test.
     * @param password The password to test.
     * @return The result of the LDAP connection test.
     */
    BasicStatusHolder testLdapConnection(LdapSetting setting, String username, String password);

    /**
     * Gets the distinguished name (DN) from a username.
     *
     * @param setting  The LDAP setting to use.
     * @param username The username to retrieve the DN for.
     * @return The retrieved DN.
     */
    LdapUser getDnFromUserName(LdapSetting setting, String username);

    /**
     * Gets the user information and attributes from a domain.
     *
     * @param setting  The LDAP setting to use.
     * @param username The username to retrieve the user for.
     * @return The retrieved user information and attributes
     */
    LdapUserAttributes getUserWithAttributesFromDomain(LdapSetting setting, String username);

    /**
     * Get the account's lockout duration
     *
     * @param setting the ldap setting
     * @return the lockout duration, or null
     */
    @Nullable
    Long getAccountLockoutDuration(@Nullable LdapSetting setting);

    /**
     * The setting is passed as a plain string, not an LdapSetting object.
     */
    void addUserLdapSetting(String username, String ldapSetting);

    /**
     * Read side of addUserLdapSetting, keyed by the same username string.
     */
    String getUserLdapSetting(String username);
}
