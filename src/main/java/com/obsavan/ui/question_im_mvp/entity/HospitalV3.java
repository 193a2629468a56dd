/*
 * Holds a hospital id and name; both are set once in the constructor and can only be read.
 */
package com.obsavan.ui.question_im_mvp.entity;

public class HospitalV3 {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public HospitalV3(String id, String name) {
       this.id = id;
       this.name = name;
    }
}
