/*
 * Enumerates function fields that AQL can place in a query. Each constant carries its signature
 * text and the variable type of its result. It joins the same doSwitch visitor dispatch as the
 * other field kinds.
 */
package org.talleto.aql.model;

public enum AqlFunctionFieldEnum implements AqlFieldEnum {

    COUNT("count", AqlVariableTypeEnum.longInt);

    private final String signature;

    private final AqlVariableTypeEnum returnValueType;

    AqlFunctionFieldEnum(String signature, AqlVariableTypeEnum returnValueType) {
        this.signature = signature;
        this.returnValueType = returnValueType;
    }

    public AqlVariableTypeEnum getReturnValueType() {
        return returnValueType;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public AqlDomainEnum getDomain() {
        // Function fields belong to no domain, so callers reading getDomain must handle null.
        return null;
    }

    @Override
    public boolean isId() {
        return false;
    }

    @Override
    public <T> T doSwitch(AqlFieldEnumSwitch<T> fieldEnumSwitch) {
        // Routes to the function-field overload, so each switch handles this case apart from
        // logical and physical fields.
        return fieldEnumSwitch.caseOf(this);
    }
}
