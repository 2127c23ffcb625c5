/*
 * Holds an LdapUser together with its JNDI Attributes, with Lombok accessors, equality and an
 * all-arguments constructor.
 */
package org.talleto.api.security.ldap;

import javax.naming.directory.Attributes;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LdapUserAttributes {
  private LdapUser ldapUser;
  private Attributes attributes;
}
