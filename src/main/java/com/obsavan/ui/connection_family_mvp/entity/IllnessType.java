/*
 * Serializable illness choice that carries a checked flag and converts to a HaveIllness.
 */
package com.obsavan.ui.connection_family_mvp.entity;

import java.io.Serializable;

public class IllnessType implements Serializable {

    public IllnessType(String name) {
        this.name = name;
    }

    public IllnessType(String id, String illnessId, String name, String typeId) {
        this.id = id;
        this.illnessId = illnessId;
        this.name = name;
        this.typeId = typeId;
    }

    public String illnessId;
    public String type;
    public String name;
    public int status;
    public String id;
    public String typeId;
    public boolean isChecked;

    /**
     * Reads only from the argument, never from this. It copies typeId, id, illnessId and name, and
     * leaves createTime, detail and the other fields null.
     */
    public HaveIllness toHave(IllnessType illness) {
        HaveIllness have = new HaveIllness();
        have.illnessTypeId = illness.typeId;
        have.id = illness.id;
        have.illnessId = illness.illnessId;
        have.illnessName = illness.name;
        return have;
    }


}
