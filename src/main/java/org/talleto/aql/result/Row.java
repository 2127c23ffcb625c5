package org.talleto.aql.result;

/**
 * A query result row; these are its user fields, which AqlSecUtils may hide.
 */
public class Row {
    public String itemCreatedBy;
    public String itemModifiedBy;
    public String itemInfosPropsModifiedBy;
    public String statDownloadedBy;
    public String statRemoteDownloadedBy;
    public String buildCreatedBy;
    public String buildModifiedBy;
    public String buildPromotionCreatedBy;
}
