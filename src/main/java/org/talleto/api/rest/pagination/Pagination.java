/*
 * Holds paging metadata for a list response: page size, current page, last page and total item
 * count.
 */
package org.talleto.api.rest.pagination;

import java.beans.ConstructorProperties;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
@AllArgsConstructor(access = AccessLevel.PACKAGE,
        onConstructor = @__(@ConstructorProperties({"pageSize", "currentPage", "lastPage", "total"})))
public class Pagination {
    private long pageSize;
    private long currentPage;
    private long lastPage;
    private long total;

    public static Pagination createPagination(long page, long pageSize, long total) {
        // Rounds up so a partial page counts: total 45 with pageSize 10 gives 4.5, then 5. A
        // pageSize of 0 yields Integer.MAX_VALUE, or 0 when total is also 0.
        int last = (int) Math.ceil((double) total / pageSize);
        return Pagination.builder()
                .pageSize(pageSize)
                .currentPage(page)
                .lastPage(last)
                .total(total)
                .build();
    }
}
