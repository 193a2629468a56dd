/*
 * Bundles several parts of one response: a list of PropagandaTexts, the latest CheckData readings,
 * a list of Registrations, an attendDate number and a Qrisk2 block. Each part is a nested class
 * reached through getters on the outer object. The nested classes are inner, non-static classes,
 * so every instance of them is tied to an enclosing IndexData instance. The numeric fields use
 * boxed types, so any of them can be null, and reading a null one into a primitive throws
 * NullPointerException.
 */
package com.obsavan.ui.homemvp.entity;

import android.text.TextUtils;

import com.rentaria.util.date.DateUtils;

import java.io.Serializable;
import java.util.List;

public class IndexData implements Serializable {
    private List<PropagandaTexts> propagandaTexts;

    private CheckData checkData;

    private List<Registrations> registrations;
    /**
     * A boxed Integer that is null when not set, so unboxing it to int then throws
     * NullPointerException.
     */
    private Integer attendDate;
    private Qrisk2 qrisk2;

    public List<PropagandaTexts> getPropagandaTexts() {
        return propagandaTexts;
    }

    public void setPropagandaTexts(List<PropagandaTexts> propagandaTexts) {
        this.propagandaTexts = propagandaTexts;
    }

    public CheckData getCheckData() {
        return checkData;
    }

    public void setCheckData(CheckData checkData) {
        this.checkData = checkData;
    }

    public Qrisk2 getQrisk2() {
        return qrisk2;
    }

    public void setQrisk2(Qrisk2 qrisk2) {
        this.qrisk2 = qrisk2;
    }

    /**
     * Returns the stored list reference itself, so changes made through it affect this object.
     */
    public List<Registrations> getRegistrations() {
        return registrations;
    }

    public void setRegistrations(List<Registrations> registrations) {
        this.registrations = registrations;
    }

    public Integer getAttendDate() {
        return attendDate;
    }

    public void setAttendDate(Integer attendDate) {
        this.attendDate = attendDate;
    }

    /**
     * An inner class, so creating one outside IndexData needs an enclosing instance, written as
     * outerInstance.new PropagandaTexts().
     */
    public class PropagandaTexts implements Serializable {

