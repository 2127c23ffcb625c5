/*
 * Release bundle search criteria with a Lombok builder and accessors, a custom daoLimit getter and
 * setter, and two enums that normalize free-text order and direction input.
 */
package org.talleto.api.release.bundle;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.talleto.bundle.BundleType;
import org.talleto.common.ConstantValues;

@Builder
@Data
public class ReleaseBundleSearchFilter {

    private BundleType bundleType;
    private String name;
    private List<String> versions;
    private long before;
    private long after;
    private long limit;
    private long offset;
    // Use #getDaoLimit() for searches
    private long daoLimit;
    private String orderBy;
    private String direction;

    /**
     * Zero means unset, so the configured searchUserSqlQueryLimit value is returned instead.
     */
    public long getDaoLimit() {
        if (daoLimit == 0) {
            return ConstantValues.searchUserSqlQueryLimit.getLong();
        }
        return daoLimit;
    }

    /**
     * Reads limit at the time of the call, so limit must be set first; e.g. with limit 50, an
     * argument of 200 stores 50.
     */
    public void setDaoLimit(long limit) {
        this.daoLimit = Long.min(limit, this.limit);
    }

    public enum OrderByColumn {
        NAME,
        VERSION,
        STORING_REPO,
        TYPE,
        SIGNATURE,
        STATUS,
        DATE_CREATED;

        /**
         * Matching ignores case, e.g. "Name" gives "name"; unknown input gives "date_created".
         */
        public static String forValue(String column) {
            try {
                return OrderByColumn.valueOf(column.toUpperCase()).name().toLowerCase();
            } catch (IllegalArgumentException e) {
                return OrderByColumn.DATE_CREATED.name().toLowerCase();
            }
        }
    }

    public enum Direction {
        ASC,
        DESC;

        /**
         * Unknown input gives "desc".
         */
        public static String forValue(String column) {
            try {
                return Direction.valueOf(column.toUpperCase()).name().toLowerCase();
            } catch (IllegalArgumentException e) {
                return Direction.DESC.name().toLowerCase();
            }
        }
    }
}
