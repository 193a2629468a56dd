/*
 * One measurement as three strings (name, unit and value). Because value is text, callers must
 * parse it before any arithmetic.
 */
package com.obsavan.ui.connection_family_mvp.entity;

public class BodyData {
    private String name;
    private String unit;
    private String value;

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }
}
