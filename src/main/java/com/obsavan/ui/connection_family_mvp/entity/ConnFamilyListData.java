/*
 * Serializable row for one linked family member, filled through bean getters and setters. Static
 * converters copy a few of its fields into RelationFamilyVo or AssociatedUser, and getAgeNum turns
 * the birthday text into an age label. Both nested classes must be Serializable as well, because
 * instances of them sit in fields of this class and Java serialization writes every non-null
 * field.
 */
package com.obsavan.ui.connection_family_mvp.entity;

import android.text.TextUtils;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.RelationFamilyVo;
import com.rentaria.util.date.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ConnFamilyListData implements Serializable{

    /**
     * toAU passes assId as clientUserId, and the RelationFamilyVo converters pass both id and
     * assId.
     */
    private String assId;
    private String id;
    private String headImgUrl;
    private String remarkName;
    private String realName;
    private String birthday;
    private String healthButlerId;
    private String illness;
    /**
     * Nested bean holding only the butler id and phone; it stays null unless set.
     */
    private HealthBuuliterInfoBean healthButlerInfo;

    private int age;
    private String gender;
    private int status;
    /**
     * Starts false and is exposed as the bean property checked through isChecked and setChecked.
     */
    private boolean isChecked;
    /**
     * May be null until setQuotaDataList runs; the getter returns this same list, so changes a
     * caller makes to it show up here.
     */
    private ArrayList<QuotaDataList> quotaDataList;

    public ArrayList<QuotaDataList> getQuotaDataList() {
        return quotaDataList;
    }

    public void setQuotaDataList(ArrayList<QuotaDataList> quotaDataList) {
        this.quotaDataList = quotaDataList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public HealthBuuliterInfoBean getHealthButlerInfo() {
        return healthButlerInfo;
    }

    public void setHealthButlerInfo(HealthBuuliterInfoBean healthButlerInfo) {
        this.healthButlerInfo = healthButlerInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAssId() {
        return assId;
    }

    public void setAssId(String assId) {
        this.assId = assId;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getHealthButlerId() {
        return healthButlerId;
    }

    public void setHealthButlerId(String healthButlerId) {
        this.healthButlerId = healthButlerId;
    }

    public String getIllness() {
        return illness;
    }

    public void setIllness(String illness) {
        this.illness = illness;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Serializable so that a ConnFamilyListData holding one can itself be serialized; it keeps
     * only the id and phone.
     */
    public static class HealthBuuliterInfoBean implements Serializable {

        private String healthButlerId;
        private String healthPhone;

        public String getHealthButlerId() {
            return healthButlerId;
        }

        public void setHealthButlerId(String healthButlerId) {
            this.healthButlerId = healthButlerId;
        }

        public String getHealthPhone() {
            return healthPhone;
        }

        public void setHealthPhone(String healthPhone) {
            this.healthPhone = healthPhone;
        }

    }

    /**
     * Copies id, assId, remarkName, headImgUrl, status and gender in that constructor order;
     * birthday, illness and quota data are not carried over. A null argument throws
     * NullPointerException on the first field read.
     */
    public static RelationFamilyVo toRfv(ConnFamilyListData connFamilyListData) {
        return new RelationFamilyVo(connFamilyListData.id, connFamilyListData.assId, connFamilyListData.remarkName, connFamilyListData.headImgUrl, connFamilyListData.status,connFamilyListData.gender);
    }

    /**
     * Builds the same RelationFamilyVo as toRfv, field for field.
     */
    public static RelationFamilyVo toRfmvp(ConnFamilyListData connFamilyListData) {
        return new RelationFamilyVo(connFamilyListData.id, connFamilyListData.assId, connFamilyListData.remarkName, connFamilyListData.headImgUrl, connFamilyListData.status,connFamilyListData.gender);
    }
    /**
     * Maps assId to clientUserId, gender to sex, and copies age. realName, birthday and health
     * data are dropped, and the new AssociatedUser starts with isSelect false.
     */
    public static AssociatedUser toAU(ConnFamilyListData connFamilyListData) {
        return new AssociatedUser(connFamilyListData.assId, connFamilyListData.remarkName, connFamilyListData.headImgUrl, connFamilyListData.gender,connFamilyListData.age);
    }
    /**
     * Returns a single space, not an empty string, when birthday is null or empty. Otherwise the
     * text is parsed with DateUtils.FORMAT_SHORT, passed to DateUtils.getAge, and given the suffix
     * 岁, so an age of 30 yields "30岁".
     */
    public String getAgeNum(){
        if(TextUtils.isEmpty(birthday)){
            return " ";
        }
        return DateUtils.getAge(DateUtils.parse(birthday, DateUtils.FORMAT_SHORT))+"岁";
    }

    /**
     * One quota record kept as plain fields: data, checkTime and the timestamps are text, while
     * status and isDelete are ints that stay 0 when never set.
     */
    public static class QuotaDataList implements Serializable {

        private String updateTime;
        private String checkTime;
        private String data;
        private String quotaId;
        private String createTime;
        private String userId;
        private int status;
        private String id;
        private int isDelete;
        private String quotaName;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public String getQuotaId() {
            return quotaId;
        }

        public void setQuotaId(String quotaId) {
            this.quotaId = quotaId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getQuotaName() {
            return quotaName;
        }

        public void setQuotaName(String quotaName) {
            this.quotaName = quotaName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }


}
