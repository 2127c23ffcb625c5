/*
 * Data holder that Jackson maps to and from JSON under the snake_case keys in each JsonProperty.
 * Lombok supplies accessors, equals and hashCode, and both constructors.
 */
package org.talleto.api.security.access;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * With NON_NULL, fields left null are omitted from the JSON. The boxed Long and Boolean fields can
 * be null and so left out, which primitives could not be.
 */
@Data
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
public class ProxyTokenRequest implements AccessRestRequest {
    @JsonProperty("grant_type")
    private String grantType;

    @JsonProperty("username")
    private String username;

    @JsonProperty("scope")
    private String scope;

    @JsonProperty("expires_in")
    private Long expiresIn;

    @JsonProperty("refreshable")
    private Boolean refreshable;

    @JsonProperty("description")
    private String description;

    @JsonProperty("audience")
    private String audience;

    @JsonProperty("include_reference_token")
    private Boolean includeReferenceToken;
}
