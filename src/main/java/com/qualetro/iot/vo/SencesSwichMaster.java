/*
 * Pairs one SwichMaster with its list of SwichDetail rows. Either constructor may be used, since
 * the setters can fill or replace both parts later.
 */
package com.qualetro.iot.vo;

import java.util.ArrayList;

public class SencesSwichMaster {
	private SwichMaster master;

	private ArrayList<SwichDetail> detail;

	public SencesSwichMaster() {
		super();
	}

	/**
	 * Keeps the passed master and list references rather than copies.
	 */
	public SencesSwichMaster(SwichMaster master, ArrayList<SwichDetail> detail) {
		super();
		this.master = master;
		this.detail = detail;
	}

	public SwichMaster getMaster() {
		return master;
	}

	public void setMaster(SwichMaster master) {
		this.master = master;
	}

	public ArrayList<SwichDetail> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<SwichDetail> detail) {
		this.detail = detail;
	}

}
