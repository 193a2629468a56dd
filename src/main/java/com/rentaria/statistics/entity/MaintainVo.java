package com.rentaria.statistics.entity;

import java.io.Serializable;

/**
 * Server maintenance notice: status "status_ing" from startTime (FORMAT_LONG) on.
 */
public class MaintainVo implements Serializable {
    private String status;
    private String startTime;

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }
}
