package org.talleto.api.request;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.util.function.Supplier;

import org.talleto.api.context.ArtifactoryContext;
import org.talleto.api.context.ContextHelper;
import org.talleto.common.ConstantValues;
import org.talleto.request.ArtifactoryRequest;
import org.slf4j.Logger;
import org.slf4j.MDC;

public interface GracefulShutdownAware {

    String UBER_TRACE_ID = "uber-trace-id";

    /**
      * Can be shutdown when graceful shutdown is initiated
     *
      * @return true if the implementation can be shut down. e.g. when there is no active job running.
     */
    default boolean canBeShutdown() {
        return true;
    }

    /**
     * Bounded by a configured maximum. Once the cache is full, entries are evicted, so the tracker
     * can under-report ongoing requests.
     */
    static Cache<String, Object> createTrackingCache() {
        return CacheBuilder.newBuilder().maximumSize(ConstantValues.gracefulShutdownMaxTrackedRequestCount.getLong()).build();
    }

    /**
     * Track the request while it is being executed, so we know when to stop Artifactory
     * gracefully.
     *
     * The tracking cache will store the uber token id to let the caller of the GSD knows which
     * requests is on going.
     *
     * @param process - the underlying process action to be executed
     * @param request - the request to be executed
     * @param response - the response to be used to write the response back to the user
     * @param tracker - the tracking cache, used in order to check if there is any on going requests
     * @throws IOException - the execute function might throw IO exceptions
     */
    static void track(Process process, ArtifactoryRequest request, ArtifactoryResponse response, Cache<String, Object> tracker, Logger log) throws IOException {
        // A request with no trace id in MDC runs untracked and never delays shutdown.
        String traceId = MDC.get(UBER_TRACE_ID);
        if (traceId != null) {
            // Concurrent requests with the same trace id share one entry, so the first to finish
            // removes it for both.
            tracker.put(traceId, traceId);
        }
        log.debug("Process {} tracking started", traceId);
        try {
            process.execute(request, response);
        } catch (Exception e) {
            // Class-loading or illegal-state failures during shutdown are logged and swallowed.
            // The response is left as the process left it.
            if (isShutdownClassLoaderError(e, log)) {
                log.warn("Request processing interrupted during shutdown: {}", request.getRepoPath(), e);
                return;
            }
            throw e;
        } finally {
            // Removal happens in finally, so a failed request never keeps shutdown waiting.
            if (traceId != null) {
                tracker.invalidate(traceId);
            }
            log.debug("Process {} tracking stopped", traceId);
        }
    }

    @FunctionalInterface
    interface Process {
        void execute(ArtifactoryRequest request, ArtifactoryResponse response) throws IOException;
    }

    /**
     * Track the request while it is being executed, so we know when to stop Artifactory
     * gracefully.
     *
     * The tracking cache will store the uber token id to let the caller of the GSD knows which
     * requests is on going.
     *
     * @param supplier - the underlying process action to be executed
     * @param tracker - the tracking cache, used in order to check if there is any on going requests
     * @param <T> Type of the process result
     * @return the Process result
     */
    static <T> T track(Supplier<T> supplier, Cache<String, Object> tracker, Logger log) {
        String traceId = MDC.get(UBER_TRACE_ID);
        if (traceId != null) {
            tracker.put(traceId, traceId);
        }
        log.debug("Process {} tracking started", traceId);
        // Unlike the other track overload, exceptions from the supplier always propagate
        // unchanged.
        try {
            return supplier.get();
        } finally {
            if (traceId != null) {
                tracker.invalidate(traceId);
            }
            log.debug("Process {} tracking stopped", traceId);
        }
    }

    /**
     * Detect shutdown-phase classloading related errors that should not be surfaced as failures during
     * graceful shutdown.
     *
     * @param throwable exception to inspect
     * @param log logger to use for diagnostic output
     * @return true when the exception is a shutdown class-loader related error
     */
    private static boolean isShutdownClassLoaderError(Throwable throwable, Logger log) {
        ArtifactoryContext context = ContextHelper.get();
        // A null context counts as not shutting down, so the exception is rethrown.
        boolean shuttingDown = context != null && !context.isReady();
        if (!shuttingDown) {
            log.trace("No shutdown detected (context != null && !context.isReady())");
            return false;
        }
        log.info("Shutdown detected (contextReady=false). Evaluating exception for shutdown handling. throwable={}", throwable.getClass().getName());
        // Walks the whole cause chain, so a wrapped ClassNotFoundException or
        // IllegalStateException also matches.
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException || t instanceof IllegalStateException) {
                return true;
            }
        }
        log.info("No shutdown detected (no ClassNotFoundException or IllegalStateException found)");
        return false;
    }

    static boolean noActiveTracking(Cache<String, Object> tracker) {
        // Guava's size() is approximate, so this check is a best-effort signal.
        long trackingCount = tracker.size();
        return trackingCount == 0;
    }
}
