package com.qualetro.iot.adapter;

import android.content.Context;

import com.qualetro.iot.vo.SceneList;

import java.util.List;

/**
 * 智能家居首页的情景网格: 与情景列表显示相同
 */
public class SmartHomeSceneAdapter extends SmartChangjingAdapter {

	public SmartHomeSceneAdapter(Context context, List<SceneList> list) {
		super(context, list);
	}
}
