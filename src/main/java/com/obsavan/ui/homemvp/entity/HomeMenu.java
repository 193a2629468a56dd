/*
 * Immutable pair of two ints, resId and textId, set only through the constructor.
 */
package com.obsavan.ui.homemvp.entity;

public class HomeMenu {
    private int resId;
    private int textId;

    public int getResId() {
        return resId;
    }

    public int getTextId() {
        return textId;
    }

    /**
     * Both parameters are ints, so swapped arguments still compile.
     */
    public HomeMenu(int resId, int textId) {
       this.resId = resId;
       this.textId = textId;
    }
}
