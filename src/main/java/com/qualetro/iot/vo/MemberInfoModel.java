package com.qualetro.iot.vo;

/**
 * 上传头像的返回: rid 为头像图片名
 */
public class MemberInfoModel extends BaseModel {
	private String rid;

	public String getRid() {
		return rid;
	}
}
