package org.talleto.aql.util;

import lombok.experimental.UtilityClass;

import org.talleto.aql.result.Row;

import static org.talleto.utils.ObfuscationUtils.obfuscateIfNeeded;

@UtilityClass
public class AqlSecUtils {

    public static Row hideUserRelatedInfoIfNeeded(Row row) {
        // A null row is returned as null instead of throwing.
        if (row != null) {
            row.itemCreatedBy = obfuscateIfNeeded(row.itemCreatedBy);
            row.itemModifiedBy = obfuscateIfNeeded(row.itemModifiedBy);
            row.itemInfosPropsModifiedBy = obfuscateIfNeeded(row.itemInfosPropsModifiedBy);
            row.statDownloadedBy = obfuscateIfNeeded(row.statDownloadedBy);
            row.statRemoteDownloadedBy = obfuscateIfNeeded(row.statRemoteDownloadedBy);
            row.buildCreatedBy = obfuscateIfNeeded(row.buildCreatedBy);
            row.buildModifiedBy = obfuscateIfNeeded(row.buildModifiedBy);
            row.buildPromotionCreatedBy = obfuscateIfNeeded(row.buildPromotionCreatedBy);
        }
        return row;
    }
}
