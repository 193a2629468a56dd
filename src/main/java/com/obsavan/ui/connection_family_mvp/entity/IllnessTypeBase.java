/*
 * Groups illness types under one name; myIllness starts as an empty list, while data stays null.
 */
package com.obsavan.ui.connection_family_mvp.entity;

import java.util.ArrayList;
import java.util.List;

public class IllnessTypeBase  {
    public IllnessTypeBase(){
        this.myIllness = new ArrayList<>();
    }
    public String name;
    public String typeId;
    public List<IllnessType> data;
    public List<HaveIllness> myIllness;
}
