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

    public List<Integer> getY_coords() {
        return y_coords;
    }

    public void setY_coords(List<Integer> y_coords) {
        this.y_coords = y_coords;
    }

    private List<Integer> y_coords;

    /**
     * Reverses the caller's list in place, so the list passed in is changed too. y_coords then
     * holds that reversed list.
     */
    public ChartEntity(String LineName, List<Integer> y_coords) {
        this.LineName = LineName;
        Collections.reverse(y_coords);
        this.y_coords = y_coords;
    }
}
