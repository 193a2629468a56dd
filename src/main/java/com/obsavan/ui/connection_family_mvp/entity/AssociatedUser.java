/*
 * Serializable record of one family member whose public fields are read and written directly. The
 * two filled constructors set either sex and age or the phone, and every other field keeps its
 * default.
 */
package com.obsavan.ui.connection_family_mvp.entity;

import java.io.Serializable;

public class AssociatedUser implements Serializable{

    public String clientUserId;
    public String remarkName;
    public String headImageUrl;
    public String linkphone;
    public String firstLetterOfName;//名字首字母

    /**
     * Starts unselected on every new instance, whichever constructor runs.
     */
    public boolean isSelect = false;//是否被选中

    public AssociatedUser(){
    }
    /**
     * ConnFamilyListData.toAU calls this, passing assId as clientUserId and gender as sex;
     * linkphone stays null.
     */
    public AssociatedUser(String clientUserId,String remarkName,String headImageUrl,String sex,int age){
        this.clientUserId = clientUserId;
        this.remarkName = remarkName;
        this.headImageUrl = headImageUrl;
        this.sex = sex;
        this.age = age;
    }
    /**
     * Leaves sex null and age at 0.
     */
    public AssociatedUser(String clientUserId, String remarkName, String headImageUrl, String linkphone) {
        this.clientUserId = clientUserId;
        this.remarkName = remarkName;
        this.headImageUrl = headImageUrl;
        this.linkphone = linkphone;
    }
    public String sex;
    public int age; // 年龄
    public String address;


    public String register;
    public String registerType;
    public String dataFull;
    public String idCard;
    public String birthday;
    public String realName;
    public String family;
    public String guardian;
    public String guardianRelation;
    public String guardianLinkphone;
    public float latitude;
    public float longitude;
    public String startPharmacy;
    public String agreeWithTheTerms;
    public String haveIllness;
    public int menopause;
    public String menopauseAge;
    public String createTime;
    public String updateTime;
    public String userId;
    public String userIds;
    public String account;
    public int useStatus;
    public String relativeId;


}
