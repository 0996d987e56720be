package com.qualetro.iot.vo;

import java.io.Serializable;

//租房信息 (列表页尚未读取其字段)
public class HouseLease implements Serializable {
}
