/*
 * Bundles one question with its client user, a like flag, hospital details and doctor details into
 * one Serializable holder. Every field starts null or false and is filled only through the
 * setters, with no checks or defaults.
 */
package com.obsavan.ui.question_im_mvp.entity;

import com.obsavan.ui.loginmvp.entity.User;

import java.io.Serializable;

public class DetailObject implements Serializable {

	private Question question;
	private User clientUser;
	private boolean isLike;
	private Hospital hospitalInform;
	private DoctorInformation hospitalUser;

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public User getClientUser() {
		return clientUser;
	}

	public void setClientUser(User clientUser) {
		this.clientUser = clientUser;
	}

	public Hospital getHospitalInform() {
		return hospitalInform;
	}

	public void setHospitalInform(Hospital hospitalInform) {
		this.hospitalInform = hospitalInform;
	}

	public boolean isLike() {
		return isLike;
	}

	/**
	 * The getter isLike() and this setLike pair follow the boolean JavaBeans pattern, so
	 * bean-based tools see a property named like rather than isLike.
	 */
	public void setLike(boolean like) {
		isLike = like;
	}

	public DoctorInformation getHospitalUser() {
		return hospitalUser;
	}

	public void setHospitalUser(DoctorInformation hospitalUser) {
		this.hospitalUser = hospitalUser;
	}
}
