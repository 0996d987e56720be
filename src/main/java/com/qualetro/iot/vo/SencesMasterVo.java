package com.qualetro.iot.vo;

import java.util.List;

/**
 * 发给室内机的情景: type 0 新增, 1 修改
 */
public class SencesMasterVo {
	private int type;
	private List<SencesMasterAdd> data;

	public void setType(int type) {
		this.type = type;
	}

	public void setData(List<SencesMasterAdd> data) {
		this.data = data;
	}
}
