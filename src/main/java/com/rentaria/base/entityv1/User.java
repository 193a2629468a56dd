/*
 * Serializable record of one user's account, profile, health history, location, token and diamond
 * counts. Every field is public and also has a getter and a setter, so both routes read and write
 * the same value. Two methods compute from the stored data instead of returning it. finishPersEnt
 * scores how complete the profile is as a percentage string. getUserAge turns birthday into age
 * text through DateUtils. getUserAge ignores the stored age field, which only getAge returns.
 */
package com.rentaria.base.entityv1;

import android.text.TextUtils;
import android.util.Log;

import com.rentaria.util.date.DateUtils;

import java.io.Serializable;

/**
 * 用户信息类
 */

public class User implements Serializable {

    public String userId;               //用户id
    public String userIds;               //用户ids
    public String account;     //昵称
    public String realName;    //真实姓名
    public String pwd;         //密码
    public String sex;//用户性别
    public String agreeWithTheTerms;// 同意条款
    public String headImageUrl;// 头像
    public int age;// 年龄
    public String dataFull;// 资料是否填写完整
    public String idCard;//身份证号码
    public String linkphone;//手机号码
    public String guardian;//监护人
    public String guardianRelation;//监护人关系
    public String birthday;//出生年月日
    public String family;// 属于哪个家族
    public String registerType;// 注册账号的类型
    public String register;// 注册日期
    public String updateTime;// 修改资料日期
    public String createTime;//创建时间

    public double weight;//体重
    public double waistline;//腰围

    public String menstruation;// 月经
    public String surgery;// 手术史
    public String allergy;// 过敏史

    public float longitude;//经度
    public float latitude;//纬度

    public String accessToken;

    public boolean historyOfSmoking;     //吸烟史
    public boolean historyOfDrinking;    //饮酒史
    public String address;//住址

    /**
     * Defaults to false. Its accessors are isLogout and setLogout.
     */
    public boolean isLogout = false;//是否登出

    public String startPharmacy;//开始用药
    public String menopause;//绝经
    public String menopauseAge;//绝经时间

    public String guardianLinkphone;//监护人电话

    public int  useStatus;//类型状态


    /**
     * Kept apart from diamonds below. Each has its own getter and setter, and neither method here
     * reads them.
     */
    public int   sendDiamond;//赠送钻石数量

    public int   attendDate;//问卷开始时间日历天数



    public String haveIllness;//确诊并正规治疗的疾病

    public double height;//身高

    public int   diamonds;//钻石数量

