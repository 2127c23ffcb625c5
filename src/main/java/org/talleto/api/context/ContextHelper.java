package org.talleto.api.context;

import jakarta.annotation.Nullable;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ContextHelper {

    /**
     * The context bound to the current thread, or null when none is bound.
     */
    @Nullable
    public static ArtifactoryContext get() {
        return ArtifactoryContextThreadBinder.getArtifactoryContext();
    }
}
