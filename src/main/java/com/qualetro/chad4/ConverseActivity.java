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
import com.qualetro.util.PrefrenceUtils;

/**
 * 对讲通话界面的基类. 子类调用 converse() 呼叫对方 (extras userName, userId), 按通话状态显示, 可挂断;
 * 呼叫失败时按住户的呼叫顺序 (呼叫住户保存的 PHONE_ARRAY, CALL_HUHU_COUNT, CALL_TYPE_HUHU) 呼叫下一个号码.
 * 可视对讲分机 (VideoDoorActivity) 自己处理通话.
 */
public class ConverseActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvState;
	private boolean video;
	/** 本次呼叫对方已振铃或接听 (之后的结束不是呼叫失败) */
	private boolean rung;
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
					rung = true;
					tvState.setText("通话中");
					if (video) {
						UCSCall.refreshCamera(UCSCameraType.REMOTECAMERA, UCSFrameType.FRAME);
					}
				} else if (intent.getIntExtra("state", 0) == 300247) {
					rung = true;
					tvState.setText("对方已振铃");
				} else if (!rung && dialNext()) {
					tvState.setText("正在呼叫...");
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
		dial(getIntent().getStringExtra("userId"), callType);
	}

	private void dial(String userId, int callType) {
		sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL).putExtra(UIDfineAction.CALL_UID, userId).putExtra("type", callType));
	}

	/** 呼叫失败: 以同样的呼叫方式呼叫呼叫顺序中的下一个号码; 号码已用完时返回 false */
	private boolean dialNext() {
		String[] phones = PrefrenceUtils.getStringUser("PHONE_ARRAY", this).split("\\|");
		int count = Integer.parseInt(PrefrenceUtils.getStringUser("CALL_HUHU_COUNT", this)) + 1;
		if (count >= phones.length) {
			return false;
		}
		PrefrenceUtils.saveUser("CALL_HUHU_COUNT", count + "", this);
		dial(phones[count], Integer.parseInt(PrefrenceUtils.getStringUser("CALL_TYPE_HUHU", this)));
		return true;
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
