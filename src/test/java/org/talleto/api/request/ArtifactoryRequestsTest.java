/*
 * Checks that LifecycleIndependentArtifactoryRequest takes its values from the wrapped request
 * when it is built. It also checks when parameter lookups go to the copied map and when they go to
 * the original. Further tests cover the plain, upload and conditional internal request kinds, and
 * the default download-error notification of DownloadService.
 */
package org.talleto.api.request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.junit.jupiter.api.Test;
import org.talleto.fs.RepoResource;
import org.talleto.md.Properties;
import org.talleto.repo.RepoPath;
import org.talleto.request.HeadersMultiMap;

import static org.junit.jupiter.api.Assertions.*;

class ArtifactoryRequestsTest {

    /**
     * The path has a leading slash, which getPath and getName drop ("org/a.jar", "a.jar").
     */
    private static final RepoPath PATH = new RepoPath("libs", "/org/a.jar");

    /**
     * A client request whose values can change after it is copied.
     */
    private static class ClientRequest extends InternalArtifactoryRequest {
        /**
         * These mutable stores back the overrides below, so a test can change them after the copy
         * is made and see whether the copy notices.
         */
        final HeadersMultiMap headers = new HeadersMultiMap();
        final Map<String, String[]> parameters = new HashMap<>();
        final Properties properties = new Properties();
        final InputStream body = new ByteArrayInputStream(new byte[3]);
        /**
         * Holds 42 when the copy is taken and is set to 7 afterwards, to show that the copy kept
         * the earlier value.
         */
        long lastModified = 42;

        ClientRequest() {
            super(PATH, false);
        }

        @Override
        public String getClientAddress() {
            return "10.0.0.1";
        }

        @Override
        public boolean isChecksum() {
            return true;
        }

        @Override
        public long getLastModified() {
            return lastModified;
        }

        @Override
        public Properties getProperties() {
            return properties;
        }

        @Override
        public boolean hasProperties() {
            return true;
        }

        @Override
        public Map<String, String[]> getParameters() {
            return parameters;
        }

        @Override
        public InputStream getInputStream() {
            return body;
        }

        @Override
        public long getContentLength() {
            return 3;
        }

        @Override
        public Enumeration<String> getHeadersKeys() {
            return headers.getHeadersKeys();
        }

        @Override
        public Enumeration<String> getHeaderValues(String headerName) {
            return headers.getHeaderValues(headerName);
        }
    }

    @Test
    void copiesEveryValueOnceSoLaterChangesToTheOriginalAreNotSeen() throws Exception {
        ClientRequest original = new ClientRequest();
        original.headers.addAll("Accept", Collections.enumeration(List.of("a", "b")));
        original.parameters.put("p", new String[]{"1", "2"});

        LifecycleIndependentArtifactoryRequest copy = new LifecycleIndependentArtifactoryRequest(original);
        // Header lookup ignores case, as the "ACCEPT" query below shows, so this adds to the
        // original's Accept header; the copy still reports only "a" and "b".
        original.headers.addAll("accept", Collections.enumeration(List.of("c")));
        original.headers.addAll("X-New", Collections.enumeration(List.of("n")));
        original.lastModified = 7;

        assertEquals(PATH, copy.getRepoPath());
        assertEquals("libs", copy.getRepoKey());
        assertEquals("org/a.jar", copy.getPath());
        assertEquals("a.jar", copy.getName());
        assertEquals("10.0.0.1", copy.getClientAddress());
        assertTrue(copy.isChecksum());
        assertEquals(42, copy.getLastModified());
        // Properties and the body stream are the same objects as the original's, not copies; only
        // the scalar values and headers are taken as they were.
        assertSame(original.properties, copy.getProperties());
        assertTrue(copy.hasProperties());
        assertSame(original.body, copy.getInputStream());
        assertEquals(3, copy.getContentLength());
        // The copy keeps the header key as first spelled and leaves out "X-New", which was added
        // after copying.
        assertEquals(List.of("Accept"), Collections.list(copy.getHeadersKeys()));
        assertEquals(List.of("a", "b"), Collections.list(copy.getHeaderValues("ACCEPT")));
    }

