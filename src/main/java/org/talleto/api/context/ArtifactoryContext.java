package org.talleto.api.context;

import org.talleto.common.home.ArtifactoryHome;

/**
 * The server's context, handed in by the library's caller: it serves the beans the code looks up
 * by type and tells whether the server is ready (false while it shuts down).
 */
public interface ArtifactoryContext {

    <T> T beanForType(Class<T> type);

    boolean isReady();

    ArtifactoryHome getArtifactoryHome();
}
