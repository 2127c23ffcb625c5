/*
 * Checks the per-thread items cache. Inside a wrap on an eligible virtual repo, the first lookup
 * loads every item with one supplier call and groups them by repo, and later lookups are hits.
 * Lookups outside a wrap, on ineligible or invalidated repos, or on a key whose items reached the
 * limit get the fallback, and the reason is counted. A nested wrap restores the outer cache, and
 * no cache is left after a wrap ends. Stats logging is throttled by an interval setting.
 */
package org.talleto.threadlocal.cache;

import ch.qos.logback.classic.Level;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.talleto.InMemoryCaller;
import org.talleto.api.context.ArtifactoryContextThreadBinder;
import org.talleto.common.ConstantValues;

import static org.junit.jupiter.api.Assertions.*;

class ReposItemsThreadLocalCacheTest {

    /**
     * The cache groups the supplier's flat list by this repo key.
     */
    record Item(String repo, String name) implements RepositoryNameProvider {
        @Override
        public String getRepo() {
            return repo;
        }
    }

    /**
     * The meter registry and the supported package types are read once per process, so every test
     * shares them.
     */
    private static final InMemoryCaller context = new InMemoryCaller(new File("home"), new SimpleMeterRegistry());
    /**
     * Compared with assertSame, so a test can tell a fallback answer from a cached one.
     */
    private static final List<Item> FALLBACK = List.of(new Item("fallback", "f"));

    private final ReposItemsThreadLocalCache cache = new ReposItemsThreadLocalCacheWrapper();
    private final AtomicInteger supplierCalls = new AtomicInteger();
    /**
     * Returns six items across several repos and counts each call, so the tests can see whether
     * lookups shared one load.
     */
    private final SupplierWithLimit<Item, RuntimeException> allRepos = limit -> {
        supplierCalls.incrementAndGet();
        return List.of(new Item("l1", "a"), new Item("l1", "b"), new Item("l2", "c"), new Item("npmremote-cache", "d"),
                new Item("pyremote-cache", "e"), new Item("golocal", "g"));
    };

    @BeforeAll
    static void settings() {
        System.setProperty(ConstantValues.fscEnabled.name(), "true");
        // The blank entry between commas is part of the input. npm and pypi are supported for
        // local repos, but only npm for remotes.
        System.setProperty(ConstantValues.fscSupportedPackages.name(), "npm, ,pypi");
        System.setProperty(ConstantValues.fscSupportedRemotePackages.name(), "npm");
        // npm-virtual has three npm locals, npm-remotes mixes a local with two remote caches, and
        // go-virtual is of another package type.
        context.repos.local("l1", "npm").local("l2", "npm").local("l3", "npm").local("golocal", "go")
                .remote("npmremote", "npm").remote("pyremote", "pypi")
                .virtual("npm-virtual", "npm", "l1", "l2", "l3")
                .virtual("npm-remotes", "npm", "l1", "npmremote-cache", "pyremote-cache")
                .virtual("npm-small", "npm", "l1", "l2", "npmremote-cache")
                .virtual("go-virtual", "go", "g1", "g2", "g3");
    }

    @BeforeEach
    void bind() {
        ArtifactoryContextThreadBinder.bind(context);
    }

    @AfterEach
    void unbind() {
        ArtifactoryContextThreadBinder.unbind();
        // One test turns the feature off, so it is turned back on after every test.
        System.setProperty(ConstantValues.fscEnabled.name(), "true");
        System.clearProperty(ConstantValues.fscStatsIntervalMillis.name());
    }

    private List<Item> getAll(String key, String repo) {
        // A limit of 100 is above the six items, so the limit is not reached here.
        return cache.getAll(key, repo, allRepos, 100, () -> FALLBACK);
    }

    private static double count(String name, String tag, String value) {
        // The registry is shared by every test, so tests compare counts before and after instead
        // of absolute values.
        return context.meterRegistry.counter(name, tag, value, "repoType", "npm").count();
    }

    @Test
    void insideWrapEachRepoGetsItsItemsFromOneSupplierCall() {
        double misses = count(ReposItemsCache.THREAD_LOCAL_CACHE_EVENT, ReposItemsCache.RESULT, "miss");
        double hits = count(ReposItemsCache.THREAD_LOCAL_CACHE_EVENT, ReposItemsCache.RESULT, "hit");

        cache.wrap("npm-virtual", () -> {
            // l3 belongs to the virtual repo but has no items, so the cache answers null rather
            // than the fallback.
            assertEquals(List.of(new Item("l1", "a"), new Item("l1", "b")), getAll("k", "l1"));
            assertEquals(new Item("l2", "c"), cache.get("k", "l2", allRepos, 100, () -> FALLBACK));
            assertNull(getAll("k", "l3"));
            assertNull(cache.get("k", "l3", allRepos, 100, () -> FALLBACK));
            assertTrue(cache.exists("k", "l1", allRepos, 100, () -> false));
            assertFalse(cache.exists("k", "l3", allRepos, 100, () -> true));
            return null;
        });

        // Six lookups ran in the wrap: the first is the one miss that loads, and the other five
        // are hits.
        assertEquals(1, supplierCalls.get());
        assertEquals(misses + 1, count(ReposItemsCache.THREAD_LOCAL_CACHE_EVENT, ReposItemsCache.RESULT, "miss"));
        assertEquals(hits + 5, count(ReposItemsCache.THREAD_LOCAL_CACHE_EVENT, ReposItemsCache.RESULT, "hit"));
    }