    @Test
    void parameterLookupsReadTheCopiedMapUnlessTheOriginalIsInternal() throws Exception {
        // The parameter getters are overridden with a fixed answer so the test can tell whether a
        // lookup reached the original or the copied map.
        ClientRequest original = new ClientRequest() {
            @Override
            public String getParameter(String name) {
                return "from-original";
            }

            @Override
            public String[] getParameterValues(String name) {
                return new String[]{"from-original"};
            }
        };
        original.parameters.put("p", new String[]{"1", "2"});
        // A name mapped to an empty array gives null from getParameter, the same as a missing
        // name.
        original.parameters.put("empty", new String[0]);

        // a copy is not an internal request, so a copy of it reads the copied map
        LifecycleIndependentArtifactoryRequest client =
                new LifecycleIndependentArtifactoryRequest(new LifecycleIndependentArtifactoryRequest(original));
        // getParameter returns the first value of the stored array.
        assertEquals("1", client.getParameter("p"));
        assertArrayEquals(new String[]{"1", "2"}, client.getParameterValues("p"));
        assertNull(client.getParameter("missing"));
        assertNull(client.getParameter("empty"));
        assertNull(client.getParameterValues("missing"));

        // Wrapping an internal request directly sends lookups to the original's own getters, even
        // for a name the map lacks.
        LifecycleIndependentArtifactoryRequest internal = new LifecycleIndependentArtifactoryRequest(original);
        assertEquals("from-original", internal.getParameter("missing"));
        assertArrayEquals(new String[]{"from-original"}, internal.getParameterValues("missing"));
    }

    @Test
    void internalRequestKinds() {
        // The base internal request has no headers, no parameters and no body; getPath and getName
        // drop the leading slash here too.
        InternalArtifactoryRequest plain = new ReplicationChecksumDeployRequest(PATH, true);
        assertTrue(plain.isDisableRedirect());
        assertEquals("libs", plain.getRepoKey());
        assertEquals("org/a.jar", plain.getPath());
        assertEquals("a.jar", plain.getName());
        assertFalse(plain.getHeadersKeys().hasMoreElements());
        assertNull(plain.getParameter("p"));
        assertNull(plain.getInputStream());

        InputStream body = new ByteArrayInputStream(new byte[5]);
        // The upload request carries the given stream and length as they are.
        InternalSystemFolderUploadRequest upload = new InternalSystemFolderUploadRequest(PATH, body, 5);
        assertSame(body, upload.getInputStream());
        assertEquals(5, upload.getContentLength());
        assertTrue(upload.isDisableRedirect());

        // Both functions are stored and returned as the same instances, and this kind reports
        // redirects as not disabled.
        Function<CloseableHttpResponse, String> overridePath = response -> "other/path";
        Function<RepoResource, Boolean> shouldUnExpire = resource -> true;
        ConditionalInternalArtifactoryRequest conditional =
                new ConditionalInternalArtifactoryRequest(PATH, overridePath, shouldUnExpire);
        assertSame(overridePath, conditional.getAlteredFunction());
        assertSame(shouldUnExpire, conditional.getShouldUnExpireFunc());
        assertFalse(conditional.isDisableRedirect());
    }

    @Test
    void downloadErrorNotificationByDefaultKeepsTheStatusAndReason() {
        // The lambda supplies only the abstract method, so notifyDownloadError runs its default,
        // which echoes the status and reason.
        DownloadService service = (request, response) -> {
        };
        DownloadErrorNotificationResult result =
                service.notifyDownloadError(new InternalArtifactoryRequest(PATH, false), 502, "bad gateway");
        assertEquals(new DownloadErrorNotificationResult(502, "bad gateway"), result);
        // differsFrom is true if either field differs, including a null reason against a non-null
        // one.
        assertFalse(result.differsFrom(502, "bad gateway"));
        assertTrue(result.differsFrom(404, "bad gateway"));
        assertTrue(result.differsFrom(502, null));
    }
}
