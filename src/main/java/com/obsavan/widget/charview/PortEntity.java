/*
 * Holder pairing a data index with the x and y where that point was drawn.
 */
package com.obsavan.widget.charview;

/**
 * 折线图上画出的一个点：数据下标和屏幕坐标（用于点击命中）
 */
public class PortEntity {
    public int index;
    public int x;
    public float y;

    public PortEntity(int index, int x, float y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }
}
