/*
 * Checks that a remote URL is rejected only when it points back at this server's own repository.
 * Also checks the path helpers that strip a cache suffix and escape special characters.
 */
package org.talleto.api.repo.validation;

import org.junit.jupiter.api.Test;
import org.talleto.utils.PathUtils;

import static org.junit.jupiter.api.Assertions.*;

class RepoUrlValidatorTest {

    @Test
    void rejectsAUrlThatPointsToTheRepositoryItself() {
        // The host is compared without regard to case, and a different explicit port still counts
        // as the same server. The path must end in /artifactory/ plus the key, and a trailing
        // slash is allowed.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> RepoUrlValidator
                .validateNoSelfPointingUrl("Repo.Example", "libs", "https://repo.example:8443/artifactory/libs"));
        assertTrue(e.getMessage().contains("repo points to itself for repoKey: 'libs'"));
        assertThrows(IllegalArgumentException.class, () -> RepoUrlValidator
                .validateNoSelfPointingUrl("repo.example", "libs", "https://repo.example/artifactory/libs/"));
    }

    @Test
    void acceptsOtherServersOtherKeysAndUrlsWithNothingToCompare() {
        // The key comparison is case-sensitive, so "Libs" passes. A URL with no path, a bare key,
        // an unparseable host, a null key and a blank URL all pass without throwing.
        assertDoesNotThrow(() -> {
            RepoUrlValidator.validateNoSelfPointingUrl("repo.example", "libs", "https://other.example/artifactory/libs");
            RepoUrlValidator.validateNoSelfPointingUrl("repo.example", "libs", "https://repo.example/artifactory/Libs");
            RepoUrlValidator.validateNoSelfPointingUrl("repo.example", "libs", "https://repo.example");
            RepoUrlValidator.validateNoSelfPointingUrl("repo.example", "libs", "libs");
            RepoUrlValidator.validateNoSelfPointingUrl("repo.example", "libs", "http://bad host/libs");
            RepoUrlValidator.validateNoSelfPointingUrl("repo.example", null, "https://repo.example/libs");
            RepoUrlValidator.validateNoSelfPointingUrl("repo.example", "libs", " ");
        });
    }

    @Test
    void pathUtils() {
        // Only a trailing "-cache" is stripped; the same text in the middle is left as it is.
        assertEquals("libs", PathUtils.removeDashCache("libs-cache"));
        assertEquals("libs-cache-x", PathUtils.removeDashCache("libs-cache-x"));
        // Underscore and percent count as special and hyphen does not. Replacing puts a caret
        // before each special character.
        assertTrue(PathUtils.isPathContainsSpecialChars("a_b"));
        assertTrue(PathUtils.isPathContainsSpecialChars("a%b"));
        assertFalse(PathUtils.isPathContainsSpecialChars("a-b"));
        assertEquals("a^_b^%c", PathUtils.replaceSpecialChars("a_b%c"));
    }
}
