/*
 * Holds one expand flag, false until setIsexpand changes it.
 */
package com.obsavan.ui.connection_family_mvp.entity;

public class BooleanInfo {
    boolean isexpand;

    public boolean isexpand() {
        return isexpand;
    }

    public void setIsexpand(boolean isexpand) {
        this.isexpand = isexpand;
    }
}
