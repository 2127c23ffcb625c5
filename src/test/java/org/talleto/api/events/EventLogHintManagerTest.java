/*
 * Tests the per-thread event hint store: hints are kept by type, either globally or for a
 * repository path, and come back with their type's prefix. They are seen only on the thread that
 * put them, and putting a type again replaces its hint and logs a warning. After the last hint is
 * removed, getHints returns null rather than an empty set, and clear drops everything. Each test
 * ends with clear so hints cannot carry over between tests.
 */
package org.talleto.api.events;

import ch.qos.logback.classic.Level;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.talleto.InMemoryCaller;
import org.talleto.event.EventHintType;
import org.talleto.repo.RepoPath;

import static org.junit.jupiter.api.Assertions.*;

class EventLogHintManagerTest {

    private static final EventHintType SOURCE = new EventHintType("source:");
    private static final EventHintType REASON = new EventHintType("reason:");
    private final RepoPath path = new RepoPath("libs", "a.jar");

    @AfterEach
    void clear() {
        // The hints live on the thread, and JUnit runs these tests on one thread by default, so
        // without this one test's hints would reach the next.
        EventLogHintManager.clear();
    }

    @Test
    void hintsComeBackWithTheirPrefixForThisThreadOnly() throws Exception {
        EventLogHintManager.put(SOURCE, "replication");
        // The path "/a.jar/" matches "a.jar" below, so leading and trailing slashes don't change
        // which path a hint belongs to.
        EventLogHintManager.put(REASON, new RepoPath("libs", "/a.jar/"), "cleanup");

        assertEquals(Set.of("source:replication"), EventLogHintManager.getHints());
        assertEquals(Set.of("reason:cleanup"), EventLogHintManager.getHints(path));
        assertEquals(Set.of(), EventLogHintManager.getHints(new RepoPath("libs", "b.jar")));
        assertTrue(EventLogHintManager.contains(SOURCE));
        // contains without a path sees only global hints, so a hint stored under a path does not
        // count.
        assertFalse(EventLogHintManager.contains(REASON));
        assertTrue(EventLogHintManager.contains(REASON, path));
        // supplyAsync runs on another thread, where nothing was put, so it sees null.
        assertNull(CompletableFuture.supplyAsync(EventLogHintManager::getHints).get());

        var logs = InMemoryCaller.captureLogs(EventLogHintManager.class, Level.WARN);
        // Putting SOURCE again replaces "replication" and writes exactly one warning.
        EventLogHintManager.put(SOURCE, "upload");
        assertEquals(Set.of("source:upload"), EventLogHintManager.getHints());
        assertEquals(1, logs.list.size());
    }

    @Test
    void removingEveryHintLeavesNoHintsAtAll() {
        EventLogHintManager.put(SOURCE, "replication");
        EventLogHintManager.put(SOURCE, path, "p");
        EventLogHintManager.put(REASON, path, "r");
        EventLogHintManager.put(REASON, new RepoPath("libs", "b"), "r2");

        // remove by type drops the SOURCE hints both globally and under the path (the path keeps
        // only "reason:r"), and the global set is left empty rather than null.
        EventLogHintManager.remove(SOURCE);
        assertEquals(Set.of(), EventLogHintManager.getHints());
        assertEquals(Set.of("reason:r"), EventLogHintManager.getHints(path));
        EventLogHintManager.remove(REASON, path);
        assertEquals(Set.of(), EventLogHintManager.getHints(path));
        EventLogHintManager.removePathHints(new RepoPath("libs", "b").getCanonicalKey());
        // Once the last path's hints are removed nothing is left, and getHints gives null instead
        // of an empty set.
        assertNull(EventLogHintManager.getHints());

        EventLogHintManager.put(REASON, "x");
        EventLogHintManager.removeAll(REASON);
        assertNull(EventLogHintManager.getHints());
        // removeAll on an empty store does not throw.
        assertDoesNotThrow(() -> EventLogHintManager.removeAll(REASON));
        assertFalse(EventLogHintManager.contains(REASON));
    }

    @Test
    void clearDropsEverything() {
        EventLogHintManager.put(SOURCE, "a");
        EventLogHintManager.put(REASON, path, "b");
        EventLogHintManager.clear();
        assertNull(EventLogHintManager.getHints());
        assertNull(EventLogHintManager.getHints(path));
    }
}
