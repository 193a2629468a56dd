/*
 * Exposes one tid string read-only; the class has no constructor or setter for it.
 */
package com.obsavan.ui.appointmentservice.entity;

public class AppServiceTeam {
    private String tid;

    public String getTid() {
        return tid;
    }
}
