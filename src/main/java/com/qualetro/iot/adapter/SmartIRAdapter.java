package com.qualetro.iot.adapter;

import android.content.Context;

import com.qualetro.iot.vo.SmartControl;

import java.util.List;

/**
 * 智能家居红外页的遥控器网格: 与转发器下的遥控器列表显示相同
 */
public class SmartIRAdapter extends SmartHongwaiChildAdapter {

	public SmartIRAdapter(Context context, List<SmartControl> list) {
		super(context, list);
	}
}
