package com.qualetro.chad4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSCameraType;
import com.lanlevio.api.UCSFrameType;
import com.lanlevio.tool.UIDfineAction;
import com.qualetro.iot.BaseActivity;
import com.qualetro.iot.R;

/**
 * 对讲通话界面的基类. 子类调用 converse() 呼叫对方 (extras userName, userId), 按通话状态显示, 可挂断;
 * 可视对讲分机 (VideoDoorActivity) 自己处理通话.
 */
public class ConverseActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvState;
	private boolean video;
	private BroadcastReceiver receiver;

	/** 呼叫对方: callType 1 语音, 2 视频 */
	protected void converse(int callType) {
		setContentView(R.layout.activity_converse);
		video = callType == 2;
		((TextView) findViewById(R.id.converse_client)).setText(getIntent().getStringExtra("userName"));
		tvState = (TextView) findViewById(R.id.tv_state);
		tvState.setText("正在呼叫...");
		findViewById(R.id.rel_hanup).setOnClickListener(this);
		UCSCall.initCameraConfig(this, (LinearLayout) findViewById(R.id.remotelayout), (LinearLayout) findViewById(R.id.locallayout));
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(UIDfineAction.ACTION_ANSWER)) {
					tvState.setText("通话中");
					if (video) {
						UCSCall.refreshCamera(UCSCameraType.REMOTECAMERA, UCSFrameType.FRAME);
					}
				} else if (intent.getIntExtra("state", 0) == 300247) {
					tvState.setText("对方已振铃");
				} else {
					tvState.setText("通话结束");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				}
			}
		};
		IntentFilter filter = new IntentFilter(UIDfineAction.ACTION_DIAL_STATE);
		filter.addAction(UIDfineAction.ACTION_ANSWER);
		registerReceiver(receiver, filter);
		sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL).putExtra(UIDfineAction.CALL_UID, getIntent().getStringExtra("userId"))
				.putExtra("type", callType));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rel_hanup) {
			UCSCall.hangUp("");
		}
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
