/*
 * Holds whether central OAuth is enabled and its provider settings list, as a Lombok data bean
 * with a no-arg and full constructor.
 */
package org.talleto.api.config;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.talleto.descriptor.security.oauth.OAuthProviderSettings;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CentralOAuthSettings {
    boolean enabled;
    List<OAuthProviderSettings> providers;
}