        private String id;
        private String userId;
        private String content;
        /**
         * Boxed like the other numeric fields, so it stays null until set.
         */
        private Integer useStatus;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(Integer useStatus) {
            this.useStatus = useStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Holds the current Sbp, Dbp and heart rate readings, each with a status and an exceeds-status
     * code, plus the check time kept as an unparsed string.
     */
    public class CheckData implements Serializable {
        /**
         * currentSbp : 140
         * sbpExceedsStatus : 1
         * sbpStatus : 1
         * currentDbp : 113
         * dbpExceedsStatus : 1
         * dbpStatus : 1
         * currentHeartRate : 87
         * heartRateExceedsStatus : 0
         * heartRateStatus : 1
         * currentCheckTime : 2021-10-02 18:10:10
         */
        //判断血压是否超过预警情况。1：袖带血压超标，2：饮食日记血压超标，3：用肾利尿血压超标，4：家庭医生血压超标
        //sbpExceedsStatus中存哪个端上那就是几
        private Integer sbpExceedsStatus;
        /**
         * These are boxed Integer status codes. Compare them with equals or after a null check,
         * because == on two Integer objects compares identity outside the small cached range.
         */
        private Integer sbpStatus;
        private Integer currentSbp;
        /**
         * Dbp follows the same pattern: a current value, a status and an exceeds-status, all
         * nullable.
         */
        private Integer dbpExceedsStatus;
        private Integer dbpStatus;
        /**
         * The heart rate fields follow the same pattern and can each be null.
         */
        private Integer heartRateExceedsStatus;
        private Integer heartRateStatus;
        private Integer currentHeartRate;
        private Integer currentDbp;
        /**
         * Stored and returned as the raw string with no parsing, unlike registrationTime in
         * Registrations.
         */
        private String currentCheckTime;

        public Integer getSbpExceedsStatus() {
            return sbpExceedsStatus;
        }

        public void setSbpExceedsStatus(Integer sbpExceedsStatus) {
            this.sbpExceedsStatus = sbpExceedsStatus;
        }

        public Integer getDbpStatus() {
            return dbpStatus;
        }

        public void setDbpStatus(Integer dbpStatus) {
            this.dbpStatus = dbpStatus;
        }

        public Integer getCurrentSbp() {
            return currentSbp;
        }

        public void setCurrentSbp(Integer currentSbp) {
            this.currentSbp = currentSbp;
        }

        public Integer getSbpStatus() {
            return sbpStatus;
        }

        public void setSbpStatus(Integer sbpStatus) {
            this.sbpStatus = sbpStatus;
        }

        public Integer getHeartRateStatus() {
            return heartRateStatus;
        }

        public void setHeartRateStatus(Integer heartRateStatus) {
            this.heartRateStatus = heartRateStatus;
        }

        public Integer getHeartRateExceedsStatus() {
            return heartRateExceedsStatus;
        }

        public void setHeartRateExceedsStatus(Integer heartRateExceedsStatus) {
            this.heartRateExceedsStatus = heartRateExceedsStatus;
        }

        public Integer getDbpExceedsStatus() {
            return dbpExceedsStatus;
        }

        public void setDbpExceedsStatus(Integer dbpExceedsStatus) {
            this.dbpExceedsStatus = dbpExceedsStatus;
        }

        public Integer getCurrentHeartRate() {
            return currentHeartRate;
        }

        public void setCurrentHeartRate(Integer currentHeartRate) {
            this.currentHeartRate = currentHeartRate;
        }

        public Integer getCurrentDbp() {
            return currentDbp;
        }

        public void setCurrentDbp(Integer currentDbp) {
            this.currentDbp = currentDbp;
        }

        public String getCurrentCheckTime() {
            return currentCheckTime;
        }

        public void setCurrentCheckTime(String currentCheckTime) {
            this.currentCheckTime = currentCheckTime;
        }
    }

    /**
     * One booked registration. Every field is a string, and only the time is reformatted when
     * read.
     */
    public class Registrations implements Serializable {

        private String registrationId;
        private String registrationTime;
        private String registrationWeek;
        private String doctorName;
        private String doctorDepartment;
        private String hospitalName;

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getRegistrationWeek() {
            return registrationWeek;
        }

        public void setRegistrationWeek(String registrationWeek) {
            this.registrationWeek = registrationWeek;
        }

        public String getDoctorDepartment() {
            return doctorDepartment;
        }

        public void setDoctorDepartment(String doctorDepartment) {
            this.doctorDepartment = doctorDepartment;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getRegistrationId() {
            return registrationId;
        }

        public void setRegistrationId(String registrationId) {
            this.registrationId = registrationId;
        }

        /**
         * Returns null for a null or empty raw time. Otherwise it parses the stored string with
         * DateUtils and formats it with FORMAT_SHORT_CN, so the getter returns the reformatted
         * text, not the string the setter stored. Each call parses again.
         */
        public String getRegistrationTime() {
            return TextUtils.isEmpty(registrationTime) ? null : DateUtils.format(DateUtils.parse(registrationTime), DateUtils.FORMAT_SHORT_CN);
        }

        /**
         * Stores the raw string as given; reformatting happens only when it is read.
         */
        public void setRegistrationTime(String registrationTime) {
            this.registrationTime = registrationTime;
        }


    }

    /**
     * Both numeric fields are boxed, so qriskValue can be null. Check for null before unboxing or
     * formatting it.
     */
    public class Qrisk2 implements Serializable {
//        qriskUpdateTime: 时间（格式：YYYY-MM-DD hh:mm:ss）
//        qriskValue：风险百分比（2.34这种形式的，只有qriskStatus状态不是1的时候才有值），例如：10%
//        qriskStatus：1：没有风险，2：有风险

        private String qriskUpdateTime;
        private Double qriskValue;
        private Integer qriskStatus;

        public String getQriskUpdateTime() {
            return qriskUpdateTime;
        }

        public void setQriskUpdateTime(String qriskUpdateTime) {
            this.qriskUpdateTime = qriskUpdateTime;
        }

        /**
         * Returns the boxed code. Comparing it to an int literal unboxes it and throws
         * NullPointerException when it is null.
         */
        public Integer getQriskStatus() {
            return qriskStatus;
        }

        public void setQriskStatus(Integer qriskStatus) {
            this.qriskStatus = qriskStatus;
        }

        /**
         * Returns the stored Double unchanged; any conversion to percent text is left to the
         * caller.
         */
        public Double getQriskValue() {
            return qriskValue;
        }

        public void setQriskValue(Double qriskValue) {
            this.qriskValue = qriskValue;
        }
    }

}
