/*
 * Supplies the global state model and lets callers request cache invalidation.
 */
package org.talleto.ui.rest.service.state;

public interface GlobalStateProviderService {

    public GlobalStateModel getGlobalStateAndMessages();

    public void invalidateCache();
}
