/*
 * Basic health profile: height, weight, waistline, smoking and drinking values, allergy, surgery
 * and menstrual history texts, and a list of HaveIllness entries.
 */
package com.obsavan.ui.homemvp.entity;

import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import java.util.List;

public class BasicData {
    /**
     * Boxed Double, unlike the int fields below, so an absent measure stays null. Unboxing such a
     * null into a double throws NullPointerException.
     */
    private Double height;
    private Double weight;
    private Double waistline;
    /**
     * smoking and drinking are ints that default to 0.
     */
    private int smoking;
    private int drinking;
    private String allergyHistory;
    private String surgeryHistory;
    private String menstrualHistory;
    private List<HaveIllness> haveIllness;

    public Double getHeight() {
        return height;
    }

    public Double getWeight() {
        return weight;
    }

    public Double getWaistline() {
        return waistline;
    }

    public int getSmoking() {
        return smoking;
    }

    public int getDrinking() {
        return drinking;
    }

    public String getAllergyHistory() {
        return allergyHistory;
    }

    public String getSurgeryHistory() {
        return surgeryHistory;
    }

    public String getMenstrualHistory() {
        return menstrualHistory;
    }

    public List<HaveIllness> getHaveIllness() {
        return haveIllness;
    }
}
