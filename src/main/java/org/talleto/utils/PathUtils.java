/*
 * String helpers that strip the repository-key suffix and escape AQL LIKE wildcards in paths.
 */
package org.talleto.utils;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;

@UtilityClass
public class PathUtils {

    private static final String AQL_LIKE_UNDERSCORE = "_";
    private static final String AQL_LIKE_PERCENT = "%";

    public String removeDashCache(String currentRepoKey) {
        // Strips one trailing "-cache", so "libs-cache" becomes "libs". Other keys pass through
        // unchanged.
        return StringUtils.removeEnd(currentRepoKey, "-cache");
    }

    public boolean isPathContainsSpecialChars(String path) {
        return path.contains(AQL_LIKE_UNDERSCORE) || path.contains(AQL_LIKE_PERCENT);
    }

    public String replaceSpecialChars(String path) {
        // Puts ^ before each _ and %, so "a_b%" becomes "a^_b^%".
        return path
                .replace(AQL_LIKE_UNDERSCORE, "^" + AQL_LIKE_UNDERSCORE)
                .replace(AQL_LIKE_PERCENT, "^" + AQL_LIKE_PERCENT);
    }
}
