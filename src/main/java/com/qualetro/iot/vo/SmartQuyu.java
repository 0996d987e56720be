/*
 * Pairs one SmartQuyuMaster header with the SmartControl rows that belong to it, using the same
 * master and detail layout as SceneList.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class SmartQuyu implements Serializable {
	private SmartQuyuMaster master;
	private ArrayList<SmartControl> detail;
	public void setMaster(SmartQuyuMaster master) {
		this.master = master;
	}
	public SmartQuyuMaster getMaster() {
		return master;
	}
	public void setDetail(ArrayList<SmartControl> detail) {
		this.detail = detail;
	}
	public ArrayList<SmartControl> getDetail() {
		return detail;
	}
	
}
