/*
 * Holds a product id together with a value and a count, both stored as doubles, so a count may be
 * fractional.
 */
package com.qualetro.iot.vo;

public class Detail {
	private int prodId;
	private double val;
	private double count;
	public int getProdId() {
		return prodId;
	}
	public void setProdId(int prodId) {
		this.prodId = prodId;
	}
	public double getVal() {
		return val;
	}
	public void setVal(double val) {
		this.val = val;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}
}
