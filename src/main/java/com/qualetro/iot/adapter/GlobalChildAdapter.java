package com.qualetro.iot.adapter;

import android.content.Context;

import com.qualetro.iot.vo.SmartControl;

import java.util.ArrayList;

/**
 * 区域内的设备网格: 名称和开关状态
 */
public class GlobalChildAdapter extends SmartHongwaiAdapter {

	public GlobalChildAdapter(Context context, ArrayList<SmartControl> list) {
		super(context, list);
	}

	@Override
	protected String detail(SmartControl control) {
		return "1".equals(control.getDEVICESTATE()) ? "开" : "关";
	}
}
