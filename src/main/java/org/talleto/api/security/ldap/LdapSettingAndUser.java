/*
 * Pairs an LdapSetting with the user and attributes looked up under it, as one Lombok data value.
 */
package org.talleto.api.security.ldap;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.talleto.descriptor.security.ldap.LdapSetting;

@Data
@AllArgsConstructor
public class LdapSettingAndUser {
  private LdapSetting setting;
  private LdapUserAttributes ldapUser;

}
