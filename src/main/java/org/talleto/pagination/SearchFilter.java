/*
 * Declares the paging and sorting parameters a search accepts: two long bounds, a limit and
 * offset, and a string ordering column and direction.
 */
package org.talleto.pagination;

public interface SearchFilter {
    long getBefore();

    void setBefore(long before);

    long getAfter();

    void setAfter(long after);

    long getLimit();

    void setLimit(long limit);

    long getOffset();

    void setOffset(long offset);

    String getOrderBy();

    void setOrderBy(String orderBy);

    String getSortOrder();

    void setSortOrder(String sortOrder);
}
