/*
 * Holds a flat, Serializable doctor record with hospital, section, pricing, scoring and counter
 * fields, read and written through plain accessors with no validation. Two static converters build
 * an instance from the appointment module's DoctorInfo and from a RelationDoctor. Each copies a
 * chosen subset and leaves the rest at null or 0. Several values exist under more than one field
 * (jpbTitle, jobTitle and jonTile; hospitalId and hospId; hospital and hospName), and each is
 * stored on its own. Callers must read the field that the producing code filled.
 */
package com.obsavan.ui.question_im_mvp.entity;

import com.obsavan.ui.mydoctormvp.entity.RelationDoctor;

import java.io.Serializable;

public class DoctorInfo implements Serializable {

	/**
	 * Filled from getUserId by diToDiV2 and from getHospUserId by rdToDI2, so its source depends
	 * on which converter built the instance.
	 */
	private String userId;
	private String accountId;
	private String name;
	private String firstName;
	private String headImg;
	/**
	 * The only title field either converter fills, so getJobTitle and getJonTile return null on a
	 * converted instance.
	 */
	private String jpbTitle;
	/**
	 * Both converters write the hospital id here rather than into hospId, which stays null after
	 * conversion.
	 */
	private String hospitalId;
	private String hospId;
	/**
	 * Not set by either converter; both put the hospital name into hospital instead.
	 */
	private String hospName;
	private String hospital;
	private String sectionId;
	private String section;
	private String tag;
	/**
	 * Kept as unparsed text; neither converter fills it.
	 */
	private String appDate;
	/**
	 * Neither converter sets it, so converted instances report 0 until setSurplusCount is called.
	 */
	private int surplusCount;
	/**
	 * Only diToDiV2 computes this. rdToDI2 leaves it at 0.0, so an instance built from a
	 * RelationDoctor shows no score unless it is set later.
	 */
	private double avgScore;
	/**
	 * Copied by both converters; stays 0.0 when not set.
	 */
	private double price;
	/**
	 * diToDiV2 copies the source's getAddress, while rdToDI2 copies the relation doctor's
	 * getHospAddress.
	 */
	private String address;
	private String account;
    private String phone;

	private String register;//注册标记
	private String hospType;
	private String hospPhone;
	/**
	 * Stored as an int, so it holds at most 2147483647. A millisecond clock reading is far larger
	 * and would not fit.
	 */
	private int timeStamp;
	private String remark;
	private int bannerCount;
	private int isRegisterDoc;
	private int flowerCount;
	private String intro;
	private String jobTitle;
	private int status;

	private int inner;
	private int social;
	private String tarType;

	private String docSex;
	private String type;
	private int weight;
	private int appCount;

	private int recommend;
	private String gradeName;
	private int answerCount;

	/**
	 * Separate from userId and accountId. Neither converter sets it, so converted instances carry
	 * a null id.
	 */
	private String id;
	private String content;
	private int evaluateScore;
	private int evaluateCount;

	private String appSex;
	private String lineType;
	private int myself;
	private String token;
	/**
	 * Separate from jobTitle and jpbTitle. rdToDI2 reads the relation doctor's getJonTile but
	 * writes the value to jpbTitle, not here.
	 */
	private String jonTile;

	private int dicRecommend;

	private int amOrPm;

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getAppSex() {
		return appSex;
	}

	public void setAppSex(String appSex) {
		this.appSex = appSex;
	}

	public String getDocSex() {
		return docSex;
	}

	public void setDocSex(String docSex) {
		this.docSex = docSex;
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

	public int getIsRegisterDoc() {
		return isRegisterDoc;
	}

	public void setIsRegisterDoc(int registerDoc) {
		isRegisterDoc = registerDoc;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getJonTile() {
		return jonTile;
	}

	public void setJonTile(String jonTile) {
		this.jonTile = jonTile;
	}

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
	 * Copies selected fields from the appointment DoctorInfo. Source getJobTitle goes into jpbTitle,
	 * getHospId into hospitalId and getHospName into hospital. jobTitle, hospId and hospName here
	 * stay null. Fields not set remain null or 0.
	 */
	public static DoctorInfo diToDiV2(com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo doctorInfo) {
		DoctorInfo di = new DoctorInfo();
		// A null argument fails here with a NullPointerException before anything is returned.
		di.setUserId(doctorInfo.getUserId());
		di.setName(doctorInfo.getName());
		di.setHeadImg(doctorInfo.getHeadImg());
		di.setJpbTitle(doctorInfo.getJobTitle());
		di.setHospitalId(doctorInfo.getHospId());
		di.setHospital(doctorInfo.getHospName());
		di.setSection(doctorInfo.getSection());
		di.setSectionId(doctorInfo.getSectionId());
		di.setTag(doctorInfo.getTag());
		di.setAddress(doctorInfo.getAddress());
		di.setPrice(doctorInfo.getPrice());
		di.setHospType(doctorInfo.getHospType());
		di.setHospPhone(doctorInfo.getHospPhone());
		// A count of 0 or less yields 0 instead of dividing. The division uses the source getters'
		// types, so if both are integers the fraction is dropped before widening to double: a
		// score of 45 over 10 evaluations gives 4.0.
		di.setAvgScore(doctorInfo.getEvaluateCount() > 0 ? doctorInfo.getEvaluateScore() / doctorInfo.getEvaluateCount() : 0);
		return di;
	}

	/**
	 * Assigns fields directly rather than through setters, which is equivalent here because the
	 * setters only store. Unlike diToDiV2, it takes userId from getHospUserId, the title from
	 * getJonTile and the address from getHospAddress, and it never computes avgScore. Every field
	 * not listed stays null or 0. A null doc throws a NullPointerException on the first getter.
	 */
	public static DoctorInfo rdToDI2(RelationDoctor doc) {
		DoctorInfo DoctorInfoV2 = new DoctorInfo();
		DoctorInfoV2.userId = doc.getHospUserId();
		DoctorInfoV2.name = doc.getName();
		DoctorInfoV2.headImg = doc.getHeadImg();
		DoctorInfoV2.jpbTitle = doc.getJonTile();
		DoctorInfoV2.hospitalId = doc.getHospId();
		DoctorInfoV2.hospital = doc.getHospName();
		DoctorInfoV2.sectionId = doc.getSectionId();
		DoctorInfoV2.section = doc.getSection();
		DoctorInfoV2.tag = doc.getTag();
		DoctorInfoV2.hospType = doc.getHospType();
		DoctorInfoV2.price = doc.getPrice();
		DoctorInfoV2.hospPhone = doc.getHospPhone();
		DoctorInfoV2.address = doc.getHospAddress();
		return DoctorInfoV2;
	}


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
}
