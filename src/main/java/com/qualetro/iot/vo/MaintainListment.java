package com.qualetro.iot.vo;

import java.io.Serializable;

/**
 * 报修单: STATE N 已提交, S 维修中, W 待评价, D 已评价
 */
public class MaintainListment implements Serializable {
	private int RID;
	private String TROUBLETITLE;
	private String CREDATE;
	private String REMARK;
	private String MARK;// 评分
	private String STATE;
	private String IMAGES;// 图片名, 逗号分隔

	public int getRID() {
		return RID;
	}

	public String getTROUBLETITLE() {
		return TROUBLETITLE;
	}

	public String getCREDATE() {
		return CREDATE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public String getMARK() {
		return MARK;
	}

	public String getSTATE() {
		return STATE;
	}

	public String getIMAGES() {
		return IMAGES;
	}
}
