package com.qualetro.iot.popuwindow;

import android.app.Activity;
import android.view.View;

/**
 * 修改区域: 与新增区域相同, 预先填入原名称和图标, 确定时带回区域的 RID
 */
public class EditQyPopuWindow extends AddSelectName {

	public interface OnNameImageListener2 {
		void getNameImage2(String rid, String name, int path);
	}

	private String rid;
	private OnNameImageListener2 listener2;

	public EditQyPopuWindow(Activity context, View parent, String rid, String nameVal, int imgIndex) {
		super(context, parent);
		this.rid = rid;
		etName.setText(nameVal);
		path = imgIndex;
	}

	public void setNameImageListener2(OnNameImageListener2 listener2) {
		this.listener2 = listener2;
	}

	@Override
	protected void sure(String name, int path) {
		if (listener2 != null) {
			listener2.getNameImage2(rid, name, path);
		}
	}
}
