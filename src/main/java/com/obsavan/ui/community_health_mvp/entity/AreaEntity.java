/*
 * An id and a name, both strings, exposed through getters only.
 */
package com.obsavan.ui.community_health_mvp.entity;

public class AreaEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
