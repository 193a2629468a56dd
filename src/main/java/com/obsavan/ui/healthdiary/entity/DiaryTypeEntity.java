/*
 * Holds one descName string, read only through getDescName.
 */
package com.obsavan.ui.healthdiary.entity;

public class DiaryTypeEntity {
    private String descName;

    public String getDescName() {
        return descName;
    }
}
