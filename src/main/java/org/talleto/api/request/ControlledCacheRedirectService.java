package org.talleto.api.request;

import java.net.URI;

import org.talleto.fs.RepoResource;
import org.talleto.request.Request;
import org.talleto.resource.RepoResourceInfo;
import org.jfrog.storage.binstore.ifc.RedirectType;

/**
 * shouldRedirect decides per request and redirect type. createRedirectUri builds the target from
 * the resource info alone, without the request.
 */
public interface ControlledCacheRedirectService {

    /**
     * Determine whether we should provide a redirect response for the controlled cache
     * Conditions for redirection are described within the implementation
     * @param request requested by user
     * @param resource of the requested by user
     * @param type of redirection
     * @return true if we should redirect, otherwise false
     */
    boolean shouldRedirect(Request request, RepoResource resource, RedirectType type);

    /**
     * Takes the requested by user repo resource, and creates a URI towards the controlled cache
     * Downloading the resource from this URI should retrieve the same payload as the original resource would return
     * @param resource - the resource requested by the user
     * @return request URI towards the controlled cache endpoint
     */
    URI createRedirectUri(RepoResourceInfo resource);
}
