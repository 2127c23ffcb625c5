/*
 * Holds two static PhysicalFieldResultPopulator instances that differ only in the date converter
 * passed in: toISODateString for forJson and toDateObject for forObjects.
 */
package org.talleto.aql.result.rows.populate;

public final class PhysicalFieldResultPopulators {
    private PhysicalFieldResultPopulators() {
    }

    public static final FieldResultPopulator forJson =
            new PhysicalFieldResultPopulator(PhysicalFieldResultPopulator.toISODateString);

    public static final FieldResultPopulator forObjects =
            new PhysicalFieldResultPopulator(PhysicalFieldResultPopulator.toDateObject);

}
