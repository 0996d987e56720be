package com.qualetro.iot.vo;

import java.util.List;

/**
 * 我的报修列表
 */
public class RsMaintainList extends BaseModel {

	private List<MaintainListment> data;

	public List<MaintainListment> getData() {
		return data;
	}
}
