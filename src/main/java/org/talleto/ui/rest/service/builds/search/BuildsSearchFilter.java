/*
 * Holds build search criteria (name, repo, project key, build numbers) together with the paging
 * fields of SearchFilter, whose accessors Lombok generates from the fields. The nested enums turn
 * a caller's order and direction strings into column names and asc or desc, ignoring case and
 * falling back to a default for unknown input.
 */
package org.talleto.ui.rest.service.builds.search;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.talleto.pagination.SearchFilter;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
public class BuildsSearchFilter implements SearchFilter {
    private String name;
    private String buildRepo;
    private String projectKey;
    private List<String> numbers;

    private long before;
    private long after;
    private long limit;
    private long offset;
    // Calculate limit for dao query
    private long daoLimit;
    private String orderBy;
    private String sortOrder;

    @AllArgsConstructor
    public enum OrderByColumn {
        NAME("build_name"),
        DATE("build_date"),
        NUMBER("build_number");
        /**
         * Keyed by constant name, so lookups upper-case the input first.
         */
        private static final Map<String, OrderByColumn> BY_NAME =
                Arrays.stream(values())
                        .collect(Collectors.toUnmodifiableMap(Enum::name, v -> v));

        private final String value;

        /**
         * "number" gives "build_number"; any unmatched text gives "build_date". The input must be
         * non-null.
         */
        public static String forValue(String orderBy) {
            return BY_NAME.getOrDefault(orderBy.toUpperCase(), DATE).value;
        }
    }

    @AllArgsConstructor
    public enum SortOrder {
        ASC("asc"),
        DESC("desc");
        private static final Map<String, SortOrder> BY_NAME =
                Arrays.stream(values())
                        .collect(Collectors.toUnmodifiableMap(Enum::name, v -> v));

        private final String value;

        /**
         * Unmatched text such as "up" yields "desc".
         */
        public static String forValue(String direction) {
            return BY_NAME.getOrDefault(direction.toUpperCase(), DESC).value;
        }
    }
}
