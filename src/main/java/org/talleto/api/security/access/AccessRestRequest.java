/*
 * Marker interface with no members, implemented by access request bodies such as
 * ProxyTokenRequest.
 */
package org.talleto.api.security.access;

public interface AccessRestRequest {
}
