/*
 * Describes one indicator under an illness and turns its list of quota values into display text.
 * getNum and getUnit walk the same list in the same order, so the nth value lines up with the nth
 * name.
 */
package com.obsavan.ui.homemvp.entity;

import com.utils.NumberUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 儿科 冠心病
 */
public class IllnessData implements Serializable{

    private String dataName;
    private String illnessName;
    private String illnessId;
    private String dataId;
    private List<BodyHealthData.QuotaData> listQuo;

    public IllnessData(String illName, String illId, String dataName, String dataId, List<BodyHealthData.QuotaData> listQuo) {
        this.dataName = dataName;
        this.illnessName = illName;
        this.illnessId = illId;
        this.dataId = dataId;
        this.listQuo = listQuo;
    }

    public String getIllnessName() {
        return illnessName;
    }

    public void setIllnessName(String illnessName) {
        this.illnessName = illnessName;
    }

    public String getIllnessId() {
        return illnessId;
    }

    public void setIllnessId(String illnessId) {
        this.illnessId = illnessId;
    }

    /**
     * Appends each formatted value followed by a slash, then cuts at the last slash to drop the
     * trailing one. For values formatted as 120 and 80.5, the text becomes 120/80.5. A null or
     * empty list gives an empty string.
     */
    public String getNum() {
        String s = "";
        if (listQuo != null && listQuo.size() > 0) {
            String num = "";
            for (int i = 0; i < listQuo.size(); i++) {
                num += NumberUtils.formatDoubleVal("#.##", listQuo.get(i).getValue()) + "/";
            }
            s = num.substring(0, num.lastIndexOf("/"));
        }
        return s;
    }

    /**
     * Joins the item names the same way and wraps them in parentheses, so names A and B give
     * (A/B). A null or empty list gives an empty string.
     */
    public String getUnit() {
        String s = "";
        if (listQuo != null && listQuo.size() > 0) {
            String unit = "";
            for (int i = 0; i < listQuo.size(); i++) {
                unit += listQuo.get(i).getName() + "/";
            }
            s = "(" + unit.substring(0, unit.lastIndexOf("/")) + ")";
        }
        return s;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public List<BodyHealthData.QuotaData> getListQuo() {
        return listQuo;
    }

    public void setListQuo(List<BodyHealthData.QuotaData> listQuo) {
        this.listQuo = listQuo;
    }
}
