// Part of the cornerslibrary replacement (com.xiaweizi.cornerslibrary, not served): which corners
// RoundedTransformation rounds, and by how many pixels.
package com.xiaweizi.cornerslibrary;

public class CornerConfig {
    public enum CornerType {
        ALL, TOP, BOTTOM
    }

    private CornerType cornerType = CornerType.ALL;
    private int radius;

    public CornerType getCornerType() {
        return cornerType;
    }

    public void setCornerType(CornerType cornerType) {
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
