package org.talleto.common.home;

import com.jfrog.sysconf.SysConfig;

import java.io.File;

import lombok.Getter;

/**
 * The server's home folder: var under it, data and etc under var. One home is bound per thread.
 */
@Getter
public class ArtifactoryHome {

    private static final ThreadLocal<ArtifactoryHome> current = new ThreadLocal<>();

    private final File homeDir;
    private final File varDir;
    private final File dataDir;
    private final File etcDir;

    public ArtifactoryHome(File homeDir) {
        this.homeDir = homeDir;
        this.varDir = new File(homeDir, "var");
        this.dataDir = new File(varDir, "data");
        this.etcDir = new File(varDir, "etc");
    }

    /**
     * The settings of etc/system.yaml, read anew on each call; empty when the file is missing.
     */
    public SysConfig getSysConfig() {
        return new SysConfig(new File(etcDir, "system.yaml"));
    }

    public static void bind(ArtifactoryHome home) {
        current.set(home);
    }

    public static void unbind() {
        current.remove();
    }

    /**
     * @throws IllegalStateException when no home is bound to the current thread
     */
    public static ArtifactoryHome get() {
        ArtifactoryHome home = current.get();
        if (home == null) {
            throw new IllegalStateException("No ArtifactoryHome is bound to the current thread");
        }
        return home;
    }
}
