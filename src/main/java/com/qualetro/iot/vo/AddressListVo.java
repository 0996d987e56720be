package com.qualetro.iot.vo;

import java.util.List;

/**
 * 收货地址列表 (appOto/getAdrrByUserId.do)
 */
public class AddressListVo extends BaseModel {

	private List<AddressList> data;

	public List<AddressList> getData() {
		return data;
	}
}
