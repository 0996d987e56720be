package com.qualetro.iot.popuwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.qualetro.iot.R;
import com.qualetro.iot.adapter.SelectImageAdapter;
import com.qualetro.iot.dialog.ToastUtil;

/**
 * 新增区域: 输入名称并选择图标 (SelectPopuWindow.quyuPaths 中的位置)
 */
public class AddSelectName extends PopupWindow implements View.OnClickListener {

	public interface OnNameImageListener {
		void getNameImage(String name, int path);
	}

	private Activity context;
	protected EditText etName;
	protected int path;
	private OnNameImageListener listener;

	public AddSelectName(Activity context, View parent) {
		this.context = context;
		View view = View.inflate(context, R.layout.select_name_popwindow, null);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setContentView(view);
		etName = (EditText) view.findViewById(R.id.et_name);
		GridView icons = (GridView) view.findViewById(R.id.gv_icon);
		icons.setAdapter(new SelectImageAdapter(context, SelectPopuWindow.quyuPaths));
		icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				path = position;
			}
		});
		view.findViewById(R.id.tv_sure).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void setNameImageListener(OnNameImageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_sure) {
			String name = etName.getText().toString().trim();
			if (name.isEmpty()) {
				ToastUtil.showMessage(context, "请输入名称");
				return;
			}
			sure(name, path);
		}
		dismiss();
	}

	/** 确定: 交给监听 */
	protected void sure(String name, int path) {
		if (listener != null) {
			listener.getNameImage(name, path);
		}
	}
}
