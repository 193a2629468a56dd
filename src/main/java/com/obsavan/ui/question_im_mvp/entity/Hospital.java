/*
 * Holds a hospital's details as public mutable fields with no methods. Coordinates are floats and
 * the create and update times are strings.
 */
package com.obsavan.ui.question_im_mvp.entity;

public class Hospital {

	public String hospitalId;
	public String name;
	public String hospitalGrade;
	public String linkerName;
	public String linkphone;
	public String address;
	public float longitude;
	public float latitude;
	public String informDesc; //简介
	public String logoUrl;
	public int useStatus;
	public String createTime;
	public String updateTime;
}
