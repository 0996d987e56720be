/*
 * Hosts the smart-home screens as a fragment holding a five-page ViewPager (scene, camera monitor,
 * security, global, IR). A bottom bar of three tabs drives only the first three pages.
 * onCreateView inflates the layout once and keeps it, and initView builds the pages and reads the
 * open SDK access token. setSelect keeps the tab highlight, the logout button and the current page
 * in step. The settings button asks for a password, posts it with reqId 1, and OnResponse opens
 * SmartSetActivity when the reply code is "101". LogoutTask signs out of the SDK off the main
 * thread, and AddDevices writes a returned video level into the monitor page's camera list.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.app.App;
import com.qualetro.iot.adapter.ViewPagerAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.fragment.MonitorFragment;
import com.qualetro.iot.fragment.SmartHomeGlobalFragment;
import com.qualetro.iot.fragment.SmartHomeIRFragment;
import com.qualetro.iot.fragment.SmartHomeSceneFragment;
import com.qualetro.iot.fragment.SmartHomeSecurityFragment;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.videogo.widget.WaitDialog;
import com.lidroid.xutils.http.RequestParams;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SmartHome extends Fragment implements View.OnClickListener,HttpListener {
	private View mView;
	/**
	 * Static and public, so it is shared by every instance. It is set true only after the password
	 * reply carries code "101". While it is true, tapping the settings button opens
	 * SmartSetActivity without asking for the password again.
	 */
	public static boolean isSetMM = false;
	private ImageView regisBack;
	private TextView title;
	private FragmentActivity mContext;
	private TextView tv_count, tv_price;


	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Static so that goVideoPager can reach it without an instance. It holds the pager of the view
	 * most recently built by initView.
	 */
	private static ViewPager viewPager;

	private LinearLayout layoutScene, layoutVideo, layoutSecurity;
	private ImageView ivScene, ivVideo, ivSecurity;
	private TextView tvScene, tvVideo, tvSecurity;
	private SmartHomeSceneFragment smartHomeSceneFragment;
	private SmartHomeSecurityFragment smartHomeSecurityFragment;

	private MonitorFragment monitorFragment;

	private ViewPagerAdapter viewPagerAdapter;

	private RequestParams params;
	/**
	 * Read once in initView and set to "" by LogoutTask. setSelect checks it before showing the
	 * logout button on the video page.
	 */
	private String accessToken;
	// http请求类
	private C2BHttpRequest c2BHttpRequest;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and returned on later calls. Because initView runs only on the
		// first call, fragmentList is filled once. Rebuilding each time would append five more
		// pages to the same list.
		if (mView == null) {
			mContext = getActivity();
			c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
			mView = inflater.inflate(R.layout.smart_home_laout, container,
					false);
			initView();
			return mView;
		} else {
			return mView;
		}
	}

	public void refresh() {

	}


	/**
	 * Jumps to index 1, the monitor page. It needs initView to have run at least once, because
	 * viewPager is only assigned there.
	 */
	public static void goVideoPager() {
		viewPager.setCurrentItem(1);
	}
	private void initView() {
		// In this fragment regis_back works as a logout button. It is shown only on the video
		// page.
		regisBack = (ImageView) mView.findViewById(R.id.regis_back);
		viewPager = (ViewPager) mView.findViewById(R.id.pager);
		mView.findViewById(R.id.smart_set).setOnClickListener(this);
		layoutScene = (LinearLayout) mView.findViewById(R.id.layout_scene);
		layoutVideo = (LinearLayout) mView.findViewById(R.id.layout_video);
		layoutSecurity = (LinearLayout) mView.findViewById(R.id.layout_security);

		ivScene = (ImageView) mView.findViewById(R.id.iv_scene);
		ivVideo = (ImageView) mView.findViewById(R.id.iv_video);
		ivSecurity = (ImageView) mView.findViewById(R.id.iv_security);

		tvScene = (TextView) mView.findViewById(R.id.tv_scene);
		tvVideo = (TextView) mView.findViewById(R.id.tv_video);
		tvSecurity = (TextView) mView.findViewById(R.id.tv_security);

		layoutScene.setOnClickListener(this);
		layoutVideo.setOnClickListener(this);
		layoutSecurity.setOnClickListener(this);
		regisBack.setOnClickListener(this);

		smartHomeSceneFragment = SmartHomeSceneFragment.newInstance();
		monitorFragment = new MonitorFragment();
		smartHomeSecurityFragment = new SmartHomeSecurityFragment();

		// The order of the adds fixes the page indices: 0 scene, 1 monitor, 2 security, 3 global,
		// 4 IR. setSelect, setTab, goVideoPager and onClick all rely on these indices. Pages 3 and
		// 4 have no tab and can only be reached by swiping.
		fragmentList.add(smartHomeSceneFragment);
		fragmentList.add(monitorFragment);
		fragmentList.add(smartHomeSecurityFragment);
		fragmentList.add(SmartHomeGlobalFragment.newInstance());
		fragmentList.add(SmartHomeIRFragment.newInstance());

		viewPagerAdapter = new ViewPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragmentList, getActivity());
		viewPager.setAdapter(viewPagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Every scroll callback reapplies the selection for the pager's current item
				// rather than the scroll position, so swiping keeps the tab highlight and the
				// logout button in step with the page shown.
				setSelect(viewPager.getCurrentItem());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
			}
		});
		// Read before the first setSelect call, because setSelect consults it whenever index 1 is
		// chosen.
		accessToken = App.getOpenSDK().getEZAccessToken().getAccessToken();
		setSelect(0);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// Only reqId 1, the password check posted from onClick, is handled. A null result, a body
		// that does not parse, or any other reqId does nothing.
		switch (reqId) {
			case 1: {
				if (result != null) {
					BaseModel checkResult = DataPaser.json2Bean(result,
							BaseModel.class);
					if (checkResult != null) {
						// With code "101" the settings screen opens and isSetMM stays true for
						// later taps. Any other code shows the server's message.
						if ("101".equals(checkResult.getCode())) {
							startActivity(new Intent(mContext,SmartSetActivity.class));
							isSetMM = true;
						} else {
							// 密码错误 返回失败
							ToastUtil.showMessage(getActivity(),
									checkResult.getMsg());
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The three tab layouts map to page indices 0, 1 and 2. regis_back asks to log out, and
		// smart_set opens settings.
		switch (v.getId()) {
		case R.id.layout_scene:
			setSelect(0);
			break;
		case R.id.layout_video:
			setSelect(1);
			break;
		case R.id.layout_security:
			setSelect(2);
			break;
		case R.id.regis_back:
			popLogoutDialog();
			break;
		case R.id.smart_set:
			if(isSetMM){
				startActivity(new Intent(mContext,SmartSetActivity.class));
			}else{
			// The password field masks its input and is the dialog's only content.
			final EditText et = new EditText(getActivity());
			et.setHint("请输入密码");
	        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			new AlertDialog.Builder(getActivity()).setTitle("家居管理密码")
		    .setView(et)  
		    
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		            String input = et.getText().toString();  
		             // An empty entry shows a toast and sends nothing. The dialog still closes, as
		             // AlertDialog buttons do by default.
		             if (input.equals("")) {  
		                 Toast.makeText(getActivity(), "输入密码不能为空！" + input,  
		                         Toast.LENGTH_LONG).show();  
		             } else {  
		            	 String INDOORUNITID = PrefrenceUtils.getStringUser(
									"INDOORUNITID", getActivity());
							// The same timestamp string is used to compute the key and is sent as
							// TIMESTAMP. The key is derived by getKey from the stored indoor unit
							// id and this timestamp.
							String timestamp = System.currentTimeMillis() + "";
							String key = c2BHttpRequest.getKey("" + INDOORUNITID,
									timestamp);
							// A fresh parameter set is built on each submit. The post uses reqId 1
							// so that OnResponse routes the reply to the password branch.
							params = new RequestParams();
							params.addBodyParameter("RID", INDOORUNITID);
							params.addBodyParameter("SETMM", input);
							params.addBodyParameter("FKEY", key);
							params.addBodyParameter("TIMESTAMP", timestamp);
							c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/"
									+ "appIndoorUnit/checkSetMM.do", params, 1);  
		             }  
		         }  
		     })  
		     .setNegativeButton("取消", null)  
		     .show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查当前WIFI状态
	 */
	public static boolean isWifiConnected(Context context) {
		// 获取手机所有连接管理对象
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 判断NetworkInfo对象是否为空 并且是否已连接
		if (networkInfo != null && networkInfo.isConnected()) {
			// True only when Wi-Fi info exists and reports connected. Other network types are not
			// checked.
			return true;
		}
		return false;
	}

	/**
	 * 设置选中的tab，并且让viewPager显示对应的页面
	 */
	private void setSelect(int i) {
		// The logout button becomes visible only on page 1 with a non-empty token. On page 1 with
		// an empty token its visibility is left as it was. For example, after logout onPostExecute
		// hides it and clears the token, so a later setSelect(1) keeps it hidden.
		if (i == 1) {
			if (accessToken != null && !accessToken.equals("")) {
				regisBack.setVisibility(View.VISIBLE);
			}
		} else
			regisBack.setVisibility(View.GONE);
		// setTab only recolours the tabs. setCurrentItem then moves the pager, and asking for the
		// page already shown leaves it where it is.
		setTab(i);
		viewPager.setCurrentItem(i);
	}

	// 根据索引设置底部tab的图标和文字颜色
	private void setTab(int tabIndex) {

		// All three tabs are reset to their normal icon and white text first, then at most one is
		// highlighted. For index 3 or 4 the default case leaves every tab unhighlighted.
		ivScene.setBackground(getResources().getDrawable(R.drawable.scene_n));
		ivVideo.setBackground(getResources().getDrawable(R.drawable.video_n));
		ivSecurity.setBackground(getResources().getDrawable(R.drawable.security_n));

		tvScene.setTextColor(getResources().getColor(R.color.white));
		tvVideo.setTextColor(getResources().getColor(R.color.white));
		tvSecurity.setTextColor(getResources().getColor(R.color.white));


		switch (tabIndex) {
			case 0:
				ivScene.setBackground(getResources().getDrawable(R.drawable.scene_p));
				tvScene.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 1:
				ivVideo.setBackground(getResources().getDrawable(R.drawable.video_p));
				tvVideo.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 2:
				ivSecurity.setBackground(getResources().getDrawable(R.drawable.security_p));
				tvSecurity.setTextColor(getResources().getColor(R.color.orange));
				break;
			default:
				break;
		}

	}

	/**
	 * Confirming starts a LogoutTask. Cancelling only closes the dialog.
	 */
	private void popLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.exit);
		builder.setMessage(R.string.exit_tip);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new LogoutTask().execute();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	/**
	 * onPreExecute shows a non-cancelable wait dialog, so the user cannot act during logout.
	 * doInBackground calls the SDK logout off the main thread. onPostExecute runs on the main
	 * thread to update the views.
	 */
	private class LogoutTask extends AsyncTask<Void, Void, Void> {
		private Dialog mWaitDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Void doInBackground(Void... param) {
			// openSDK退出登录
			App.getOpenSDK().logout();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mWaitDialog.dismiss();
			regisBack.setVisibility(View.GONE);
			// Clearing the token stops setSelect(1) from showing the logout button again.
			// monitorFragment.refresh then lets the monitor page update after the logout.
			accessToken="";
			monitorFragment.refresh();
		}
	}

	/**
	 * Acts only when requestCode is 100 and resultCode is 101. It reads the device serial, camera
	 * number and video level from the intent, then updates the matching camera in the monitor
	 * page's adapter.
	 */
	public void AddDevices(int requestCode, int resultCode, Intent data) {
		if (101 == resultCode && requestCode == 100) {
			String deviceSerial = data.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
			int camera = data.getIntExtra("com.videogo.EXTRA_CAMERA_NO", -1);
			int videoLevel = data.getIntExtra(
					"video_level", -1);
			// A value of -1 means the extra was absent, and an empty serial likewise stops the
			// update.
			if (TextUtils.isEmpty(deviceSerial) || videoLevel == -1
					|| camera == -1) {
				return;
			}
			if (monitorFragment.mAdapter.getDeviceInfoList() != null) {
				for (EZDeviceInfo info : monitorFragment.mAdapter
						.getDeviceInfoList()) {
					// Devices whose serial differs, or that have no camera list, are skipped.
					if (info.getDeviceSerial().equals(deviceSerial)
							&& info.getCameraInfoList() != null) {
						for (EZCameraInfo cameraInfo : info.getCameraInfoList()) {
							if (cameraInfo.getCameraNo() == camera) {
								// Every camera with the same number on the matching device gets
								// the new level, and the adapter is told to redraw after each
								// change.
								cameraInfo.setVideoLevel(videoLevel);
								monitorFragment.mAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	}
}
