package com.obsavan.widget.charview;

import java.util.Collections;
import java.util.List;

public class ChartEntity {
    public String getLineName() {
        return LineName;
    }

    public void setLineName(String lineName) {
        LineName = lineName;
    }

    private String LineName;

    public List<Integer> getX_coords() {
        return x_coords;
    }

    public void setX_coords(List<Integer> x_coords) {
        this.x_coords = x_coords;
    }

    private List<Integer> x_coords;

    /**
     * Reverses the caller's list in place, so the list passed in is changed too. x_coords then
     * holds that reversed list.
     */
    public ChartEntity(String LineName, List<Integer> y_coords) {
        this.LineName = LineName;
        Collections.reverse(y_coords);
        this.x_coords = y_coords;
    }
}
