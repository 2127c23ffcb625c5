/*
 * Returns "unknown" in place of a string when personal information is hidden from non-admin users
 * and the current user is not an admin. Otherwise it returns the string unchanged.
 */
package org.talleto.utils;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.talleto.api.context.ContextHelper;
import org.talleto.api.security.SecurityService;
import org.talleto.common.ConstantValues;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class ObfuscationUtils {

    public static final String UNKNOWN_STRING = "unknown";

    public static String obfuscateIfNeeded(String str) {
        return shouldObfuscate(str) ? UNKNOWN_STRING : str;
    }

    private static boolean shouldObfuscate(String str) {
        // Null input is returned as null. Because && short-circuits, the admin lookup runs only
        // when the exposure setting is off.
        return str != null &&
                // admin → False
                // non admin, expose personal info → False
                // non admin, hide personal info → True
                !ConstantValues.securityPersonalInfoNonAdminExposure.getBoolean() &&
                        !getSecurityService().isAdmin();
    }

    private static SecurityService getSecurityService() {
        // Looks up the security service from the application context on every call and keeps no
        // instance.
        return ContextHelper.get().beanForType(SecurityService.class);
    }
}
