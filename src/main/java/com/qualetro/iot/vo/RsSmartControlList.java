/*
 * Holds a SmartControl list on top of BaseModel, and getData returns null until setData is called.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class RsSmartControlList extends BaseModel{

	
	private List<SmartControl> data;

	 	
		
	public List<SmartControl> getData() {
		return data;
	}

	public void setData(List<SmartControl> data) {
		this.data = data;
	}

	
}
