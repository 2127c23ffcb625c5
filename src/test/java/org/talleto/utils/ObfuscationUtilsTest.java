package org.talleto.utils;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.talleto.InMemoryCaller;
import org.talleto.api.context.ArtifactoryContextUtils;
import org.talleto.aql.result.Row;
import org.talleto.aql.util.AqlSecUtils;
import org.talleto.common.ConstantValues;

import static org.junit.jupiter.api.Assertions.*;

class ObfuscationUtilsTest {

    private final InMemoryCaller context = new InMemoryCaller(new File("home"), new SimpleMeterRegistry());

    @AfterEach
    void clearSetting() {
        // Clears the property so exposure turned on by one test can't keep another test's fields
        // visible.
        System.clearProperty(ConstantValues.securityPersonalInfoNonAdminExposure.name());
    }

    @Test
    void hidesAllUserFieldsFromNonAdmins() {
        Row row = userRow();
        Row result = ArtifactoryContextUtils.supplyWithContext(() -> AqlSecUtils.hideUserRelatedInfoIfNeeded(row), context, "");
        // The row is edited in place, so the call returns the very same object.
        assertSame(row, result);
        for (String field : fields(row)) {
            assertEquals(ObfuscationUtils.UNKNOWN_STRING, field);
        }
        // This null row is passed without supplyWithContext, so null input gives null even with no
        // caller context.
        assertNull(AqlSecUtils.hideUserRelatedInfoIfNeeded(null));
        assertNull(ArtifactoryContextUtils.supplyWithContext(() -> ObfuscationUtils.obfuscateIfNeeded(null), context, ""));
    }

    @Test
    void keepsUserFieldsForAdminsOrWhenExposureIsOn() {
        context.admin = true;
        Row forAdmin = ArtifactoryContextUtils.supplyWithContext(() -> AqlSecUtils.hideUserRelatedInfoIfNeeded(userRow()), context, "");
        // Admin is switched off first, so the second row shows the property alone keeps the
        // fields.
        context.admin = false;
        System.setProperty(ConstantValues.securityPersonalInfoNonAdminExposure.name(), "true");
        Row exposed = ArtifactoryContextUtils.supplyWithContext(() -> AqlSecUtils.hideUserRelatedInfoIfNeeded(userRow()), context, "");
        for (Row row : new Row[]{forAdmin, exposed}) {
            for (String field : fields(row)) {
                assertEquals("user", field);
            }
        }
    }

    private static Row userRow() {
        Row row = new Row();
        row.itemCreatedBy = row.itemModifiedBy = row.itemInfosPropsModifiedBy = row.statDownloadedBy = "user";
        row.statRemoteDownloadedBy = row.buildCreatedBy = row.buildModifiedBy = row.buildPromotionCreatedBy = "user";
        return row;
    }

    /**
     * Lists the same eight fields that userRow sets.
     */
    private static String[] fields(Row row) {
        return new String[]{row.itemCreatedBy, row.itemModifiedBy, row.itemInfosPropsModifiedBy, row.statDownloadedBy,
                row.statRemoteDownloadedBy, row.buildCreatedBy, row.buildModifiedBy, row.buildPromotionCreatedBy};
    }
}
