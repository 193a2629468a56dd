/*
 * Wraps a list of service-detail contacts in one Serializable value, keeping the list reference
 * exactly as given to the constructor.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;

import java.io.Serializable;
import java.util.List;

public class ContactsHolder implements Serializable {
    /**
     * Fixed at 2200, since no setter or constructor argument changes it.
     */
    private int limit = 2200;
    private List<ServiceDetailEntity.Contacts> contacts;

    public int getLimit() {
        return limit;
    }

    public List<ServiceDetailEntity.Contacts> getContacts() {
        return contacts;
    }

    public ContactsHolder(List<ServiceDetailEntity.Contacts> contacts) {
        this.contacts = contacts;
    }
}
