/*
 * Tests the path checks for export, import, backup and archive paths against a temporary home
 * bound for each test. Unsafe forms such as variables, UNC shares and parent traversal are
 * rejected, as are the home, its var, data and etc directories, anything inside them, and symlinks
 * into them. Allow lists come from system.yaml or system properties; the insecure-paths setting
 * lets import and export checks through but not a configured backup list. Each test binds the home
 * first, and afterwards it is unbound and the four properties are cleared so no setting reaches
 * the next test.
 */
package org.talleto.api.config;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talleto.InMemoryCaller;
import org.talleto.common.ConstantValues;
import org.talleto.common.home.ArtifactoryHome;

import static org.junit.jupiter.api.Assertions.*;

class PathValidatorUtilTest {

    /**
     * JUnit creates and deletes this directory for each test; home and elsewhere are siblings
     * under it, so elsewhere lies outside the home.
     */
    @TempDir
    Path tmp;
    private Path home;
    private Path elsewhere;

    @BeforeEach
    void bindHome() throws IOException {
        home = Files.createDirectories(tmp.resolve("opt/home"));
        elsewhere = Files.createDirectories(tmp.resolve("exports"));
        // The home is bound statically, so unbind must undo it, or later tests would see this
        // temporary home.
        ArtifactoryHome.bind(new InMemoryCaller(home.toFile(), new SimpleMeterRegistry()).getArtifactoryHome());
    }

    @AfterEach
    void unbind() {
        ArtifactoryHome.unbind();
        for (ConstantValues value : List.of(ConstantValues.allowExportImportInsecurePaths,
                ConstantValues.importAllowedPaths, ConstantValues.exportAllowedPaths, ConstantValues.backupAllowedPaths)) {
            // Clearing by constant name removes every property these tests may set, including ones
            // a failed test left behind.
            System.clearProperty(value.name());
        }
    }

    @Test
    void exportImportCheckRejectsUnsafeAndProtectedPathsAndAcceptsOthers() throws IOException {
        ArtifactoryHome artifactoryHome = ArtifactoryHome.get();
        // The data directory is created so the symlink has a real target; the link lives in
        // elsewhere yet is rejected, so the check follows it to the data directory.
        Path data = Files.createDirectories(artifactoryHome.getDataDir().toPath());
        Path link = Files.createSymbolicLink(elsewhere.resolve("link"), data);
        // In Java source "\\\\srv\\share" is the two-backslash UNC form, alongside the "//" form,
        // a "$" variable and a ".." segment.
        for (String path : List.of("$HOME/x", "//srv/share", "\\\\srv\\share", "/a/../b", home.toString(),
                artifactoryHome.getVarDir().getPath(), artifactoryHome.getDataDir().getPath(),
                artifactoryHome.getEtcDir().getPath(), home.resolve("var/data/inside").toString(), link.toString())) {
            assertFalse(PathValidatorUtil.isExportImportValidPath(path), path);
        }
        assertTrue(PathValidatorUtil.isExportImportValidPath(elsewhere.toString()));
        // The overload with true accepts var/data under the home, which the one-argument form
        // rejects.
        assertTrue(PathValidatorUtil.isExportImportValidPath(home.resolve("var/data").toString(), true));
    }

    @Test
    void importCheckAlsoRejectsAParentOfTheHome() {
        // The parent of the home passes the export and import check but fails the import check,
        // which also refuses any directory that contains the home.
        String parent = home.getParent().toString();
        assertTrue(PathValidatorUtil.isExportImportValidPath(parent));
        assertFalse(PathValidatorUtil.isImportValidPath(parent));
        assertTrue(PathValidatorUtil.isImportValidPath(elsewhere.toString()));
    }

    @Test
    void insecurePathsSettingLetsEveryImportAndExportPathThrough() {
        // With the insecure setting on, the home and a UNC path pass, and the home passes both
        // allow lists even though the import list names only elsewhere.
        System.setProperty(ConstantValues.allowExportImportInsecurePaths.name(), "true");
        System.setProperty(ConstantValues.importAllowedPaths.name(), elsewhere.toString());
        assertTrue(PathValidatorUtil.isImportValidPath(home.toString()));
        assertTrue(PathValidatorUtil.isExportImportValidPath("//srv/share"));
        assertTrue(PathValidatorUtil.isImportPathInAllowList(home.toString()));
        assertTrue(PathValidatorUtil.isExportPathInAllowList(home.toString()));
    }

    @Test
    void archivePathCheck() {
        // "a..b" inside a file name passes while "a/../b" fails, so the check is not a plain
        // search for "..".
        assertTrue(PathValidatorUtil.isPathForArchiveIsValid("dir/a..b.zip"));
        for (String path : new String[]{null, "a/../b", "$X", "//s", "\\\\s"}) {
            assertFalse(PathValidatorUtil.isPathForArchiveIsValid(path), path);
        }
    }

    @Test
    void allowListsComeFromSystemYamlElseFromSettings() throws IOException {
        Path allowed = Files.createDirectories(tmp.resolve("allowed"));
        Path etc = Files.createDirectories(ArtifactoryHome.get().getEtcDir().toPath());
        // The import list has spaces around its entry and a trailing empty entry, and the export
        // property has an empty ",," entry; entries are trimmed and blanks ignored, since the
        // allowed path still matches.
        Files.writeString(etc.resolve("system.yaml"),
                "artifactory:\n  security:\n    import:\n      allowedPaths: \" " + allowed + " , \"\n");
        System.setProperty(ConstantValues.exportAllowedPaths.name(), " " + allowed + " ,, ");

        assertTrue(PathValidatorUtil.isImportPathInAllowList(allowed.resolve("a").toString()));
        assertFalse(PathValidatorUtil.isImportPathInAllowList(elsewhere.toString()));
        assertTrue(PathValidatorUtil.isImportPathInAllowList(elsewhere.toString(), true));
        assertTrue(PathValidatorUtil.isExportPathInAllowList(allowed.toString()));
        assertFalse(PathValidatorUtil.isExportPathInAllowList(elsewhere.toString()));
        // nothing configured for backup: every path is allowed
        assertTrue(PathValidatorUtil.isBackupPathInAllowList(elsewhere.toString()));

        // Once a backup list is set, elsewhere is refused even with the insecure setting on.
        System.setProperty(ConstantValues.backupAllowedPaths.name(), allowed.toString());
        System.setProperty(ConstantValues.allowExportImportInsecurePaths.name(), "true");
        assertFalse(PathValidatorUtil.isBackupPathInAllowList(elsewhere.toString()));
    }

    @Test
    void symlinkInsideAnAllowedPathThatLeadsOutIsRejected() throws IOException {
        Path allowed = Files.createDirectories(tmp.resolve("allowed"));
        Path link = Files.createSymbolicLink(allowed.resolve("out"), elsewhere);
        // The link sits inside the allowed directory but points to elsewhere, and is rejected, so
        // the target is resolved before the check.
        assertFalse(PathValidatorUtil.isInsideAllowedPaths(link.toString(), List.of(allowed.toString())));
        // A list of only blank entries counts as empty, which lets any path through.
        assertTrue(PathValidatorUtil.isInsideAllowedPaths(link.toString(), List.of(" ", "")));
        // "allowedx" begins with the same text as "allowed" but is rejected, so matching is by
        // directory, not string prefix.
        assertFalse(PathValidatorUtil.isInsideAllowedPaths(new File(tmp.toFile(), "allowedx").getPath(),
                List.of(allowed.toString())));
    }
}
