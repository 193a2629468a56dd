/*
 * A serializable data holder for one doctor, used for appointments, which gathers the shapes that
 * other screens deliver into one set of fields. Three static converters each build a fresh
 * instance from another doctor shape (another DoctorInfo, a RelationDoctor or a FamilyDocInfo).
 * They put the title, hospital id and hospital name into jpbTitle, hospitalId and hospital, so
 * code that reads a converted result should use those getters. Fields that a converter does not
 * copy keep their Java defaults: null for strings, 0 for ints and 0.0 for doubles. Two boolean
 * helpers turn the int status codes into yes-or-no checks.
 */
package com.obsavan.ui.appointmentmvp.entity.eneityoffline;

import com.obsavan.ui.mydoctormvp.entity.FamilyDocInfo;
import com.obsavan.ui.mydoctormvp.entity.RelationDoctor;

import java.io.Serializable;

/**
 * The instance travels whole through java.io.Serializable. No serialVersionUID is declared, so the
 * JVM derives one from the class shape, and adding, removing or retyping a field changes it for
 * any stored or passed serialized copies.
 */
public class DoctorInfo implements Serializable {

    /**
     * Filled from getHospUserId in rdToDI2 and from getUserId in fdToDI2, so the same field holds
     * ids from two different source fields.
     */
    private String userId;
    private String name;
    private String headImg;
    /**
     * The title slot that all three converters fill. diToDiV2 reads it from jobTitle, rdToDI2 from
     * RelationDoctor.getJonTile and fdToDI2 from FamilyDocInfo.getJobTitle.
     */
    private String jpbTitle;
    /**
     * The converters write the hospital id here, not into hospId. diToDiV2 copies a source's
     * hospId into this field, so one converted object can hold the id under either name, depending
     * on where it came from.
     */
    private String hospitalId;
    private String hospital;
    private String sectionId;
    private String section;
    private String tag;
    private String appDate;
    private int amOrPm;
    private int surplusCount;
    private String appSex;
    /**
     * Only diToDiV2 computes this, from evaluateScore and evaluateCount. rdToDI2 and fdToDI2 leave
     * it at 0.0, which looks the same as a doctor with no reviews.
     */
    private double avgScore;
    private double price;
    private int weight;
    private int appCount;
    private int recommend;
    private int answerCount;
    private int myself;
    private int dicRecommend;
    private String foreignId;
    private String lineType;
    private String gradeType;
    private int treamentNum;
    private int isRegisterDoc;
    private String hospPhone;
    private String account;
    private int status;
    private String type;
    private String hospId;
    private String phone;
    private String address;
    private int flowerCount;
    private String hospName;
    private String id;
    private String jobTitle;

    public int getFamilyDoctorRealStatus() {
        return familyDoctorRealStatus;
    }

    public void setFamilyDoctorRealStatus(int familyDoctorRealStatus) {
        this.familyDoctorRealStatus = familyDoctorRealStatus;
    }

    private int familyDoctorRealStatus;   //家庭医生团队服务身份 0:未购 1:已购,2:已到期
    private int isOpenAddDoc;   //添加为我的医生（0未开通，1已开通）
    private int isOpenAskQuestion;   //向医生提问（0未开通、1开通）
    private int isOpenAppointment;   //预约挂号（0未开通、1开通）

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

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public int getTreamentNum() {
        return treamentNum;
    }

