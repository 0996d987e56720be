/*
 * Holds a HouseLease list on top of BaseModel, and getData returns null until setData is called.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.List;

//租房
public class RsHouseLease extends BaseModel implements Serializable {
	private List<HouseLease> data;

	public List<HouseLease> getData() {
		return data;
	}

	public void setData(List<HouseLease> data) {
		this.data = data;
	}

}
