/*
 * Runs the library as a caller would. It sets the per-thread cache properties, makes temporary
 * home and export folders, and registers two npm local repos behind an npm virtual repo in an
 * InMemoryCaller. All work then runs inside supplyWithContext. listPackages wraps the virtual repo
 * so both per-repo lookups can share one supplier run. It prints the run count next to a path
 * check inside and outside the home and a bulk removal report.
 */
package org.talleto.example;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.talleto.InMemoryCaller;
import org.talleto.api.common.RepoBulkRemovalReport;
import org.talleto.api.common.RepoRemovalStatusHolder;
import org.talleto.api.config.PathValidatorUtil;
import org.talleto.api.context.ArtifactoryContextUtils;
import org.talleto.threadlocal.cache.ReposItemsThreadLocalCache;
import org.talleto.threadlocal.cache.ReposItemsThreadLocalCacheWrapper;
import org.talleto.threadlocal.cache.RepositoryNameProvider;
import org.talleto.threadlocal.cache.SupplierWithLimit;

/**
 * Uses the library as its caller would: binds a context with a temporary home and in-memory
 * beans, then runs the per-thread cache, a path check and a bulk removal report in it.
 */
public class Example {

    /**
     * Passed to the failed holder's warn call.
     */
    private static final Logger log = LoggerFactory.getLogger(Example.class);

    /**
     * getRepo is what the cache uses to group a flat list of items by repository.
     */
    record Package(String repo, String name) implements RepositoryNameProvider {
        @Override
        public String getRepo() {
            return repo;
        }
    }

    public static void main(String[] args) throws IOException {
        // Set before the caller and cache are created, so the values are in place whenever they
        // are read.
        System.setProperty("fscEnabled", "true");
        System.setProperty("fscSupportedPackages", "npm");
        System.setProperty("fscLocalReposMinimum", "2");
        Path home = Files.createTempDirectory("talleto-home");
        Path exports = Files.createTempDirectory("talleto-exports");
        InMemoryCaller caller = new InMemoryCaller(home.toFile(), new SimpleMeterRegistry());
        // Two npm local repos and an npm virtual repo over both; the virtual key "npm" is what
        // listPackages wraps.
        caller.repos.local("npm-a", "npm").local("npm-b", "npm").virtual("npm", "npm", "npm-a", "npm-b");

        ArtifactoryContextUtils.supplyWithContext(() -> {
            listPackages();
            System.out.println("path inside the home is valid: "
                    + PathValidatorUtil.isExportImportValidPath(home.resolve("var/data").toString()));
            System.out.println("path outside the home is valid: "
                    + PathValidatorUtil.isExportImportValidPath(exports.toString()));
            RepoRemovalStatusHolder removed = new RepoRemovalStatusHolder("npm-a");
            RepoRemovalStatusHolder failed = new RepoRemovalStatusHolder("npm-b");
            // Only npm-b gets a warning with status 403; the report's status code and message are
            // worked out from both holders.
            failed.warn("npm-b/left-pad is in use", 403, log);
            RepoBulkRemovalReport report = new RepoBulkRemovalReport(Set.of(removed, failed));
            System.out.println("bulk removal: " + report.getStatusCode() + " " + report.getStatusMessage());
            return null;
        }, caller, "The example failed");
    }

    private static void listPackages() {
        ReposItemsThreadLocalCache cache = new ReposItemsThreadLocalCacheWrapper();
        AtomicInteger supplierRuns = new AtomicInteger();
        // The supplier ignores its limit and returns the items of both repos at once; the counter
        // records how often the cache had to call it.
        SupplierWithLimit<Package, RuntimeException> allRepos = limit -> {
            supplierRuns.incrementAndGet();
            return List.of(new Package("npm-a", "left-pad"), new Package("npm-a", "is-odd"), new Package("npm-b", "is-even"));
        };
        // Lookups run inside a wrap on the virtual repo so the cache can serve them, and the
        // printed count shows whether both repos shared one supplier run.
        cache.wrap("npm", () -> {
            for (String repo : List.of("npm-a", "npm-b")) {
                // 1000 is the item limit passed to the cache, and List::of is the empty fallback
                // used when the cache does not answer.
                List<Package> packages = cache.getAll("packages", repo, allRepos, 1000, List::of);
                System.out.println(repo + ": " + packages.stream().map(Package::name).toList());
            }
            return null;
        });
        System.out.println("all-repos supplier ran " + supplierRuns.get() + " time(s)");
    }
}
