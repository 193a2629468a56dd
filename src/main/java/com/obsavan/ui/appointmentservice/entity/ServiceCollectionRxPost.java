/*
 * Pairs a service entity with a checked flag. The constructor always sets the post type to 2100,
 * so every instance reports that same type.
 */
package com.obsavan.ui.appointmentservice.entity;

public class ServiceCollectionRxPost {
    private int postType;
    private ServiceEntity entity;
    private boolean checked;

    public ServiceCollectionRxPost(ServiceEntity entity, boolean checked) {
        this.postType = 2100;
        this.entity = entity;
        this.checked = checked;
    }

    public int getPostType() {
        return postType;
    }

    public boolean isChecked() {
        return checked;
    }
}