    /**
     * 资料填充百分比
     */
    public String finishPersEnt(){
        // The score starts at 2 points, so a profile with none of the checked fields still scores
        // above zero. That gives 2/15 = 13% for "男" and 2/16 = 12% otherwise.
        float sum=2;
        // This starting value is always replaced in the sex branch below, so only that branch
        // decides the denominator.
        float total=15;//男      15
        // A text field counts when TextUtils.isEmpty is false. Null and "" add nothing, while text
        // of only spaces still adds a point.
        if(!TextUtils.isEmpty(headImageUrl)){//头像
            sum++;
        }
        if(!TextUtils.isEmpty(realName)){//真实姓名
            sum++;
        }
        if(!TextUtils.isEmpty(idCard)){//身份证号
            sum++;
        }
        if(!TextUtils.isEmpty(sex)){//性别
            sum++;
        }
        if(!TextUtils.isEmpty(birthday)){//出生日期
            sum++;
        }

        if(!TextUtils.isEmpty(address)){//住址
            sum++;
        }
        // Guardian name and guardian phone share one point. Either one, or both, adds exactly one.
        if(!TextUtils.isEmpty(guardian)||!TextUtils.isEmpty(guardianLinkphone)){//监护人信息
            sum++;
        }
        // A measurement counts only when it is strictly positive. The default 0 and any negative
        // value add nothing.
        if(weight>0){//体重
            sum++;
        }
        if(waistline>0){//腰围
            sum++;
        }
        if(height>0){//身高
            sum++;
        }

        if(!TextUtils.isEmpty(haveIllness)){//确诊并正规治疗的疾病
            sum++;
        }
        if(!TextUtils.isEmpty(allergy)){//过敏
            sum++;
        }
        if(!TextUtils.isEmpty(surgery)){// 外科病情
            sum++;
        }
        // Exactly "男" gives a denominator of 15, which equals the 2 base points plus the 13 checks
        // above, so a full profile reaches 100%. Any other value, including null or empty sex,
        // gives 16 and lets menstruation add the sixteenth point.
        if("男".equals(sex)){
            total=15;
        }else {
            total=16;
            if(!TextUtils.isEmpty(menstruation)){//月经史
                sum++;
            }
        }
        // Both counts are written to the error log on every call.
        Log.e("USER", "finishPersEnt: "+sum);
        Log.e("USER", "finishPersEnt: "+total);
        // The float ratio is truncated, not rounded. For example, a "男" profile with only
        // headImageUrl and realName has sum 4, and 4/15*100 = 26.67, which is returned as "26%".
        // The result ranges from 12 or 13 up to 100.
        int real= (int) ((sum/total)*100);
        return real+"%";
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public double getWaistline() {
        return waistline;
    }

    public void setWaistline(double waistline) {
        this.waistline = waistline;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getMenstruation() {
        return menstruation;
    }

    public void setMenstruation(String menstruation) {
        this.menstruation = menstruation;
    }

    public String getSurgery() {
        return surgery;
    }

    public void setSurgery(String surgery) {
        this.surgery = surgery;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAgreeWithTheTerms() {
        return agreeWithTheTerms;
    }

    public void setAgreeWithTheTerms(String agreeWithTheTerms) {
        this.agreeWithTheTerms = agreeWithTheTerms;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getDataFull() {
        return dataFull;
    }

    public void setDataFull(String dataFull) {
        this.dataFull = dataFull;
    }

    public String getMenopause() {
        return menopause;
    }

    public void setMenopause(String menopause) {
        this.menopause = menopause;
    }

    public String getGuardian() {
        return guardian;
    }

    public void setGuardian(String guardian) {
        this.guardian = guardian;
    }

    public String getGuardianRelation() {
        return guardianRelation;
    }

    public void setGuardianRelation(String guardianRelation) {
        this.guardianRelation = guardianRelation;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getHaveIllness() {
        return haveIllness;
    }

    public void setHaveIllness(String haveIllness) {
        this.haveIllness = haveIllness;
    }

    public String getStartPharmacy() {
        return startPharmacy;
    }

    public void setStartPharmacy(String startPharmacy) {
        this.startPharmacy = startPharmacy;
    }

    public String getMenopauseAge() {
        return menopauseAge;
    }

    public void setMenopauseAge(String menopauseAge) {
        this.menopauseAge = menopauseAge;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGuardianLinkphone() {
        return guardianLinkphone;
    }

    public void setGuardianLinkphone(String guardianLinkphone) {
        this.guardianLinkphone = guardianLinkphone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getAttendDate() {
        return attendDate;
    }

    public void setAttendDate(int attendDate) {
        this.attendDate = attendDate;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isHistoryOfSmoking() {
        return historyOfSmoking;
    }

    public void setHistoryOfSmoking(boolean historyOfSmoking) {
        this.historyOfSmoking = historyOfSmoking;
    }

    public boolean isHistoryOfDrinking() {
        return historyOfDrinking;
    }

    public void setHistoryOfDrinking(boolean historyOfDrinking) {
        this.historyOfDrinking = historyOfDrinking;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }

    public int getSendDiamond() {
        return sendDiamond;
    }

    public void setSendDiamond(int sendDiamond) {
        this.sendDiamond = sendDiamond;
    }

    /**
     * Age is derived from birthday on every call, so it can differ from the stored age field.
     */
    public String getUserAge() {
        Log.e("getAge---", "getAge: " + birthday);
        // A null or empty birthday returns an empty string and skips parsing.
        if (TextUtils.isEmpty(birthday)) {
            return "";
        } else {
            // Otherwise birthday is parsed with DateUtils.FORMAT_SHORT and passed to
            // DateUtils.getAge, and "岁" is appended to the number. The birthday is also logged
            // before this check.
            return DateUtils.getAge(DateUtils.parse(birthday, DateUtils.FORMAT_SHORT)) + "岁";
        }
    }

}
