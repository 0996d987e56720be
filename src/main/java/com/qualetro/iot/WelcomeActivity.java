/*
 * Splash screen that shows an optional ad image, then moves to the guide or the login screen after
 * a 3-second countdown or a tap. initView starts the countdown, and unless the stored OPERID is
 * "0" a signed GET fetches an ad whose first image Glide loads into ivPic. loadMain clears a
 * first-launch preference so the guide appears only once, then finishes this activity.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.ReAdVO;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.qualetro.util.statusbar.StatusBarUtil;
import com.bumptech.glide.Glide;

public class WelcomeActivity extends BaseActivity implements
		HttpListener {

	ReAdVO reAdVO;
	private C2BHttpRequest c2BHttpRequest;
	private TimeCount time = null;
	private ImageView ivPic;
	private TextView tvTime;
	private LinearLayout llWelcome;
	private int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity_layout);
		StatusBarUtil.transparentStatusBar(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(false);
		initView();
		initData();


	}

	private void initData() {
		// When OPERID is "0" no ad is requested and ivPic keeps what the layout gives it.
		String OPERID = PrefrenceUtils.getStringUser("OPERID", this);
		if (!OPERID.equals("0")) {
			String timestamp = "" + System.currentTimeMillis();
			String key = c2BHttpRequest.getKey("" + OPERID, timestamp);
			// The key is derived from OPERID and the same timestamp sent in the query; COVERS is
			// the fixed value E.
			c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getAdByPosition.do?OPERID=" + OPERID
					+ "&COVERS="+"E"+"&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
		}
	}

	private void initView() {
		ivPic = (ImageView) this.findViewById(R.id.iv_pic);
		llWelcome = (LinearLayout) this.findViewById(R.id.ll_welcome);
		tvTime = (TextView) this.findViewById(R.id.tv_wl_time);

		// A tap skips the wait: loadMain finishes the activity and cancel stops the timer so
		// onFinish cannot call loadMain a second time.
		llWelcome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMain();
				time.cancel();
			}
		});
		// 3000 ms ticking each 1000 ms; a tick with 2999 ms left shows 2 after integer division.
		time = new TimeCount(3000, 1000);
		time.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (index == 2) {
			time = new TimeCount(2000, 1000);
			time.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
	}

	private void loadMain() {
		// The preference defaults to true, so the guide opens on first launch only; the flag is
		// cleared before the guide starts.
		Boolean isFirst = (Boolean) PrefrenceUtils.get(this, "is_first", true);
		if (isFirst) {
			PrefrenceUtils.put(this, "is_first", false);
			Intent i = new Intent(getApplicationContext(), Guide_Activity.class);
			startActivity(i);
		} else {
			Intent i = new Intent(getBaseContext(), Login_Activity.class);
			startActivity(i);
		}
		finish();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		public void onFinish() {// 计时完毕时触发
			loadMain();
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			tvTime.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.breakp));// 显示倒计时
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// Acts only on code 101 with a non-empty list; the first entry's PICURL is appended to the
		// image base path and loaded with centre crop.
		if (result != null) {
			reAdVO = DataPaser.json2Bean(result, ReAdVO.class);
			if ("101".equals(reAdVO.getCode()) && !reAdVO.getData().isEmpty()) { // 101是正确
				String URL = reAdVO.getData().get(0).getPICURL();
				if (Util.isNotEmpty(URL))
					Glide.with(this).load("http://203.0.113.7/images/"+URL)
							.centerCrop().into(ivPic);
			}
		}
	}
}
