/*
 * Holds one boolean show flag, false by default, read through isShow.
 */
package com.obsavan.ui.guidev2mvp.entity;

public class ShowGuide {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
