package com.qualetro.iot.vo;

import java.util.List;

/**
 * 账单明细
 */
public class RsPaymentDetail extends BaseModel {

	private List<PaymentDetail> data;

	public List<PaymentDetail> getData() {
		return data;
	}

	public class PaymentDetail {
		private String BILLSTATE;// 账单状态 N 未缴 P 已缴
		private String FEENAME;// 收费项目
		private double FEERATE;// 单价
		private double QUANTITY;// 数量
		private double FEETOTAL;// 金额

		public String getBILLSTATE() {
			return BILLSTATE;
		}

		public String getFEENAME() {
			return FEENAME;
		}

		public double getFEERATE() {
			return FEERATE;
		}

		public double getQUANTITY() {
			return QUANTITY;
		}

		public double getFEETOTAL() {
			return FEETOTAL;
		}
	}
}
