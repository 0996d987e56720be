/*
 * Holds a SmartIR list on top of BaseModel, and it stays null until setData runs.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class RsSmartIRList extends BaseModel{

	
	private List<SmartIR> data;

	 	
		
	public List<SmartIR> getData() {
		return data;
	}

	public void setData(List<SmartIR> data) {
		this.data = data;
	}

	
}
