/*
 * Tests that supplyWithContext binds the given context and its home while the supplier runs and
 * returns the supplier's value. On failure it logs the given message and rethrows the same
 * exception, and in both cases both bindings are removed afterwards.
 */
package org.talleto.api.context;

import ch.qos.logback.classic.Level;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.talleto.InMemoryCaller;
import org.talleto.common.home.ArtifactoryHome;

import static org.junit.jupiter.api.Assertions.*;

class ArtifactoryContextUtilsTest {

    private final InMemoryCaller context = new InMemoryCaller(new File("home"), new SimpleMeterRegistry());

    @Test
    void suppliesWithContextAndHomeBoundThenUnbindsThem() {
        String value = ArtifactoryContextUtils.supplyWithContext(() -> {
            assertSame(context, ContextHelper.get());
            assertSame(context.getArtifactoryHome(), ArtifactoryHome.get());
            return "done";
        }, context, "failed");

        assertEquals("done", value);
        assertNull(ContextHelper.get());
        // ArtifactoryHome.get throws when nothing is bound, so this shows the home was unbound
        // after the call.
        assertThrows(IllegalStateException.class, ArtifactoryHome::get);
    }

    @Test
    void logsTheMessageRethrowsAndUnbindsOnFailure() {
        var logs = InMemoryCaller.captureLogs(ArtifactoryContextUtils.class, Level.WARN);
        IllegalStateException failure = new IllegalStateException("boom");

        IllegalStateException thrown = assertThrows(IllegalStateException.class,
                () -> ArtifactoryContextUtils.supplyWithContext(() -> {
                    throw failure;
                }, context, "supplier failed"));

        // assertSame shows the exception is rethrown unwrapped.
        assertSame(failure, thrown);
        assertEquals("supplier failed", logs.list.getLast().getFormattedMessage());
        assertNull(ContextHelper.get());
        assertThrows(IllegalStateException.class, ArtifactoryHome::get);
    }
}
