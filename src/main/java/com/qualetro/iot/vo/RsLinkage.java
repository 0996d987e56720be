/*
 * Holds a LinkageMaster list on top of BaseModel, and getData returns null until setData is
 * called.
 */
package com.qualetro.iot.vo;

import java.util.List;

//警报联动实体
public class RsLinkage extends BaseModel {

	private List<LinkageMaster> data;

	public List<LinkageMaster> getData() {
		return data;
	}

	public void setData(List<LinkageMaster> data) {
		this.data = data;
	}

}
