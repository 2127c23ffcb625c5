/*
 * Checks GracefulShutdownAware.track. While the work runs, the MDC trace id sits in a tracking
 * cache, and it is removed afterwards, also when the work fails. When the bound context is not
 * ready, failures caused by class loading and IllegalStateException are logged as warnings and
 * swallowed; otherwise they are rethrown. The supplier form tracks too but always rethrows, and
 * the cache size is bounded by a setting.
 */
package org.talleto.api.request;

import ch.qos.logback.classic.Level;

import com.google.common.cache.Cache;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.talleto.InMemoryCaller;
import org.talleto.api.context.ArtifactoryContextThreadBinder;
import org.talleto.common.ConstantValues;
import org.talleto.repo.RepoPath;

import static org.junit.jupiter.api.Assertions.*;

class GracefulShutdownAwareTest {

    private static final Logger log = LoggerFactory.getLogger(GracefulShutdownAwareTest.class);
    /**
     * Its ready flag is turned off in some tests to put the bound context in the shutting-down
     * state.
     */
    private final InMemoryCaller context = new InMemoryCaller(new File("home"), new SimpleMeterRegistry());
    private final InternalArtifactoryRequest request = new InternalArtifactoryRequest(new RepoPath("libs", "a"), false);
    /**
     * A new cache per test instance, so entries left by one test do not affect another.
     */
    private final Cache<String, Object> tracker = GracefulShutdownAware.createTrackingCache();

    @BeforeEach
    void bind() {
        ArtifactoryContextThreadBinder.bind(context);
        // track reads the trace id from this MDC key; the tests expect the cache entry's key and
        // value to be "trace-1".
        MDC.put(GracefulShutdownAware.UBER_TRACE_ID, "trace-1");
    }

    @AfterEach
    void unbind() {
        ArtifactoryContextThreadBinder.unbind();
        MDC.clear();
        // The count setting is JVM-wide and is cleared so later caches use the default bound.
        System.clearProperty(ConstantValues.gracefulShutdownMaxTrackedRequestCount.name());
    }

    @Test
    void tracksTheTraceIdWhileTheProcessRuns() throws IOException {
        GracefulShutdownAware.track((req, resp) -> {
            assertSame(request, req);
            // Inside the callback the entry is present; once track returns, noActiveTracking is
            // true again.
            assertEquals("trace-1", tracker.getIfPresent("trace-1"));
            assertFalse(GracefulShutdownAware.noActiveTracking(tracker));
        }, request, null, tracker, log);
        assertTrue(GracefulShutdownAware.noActiveTracking(tracker));

        // The entry is removed on the failure path as well.
        assertThrows(IOException.class, () -> GracefulShutdownAware.track((req, resp) -> {
            throw new IOException("failed");
        }, request, null, tracker, log));
        assertTrue(GracefulShutdownAware.noActiveTracking(tracker));
    }

    @Test
    void whileShuttingDownClassLoadingAndIllegalStateFailuresAreLoggedAndSwallowed() {
        context.ready = false;
        var logs = InMemoryCaller.captureLogs(GracefulShutdownAwareTest.class, Level.WARN);
        assertDoesNotThrow(() -> GracefulShutdownAware.track((req, resp) -> {
            // The ClassNotFoundException is nested two causes deep and is still recognised.
            throw new UncheckedIOException(new IOException(new ClassNotFoundException("gone")));
        }, request, null, tracker, log));
        assertDoesNotThrow(() -> GracefulShutdownAware.track((req, resp) -> {
            throw new IllegalStateException("closed");
        }, request, null, tracker, log));
        // One warning per swallowed failure, and the message names the request's repo path
        // "libs/a".
        assertEquals(2, logs.list.size());
        assertTrue(logs.list.getFirst().getFormattedMessage().contains("libs/a"));

        // Other exceptions propagate even during shutdown.
        assertThrows(IOException.class, () -> GracefulShutdownAware.track((req, resp) -> {
            throw new IOException("other");
        }, request, null, tracker, log));
        assertTrue(GracefulShutdownAware.noActiveTracking(tracker));
    }

    @Test
    void failuresAreRethrownWhenNotShuttingDown() {
        // A ready context rethrows; below, with no context bound at all, the failure is rethrown
        // as well.
        assertThrows(IllegalStateException.class, () -> GracefulShutdownAware.track((req, resp) -> {
            throw new IllegalStateException("closed");
        }, request, null, tracker, log));
        ArtifactoryContextThreadBinder.unbind();
        assertThrows(IllegalStateException.class, () -> GracefulShutdownAware.track((req, resp) -> {
            throw new IllegalStateException("closed");
        }, request, null, tracker, log));
    }

    @Test
    void supplierFormTracksAndAlwaysRethrows() {
        assertEquals("v", GracefulShutdownAware.track(() -> {
            // The supplier form adds exactly one entry while it runs.
            assertEquals(1, tracker.size());
            return "v";
        }, tracker, log));
        context.ready = false;
        // Unlike the request form, the supplier form rethrows even when the context is not ready.
        assertThrows(IllegalStateException.class, () -> GracefulShutdownAware.track(() -> {
            throw new IllegalStateException("closed");
        }, tracker, log));
        assertTrue(GracefulShutdownAware.noActiveTracking(tracker));
    }

    @Test
    void trackingCacheIsBoundedBySetting() {
        // The setting must be in place before createTrackingCache, because the bound is fixed when
        // the cache is built: five puts leave 2 entries.
        System.setProperty(ConstantValues.gracefulShutdownMaxTrackedRequestCount.name(), "2");
        Cache<String, Object> bounded = GracefulShutdownAware.createTrackingCache();
        for (int i = 0; i < 5; i++) {
            bounded.put("t" + i, i);
        }
        assertEquals(2, bounded.size());
    }
}
