/*
 * Id, service name and service logo strings for one service list item, exposed through getters
 * only.
 */
package com.obsavan.ui.homemvp.entity;

public class AppointmentServiceListEntity {
    private String id;
    private String serviceName;
    private String serviceLogo;

    public String getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceLogo() {
        return serviceLogo;
    }
}
