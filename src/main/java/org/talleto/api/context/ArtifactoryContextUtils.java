package org.talleto.api.context;

import jakarta.annotation.Nonnull;

import java.util.function.Supplier;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

import org.talleto.common.home.ArtifactoryHome;

@Slf4j
@UtilityClass
public class ArtifactoryContextUtils {

    /**
     * Binds the specified {@link ArtifactoryContext} to the current thread,
     * executes the given {@link Supplier}, and ensures that upon completion
     * (whether successful or exceptional), the artifactory context, 
     * binder, and {@link ArtifactoryHome} are properly unbound.
     * <p>
     * If an exception is thrown during execution, the provided {@code errorMessage}
     * is logged at warning level before the exception is rethrown.
     * <p>
     * This method guarantees cleanup of thread-local state even in case of failure.
     *
     *
     * @param supplier      the logic to execute with the bound artifactory context
     * @param context       the artifactory context to bind to the thread
     * @param errorMessage  the message to log if an exception occurs during supplier execution
     * @return the result produced by the supplier
     */
    public static <T> T supplyWithContext(@Nonnull Supplier<T> supplier, @Nonnull ArtifactoryContext context, 
            @Nonnull String errorMessage) {
        // Binding happens before the try, so a failed bind propagates before the supplier runs and
        // skips this method's finally block.
        bindArtifactoryContext(context);
        try {
            return supplier.get();
        } catch (Exception e) {
            // Only Exceptions are logged here. Errors skip the log but still pass through the
            // finally block.
            log.warn(errorMessage, e);
            // Supplier.get declares no checked exceptions, so only unchecked ones can reach this
            // rethrow.
            throw e;
        } finally {
            // Unbinding in finally keeps the context and home from leaking into the next task that
            // reuses this thread.
            ArtifactoryContextThreadBinder.unbind();
            ArtifactoryHome.unbind();
        }
    }

    private static void bindArtifactoryContext(ArtifactoryContext artifactoryContext) {
        try {
            ArtifactoryContextThreadBinder.bind(artifactoryContext);
            ArtifactoryHome.bind(artifactoryContext.getArtifactoryHome());
        } catch (Exception e) {
            log.warn("Failed to bind artifactory context to current thread", e);
            throw e;
        }
        
    }
}
