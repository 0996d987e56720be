package com.qualetro.iot.vo;

import java.io.Serializable;

/**
 * 个人资料: 修改后整体提交到 perfectAppUser
 */
public class UserInfo implements Serializable {
	private String userId, realName, userName, headImgUrl, sex, birthday, school, job, signature, userPhone;

	public UserInfo(String userId, String realName, String userName, String headImgUrl, String sex, String birthday,
			String school, String job, String signature, String userPhone) {
		this.userId = userId;
		this.realName = realName;
		this.userName = userName;
		this.headImgUrl = headImgUrl;
		this.sex = sex;
		this.birthday = birthday;
		this.school = school;
		this.job = job;
		this.signature = signature;
		this.userPhone = userPhone;
	}

	public String getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
