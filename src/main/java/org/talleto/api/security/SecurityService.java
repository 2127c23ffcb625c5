package org.talleto.api.security;

/**
 * Security checks of the current user, served by the caller's context.
 */
public interface SecurityService {

    boolean isAdmin();
}
