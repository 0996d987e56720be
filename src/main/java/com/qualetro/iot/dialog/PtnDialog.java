package com.qualetro.iot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualetro.iot.R;

/**
 * 积分提示框: 显示提示文字, 点击按钮回调 OnSignListener
 */
public class PtnDialog extends Dialog {

	private String tipText;
	private OnSignListener listener;

	public interface OnSignListener {
		void onClick();
	}

	public PtnDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ptn);
		((TextView) findViewById(R.id.tv_tip)).setText(tipText);
		findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	public void setTipText(String tipText) {
		this.tipText = tipText;
	}

	public void setOnSignListener(OnSignListener listener) {
		this.listener = listener;
	}
}
