/*
 * An id and a name, plus a select flag that setSelect can change.
 */
package com.obsavan.ui.guidev2mvp.entity;

public class IllnessBase {
    private String id;
    private String name;
    /**
     * Defaults to false and is the only field that can change after filling.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
