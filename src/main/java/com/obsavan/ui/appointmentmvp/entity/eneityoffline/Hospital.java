/*
 * Holds a hospital's id, name, type and line type, with getters only.
 */
package com.obsavan.ui.appointmentmvp.entity.eneityoffline;

public class Hospital {
    private String hospType;
    private String id;
    private String lineType;
    private String name;

    public Hospital() {
    }

    /**
     * Sets only id and name, so hospType and lineType stay null; the order is id then name, the
     * reverse of Medcaer's name-first constructor.
     */
    public Hospital(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getHospType() {
        return hospType;
    }

    public String getId() {
        return id;
    }

    public String getLineType() {
        return lineType;
    }

    public String getName() {
        return name;
    }
}
