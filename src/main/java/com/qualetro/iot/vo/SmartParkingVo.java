package com.qualetro.iot.vo;

import java.util.List;

/**
 * 智能停车缴费记录
 */
public class SmartParkingVo extends BaseModel {

	public static class DataBean {
		private String carno;// 车牌号
		private String parkid;// 停车场
		private List<DetailBean> detail;

		public String getCarno() {
			return carno;
		}

		public String getParkid() {
			return parkid;
		}

		public List<DetailBean> getDetail() {
			return detail;
		}

		public static class DetailBean {
			private String start;
			private String end;
			private String paid;
			private String date;

			public String getStart() {
				return start;
			}

			public String getEnd() {
				return end;
			}

			public String getPaid() {
				return paid;
			}

			public String getDate() {
				return date;
			}
		}
	}
}
