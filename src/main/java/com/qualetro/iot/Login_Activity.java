/*
 * Runs the login screen, which offers password login and two social logins that all end in the
 * same server login handler. Every HTTP call goes through one C2BHttpRequest, which calls
 * OnResponse with a request id, and that id picks the next step. Id 1 is password login. Ids 3, 4
 * and 5 form the chain started by a broadcast carrying an authorization code. Id 6 ends the QQ
 * chain run through the Tencent SDK listeners. putlogin parses the shared onResponseResult field:
 * on success it saves user and housing data to preferences and opens the main screen, otherwise it
 * reports failure. The fields openId and userName carry state between the asynchronous social
 * steps.
 */
package com.qualetro.iot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.CommMeth;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.RsHousing;
import com.qualetro.iot.vo.RsSUserVO;
import com.qualetro.iot.vo.RsmeLoginVO;
import com.qualetro.iot.vo.WxCodeVO;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.qualetro.widget.ClearEditText;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity implements View.OnClickListener, HttpListener {

	private ClearEditText etUserName;
	private ClearEditText etPassword;
	private String UserName = "";
	private String Password = "";
	private Login_Activity mContext;
	private TextView tvRegister;
	private TextView tvForgetPwd;
	private TextView tvLogin;
	private CheckBox ckRemberPwd;
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
	private String onResponseResult = "";
	RsmeLoginVO myLoginResult;
	RsSUserVO rsSUserInfoResultVO;
	private String userName;
	String u = "";
	String p = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.login);
		// A stored ISLOGIN of "true" starts the main screen, but this activity still finishes its
		// own setup below.
		if (PrefrenceUtils.getStringUser_("ISLOGIN", this).equals("true")){
			this.startActivity(new Intent(this,Start_Main.class));
		}
		initView();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCASTVAR_WINXINLGGIN");
		// Code exchanges arrive as local broadcasts; onDestroy unregisters the same receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
		// mListener must exist before QQLogin or onActivityResult use it. mTencent is created only
		// once per activity instance.
		mListener = new QQLoginListener();
		if (mTencent == null){
			mTencent = Tencent.createInstance(APPID, this);
		}

	}

	/**
	 * status 0 means password login (id 1), 1 the code chain (id 5) and 2 the QQ chain (id 6).
	 * Success means server code "101". The status then decides where MOBILE and userId come from
	 * and what a failure does.
	 */
	private void putlogin(int status) {
		if (onResponseResult != null) {
			rsSUserInfoResultVO = DataPaser.json2Bean(onResponseResult,RsSUserVO.class);
			if (rsSUserInfoResultVO != null) {
				if (rsSUserInfoResultVO.getCode().equals("101")) {
					PrefrenceUtils.saveUser("PTNADDUP", rsSUserInfoResultVO.getMap().getPTNADDUP() , mContext);
					PrefrenceUtils.saveUser("SERVICEPHONE", rsSUserInfoResultVO.getMap().getSERVICEPHONE() , mContext);
					PrefrenceUtils.saveUser("ISLOGIN", "true", mContext);
					PrefrenceUtils.saveUser("REALNAME", rsSUserInfoResultVO.getMap().getREALNAME() , mContext);
					PrefrenceUtils.saveUser("USERNAME", rsSUserInfoResultVO.getMap().getUSERNAME() , mContext);
					PrefrenceUtils.saveUser("SEX", rsSUserInfoResultVO.getMap().getSEX() , mContext);
					PrefrenceUtils.saveUser("BIRTHDATE", rsSUserInfoResultVO.getMap().getBIRTHDATE() , mContext);
					PrefrenceUtils.saveUser("EDUCATION", rsSUserInfoResultVO.getMap().getEDUCATION() , mContext);
					PrefrenceUtils.saveUser("JOB", rsSUserInfoResultVO.getMap().getJOB() , mContext);
					PrefrenceUtils.saveUser("SIGNATURE", rsSUserInfoResultVO.getMap().getSIGNATURE() , mContext);
					PrefrenceUtils.saveUser("ABOUT", rsSUserInfoResultVO.getMap().getABOUT() , mContext);
					PrefrenceUtils.saveUser("COMPANYNAME", rsSUserInfoResultVO.getMap().getCOMPANYNAME() , mContext);
					PrefrenceUtils.saveUser("COPYRIGHT", rsSUserInfoResultVO.getMap().getCOPYRIGHT() , mContext);
					PrefrenceUtils.saveUser("TELPHONE", rsSUserInfoResultVO.getMap().getTELPHONE() , mContext);
					// With no housing records, state is "1" and no housing keys, LOGINTOKEN or
					// OPENID are written, and YZXLOGIIN is not broadcast.
					if (rsSUserInfoResultVO.getData().size() == 0) {
						PrefrenceUtils.saveUser("state", "1" , mContext);
					} else {
						RsHousing.Housing infoVO = rsSUserInfoResultVO.getData().get(0);
						// Only the first housing record is used. For example, community "A", block
						// "B", a null cell name and unit "101" give "AB101室", because the null is
						// replaced by an empty string.
						PrefrenceUtils.saveUser("HOUSING", infoVO.getCOMMUNITYNAME() + infoVO.getBLOCKNAME() + (infoVO.getCEllNAME()==null?"":infoVO.getCEllNAME()) + infoVO.getUNITNO() + "室", mContext);
						PrefrenceUtils.saveUser("HOUSINGBYNO", infoVO.getCOMMUNITYID() + infoVO.getBLOCKNO() + (infoVO.getCELLNO()==null?"":infoVO.getCELLNO()) + infoVO.getUNITNO(), mContext);
						PrefrenceUtils.saveUser("BLOCKNO", infoVO.getBLOCKNO() + "", mContext);
						PrefrenceUtils.saveUser("OPERID", infoVO.getOPERID() + "", mContext);
						PrefrenceUtils.saveUser("UNITAREA", infoVO.getUNITAREA() + "", mContext);
						PrefrenceUtils.saveUser("UNITID", infoVO.getUNITID() + "", mContext);
						PrefrenceUtils.saveUser("BLOCKID", infoVO.getBLOCKID() + "", mContext);
						PrefrenceUtils.saveUser("COMMUNITYID", infoVO.getCOMMUNITYID() + "", mContext);
						PrefrenceUtils.saveUser("CELLID", infoVO.getCELLID() + "", mContext);
						PrefrenceUtils.saveUser("CELLNO", infoVO.getCELLNO() + "", mContext);
						PrefrenceUtils.saveUser("CELLNAME", infoVO.getCEllNAME() + "", mContext);
						PrefrenceUtils.saveUser("state", "2", mContext);
						// CELLNO is concatenated here without the null check used for HOUSINGBYNO,
						// so a null cell number appears as the text "null".
						PrefrenceUtils.saveUser("CALLINFO", infoVO.getCOMMUNITYID() + infoVO.getBLOCKNO() + infoVO.getCELLNO() + infoVO.getUNITNO(), mContext);
						PrefrenceUtils.saveUser("LOGINTOKEN", rsSUserInfoResultVO.getMap().getLOGINTOKEN() + "" , mContext);
						PrefrenceUtils.saveUser("OPENID", rsSUserInfoResultVO.getMap().getOPENID() + "" , mContext);
						//设备ID
						PrefrenceUtils.saveUser("DEVICEID", rsSUserInfoResultVO.getData().get(0).getGROUPID() , mContext);
						//楼层
						PrefrenceUtils.saveUser("FLOOR", rsSUserInfoResultVO.getData().get(0).getUSERDATA() , mContext);
						//智慧通用
						PrefrenceUtils.saveUser("GROUPIDMM", rsSUserInfoResultVO.getData().get(0).getGROUPIDMM() , mContext);
						sendBroadcast(new Intent("YZXLOGIIN"));
					}
					// Password login takes the mobile from the typed UserName and the id from the
					// top-level rid. Social logins read both from the response map.
					if(status == 0){
						PrefrenceUtils.saveUser("MOBILE", UserName , mContext);
						PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getRid() + "" , mContext);
					}else {
						PrefrenceUtils.saveUser("MOBILE", rsSUserInfoResultVO.getMap().getMOBILE() , mContext);
						PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getMap().getRID() + "" , mContext);
					}
					PrefrenceUtils.saveUser("photo", rsSUserInfoResultVO.getMap().getHEADIMGURL() + "", mContext);
					sendBroadcast(new Intent("JPush"));
					ToastUtil.showMessage(mContext, rsSUserInfoResultVO.getMsg());
					Util.dismissLoadDialog();
					// UserName holds the text last submitted through the login button, so it is
					// empty for a social login done without pressing it first.
					PrefrenceUtils.saveUser("LOGIN_MOBILE", UserName, mContext);
					// The checkbox decides whether the password is kept for prefilling in
					// initView, or cleared.
					if (ckRemberPwd.isChecked()) {
						PrefrenceUtils.saveUser("LOGIN_PWD", Password, mContext);
					} else {
						PrefrenceUtils.saveUser("LOGIN_PWD", "", mContext);
					}
					startActivity(new Intent(this,Start_Main.class));
					finish();
				} else {
					// A rejected password login only shows the server message. A rejected social
					// login opens registration with the openId and nickname collected earlier in
					// the chain.
					if (status == 0){
						ToastUtil.showMessage(mContext, rsSUserInfoResultVO.getMsg());
					}else {
						Intent intent = new Intent(this, WXRegister_Activity.class);
						intent.putExtra("OPENID", openId);
						intent.putExtra("USERNAME", userName);
						startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCASTVAR_WINXINLGGIN")) {
				String code = intent.getStringExtra("code");
				// An empty or missing code is ignored, so no token request is sent.
				if (code != null && !code.equals("")){
					getToken(String.valueOf(code));
				}
			}
		}
	};
	private void initView() {
		tvRegister = (TextView) this.findViewById(R.id.login_textView02);
		tvRegister.setOnClickListener(this);
		tvForgetPwd = (TextView) this.findViewById(R.id.login_textView03);
		tvForgetPwd.setOnClickListener(this);
		tvLogin = (TextView) this.findViewById(R.id.login_textView04);
		tvLogin.setOnClickListener(this);
		etUserName = (ClearEditText) this.findViewById(R.id.login_editText1);
		etPassword = (ClearEditText) this.findViewById(R.id.login_editText2);
		etPassword.setFocusable(true);
		etPassword.setFocusableInTouchMode(true);
		etPassword.requestFocus();
		ckRemberPwd = (CheckBox) this.findViewById(R.id.ck_rember_pwd);
		this.findViewById(R.id.regis_back).setOnClickListener(this);
		// The saved mobile is prefilled. A non-empty saved password also ticks the remember box,
		// and the cursor is moved to the end of the password.
		etUserName.setText(PrefrenceUtils.getStringUser_("LOGIN_MOBILE", Login_Activity.this));
		String pwd = PrefrenceUtils.getStringUser_("LOGIN_PWD", Login_Activity.this);
		if (!"".equals(pwd)) {
			ckRemberPwd.setChecked(true);
			etPassword.setText(pwd);
		}
		etPassword.setSelection(etPassword.getText().toString().length());

	}

	@Override
	public void OnResponse(String result, int reqId) {
		onResponseResult = result;
		if (onResponseResult != null) {
			switch (reqId) {
				case 1:
					putlogin(0);
					break;
				case 3:
					WxCodeVO wxCodeVO = DataPaser.json2Bean(result,WxCodeVO.class);
					// openId is kept for the user info request, the server login URL, and the
					// registration screen if login fails.
					openId = wxCodeVO.getOpenid();
					String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
							wxCodeVO.getAccess_token() + "&openid=" +
							openId;
					c2BHttpRequest.getHttpResponse(url, 4);
					break;
				case 4:
					try {
						JSONObject jsonObject = new JSONObject(result);
						userName = jsonObject.getString("nickname");
						// The key is derived from the nickname and the current millisecond
						// timestamp, and both are sent so the server can check them together.
						String times = System.currentTimeMillis()+"";
						String key = c2BHttpRequest.getKey(userName, times);
						String uriAPI = "http://203.0.113.10/hxcloud/appcity/wxlogin.do?" +
								"OPENID=" + openId +
								"&FKEY="+key +
								"&TIMESTAMP="+times +
								"&NICKNAME="+ Uri.encode(userName);
						c2BHttpRequest.getHttpResponse(uriAPI, 5);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 5:
					putlogin(1);
					break;
				case 6:
					putlogin(2);
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.regis_back:
				this.finish();
				break;
			case R.id.login_textView02:
				setClass(mContext, MyRegister_Activity.class);
				break;
			case R.id.login_textView03:
				openActivity(ResetPwd_Activity.class);
				break;
			case R.id.login_textView04:
				UserName = etUserName.getText().toString();
				Password = etPassword.getText().toString();
				// Username is checked before password, so only one message shows at a time.
				if (UserName.equals("")) {
					ToastUtil.showMessage1(this, "用户名不能为空！",300);
				} else if (Password.equals("")) {
					ToastUtil.showMessage1(this, "密码不能为空！",300);
				} else {
					login(UserName, Password);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Nothing is sent, and no dialog is shown, when the network check fails. The key uses the
	 * UserName field, not the userName parameter, which onClick sets to the same value.
	 */
	public void login(String userName, String Pwd){
		if (CommMeth.checkNetworkState(mContext)){
			showProgressDialog(mContext, "请稍候,正在登录.....");
			RequestParams params = new RequestParams();
			String times= System.currentTimeMillis()+"";
			String key = c2BHttpRequest.getKey(UserName+"", times);
			params.addBodyParameter("FKEY",key);
			params.addBodyParameter("TIMESTAMP",times);
			params.addBodyParameter("MOBILE", userName);
			params.addBodyParameter("PASSWORD", Pwd);
			params.addBodyParameter("PLATFORM", "0");
			c2BHttpRequest.postHttpResponse("http://203.0.113.10/hxcloud/appcity/login.do", params, 1);//登录接口
		}
	}
	//获取openid
	private void getToken(String code){
		// Exchanges the authorization code for an access token and openid. The response returns
		// with id 3.
		String uriAPI = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=YOUR_WECHAT_APP_ID&" +
				"secret=YOUR_WECHAT_APP_SECRET&" +
				"code=" + code + "&" +
				"grant_type=authorization_code";
		c2BHttpRequest.getHttpResponse(uriAPI, 3);
	}
	private String openId;
	private static final String APPID = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	UserInfo mInfo;
	private void QQLogin(){
		// Starts the SDK login with scope "all". The result reaches mListener directly or through
		// onActivityResult.
		mTencent.login(this, "all", mListener);
	}
	private QQLoginListener mListener;
	private class QQLoginListener implements IUiListener {

		@Override
		public void onComplete(Object object) {
			// Token and openid must be set on mTencent first, because getUserInfo builds its
			// request from getQQToken.
			initOpenIdAndToken(object);
			getUserInfo();
		}

		@Override
		public void onError(UiError uiError) {

		}

		@Override
		public void onCancel() {

		}
	}
	/**
	 * The SDK result is treated as a JSONObject. If a key is missing, the exception is only
	 * printed, and any fields already read stay set.
	 */
	private void initOpenIdAndToken(Object object) {
		JSONObject jb = (JSONObject) object;
		try {
			openId = jb.getString("openid");
			String access_token = jb.getString("access_token");
			String expires = jb.getString("expires_in");
			mTencent.setOpenId(openId);
			mTencent.setAccessToken(access_token, expires);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	private void getUserInfo() {
		QQToken qqToken = mTencent.getQQToken();
		mInfo = new UserInfo(this, qqToken);
		// The nickname is sent to the same server login endpoint as the code chain, but with id 6,
		// so putlogin gets status 2.
		mInfo.getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object object) {
				JSONObject jb = (JSONObject) object;
				try {
					Log.e("1234", jb.getString("nickname"));
					Log.e("1234", jb.getString("figureurl_qq_2"));
					userName = jb.getString("nickname");
					String times = System.currentTimeMillis() + "";
					String key = c2BHttpRequest.getKey(userName, times);
					String uriAPI = "http://203.0.113.10/hxcloud/appcity/wxlogin.do?" +
							"OPENID=" + mTencent.getOpenId() +
							"&FKEY=" + key +
							"&TIMESTAMP=" + times +
							"&NICKNAME=" + Uri.encode(userName);
					c2BHttpRequest.getHttpResponse(uriAPI, 6);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(UiError uiError) {

			}

			@Override
			public void onCancel() {

			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the login activity result back to the SDK so that mListener receives onComplete,
		// onError or onCancel.
		Tencent.onActivityResultData(requestCode,resultCode,data,mListener);
	}
}
