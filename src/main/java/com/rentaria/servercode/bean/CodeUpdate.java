package com.rentaria.servercode.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * One sync of the server code table: its version (yyyyMMdd of the day) and when it ran.
 */
public class CodeUpdate implements Serializable {
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField
    private int version;
    @DatabaseField
    private Date updateTime;
    @DatabaseField
    private int status;

    public CodeUpdate() {
    }

    public CodeUpdate(Integer id, int version, Date updateTime, int status) {
        this.id = id;
        this.version = version;
        this.updateTime = updateTime;
        this.status = status;
    }

    public int getVersion() {
        return version;
    }
}