    public void setTreamentNum(int treamentNum) {
        this.treamentNum = treamentNum;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    private String remark;
    private int inner;
    private int timeStamp;
    private String accountId;

    public String getAppSex() {
        return appSex;
    }

    public void setAppSex(String appSex) {
        this.appSex = appSex;
    }

    /**
     * A separate field from appSex. None of the three converters copies either one.
     */
    public String getDocSex() {
        return docSex;
    }

    public void setDocSex(String docSex) {
        this.docSex = docSex;
    }

    private String docSex;

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getHospPhone() {
        return hospPhone;
    }

    public void setHospPhone(String hospPhone) {
        this.hospPhone = hospPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getInner() {
        return inner;
    }

    public void setInner(int inner) {
        this.inner = inner;
    }

    /**
     * A source field for diToDiV2, which copies its value into hospitalId. The converters never
     * write this field themselves.
     */
    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String token;
    //评价数量
    private int evaluateCount;
    private int social;

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public int getSocial() {
        return social;
    }

    public void setSocial(int social) {
        this.social = social;
    }

    public int getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(int evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public int getBannerCount() {
        return bannerCount;
    }

    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    //评分
    private int evaluateScore;
    //banner数量
    private int bannerCount;

    public int getIsRegisterDoc() {
        return isRegisterDoc;
    }

    public void setIsRegisterDoc(int isRegisterDoc) {
        this.isRegisterDoc = isRegisterDoc;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * 1救心堂 2合作医院
     */
    private String hospType;
    /**
     * 工作时间
     */
    private String register;
    /**
     * 个人介绍
     */
    private String intro;
    /**
     * 技能详情
     */
    private String content;

    /**
     * A source field for diToDiV2, which copies it into hospital. Readers of a converted result
     * should use getHospital.
     */
    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getTarType() {
        return tarType;
    }

    public void setTarType(String tarType) {
        this.tarType = tarType;
    }

    private String tarType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A third title field, next to jpbTitle and jobTitle. No converter in this class reads it or
     * writes it.
     */
    public String getJonTile() {
        return jonTile;
    }

    public void setJonTile(String jonTile) {
        this.jonTile = jonTile;
    }

    private String jonTile;
    /**
     * 一级名字
     */
    private String firstName;


    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * 医院等级
     */
    private String gradeName;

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

    public String getHospType() {
        return hospType;
    }

    public void setHospType(String hospType) {
        this.hospType = hospType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Builds a new DoctorInfo from another one and only reads the source, so the argument is left
     * unchanged. A null argument throws NullPointerException at the first getter. Of the rating
     * fields only avgScore is derived. evaluateScore, evaluateCount, status and similar fields
     * keep their defaults in the result, as do all fields not copied here.
     */
    public static DoctorInfo diToDiV2(DoctorInfo doctorV2) {
        DoctorInfo di = new DoctorInfo();
        di.setUserId(doctorV2.getUserId());
        di.setName(doctorV2.getName());
        di.setHeadImg(doctorV2.getHeadImg());
        // The source's jobTitle lands in jpbTitle, the field the other two converters fill, so
        // every converted instance exposes its title the same way.
        di.setJpbTitle(doctorV2.getJobTitle());
        di.setHospitalId(doctorV2.getHospId());
        di.setHospital(doctorV2.getHospName());
        di.setSection(doctorV2.getSection());
        di.setSectionId(doctorV2.getSectionId());
        di.setTag(doctorV2.getTag());
        di.setAddress(doctorV2.getAddress());
        di.setPrice(doctorV2.getPrice());
        /**
         * 1救心堂 2合作医院
         */
        di.setHospType(doctorV2.getHospType());
        di.setHospPhone(doctorV2.getHospPhone());
        // The guard below keeps avgScore at 0.0 when there are no reviews. Without it, the double
        // division would give NaN for 0/0 and Infinity for a positive score over 0 reviews,
        // instead of throwing. A negative count also skips the division.
        double grade = 0.0;
        if (doctorV2.getEvaluateCount() > 0) {
            // The score is widened to double before dividing, so the quotient keeps its fraction. A
            // score of 9 over 2 reviews stores 4.5.
            grade = (double) doctorV2.getEvaluateScore() / doctorV2.getEvaluateCount();
        }
        di.setAvgScore(grade);
        di.setAccount(doctorV2.getAccount());
        di.setForeignId(doctorV2.getForeignId());//外部要需要的id
        return di;
    }

    /**
     * 医生列表0  我的医生1  工作室2
     */
    private int isMyDoc;

    public int getIsMyDoc() {
        return isMyDoc;
    }

    public void setIsMyDoc(int isMyDoc) {
        this.isMyDoc = isMyDoc;
    }

    /**
     * Stored as a raw int. No code in this class gives its values a meaning.
     */
    public int getAmOrPm() {
        return amOrPm;
    }

    public void setAmOrPm(int amOrPm) {
        this.amOrPm = amOrPm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getJpbTitle() {
        return jpbTitle;
    }

    public void setJpbTitle(String jpbTitle) {
        this.jpbTitle = jpbTitle;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAppCount() {
        return appCount;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getMyself() {
        return myself;
    }

    public void setMyself(int myself) {
        this.myself = myself;
    }

    public int getDicRecommend() {
        return dicRecommend;
    }

    public void setDicRecommend(int dicRecommend) {
        this.dicRecommend = dicRecommend;
    }

    /**
     * True only for the value 1. Doctor-list 0, studio 2 and any other value all return false.
     * getIsMyDoc returns the raw int for callers that must tell those apart.
     */
    public boolean isMyDoc() {
        return isMyDoc == 1;
    }

    /**
     * True only for status 1 (bought). Both 0 (not bought) and 2 (expired) return false, so an
     * expired family doctor counts the same as one never bought.
     */
    public boolean isFamilyDoc() {
        return familyDoctorRealStatus == 1;
    }

    /**
     * Maps a RelationDoctor into the shared fields. userId comes from getHospUserId, the title
     * from getJonTile and the address from getHospAddress. Unlike diToDiV2, it also copies
     * lineType but computes no avgScore. A null argument throws NullPointerException.
     */
    public static DoctorInfo rdToDI2(RelationDoctor info) {
        DoctorInfo doctorInfo = new DoctorInfo();
        doctorInfo.setUserId(info.getHospUserId());
        doctorInfo.setName(info.getName());
        doctorInfo.setHeadImg(info.getHeadImg());
        doctorInfo.setJpbTitle(info.getJonTile());
        doctorInfo.setHospitalId(info.getHospId());
        doctorInfo.setHospital(info.getHospName());
        doctorInfo.setSectionId(info.getSectionId());
        doctorInfo.setSection(info.getSection());
        doctorInfo.setTag(info.getTag());
        doctorInfo.setHospType(info.getHospType());
        doctorInfo.setPrice(info.getPrice());
        doctorInfo.setHospPhone(info.getHospPhone());
        doctorInfo.setAddress(info.getHospAddress());
        doctorInfo.setForeignId(info.getForeignId());//外部要需要的id
        doctorInfo.setLineType(info.getLineType());
        doctorInfo.setAccount(info.getAccount());
        return doctorInfo;
    }

    /**
     * Does the same mapping as rdToDI2 and fills the same set of fields, but from FamilyDocInfo's
     * names: the name from getRealName, the image from getHeadImgUrl and the title from
     * getJobTitle. Keep the two converters aligned when adding a field.
     */
    public static DoctorInfo fdToDI2(FamilyDocInfo info) {
        DoctorInfo doctorInfo = new DoctorInfo();
        doctorInfo.setUserId(info.getUserId());
        doctorInfo.setName(info.getRealName());
        doctorInfo.setHeadImg(info.getHeadImgUrl());
        doctorInfo.setJpbTitle(info.getJobTitle());
        doctorInfo.setHospitalId(info.getHospitalId());
        doctorInfo.setHospital(info.getHospName());
        doctorInfo.setSectionId(info.getSectionId());
        doctorInfo.setSection(info.getSection());
        doctorInfo.setTag(info.getTag());
        doctorInfo.setHospType(info.getHospType());
        doctorInfo.setPrice(info.getPrice());
        doctorInfo.setHospPhone(info.getHospPhone());
        doctorInfo.setAddress(info.getAddress());
        doctorInfo.setForeignId(info.getForeignId());//外部要需要的id
        doctorInfo.setLineType(info.getLineType());
        doctorInfo.setAccount(info.getAccount());
        return doctorInfo;
    }
}
