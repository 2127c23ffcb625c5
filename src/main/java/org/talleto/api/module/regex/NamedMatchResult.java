package org.talleto.api.module.regex;

import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;

/**
 * A {@link MatchResult} that supports groups with names (e.g. match for regex ((a)(b)) has 3 groups and 0 names. (?<name>(a)(b)) has 3 groups
 * and 1 names
 */
public interface NamedMatchResult extends MatchResult {
    /**
     * @return groups ordered as they are in the regex (outer group before inner)
     */
    List<String> orderedGroups();

    /**
     * @return mapping between named groups and their corresponding matching result (e.g. for regex (?<g1>a), string -> abc, the map will hold
     * the pair <"g1" -> "a">
     */
    Map<String, String> namedGroupsToMatchingStrings();

    /**
     * Supported only if the match result holds the match on a pattern
     *
     * @return the matching string of the given named group
     */
    @Override
    String group(String name);

    /**
     * Supported only if the match result holds the match on a pattern.
     *
     * @return The start index of the subsequence captured by the given named <i>group</i> during
     * the previous match operation.
     */
    @Override
    int start(String name);

    /**
     * Supported only if the match result holds the match on a pattern
     *
     * @return The offset after the last byte of the subsequence captured by the given named <i>group</i> during
     * the previous match operation.
     */
    @Override
    int end(String name);
}
