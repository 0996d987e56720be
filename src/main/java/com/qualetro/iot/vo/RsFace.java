package com.qualetro.iot.vo;

import java.util.List;

/**
 * 住户的人脸列表: TYPE O 业主, F 家属, R 租客
 */
public class RsFace extends BaseModel {

	private List<Face> data;

	public List<Face> getData() {
		return data;
	}

	public class Face {
		private String NAME;
		private String TYPE;
		private String IMAGE;// 人脸照片

		public String getNAME() {
			return NAME;
		}

		public String getTYPE() {
			return TYPE;
		}

		public String getIMAGE() {
			return IMAGE;
		}
	}
}
