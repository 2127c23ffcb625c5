/*
 * Contract for copying one field's value from a query result into the row being built, with one
 * overload for each field kind.
 */
package org.talleto.aql.result.rows.populate;

import java.sql.SQLException;

import org.talleto.aql.model.AqlFunctionFieldEnum;
import org.talleto.aql.model.DomainSensitiveField;

public interface FieldResultPopulator {
    void populate(RowPopulationContext populationContext, DomainSensitiveField field) throws SQLException;

    void populate(RowPopulationContext populationContext, AqlFunctionFieldEnum field) throws SQLException;
}
