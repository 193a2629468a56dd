/*
 * Keeps a user's account, password, token, profile, guardian contact and health-history answers as
 * public mutable fields with no accessors, so callers read and write them directly. isLogout
 * starts false on each new instance. LaunchActivityMvpV3 imports a User from another package, so
 * changes here do not reach its login checks.
 */
package com.obsavan.ui.loginmvp.entity;

public class User {
    public  String account;
    public  String  userId;
    public  String  pwd;
    public boolean isLogout=false;
    public String headImageUrl;
    public int attendDate;
    public String idCard;
    public String realName;
    public String linkphone;
    public String sex;
    public String updateTime;
    public String createTime;
    public String register;
    public int useStatus;
    public String dataFull;
    public float longitude;
    public float latitude;
    public String registerType;
    public String agreeWithTheTerms;
    public String family;
    public String guardianRelation;  //监护人关系
    public String guardian;          //监护人
    public String guardianLinkphone; //监护人电话
    public int age;
    public String birthday;
    public String menopause;
    public String address;//家庭住址
    public boolean historyOfSmoking;
    public boolean historyOfDrinking;
    public String menopauseAge;
    public String haveIllness;
    public String startPharmacy;
    public String  userIds;
    public String  accessToken;

}
