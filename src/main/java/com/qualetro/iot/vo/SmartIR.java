/*
 * Pairs one SmartIRMaster header with a list of KeyModelDetail entries from the model package. It
 * is declared with the List interface, unlike the ArrayList used by the other holders here.
 */
package com.qualetro.iot.vo;

import com.qualetro.iot.model.KeyModelDetail;

import java.io.Serializable;
import java.util.List;

public class SmartIR implements Serializable {
	private SmartIRMaster master;
	private List<KeyModelDetail> detail;
	public List<KeyModelDetail> getDetail() {
		return detail;
	}
	public void setDetail(List<KeyModelDetail> detail) {
		this.detail = detail;
	}
	public SmartIRMaster getMaster() {
		return master;
	}
	public void setMaster(SmartIRMaster master) {
		this.master = master;
	}
	
}