    @Test
    void withoutAnEligibleWrapTheFallbackAnswers() {
        // Outside a wrap the fallbacks answer. get returns null when its fallback list is empty.
        assertSame(FALLBACK, getAll("k", "l1"));
        assertFalse(cache.exists("k", "l1", allRepos, 100, () -> false));
        assertNull(cache.get("k", "l1", allRepos, 100, List::of));
        // Wrapping an unknown key, a go virtual repo, a local repo or npm-small does not turn the
        // cache on.
        for (String repo : List.of("unknown", "go-virtual", "l1", "npm-small")) {
            assertSame(FALLBACK, cache.wrap(repo, () -> getAll("k", "l1")), repo);
        }
        // With the feature off, even the eligible virtual repo uses the fallback and the supplier
        // is never called.
        System.setProperty(ConstantValues.fscEnabled.name(), "false");
        assertSame(FALLBACK, cache.wrap("npm-virtual", () -> getAll("k", "l1")));
        assertEquals(0, supplierCalls.get());
    }

    @Test
    void insideWrapIneligibleReposFallBackAndTheReasonIsCounted() {
        String fallback = ReposItemsCache.THREAD_LOCAL_CACHE_FALLBACK;
        double invalidated = count(fallback, ReposItemsCache.REASON, "invalidated");
        double virtual = count(fallback, ReposItemsCache.REASON, "virtual");
        double notSupported = count(fallback, ReposItemsCache.REASON, "notSupportedLocalOrRemote");

        cache.wrap("npm-remotes", () -> {
            // The npm remote cache is served from the cache. The pypi remote and the go local are
            // each counted as not supported (+2), and the virtual key is counted as virtual.
            assertEquals(List.of(new Item("npmremote-cache", "d")), getAll("k", "npmremote-cache"));
            assertSame(FALLBACK, getAll("k", "pyremote-cache"));
            assertSame(FALLBACK, getAll("k", "golocal"));
            assertSame(FALLBACK, getAll("k", "npm-virtual"));
            ReposItemsThreadLocalCacheService.invalidateCache("l1");
            // After invalidation l1 falls back, while l2 is still served from the same loaded data
            // even though npm-remotes does not list it.
            assertSame(FALLBACK, getAll("k", "l1"));
            assertEquals(List.of(new Item("l2", "c")), getAll("k", "l2"));
            return null;
        });

        // Every cached answer in the wrap came from the single load.
        assertEquals(1, supplierCalls.get());
        assertEquals(invalidated + 1, count(fallback, ReposItemsCache.REASON, "invalidated"));
        assertEquals(virtual + 1, count(fallback, ReposItemsCache.REASON, "virtual"));
        assertEquals(notSupported + 2, count(fallback, ReposItemsCache.REASON, "notSupportedLocalOrRemote"));
    }

    @Test
    void aKeyWhoseItemsReachTheLimitFallsBackInLaterFlowsToo() {
        String fallback = ReposItemsCache.THREAD_LOCAL_CACHE_FALLBACK;
        double limited = count(fallback, ReposItemsCache.REASON, "limit");

        // With a limit of 6, the supplier's six items reach it. The key "limited" is remembered,
        // so the next wrap falls back at limit 100 without loading again: 1 call, limit counter
        // +2.
        assertSame(FALLBACK, cache.wrap("npm-virtual", () -> cache.getAll("limited", "l1", allRepos, 6, () -> FALLBACK)));
        assertSame(FALLBACK, cache.wrap("npm-virtual", () -> getAll("limited", "l1")));

        assertEquals(1, supplierCalls.get());
        assertEquals(limited + 2, count(fallback, ReposItemsCache.REASON, "limit"));
    }

    @Test
    void nestedWrapPutsTheOuterCacheBackAndNoCacheIsLeftAfterwards() {
        // The outer wrap loads once, and the inner npm-remotes wrap loads its own data (2 calls).
        // The later l2 lookup adds no call, which shows the outer cache was put back.
        cache.wrap("npm-virtual", () -> {
            getAll("k", "l1");
            cache.wrap("npm-remotes", () -> getAll("k", "l1"));
            assertEquals(2, supplierCalls.get());
            cache.wrap("l1", () -> getAll("k", "l1"));
            getAll("k", "l2");
            return null;
        });
        assertEquals(2, supplierCalls.get());
        // After the wrap returns, or after it throws, lookups on this thread use the fallback
        // again.
        assertSame(FALLBACK, getAll("k", "l1"));

        assertThrows(IOException.class, () -> cache.wrap("npm-virtual", () -> {
            throw new IOException("failed");
        }));
        assertSame(FALLBACK, getAll("k", "l1"));
    }

    @Test
    void statsAreLoggedAtMostOncePerInterval() {
        var logs = InMemoryCaller.captureLogs(ReposItemsCache.class, Level.INFO);
        // An interval of 0 lets stats print after each wrap, and the output contains the quoted
        // "Hit" label.
        System.setProperty(ConstantValues.fscStatsIntervalMillis.name(), "0");
        cache.wrap("npm-virtual", () -> getAll("k", "l1"));
        int printed = logs.list.size();
        assertTrue(printed > 0);
        assertTrue(logs.list.getFirst().getFormattedMessage().contains("\"Hit\""));

        // With a one-hour interval, right after the last print, the next wrap adds no stats lines.
        System.setProperty(ConstantValues.fscStatsIntervalMillis.name(), "3600000");
        cache.wrap("npm-virtual", () -> getAll("k", "l1"));
        assertEquals(printed, logs.list.size());
    }
}
