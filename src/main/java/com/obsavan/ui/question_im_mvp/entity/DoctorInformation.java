/*
 * Carries a doctor's profile as public mutable fields with no methods, so callers read and assign
 * them directly. DetailObject holds one as its hospitalUser.
 */
package com.obsavan.ui.question_im_mvp.entity;

public class DoctorInformation {

	public String userId;
	public String realName;
	public String headImageUrl;
	public String jobTitle;
	public String recommend;
	public String tag;
	public String recipeId;
	public String sex;
	public String hospitalId;
	public String hospitalName;
	public String intro;
	public String adept;
	public String linkphone;
	public String account;

	public String department; //科室
	public String accountType;
	public int useStatus;
	public double price;
	public int diagnoseCount;
	public String birthday;
	public int evaluateCount;
	public int evaluateScore;
	/**
	 * The float distance and averageScore sit beside the int evaluateCount and evaluateScore, and
	 * nothing here keeps them consistent.
	 */
	public float distance;
	public float averageScore;

}
