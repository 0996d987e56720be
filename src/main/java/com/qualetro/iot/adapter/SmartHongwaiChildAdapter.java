package com.qualetro.iot.adapter;

import android.content.Context;

import com.qualetro.iot.vo.SmartControl;

import java.util.List;

/**
 * 红外转发器下的遥控器列表: 名称和遥控器类型
 */
public class SmartHongwaiChildAdapter extends SmartHongwaiAdapter {

	public SmartHongwaiChildAdapter(Context context, List<SmartControl> list) {
		super(context, list);
	}

	@Override
	protected String detail(SmartControl control) {
		switch (control.getTYPE()) {
		case "A":
			return "空调";
		case "D":
			return "电视";
		default:
			return "遥控器";
		}
	}
}
