/*
 * Serves three beans by exact class: the Repos registry as RepositoryService, a SecurityService
 * whose isAdmin reads the admin field at call time, and the meter registry given at construction.
 * Tests fill Repos through its chained local, remote and virtual calls, and may flip admin and
 * ready between calls to change what code under test sees. The home is built once from the given
 * folder, so its var, data and etc folders lie under it. captureLogs is separate from the context
 * and attaches an in-memory appender to one class's logger.
 */
package org.talleto;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.talleto.api.context.ArtifactoryContext;
import org.talleto.api.repo.RepositoryService;
import org.talleto.api.security.SecurityService;
import org.talleto.common.home.ArtifactoryHome;
import org.talleto.descriptor.repo.RepoDescriptor;
import org.talleto.descriptor.repo.RepoType;
import org.talleto.descriptor.repo.VirtualRepoDescriptor;
import org.talleto.model.LocalConfig;
import org.talleto.model.RemoteRepoConfig;
import org.talleto.model.RepoConfig;
import org.talleto.model.VirtualRepoConfig;
import org.talleto.repo.RepoDetailsType;

/**
 * Plays the library's caller: a context serving an in-memory RepositoryService, a SecurityService
 * and a SimpleMeterRegistry, with its home in a given folder.
 */
public class InMemoryCaller implements ArtifactoryContext {

    /**
     * Public so tests can register repositories on it directly.
     */
    public final Repos repos = new Repos();
    public final SimpleMeterRegistry meterRegistry;
    /**
     * Read on every isAdmin call, so a change takes effect at once.
     */
    public boolean admin;
    /**
     * True by default; set it to false to make isReady report that the server is shutting down.
     */
    public boolean ready = true;
    private final ArtifactoryHome home;

    public InMemoryCaller(File homeDir, SimpleMeterRegistry meterRegistry) {
        this.home = new ArtifactoryHome(homeDir);
        this.meterRegistry = meterRegistry;
    }

    @Override
    public <T> T beanForType(Class<T> type) {
        // Rebuilt on every call, so the lambda always reads the current admin value. Lookup is by
        // exact class: a subtype or any other class finds nothing, and type.cast passes that null
        // through. Map.of rejects null values, so a null meter registry makes every lookup throw.
        Map<Class<?>, Object> beans = Map.of(RepositoryService.class, repos,
                SecurityService.class, (SecurityService) () -> admin,
                io.micrometer.core.instrument.MeterRegistry.class, meterRegistry);
        return type.cast(beans.get(type));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public ArtifactoryHome getArtifactoryHome() {
        return home;
    }

    /**
     * Repositories by key; a virtual one resolves to the repositories added to it.
     */
    public static class Repos implements RepositoryService {
        /**
         * Repo key to configuration; registering the same key again replaces the earlier entry.
         */
        private final Map<String, RepoConfig> configs = new HashMap<>();
        /**
         * Only keys added through virtual appear here, each mapped to its members in the order
         * given.
         */
        private final Map<String, List<RepoDescriptor>> virtualMembers = new HashMap<>();

        public Repos local(String key, String packageType) {
            configs.put(key, new LocalConfig(key, RepoDetailsType.LOCAL, RepoType.fromType(packageType)));
            return this;
        }

        public Repos remote(String key, String packageType) {
            configs.put(key, new RemoteRepoConfig(key, RepoType.fromType(packageType)));
            return this;
        }

        /**
         * Members are stored as plain descriptors of their keys and need not be registered;
         * virtual("v", "maven", "a", "b") resolves v to a and b.
         */
        public Repos virtual(String key, String packageType, String... members) {
            configs.put(key, new VirtualRepoConfig(key, RepoType.fromType(packageType)));
            List<RepoDescriptor> descriptors = new ArrayList<>();
            for (String member : members) {
                descriptors.add(new RepoDescriptor(member));
            }
            virtualMembers.put(key, descriptors);
            return this;
        }

        @Override
        public RepoConfig getRepoConfigByKey(String repoKey) {
            return configs.get(repoKey);
        }

        @Override
        public VirtualRepoDescriptor virtualRepoDescriptorByKey(String repoKey) {
            // A fresh descriptor on every call, and only for keys added through virtual.
            return virtualMembers.containsKey(repoKey) ? new VirtualRepoDescriptor(repoKey) : null;
        }

        @Override
        public List<RepoDescriptor> getVirtualResolvedLocalFederatedAndCacheDescriptors(String virtualRepoKey) {
            // Empty for any key not added through virtual.
            return virtualMembers.getOrDefault(virtualRepoKey, List.of());
        }

        @Override
        public boolean existsByRepoKey(String repoKey) {
            return configs.containsKey(repoKey);
        }

        @Override
        public RemoteRepoConfig getRemoteRepoConfigByKey(String repoKey) {
            // Null when the key is missing or belongs to a local or virtual repository.
            return configs.get(repoKey) instanceof RemoteRepoConfig remote ? remote : null;
        }

        @Override
        public LocalConfig getLocalOrFederatedRepoConfigByKey(String repoKey) {
            // Only local creates a LocalConfig, so remote, virtual and missing keys give null.
            return configs.get(repoKey) instanceof LocalConfig local ? local : null;
        }
    }

    /**
     * Captures what a class logs at the given level and above.
     */
    public static ListAppender<ILoggingEvent> captureLogs(Class<?> type, Level level) {
        // The cast needs Logback as the SLF4J backend; under any other backend it throws
        // ClassCastException.
        Logger logger = (Logger) LoggerFactory.getLogger(type);
        // The level stays set on the shared logger after the capture, for later code in the same
        // JVM.
        logger.setLevel(level);
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        // A Logback appender that is not started drops events, so it is started before it is
        // attached.
        appender.start();
        logger.addAppender(appender);
        return appender;
    }
}
