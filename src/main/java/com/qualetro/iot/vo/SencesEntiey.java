/*
 * Mutable holder for an integer index, a string value and a date string, with no checks in any
 * getter or setter.
 */
package com.qualetro.iot.vo;

public class SencesEntiey {
	private int equipmentIndex1;

	private String value1;

	/**
	 * Stored as plain text, so its format is never parsed or checked here.
	 */
	private String date;

	public int getEquipmentIndex1() {
		return equipmentIndex1;
	}

	public void setEquipmentIndex1(int equipmentIndex1) {
		this.equipmentIndex1 = equipmentIndex1;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
