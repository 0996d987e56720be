/*
 * Pairs one SceneMaster header with its list of SmartControl entries in a serializable holder. The
 * getters return the stored objects themselves, so changes made through them change this holder.
 */
package com.qualetro.iot.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class SceneList implements Serializable {
	private SceneMaster master;
	private ArrayList<SmartControl> detail;

	public SceneMaster getMaster() {
		return master;
	}

	public void setMaster(SceneMaster master) {
		this.master = master;
	}

	public ArrayList<SmartControl> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<SmartControl> detail) {
		this.detail = detail;
	}

	
}
