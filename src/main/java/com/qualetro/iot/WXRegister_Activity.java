/*
 * Binds an account, identified by the OPENID and USERNAME extras from the Intent, to a phone
 * number checked by SMS, then posts the user's details to the server. Tapping the verify control
 * asks SMSSDK to send a code and starts a 60-second countdown. Tapping next checks the password
 * length and submits the typed code. SMSSDK callbacks are copied into Messages for a Handler made
 * in onCreate and read back in handleMessage(Message); a successful check pokes the inner handler,
 * which validates the form and sends the request. The reply arrives in OnResponse, which closes
 * the screen on code 101.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.widget.ClearEditText;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

public class WXRegister_Activity extends BaseActivity implements
		HttpListener, View.OnClickListener, Handler.Callback  {

	/**
	 * Both come from Intent extras and are sent unchanged in the bind request; userName is only
	 * checked for emptiness, never edited here.
	 */
	private String OPENID,userName;
	private C2BHttpRequest c2BHttpRequest;
	private ClearEditText regis_putphone,login_username,cetRealName,
			login_editText2, login_editText3,et_verification_code;//分别为电话输入框，密码输入框，确认密码输入框,验证码输入框
	private  TextView regis_next,ctv_verify;// 下一步按钮
	private ImageView regis_back;// 返回按钮
	private TimeCount time;
	private EventHandler eventHandler;
	private int verify_code;//验证码
	/**
	 * Filled from the inputs when next is tapped (user_phone also on verify) and read later by
	 * handler, so the request uses the text as of the last next tap.
	 */
	private String user_phone, verification_code,realName,pwd1, pwd2 ;
	/**
	 * Stays 0 until a code has been requested once, and next refuses to submit a code before that;
	 * nothing sets it back to 0.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxregister);
		// This activity is both context and HttpListener, so server replies land in OnResponse.
		c2BHttpRequest = new C2BHttpRequest(this, this);
		OPENID = getIntent().getStringExtra("OPENID");
		userName =getIntent().getStringExtra("USERNAME");

		initView();
		initSDK();
	}

	/**
	 * Handler(this) is created on the thread calling onCreate and uses this activity's
	 * handleMessage(Message) as its callback; each SMSSDK event is packed into arg1, arg2 and obj
	 * so it can be read back there.
	 */
	private void initSDK() {
		try {
			Handler handlerMsg = new Handler(this);
			eventHandler = new EventHandler() {
				// 将短信SDK的回调转发到主线程处理
				public void afterEvent(int event, int result, Object data) {
					Message msg = new Message();
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					handlerMsg.sendMessage(msg);
				}
			};

			// 注册事件监听
				SMSSDK.registerEventHandler(eventHandler);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerEventHandler in initSDK, so SMSSDK stops calling into this activity
		// once it is destroyed.
		SMSSDK.unregisterEventHandler(eventHandler);
	}

	private void initView() {
		cetRealName = (ClearEditText) findViewById(R.id.cet_realName);
		login_username = (ClearEditText) findViewById(R.id.login_username);
		login_editText3 = (ClearEditText) findViewById(R.id.login_editText3);
		login_editText2 = (ClearEditText) findViewById(R.id.login_editText2);
		et_verification_code = (ClearEditText) findViewById(R.id.et_verification_code);
		regis_putphone = (ClearEditText) findViewById(R.id.regis_putphone);
		regis_next = (TextView) findViewById(R.id.regis_next);
		ctv_verify = (TextView) findViewById(R.id.ctv_verify);
		regis_back = (ImageView) findViewById(R.id.regis_back);
		regis_next.setOnClickListener(this);
		regis_back.setOnClickListener(this);
		ctv_verify.setOnClickListener(this);
	}
	@SuppressLint({ "NewApi", "ShowToast" })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_next:
			user_phone = regis_putphone.getText().toString();//手机号
			pwd1 = login_editText2.getText().toString();//密码
			pwd2 = login_editText3.getText().toString();//重复密码
			realName = cetRealName.getText().toString();
			// Only the first password is length-checked here, 6 to 12 characters inclusive; a
			// 5-character password stops before any code is sent. Empty fields and a mismatched
			// confirmation are checked in handler, after the code is accepted.
			if(pwd1.length()<6 || pwd1.length()>12){
				Toast.makeText(this,"\u5bc6\u7801\u957f\u5ea6\u5e94\u4e3a6-12\u4f4d",Toast.LENGTH_SHORT).show();
				return;
			}

			verification_code = et_verification_code.getText().toString();
			if(index==0){
				DisplayToast("\u8bf7\u83b7\u53d6\u9a8c\u8bc1\u7801");
			}else{
				if (!TextUtils.isEmpty(verification_code)) {

					// Country code 86 is fixed. The outcome comes back later as
					// EVENT_SUBMIT_VERIFICATION_CODE in handleMessage.
					SMSSDK.submitVerificationCode("86", user_phone, verification_code);
				} else {
					Toast.makeText(this, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.ctv_verify:
			user_phone = regis_putphone.getText().toString().trim();
			//判断是否为空
			if (!TextUtils.isEmpty(user_phone)) {
				// The flag and a 60000 ms countdown ticking every 1000 ms start at once, before
				// SMSSDK reports sending; the control stays unclickable until TimeCount.onFinish.
				SMSSDK.getVerificationCode("86", user_phone);//获取验证码
				index = 1;
				time = new TimeCount(60 * 1000, 1000);
				time.start();
				ctv_verify.setClickable(false);
			} else {
				DisplayToast("\u7535\u8bdd\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			}
			break;
		case R.id.regis_back:
			finish();
			break;
		default:

			break;
		}

	}
	/* 验证码校验通过后，检查输入并提交绑定请求 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// The message contents are ignored. Checks phone, userName, realName, pwd1, pwd2 and their
		// equality in that order and shows a toast for the first failure only, so one problem is
		// reported per attempt.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(!"".equals(user_phone) && user_phone != null){
				if(!"".equals(userName) && userName != null){
					if(!"".equals(realName) && realName != null){
						if(!"".equals(pwd1) && pwd1 != null){
							if(!"".equals(pwd2) && pwd2 != null){
								if(pwd2.equals(pwd1)){
									RequestParams params = new RequestParams();
									// FKEY is derived from OPENID and this same timestamp, which
									// is also sent, so both must come from this one call; request
									// id 1 is passed along.
									String timestamp = "" + System.currentTimeMillis();
									String key = c2BHttpRequest.getKey("" + OPENID, timestamp);
									params.addBodyParameter("FKEY", key);
									params.addBodyParameter("TIMESTAMP", timestamp);
									params.addBodyParameter("OPENID",OPENID);
									params.addBodyParameter("PASSWORD",pwd1);
									params.addBodyParameter("REALNAME",realName);
									params.addBodyParameter("MOBILE",user_phone);
									params.addBodyParameter("USERNAME",userName);
									c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/wxregister.do",
											params, 1);

								}else{
									ToastUtil.showMessage1(WXRegister_Activity.this, "\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u6837", 300);
								}
							}else{
								ToastUtil.showMessage1(WXRegister_Activity.this, "\u786e\u8ba4\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", 300);
							}
						}else{
							ToastUtil.showMessage1(WXRegister_Activity.this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", 300);
						}
					}else{
						ToastUtil.showMessage1(WXRegister_Activity.this, "\u771f\u5b9e\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a", 300);
					}
				}else{
					ToastUtil.showMessage1(WXRegister_Activity.this, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a", 300);
				}
			}else{
				ToastUtil.showMessage1(WXRegister_Activity.this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", 300);
			}

		}
	};
	/**
	 * Parses the reply as BaseModel. Code 101 shows the server message plus a success toast and
	 * closes the screen; any other code shows only the server message. A null result or null model
	 * does nothing.
	 */
	@Override
	public void OnResponse(String result, int reqId) {
		if(result != null){

			BaseModel baseModel = DataPaser.json2Bean(result,
					BaseModel.class);
			if (baseModel != null) {
				if (baseModel.getCode().equals("101")) {
					ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
					DisplayToast("\u7ed1\u5b9a\u6210\u529f!");
					finish();
				}else{
					ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
				}

			}
		}

	}
	/**
	 * Relabels ctv_verify with the seconds left on each tick and makes it clickable again when
	 * time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		public void onFinish() {// 计时完毕时触发
			ctv_verify.setClickable(true);// 按钮可点击
			ctv_verify.setText("\u91cd\u65b0\u83b7\u53d6");
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 59950 ms left shows 59.
			ctv_verify.setText(millisUntilFinished / 1000 + "\u79d2");// 显示倒计时
		}
	}

	/**
	 * Runs on the Handler's thread for each forwarded SMSSDK event. Returning false lets the
	 * Handler also run its own handleMessage, which does nothing by default.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		if (result == SMSSDK.RESULT_COMPLETE) {
			// 操作成功
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				// 验证码校验成功，提交绑定
				handler.sendEmptyMessage(1);
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				// 验证码已发送
				Toast.makeText(WXRegister_Activity.this,"\u53d1\u9001\u9a8c\u8bc1\u7801\u6210\u529f", Toast.LENGTH_SHORT).show();
			}
		} else if (result == SMSSDK.RESULT_ERROR) {
			if (data instanceof Throwable) {
				try {
					Throwable throwable = (Throwable) data;
					throwable.printStackTrace();
					// The code expects the error message to be JSON; a toast appears only when
					// status is positive and detail is non-empty. Any parse failure is swallowed,
					// so such errors show nothing.
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");
					int status = object.optInt("status");
					if (status > 0 && !TextUtils.isEmpty(des)) {
						Toast.makeText(WXRegister_Activity.this, des, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
				}
			}
		}
		return false;
	}
}
