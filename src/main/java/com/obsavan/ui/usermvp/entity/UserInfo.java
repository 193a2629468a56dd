/*
 * Holds the signed-in user's profile as returned by the server: identity, contact, body
 * measurements, habits, medical histories and illnesses. finishPersEnt does not compute anything
 * itself. It copies a subset of these fields into a fresh User and returns that class's own
 * completion result, so the two classes must agree on which fields count.
 */
package com.obsavan.ui.usermvp.entity;

import com.rentaria.base.entityv1.User;
import java.util.List;

public class UserInfo {
    private String account;
    private String realName;
    private String idCard;
    private String gender;
    private String birthday;
    private int age;
    private String headImageUrl;
    private String address;
    private String area;
    private String guardian;
    private String guardianLinkphone;
    private double height;
    private double weight;
    private double waistline;
    /**
     * smoking and drinking are int codes; they are not passed to the completion calculation.
     */
    private int smoking;
    private int drinking;
    private String allergyHistory;
    private String surgeryHistory;
    private String menstrualHistory;
    private String recommendDocId;
    private int isCompleteTask;
    /**
     * This list uses the nested HaveIllness below, which carries only a name and is a different
     * type from the illness entities used elsewhere.
     */
    private List<HaveIllness> illness;

    /**
     * Holds only an illness name; finishPersEnt reads it from the first list element.
     */
    public static class HaveIllness {
        private String illnessName;

        public String getIllnessName() {
            return illnessName;
        }
    }

    public String getAccount() {
        return account;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getAge() {
        return age;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getGuardian() {
        return guardian;
    }

    public String getGuardianLinkphone() {
        return guardianLinkphone;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }

    public double getWaistline() {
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

    public String getRecommendDocId() {
        return recommendDocId;
    }

    public int getIsCompleteTask() {
        return isCompleteTask;
    }

    public List<HaveIllness> getIllness() {
        return illness;
    }

    /** Share of the profile that is filled in, counted as for the signed-in user. */
    public String finishPersEnt() {
       // A new, unconnected User is built only to reuse its completion logic; nothing here saves
       // or shares it.
       User user = new User();
       user.headImageUrl = headImageUrl;
       user.realName = realName;
       user.idCard = idCard;
       // Field names differ between the classes: gender goes to sex, and the three histories go to
       // allergy, surgery and menstruation.
       user.sex = gender;
       user.birthday = birthday;
       user.address = address;
       user.guardian = guardian;
       user.guardianLinkphone = guardianLinkphone;
       // The measurements are copied as raw doubles, so a zero weight, waistline or height reaches
       // User as 0.0, not as a missing value.
       user.weight = weight;
       user.waistline = waistline;
       user.height = height;
       user.allergy = allergyHistory;
       user.surgery = surgeryHistory;
       user.menstruation = menstrualHistory;
       // Only the first illness name is passed on. A null or empty list gives null. For example,
       // [asthma, gout] gives "asthma". account, age, area, smoking, drinking, recommendDocId and
       // isCompleteTask are not copied and so never affect the result.
       user.haveIllness = illness == null || illness.isEmpty() ? null : illness.get(0).getIllnessName();
       return user.finishPersEnt();
    }
}
