/*
 * Immutable carrier of one service id, set once in the constructor and read through getServiceId.
 */
package com.obsavan.ui.familydoctor.entity;

public class FamilyDocServiceEvent {
    private String serviceId;

    public FamilyDocServiceEvent(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
