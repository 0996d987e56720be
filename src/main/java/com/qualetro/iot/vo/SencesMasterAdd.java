/*
 * Bundles one QijngjingMaster header with its list of SenceDetailAdd rows for an add request. It
 * does not implement Serializable.
 */
package com.qualetro.iot.vo;

import java.util.ArrayList;

public class SencesMasterAdd {
	private QijngjingMaster master;
	private ArrayList<SenceDetailAdd> detail;

	public SencesMasterAdd() {
		super();
	}

	/**
	 * Stores the given references as they are, so later edits to the caller's list show up here
	 * too.
	 */
	public SencesMasterAdd(QijngjingMaster master,
			ArrayList<SenceDetailAdd> detail) {
		super();
		this.master = master;
		this.detail = detail;
	}

	public QijngjingMaster getMaster() {
		return master;
	}

	public void setMaster(QijngjingMaster master) {
		this.master = master;
	}

	public ArrayList<SenceDetailAdd> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<SenceDetailAdd> detail) {
		this.detail = detail;
	}
	
	
}
