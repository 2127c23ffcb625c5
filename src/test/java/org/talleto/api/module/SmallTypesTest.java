/*
 * Tests a set of small value types: the checksum header for each algorithm, equality of async
 * delete items, pattern cache keys built from layouts, how two artifact info types keep their
 * paths and their JSON type names, and the validation messages of upstream repository kinds. Each
 * test builds its own objects and stands alone.
 */
package org.talleto.api.module;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;
import org.talleto.api.artifact.UnitInfo;
import org.talleto.api.artifact.AlpineArtifactInfo;
import org.talleto.api.artifact.DebianSourceArtifactInfo;
import org.talleto.api.repo.AsyncDeleteWorkItem;
import org.talleto.api.repo.UpstreamRepoKind;
import org.talleto.checksum.ChecksumType;
import org.talleto.descriptor.repo.RepoLayout;
import org.talleto.repo.RepoPath;
import org.talleto.request.HeaderByChecksumType;
import org.talleto.sapi.interceptor.context.DeleteContext;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SmallTypesTest {

    @Test
    void checksumHeaders() {
        assertEquals("X-Checksum-Sha1", HeaderByChecksumType.headerForChecksum(ChecksumType.sha1));
        assertEquals("X-Checksum-Sha256", HeaderByChecksumType.headerForChecksum(ChecksumType.sha256));
        assertEquals("X-Checksum-Md5", HeaderByChecksumType.headerForChecksum(ChecksumType.md5));
    }

    @Test
    void asyncDeleteItemsAreEqualExactlyWhenTheirPathsAre() {
        // The two items differ in their boolean and in slashes around the path, yet are equal with
        // equal hashes, so equality is decided by the path alone; the unique key joins repository
        // and path as "libs/a/b".
        AsyncDeleteWorkItem item = new AsyncDeleteWorkItem(true, new DeleteContext(new RepoPath("libs", "a/b")));
        AsyncDeleteWorkItem samePath = new AsyncDeleteWorkItem(false, new DeleteContext(new RepoPath("libs", "/a/b/")));
        AsyncDeleteWorkItem otherPath = new AsyncDeleteWorkItem(true, new DeleteContext(new RepoPath("libs", "a/c")));
        assertEquals(item, samePath);
        assertEquals(item.hashCode(), samePath.hashCode());
        assertNotEquals(item, otherPath);
        assertEquals("libs/a/b", item.getUniqueKey());
    }

    @Test
    void patternCacheKeyFollowsTheLayoutValues() {
        RepoLayout layout = layout();
        // A key from a separate layout with the same values is equal, so keys compare values, not
        // identity; changing the flag, or changing a layout regexp after the first key was made,
        // gives a different key.
        PatternCacheKey key = PatternCacheKey.of(layout, "[org]", true);
        assertEquals(key, PatternCacheKey.of(layout(), "[org]", true));
        assertNotEquals(key, PatternCacheKey.of(layout, "[org]", false));
        layout.setFileIntegrationRevisionRegExp("\\d+");
        assertNotEquals(key, PatternCacheKey.of(layout, "[org]", true));
    }

    /**
     * Each call builds a new layout with the same fixed values, which lets the test compare keys
     * from distinct but equal layouts.
     */
    private static RepoLayout layout() {
        RepoLayout layout = new RepoLayout();
        layout.setName("maven-2-default");
        layout.setArtifactPathPattern("[org]/[module]");
        layout.setDistinctiveDescriptorPathPattern(true);
        layout.setDescriptorPathPattern("[org]/[module].pom");
        layout.setFolderIntegrationRevisionRegExp("SNAPSHOT");
        layout.setFileIntegrationRevisionRegExp("SNAPSHOT|\\d+");
        return layout;
    }

    @Test
    void artifactInfosStoreThePathTheirOwnWay() {
        // The Alpine constructor adds a leading slash ("main/x.apk" becomes "/main/x.apk") while
        // its setter keeps the value as given; the Debian source constructor keeps it as given.
        AlpineArtifactInfo alpine = new AlpineArtifactInfo("main/x.apk");
        assertEquals("/main/x.apk", alpine.getPath());
        alpine.setPath("main/y.apk");
        assertEquals("main/y.apk", alpine.getPath());
        assertEquals("alpine", AlpineArtifactInfo.getArtifactType());
        DebianSourceArtifactInfo debian = new DebianSourceArtifactInfo("pool/x.dsc");
        assertEquals("pool/x.dsc", debian.getPath());
        assertEquals("debianSource", debian.getArtifactType());
        assertFalse(alpine.isMavenArtifact() || debian.isMavenArtifact());
        assertTrue(alpine.isValid() && debian.isValid());
    }

    @Test
    void artifactInfosRoundTripWithTheirTypeNames() throws Exception {
        // Unknown properties are ignored, so properties written on output that cannot be read back
        // don't fail the read.
        ObjectMapper mapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        TypeReference<List<UnitInfo>> type = new TypeReference<>() {};
        // Writing through the List of UnitInfo type makes each element carry its "@type" name,
        // which reading uses to rebuild the right subclass; the Alpine path keeps its leading
        // slash after the round trip.
        String json = mapper.writerFor(type).writeValueAsString(
                List.of(new AlpineArtifactInfo("main/x.apk"), new DebianSourceArtifactInfo("pool/x.dsc")));
        assertTrue(json.contains("\"@type\":\"alpine\"") && json.contains("\"@type\":\"debianSource\""), json);
        List<UnitInfo> infos = mapper.readValue(json, type);
        assertEquals("/main/x.apk", assertInstanceOf(AlpineArtifactInfo.class, infos.get(0)).getPath());
        assertEquals("pool/x.dsc", assertInstanceOf(DebianSourceArtifactInfo.class, infos.get(1)).getPath());
    }

    @Test
    void upstreamKinds() {
        // SMART has an empty validation message and notSmart is false; the loop requires every
        // other kind to be notSmart with a non-empty message.
        assertFalse(UpstreamRepoKind.SMART.notSmart());
        assertEquals("", UpstreamRepoKind.SMART.getValidationMessage());
        for (UpstreamRepoKind kind : UpstreamRepoKind.values()) {
            if (kind != UpstreamRepoKind.SMART) {
                assertTrue(kind.notSmart());
                assertFalse(kind.getValidationMessage().isEmpty());
            }
        }
    }
}
