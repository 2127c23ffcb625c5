/*
 * Checks which HTTP status a repository reject exception carries. It is 404 unless a positive code
 * or a cancel cause supplies another. Also checks that the folder and file mismatch messages end
 * with the repo path.
 */
package org.talleto.api.repo.exception;

import org.junit.jupiter.api.Test;
import org.talleto.exception.CancelException;
import org.talleto.repo.RepoPath;

import static org.junit.jupiter.api.Assertions.*;

class RepoRejectExceptionTest {

    @Test
    void statusIs404UnlessAPositiveOneIsGiven() {
        assertEquals(404, new RepoRejectException("no").getErrorCode());
        assertEquals(403, new RepoRejectException("no", 403).getErrorCode());
        // Zero and negative codes are not kept and become 404, and the Xray subclass follows the
        // same rule.
        assertEquals(404, new RepoRejectException("no", 0).getErrorCode());
        assertEquals(404, new RepoRejectException("no", -1).getErrorCode());
        assertEquals(409, new XrayRepoRejectException("blocked", 409).getErrorCode());
        assertEquals(404, new XrayRepoRejectException("blocked", 0).getErrorCode());
    }

    @Test
    void aCancelCauseGivesItsErrorCode() {
        // A CancelException cause passes its own code through, while any other cause leaves the
        // 404 default.
        assertEquals(499, new RepoRejectException(new CancelException("cancelled", 499)).getErrorCode());
        assertEquals(404, new RepoRejectException(new IllegalStateException()).getErrorCode());
    }

    @Test
    void pathExceptionsNameThePath() {
        RepoPath path = new RepoPath("libs", "a/b");
        // The message joins the repo key and the relative path with a slash.
        assertEquals("Expected a folder but found a file, at: libs/a/b", new FolderExpectedException(path).getMessage());
        assertEquals("Expected a file but found a folder, at: libs/a/b", new FileExpectedException(path).getMessage());
    }
}
