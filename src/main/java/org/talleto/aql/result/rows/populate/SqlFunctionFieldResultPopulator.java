/*
 * Fills a row only for function fields. Domain fields are ignored, and a function field is written
 * only when its return type is longInt, with the value read from result column 1.
 */
package org.talleto.aql.result.rows.populate;

import java.sql.SQLException;

import org.talleto.aql.model.AqlFunctionFieldEnum;
import org.talleto.aql.model.AqlVariableTypeEnum;
import org.talleto.aql.model.DomainSensitiveField;

public class SqlFunctionFieldResultPopulator implements FieldResultPopulator {
    @Override
    public void populate(RowPopulationContext populationContext, DomainSensitiveField field) {
        //do nothing
    }

    @Override
    public void populate(RowPopulationContext populationContext, AqlFunctionFieldEnum field) throws SQLException {
        // Any other return type falls through and leaves the row unchanged, so a new function
        // return type needs its own branch here.
        if (field.getReturnValueType() == AqlVariableTypeEnum.longInt) {
            populateLong(populationContext, field);

        }
    }

    private void populateLong(RowPopulationContext populationContext, AqlFunctionFieldEnum field) throws SQLException {
        // Reads the first result column as a long before it goes into the row.
        long value = populationContext.getResultSet().getLong(1);
        populationContext.getRow().put(field, value);
    }
}
