package com.qualetro.iot.vo;

/**
 * 编辑中的一条联动: 触发设备 (equipmentIndex1) 和执行设备或情景 (equipmentIndex2) 在列表中的位置, 触发值和执行值, 定时时间
 */
public class Linkage {
	private int type;// 1 报警, 2 定时, 3 条件
	/**
	 * These are positions in the lists shown on the edit screen, not device ids. They only hold
	 * while those lists keep their order.
	 */
	private int equipmentIndex1;
	private int equipmentIndex2;
	private String value1;
	private String value2;
	/**
	 * The time is kept as plain text, and no format is checked here.
	 */
	private String date;
	private String wendu;

	public void setType(int type) {
		this.type = type;
	}

	public int getEquipmentIndex1() {
		return equipmentIndex1;
	}

	public void setEquipmentIndex1(int equipmentIndex1) {
		this.equipmentIndex1 = equipmentIndex1;
	}

	public int getEquipmentIndex2() {
		return equipmentIndex2;
	}

	public void setEquipmentIndex2(int equipmentIndex2) {
		this.equipmentIndex2 = equipmentIndex2;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setWendu(String wendu) {
		this.wendu = wendu;
	}
}
