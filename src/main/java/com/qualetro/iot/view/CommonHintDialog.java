package com.qualetro.iot.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualetro.iot.R;

/**
 * 通用确认框: index 决定提示内容, 确定时回调 getChoiceData(position)
 */
public class CommonHintDialog extends BaseDialog implements View.OnClickListener {

	private int index;
	private int position;
	private TextView title;
	private onCheckedChanged listener;

	public CommonHintDialog(Context context, int themeResId, int index) {
		super(context, themeResId);
		this.index = index;
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_editordel_layout);
		title = (TextView) findViewById(R.id.title);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		cancel.setText(R.string.dialog_cancel);
		cancel.setOnClickListener(this);
		TextView sure = (TextView) findViewById(R.id.sure);
		sure.setText(R.string.dialog_sure);
		sure.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		switch (index) {
			case 2:
				title.setText("确定删除该收货地址吗?");
				break;
			case 4:
				title.setText("确定删除该访客通行证吗?");
				break;
			case 7:
				title.setText("确定删除吗?");
				break;
			case 8:
				title.setText("为及时收到开门和报警消息, 请开启通知权限");
				break;
			case 10:
				title.setText("为及时收到开门和报警消息, 请允许应用在后台运行");
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure && listener != null) {
			listener.getChoiceData(position);
		}
		dismiss();
	}

	public interface onCheckedChanged {
		void getChoiceData(int position);
	}
}
