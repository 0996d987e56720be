/*
 * Holds a SmartQuyu list on top of BaseModel, and it stays null until setData runs.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class RsSmartQuyuList extends BaseModel{

	
	private List<SmartQuyu> data;

	 	
		
	public List<SmartQuyu> getData() {
		return data;
	}

	public void setData(List<SmartQuyu> data) {
		this.data = data;
	}

	
}
