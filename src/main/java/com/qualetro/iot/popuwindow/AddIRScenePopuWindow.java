package com.qualetro.iot.popuwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qualetro.iot.R;
import com.qualetro.iot.StepStudyTVActivity;
import com.qualetro.iot.adapter.AddIRSceneAdapter;
import com.qualetro.iot.dialog.ToastUtil;

/**
 * 添加遥控器: 选择遥控器类型, 电视进入按键学习
 */
public class AddIRScenePopuWindow extends PopupWindow {

	public AddIRScenePopuWindow(final Activity context, View parent) {
		View view = View.inflate(context, R.layout.add_ir_scene_popwindow, null);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setContentView(view);
		GridView types = (GridView) view.findViewById(R.id.gv_ir_type);
		types.setAdapter(new AddIRSceneAdapter(context));
		types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 6) {// 电视
					context.startActivity(new Intent(context, StepStudyTVActivity.class));
				} else {
					ToastUtil.showMessage(context, "功能开发中");
				}
			}
		});
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
