/*
 * One filter condition as field, symbol and value strings; CustomMenuContentDto carries a list of
 * them. No field is annotated, so each may be null.
 */
package com.evtelin.connect.dto;

public class CustomFilterDto {
    private String field;
    private String symbol;
    private String value;

    public String getField() {
        return field;
    }

    public CustomFilterDto setField(String field) {
        this.field = field;
        return this;
    }

    public String getSymbol() {
        return symbol;
    }

    public CustomFilterDto setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public String getValue() {
        return value;
    }

    public CustomFilterDto setValue(String value) {
        this.value = value;
        return this;
    }
}
