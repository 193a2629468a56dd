/*
 * Serializable summary of one question a user asked. It holds the text, creation time, status and
 * a new-answer marker, all read and written through plain accessors without validation.
 */
package com.obsavan.ui.question_im_mvp.entity;

import java.io.Serializable;

public class MyQuestion implements Serializable {

	private String id;
	private String content;
	private String createTime;
	private String jobType;
	/**
	 * A plain String here, unlike DetailObject, whose hospitalUser is a full DoctorInformation
	 * record.
	 */
	private String hospitalUser;
	/**
	 * status and haveNewAnswer are ints defaulting to 0, so an unset value cannot be told apart
	 * from an explicit 0.
	 */
	private int status;
	private String statusReason;
	private int haveNewAnswer;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getHaveNewAnswer() {
		return haveNewAnswer;
	}

	public void setHaveNewAnswer(int haveNewAnswer) {
		this.haveNewAnswer = haveNewAnswer;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatusReason() {
		return statusReason;
	}

	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getHospitalUser() {
		return hospitalUser;
	}

	public void setHospitalUser(String hospitalUser) {
		this.hospitalUser = hospitalUser;
	}
}
