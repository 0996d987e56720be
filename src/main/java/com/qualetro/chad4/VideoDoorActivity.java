/*
 * Screen for a video intercom call to one device. onCreate reads the device name and id from the
 * intent, registers a receiver for call events, sets up the camera views and dials by broadcast.
 * The receiver reacts to call state codes, answer and headset events, and answering starts a
 * 61-second countdown whose end hangs up. Every path that ends the call posts a delayed close
 * message to the handler, which finishes the activity and clears the saved current call.
 */
package com.qualetro.chad4;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSCameraType;
import com.lanlevio.api.UCSFrameType;
import com.lanlevio.tool.LoginConfig;
import com.lanlevio.tool.UIDfineAction;
import com.lanlevio.tools.FileTools;
import com.yzxtcp.tools.CustomLog;

import java.text.SimpleDateFormat;
import java.util.Date;

// 可视对讲分机

public class VideoDoorActivity extends ConverseActivity implements
		OnClickListener {
	private static final int VIDIO_CONVERSE_CLOSE=2;
	private TextView converse_client,converse_time;
	private String macName,macId;
	private LinearLayout remotelayout,locallayout;
	/**
	 * Set when the call is answered; headset plug events are ignored until then.
	 */
	private boolean open_headset = false ;
	/**
	 * Speaker state saved when a headset is plugged in and restored on unplug.
	 */
	private boolean speakerPhoneState = false;
	private boolean bConverseClose=false;
	private TimeCount time;
	private RelativeLayout video_call_hangup;
	/**
	 * Runs on the main thread. Code 0 shows the remote camera, and VIDIO_CONVERSE_CLOSE finishes
	 * the activity; setting bConverseClose first stops code 1 from touching the camera once
	 * closing has begun.
	 */
	private Handler mHandler=new Handler(){
		public void dispatchMessage(android.os.Message msg) {
		    switch (msg.what) {
			case 0:
				UCSCall.switchVideoMode(UCSCameraType.REMOTECAMERA);
				UCSCall.refreshCamera(UCSCameraType.REMOTECAMERA, UCSFrameType.FRAME);
				break;
			case 1:
				if (!bConverseClose) {
					UCSCall.closeCamera(UCSCameraType.REMOTECAMERA);
				}
				break;
			case VIDIO_CONVERSE_CLOSE:
				bConverseClose=true;
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_video_door);
		initview();
		initListener();
		initData();
		
		IntentFilter ift = new IntentFilter();
	    ift.addAction(UIDfineAction.ACTION_DIAL_STATE);
	    ift.addAction(UIDfineAction.ACTION_ANSWER);
	    ift.addAction(UIDfineAction.ACTION_CALL_TIME);
	    ift.addAction(UIDfineAction.ACTION_NETWORK_STATE);
	    ift.addAction(UIDfineAction.ACTION_NET_ERROR_KICKOUT);
		ift.addAction(AudioManager.ACTION_HEADSET_PLUG);
	    // Paired with unregisterReceiver in onDestroy, and registered before dial() sends its
	    // broadcast.
	    registerReceiver(br, ift);
	    // 显示呼叫对方
	    converse_client.setText(macName);
	    // 设置摄像机位置
	    UCSCall.initCameraConfig(this, remotelayout, locallayout);
	    locallayout.setVisibility(View.GONE);
	    remotelayout.setVisibility(View.VISIBLE);
	    dial();
	}
	
	private void initListener() {
		video_call_hangup.setOnClickListener(this);
		
	}

	private void initview() {
		remotelayout = (LinearLayout) findViewById(R.id.remotelayout);
		locallayout = (LinearLayout) findViewById(R.id.locallayout);
		converse_client  =(TextView)findViewById(R.id.converse_client);
		converse_time  =(TextView)findViewById(R.id.tv_countdown);
        video_call_hangup = (RelativeLayout) findViewById(R.id.rel_hanup);

	}
	
	private void initData() {
		Intent intent=getIntent();
		macName=intent.getStringExtra("MacName");
		macId = intent.getStringExtra("MacId");
	}
	private void dial() {
		UCSCall.switchVideoMode(UCSCameraType.REMOTECAMERA);
		// The callee id comes from the MacId extra; the type and housing-info extras are fixed
		// values.
		sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL)
				.putExtra(UIDfineAction.CALL_UID, macId)
				.putExtra("type", 3)
				.putExtra("HOUSINGINFO", "没有数据"));
	}
	
	@Override
	public void finish() {
	    // Runs on every close path, including the handler's delayed close, so the saved current
	    // call is reset to 0.
	    LoginConfig.saveCurrentCall(this, 0);
	    super.finish();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rel_hanup:
	            CustomLog.v("界面挂断电话");
	            // 挂断电话
	            UCSCall.stopRinging(this);
	            UCSCall.hangUp("");
	            sendBroadcast(new Intent(UIDfineAction.ACTION_CALL_STOP_RECALL_TIMER).putExtra("isStopRecall", true));
	            mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE,1000);
				break;
			default:
				break;
		}
	}
	
	private BroadcastReceiver br = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(UIDfineAction.ACTION_DIAL_STATE)) {
				UCSCall.switchVideoMode(UCSCameraType.REMOTECAMERA);
				int state = intent.getIntExtra("state", 0);
				CustomLog.i("VIDEO_CALL_STATE:" + state);
				// These codes stop call ringing and close the screen after one second. Any other
				// code from 300210 to 300260 also closes, except 300222 and 300247; 300221 fails
				// the first clause but matches the second, so it closes too.
				if(state == 300213
					|| state == 300225
						|| state == 300226
						|| state == 300248
						|| state == 300227
						|| state == 300228
						|| state == 300261 ){
					UCSCall.stopCallRinging(VideoDoorActivity.this);
					mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE,1000);
				}else if((state >= 300210 && state <= 300260  && state != 300221 && state != 300222 && state != 300247)
						||state == 300221){
					//通话失败
					mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE,1000);
	            }
				// 300247 does not close the call but refreshes the remote camera frame.
				if (state == 300247) {
					UCSCall.refreshCamera(UCSCameraType.REMOTECAMERA,
							UCSFrameType.FRAME);
					UCSCall.switchVideoMode(UCSCameraType.REMOTECAMERA);
				}
				// 300318 lies outside both ranges and closes after stopping the ringtone.
				if(state == 300318){
					UCSCall.stopRinging(VideoDoorActivity.this);
					mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE,1000);
				}
	      } else if (intent.getAction().equals(UIDfineAction.ACTION_ANSWER)){
	    	  // Once answered, audio goes to the call stream with the speaker on and both
	    	  // ringtones stopped.
	    	  VideoDoorActivity.this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	    	  UCSCall.setSpeakerphone(VideoDoorActivity.this,true);
	    	  UCSCall.stopCallRinging(VideoDoorActivity.this);
	    	  UCSCall.stopRinging(VideoDoorActivity.this);
	    	  locallayout.setVisibility(View.GONE);
	    	  remotelayout.setVisibility(View.VISIBLE);
	    	  open_headset = true;
	    	  // With no camera preview running, a remote snapshot is saved under a time-stamped
	    	  // name, mic mute is flipped, and message 0 refreshes the remote view.
	    	  if (!UCSCall.isCameraPreviewStatu(VideoDoorActivity.this)) {
		            SimpleDateFormat myFmt=new SimpleDateFormat("yyyyMMddHHmmss");
		            String remoteName = "remote_13800000000_" + myFmt.format(new Date()) + ".jpg";
		            UCSCall.videoCapture(UCSCameraType.REMOTECAMERA, remoteName, FileTools.getSdCardFilePath());
		            UCSCall.setMicMute( UCSCall.isMicMute() ? false : true);
		            UCSCall.switchVideoMode(UCSCameraType.REMOTECAMERA);
		            mHandler.sendEmptyMessage(0);
	      }
	    	  	// Allows 61 seconds of talk; onTick shows whole seconds left and onFinish hangs up
	    	  	// as the hangup button does.
	    	  	time=new TimeCount(61*1000, 1000);
				time.start();
      	  } else if(intent.getAction().equals(UIDfineAction.ACTION_CALL_TIME)) {
	      		// 通话时长不做处理
	      	} else if(intent.getAction().equals(AudioManager.ACTION_HEADSET_PLUG)){
	      		if(intent.getIntExtra("state", 0) == 1 && open_headset){
	      				CustomLog.e("Speaker false");
	      				// The speaker state is read before turning it off, so unplugging turns it
	      				// back on only if it was on.
	      				speakerPhoneState = UCSCall.isSpeakerphoneOn(VideoDoorActivity.this);
	      				UCSCall.setSpeakerphone(VideoDoorActivity.this, false);
	      		}else if(intent.getIntExtra("state", 0) == 0 && open_headset){
	      				CustomLog.e("headset unplug");
	      				if(speakerPhoneState){
	      					CustomLog.e("Speaker true");
	      					UCSCall.setSpeakerphone(VideoDoorActivity.this,true);
	      				}
	      		}
	      	}
		}
	};
	 class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@SuppressWarnings("deprecation")
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public void onFinish() {
			//计时完毕时触发
			UCSCall.stopRinging(VideoDoorActivity.this);
			UCSCall.hangUp("");
			sendBroadcast(new Intent(UIDfineAction.ACTION_CALL_STOP_RECALL_TIMER).putExtra("isStopRecall", true));
			mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE,1000);
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			//计时过程显示
			converse_time.setText(millisUntilFinished / 1000+"");
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops onFinish from hanging up and posting a close after the activity is
		// gone; time is null if the call was never answered.
		if (time != null) {
			time.cancel();
		}
		unregisterReceiver(br);
		super.onDestroy();
	}

}
