/*
 * Checks how the search filters settle their values. One test covers the DAO row limit against the
 * search-limit setting and the request limit. One covers how order and direction strings map to
 * column names, with defaults for unknown input. One covers how pagination works out the last
 * page.
 */
package org.talleto.api.release.bundle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.talleto.api.rest.pagination.Pagination;
import org.talleto.common.ConstantValues;
import org.talleto.ui.rest.service.builds.search.BuildsSearchFilter;

import static org.junit.jupiter.api.Assertions.*;

class SearchFiltersTest {

    @AfterEach
    void clearSetting() {
        // The limit is a JVM-wide system property, so it is cleared to keep later tests on the
        // default.
        System.clearProperty(ConstantValues.searchUserSqlQueryLimit.name());
    }

    @Test
    void daoLimitFallsBackToTheSearchLimitAndIsCappedByLimit() {
        System.setProperty(ConstantValues.searchUserSqlQueryLimit.name(), "250");
        ReleaseBundleSearchFilter filter = ReleaseBundleSearchFilter.builder().limit(50).build();
        // No DAO limit has been set yet, so the getter returns the property value 250 even though
        // the builder limit is 50.
        assertEquals(250, filter.getDaoLimit());
        filter.setDaoLimit(200);
        // Once a DAO limit is set it is capped by the request limit: 200 becomes 50, while 20 is
        // under the cap and is kept.
        assertEquals(50, filter.getDaoLimit());
        filter.setDaoLimit(20);
        assertEquals(20, filter.getDaoLimit());
    }

    @Test
    void orderAndDirectionWithTheirFallbacks() {
        // Matching ignores case, and an unknown value such as "size" falls back to date_created.
        assertEquals("storing_repo", ReleaseBundleSearchFilter.OrderByColumn.forValue("Storing_Repo"));
        assertEquals("date_created", ReleaseBundleSearchFilter.OrderByColumn.forValue("size"));
        assertEquals("asc", ReleaseBundleSearchFilter.Direction.forValue("ASC"));
        assertEquals("desc", ReleaseBundleSearchFilter.Direction.forValue("up"));
        // Lookup goes by the accepted input key, not by the column name: "number" gives
        // build_number, but "build_number" itself is unknown and falls back to build_date.
        assertEquals("build_number", BuildsSearchFilter.OrderByColumn.forValue("number"));
        assertEquals("build_date", BuildsSearchFilter.OrderByColumn.forValue("build_number"));
        assertEquals("asc", BuildsSearchFilter.SortOrder.forValue("asc"));
        assertEquals("desc", BuildsSearchFilter.SortOrder.forValue("sideways"));
    }

    @Test
    void paginationRoundsTheLastPageUp() {
        // With 25 items at 10 per page, the last page is rounded up to 3. Twenty items fill
        // exactly 2 pages, and zero items give page 0.
        Pagination pagination = Pagination.createPagination(2, 10, 25);
        assertEquals(3, pagination.getLastPage());
        assertEquals(2, pagination.getCurrentPage());
        assertEquals(25, pagination.getTotal());
        assertEquals(2, Pagination.createPagination(1, 10, 20).getLastPage());
        assertEquals(0, Pagination.createPagination(1, 10, 0).getLastPage());
    }
}
