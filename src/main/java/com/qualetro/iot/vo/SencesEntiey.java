package com.qualetro.iot.vo;

public class SencesEntiey {
	private int equipmentStr1;

	private String value1;

	private String date;

	public int getEquipmentStr1() {
		return equipmentStr1;
	}

	public void setEquipmentStr1(int equipmentStr1) {
		this.equipmentStr1 = equipmentStr1;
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
