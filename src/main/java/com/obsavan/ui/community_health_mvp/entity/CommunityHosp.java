/*
 * Holds one hospital entry as the paged hospital endpoints return it: location, contact and
 * description text, numeric coordinates and distance, a set of int feature flags, family doctor
 * counts and switches, and the hospital's doctor list. Every field is private, with a plain getter
 * and setter and no validation, so any value, null strings included, passes through unchanged.
 * Only two methods derive anything: isFamilyDoc and isSocial turn an int flag into a boolean by
 * comparing it with 1. The average score is stored under a field name that differs from its
 * accessor names.
 */
package com.obsavan.ui.community_health_mvp.entity;

import java.util.List;

/**
 * A mutable bean with only the default constructor. Numeric fields read as 0 and references as
 * null until a setter or a mapper fills them.
 */
public class CommunityHosp {
    /**
     * Province, city and area are free text, kept apart from the areaId field below.
     */
    private String province;
    private String city;
    private String area;

    /**
     * The identifier is a String, so compare it with equals, not as a number.
     */
    private String hospId;
    /**
     * Distance, latitude and longitude are doubles that stay 0.0 when unset, and callers cannot
     * tell that apart from a real zero.
     */
    private double distance;
    private String hospGrade;
    private String type;
    /**
     * gradeValue is numeric while hospGrade and grade are text, and nothing in this class keeps
     * the three consistent.
     */
    private int gradeValue;
    private String name;
    private double latitude;
    private double longitude;
    private String logoUrl;
    private String informDesc;
    private String address;
    private String grade;
    private String linkerName;
    private String linkphone;
    /**
     * These int flags, his through register, have no boolean helper except social, so callers
     * compare the raw values themselves.
     */
    private int his;
    private int center;
    private int zixun;
    private int social;
    private int bodyCheck;
    private int register;

    private int referral; //是否支持转诊
    private String areaId; //归属区域id
    private int useStatus; //是否可用
    private String label;
    /**
     * Null until set. The setter keeps the caller's list object and the getter returns that same
     * object, so an edit made through either side shows in both.
     */
    private List<CommunityDocInfo> hospitalUserList;  //医院医生列表

    private int join;
    private int familyDoctorOpenStatus; //1开启
    private int familyDoctorNum; //家庭医生数量
    private int familyDoctorTeamNum; //家庭医生团队数量
    private double avgSorce; //医院平均评分
    private int isRegisterDoc;
    private int isOpenAddDoc; // 是否开通添加家庭医生功能
    private int isOpenAskQuestion; // 是否开通诊所患者向家庭医生提问权限
    private int isOpenAppointment; // 是否开通诊所患者向家庭医生发起预约挂号权限
    private String lineType;

    /**
     * Reads and writes the avgSorce field. The accessors say Score while the field says Sorce, so
     * a field-based mapper and a getter-based one would see different keys.
     */
    public double getAvgScore() {
        return avgSorce;
    }

    public void setAvgScore(double avgSorce) {
        this.avgSorce = avgSorce;
    }

    public int getFamilyDoctorTeamNum() {
        return familyDoctorTeamNum;
    }

    public void setFamilyDoctorTeamNum(int familyDoctorTeamNum) {
        this.familyDoctorTeamNum = familyDoctorTeamNum;
    }

    public int getFamilyDoctorNum() {
        return familyDoctorNum;
    }

    public void setFamilyDoctorNum(int familyDoctorNum) {
        this.familyDoctorNum = familyDoctorNum;
    }

    public int getFamilyDoctorOpenStatus() {
        return familyDoctorOpenStatus;
    }

    public void setFamilyDoctorOpenStatus(int familyDoctorOpenStatus) {
        this.familyDoctorOpenStatus = familyDoctorOpenStatus;
    }

    /**
     * True only for exactly 1, so a status of 0 or 2 both count as not open.
     */
    public boolean isFamilyDoc() {
        return familyDoctorOpenStatus == 1;
    }

    public int getIsRegisterDoc() {
        return isRegisterDoc;
    }

    public void setIsRegisterDoc(int isRegisterDoc) {
        this.isRegisterDoc = isRegisterDoc;
    }

    public int getIsOpenAddDoc() {
        return isOpenAddDoc;
    }

    public void setIsOpenAddDoc(int isOpenAddDoc) {
        this.isOpenAddDoc = isOpenAddDoc;
    }

    public int getIsOpenAskQuestion() {
        return isOpenAskQuestion;
    }

    public void setIsOpenAskQuestion(int isOpenAskQuestion) {
        this.isOpenAskQuestion = isOpenAskQuestion;
    }

    public int getIsOpenAppointment() {
        return isOpenAppointment;
    }

    public void setIsOpenAppointment(int isOpenAppointment) {
        this.isOpenAppointment = isOpenAppointment;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getHospGrade() {
        return hospGrade;
    }

    public void setHospGrade(String hospGrade) {
        this.hospGrade = hospGrade;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGradeValue() {
        return gradeValue;
    }

    public void setGradeValue(int gradeValue) {
        this.gradeValue = gradeValue;
    }

    public int getHis() {
        return his;
    }

    public void setHis(int his) {
        this.his = his;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public int getBodyCheck() {
        return bodyCheck;
    }

    public void setBodyCheck(int bodyCheck) {
        this.bodyCheck = bodyCheck;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public String getLinkerName() {
        return linkerName;
    }

    public void setLinkerName(String linkerName) {
        this.linkerName = linkerName;
    }

    public List<CommunityDocInfo> getHospitalUserList() {
        return hospitalUserList;
    }

    public void setHospitalUserList(List<CommunityDocInfo> hospitalUserList) {
        this.hospitalUserList = hospitalUserList;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getInformDesc() {
        return informDesc;
    }

    public void setInformDesc(String informDesc) {
        this.informDesc = informDesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSocial() {
        return social;
    }

    public void setSocial(int social) {
        this.social = social;
    }

    public int getCenter() {
        return center;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public int getZixun() {
        return zixun;
    }

    public void setZixun(int zixun) {
        this.zixun = zixun;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getReferral() {
        return referral;
    }

    public void setReferral(int referral) {
        this.referral = referral;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    /**
     * Applies the same rule as isFamilyDoc to social: 1 gives true and any other value, such as 2,
     * gives false. getSocial still exposes the raw int.
     */
    public boolean isSocial() {
        return social == 1;
    }

}
