package org.talleto.api.context;

import lombok.experimental.UtilityClass;

/**
 * Binds an {@link ArtifactoryContext} to the current thread; {@link ContextHelper#get()} reads it.
 */
@UtilityClass
public class ArtifactoryContextThreadBinder {

    private static final ThreadLocal<ArtifactoryContext> current = new ThreadLocal<>();

    public static void bind(ArtifactoryContext context) {
        current.set(context);
    }

    public static void unbind() {
        current.remove();
    }

    static ArtifactoryContext getArtifactoryContext() {
        return current.get();
    }
}
