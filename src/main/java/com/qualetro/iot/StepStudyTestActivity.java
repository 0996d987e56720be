/*
 * Tests one key and, once it is confirmed, records it as learned. The key arrives as the mKey and
 * mKeyName extras. Test and Next send smart.control local broadcasts of type 3 and 7, and each
 * starts a ten-second timeout through work. An UPDATE_STATE broadcast cancels that timeout, and a
 * type 2 reply stores a KeyModelDetail in the static BaseIRActivity.keyModelDetails map before
 * closing. Without a reply the timer posts to handler, which reports failure.
 */
package com.qualetro.iot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.model.KeyModelDetail;
import com.qualetro.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class StepStudyTestActivity extends BaseActivity implements View.OnClickListener {

	private Timer mTimer;
	public static String UPDATE_STATE = "UPDATE_MAIN_STEPSTUDYTESTACTIVITY_STATE";
	private String mKey;
	private String mKeyName;
	private int mType = 0;
	private long mId = 0;

	protected void cancelTimer(){
		if (mTimer != null) {					 
			mTimer.cancel();			
		}
	}

	protected void work(){
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The TimerTask runs on the timer's own thread, so it only posts message 1 and
				// leaves the toast and dialog to handler.
				handler.sendEmptyMessage(1);
			}
		}, 10 * 1000);
		Util.showLoadDialog(this, "操作中，请等待");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_study_test);

		initViews();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);				
		}
	}

	private void initViews(){
		findViewById(R.id.text_fragment_step_study_test_test).setOnClickListener(this);
		findViewById(R.id.text_fragment_step_study_test_repeat).setOnClickListener(this);
		findViewById(R.id.text_fragment_step_study_test_next).setOnClickListener(this);
		TextView titleName = (TextView) findViewById(R.id.top_tv_name);
		titleName.setText(getString(R.string.str_fragment_step_study_test));
	}

	private void initDatas(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_STATE);

		// Registered on the context, so UPDATE_STATE must come from Context.sendBroadcast;
		// onDestroy unregisters it.
		registerReceiver(receiver, filter);

		mType = getIntent().getIntExtra("type", 0);
		mKey = getIntent().getStringExtra("mKey");
		mKeyName = getIntent().getStringExtra("mKeyName");
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			// Any reply type cancels the timeout and closes the dialog, even one that matches
			// neither case below.
			cancelTimer();
			Util.dismissLoadDialog();
			switch (type) {			
			case 1:	
				ToastUtil.showMessage(getApplicationContext(), "测试成功");
				break;			
			case 2:
				ToastUtil.showMessage(getApplicationContext(), "上一个保存完毕，请学习下一个");
				// Stored under the mKey text with an empty third field and "T", so
				// StepStudyTVActivity finds it when initKeys looks that code up on resume.
				KeyModelDetail detail = new KeyModelDetail(mKey, mKeyName, "", "T");
				BaseIRActivity.keyModelDetails.put(mKey, detail);
				finish();
				break;		
			default:
				break;
			}
		}
	};

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch the UI. It treats every message as the timeout.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.showMessage(StepStudyTestActivity.this, "操作失败，请检查设备是否在线");
			cancelTimer();
			Util.dismissLoadDialog();
		};
	};	
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_fragment_step_study_test_test:
			Intent testIntent = new Intent("smart.control");
			testIntent.putExtra("type", 3);
			testIntent.putExtra("uid", 0);
			testIntent.putExtra("status", 0);
			// Only the Test request carries currentCellid, read from
			// SmartHomeHongwaiChildActivity's static field at click time.
			testIntent.putExtra("currentCellid", SmartHomeHongwaiChildActivity.currentCellid);
			testIntent.putExtra("mKey", mKey);
			LocalBroadcastManager.getInstance(this).sendBroadcast(testIntent);

			work();
			
			break;
		case R.id.text_fragment_step_study_test_repeat:

			// Repeat only closes this screen, so the key can be learned again from the grid;
			// nothing is stored.
			finish();
			break;
		case R.id.text_fragment_step_study_test_next:

			Intent nextIntent = new Intent("smart.control");
			nextIntent.putExtra("type", 7);
			nextIntent.putExtra("uid", 0);
			nextIntent.putExtra("status", 0);
			nextIntent.putExtra("mKey", mKey);
			LocalBroadcastManager.getInstance(this).sendBroadcast(nextIntent);
			work();
			break;

		default:
			break;
		}
	}
}
