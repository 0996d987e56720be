package com.qualetro.iot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 对话框基类: 创建时依次调用 initView() 和 initData()
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/** 对话框所对应的列表位置或记录编号, 确认时回传 */
	public abstract void setPosition(int position);

	protected abstract void initView();

	protected abstract void initData();
}
