package com.qualetro.iot.vo;

import java.util.List;

/**
 * 免打扰设置: STATUS T 开, F 关
 */
public class NoDisturb extends BaseModel {
	private List<Status> data;

	public List<Status> getData() {
		return data;
	}

	public class Status {
		private String STATUS;

		public String getSTATUS() {
			return STATUS;
		}
	}
}
