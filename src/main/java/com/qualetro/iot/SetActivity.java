/*
 * Runs the settings screen. It wires each row to an action and shows a cache size that is cached
 * in the "cache" preferences. It loads and sets the user's do-not-disturb flag, checks for an
 * update, and handles logout. HTTP replies come back through OnResponse, which tells them apart by
 * request id: 1 is the update check, 2 the do-not-disturb query and 3 the do-not-disturb change.
 * onCreate builds c2BHttpRequest and runs initView and initData before the first request, because
 * the response and cache handlers write to views those steps look up.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.MyActivityManager;
import com.qualetro.iot.update.CacheThread;
import com.qualetro.iot.update.DataCleanManager;
import com.qualetro.iot.view.CommonHintDialog;
import com.qualetro.iot.view.SwitchButton;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.NoDisturb;
import com.qualetro.iot.vo.ReUpdateVO;
import com.qualetro.util.DataPaser;
import com.qualetro.util.DownloadUtils;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设置界面
 */
@SuppressLint("NewApi")
public class SetActivity extends BaseActivity implements View.OnClickListener ,HttpListener,CommonHintDialog.onCheckedChanged{
	private TextView tv_clean_cache,tv_current_versions,tv_new_versions;
	private SwitchButton sb_msg_remind,sb_msg_shake,sb_msg_voice,sbDND;
	private RelativeLayout rel_exit,rlBg,rlNotice;
	/**
	 * Filled in initData and used both as the text of the hotline dialog and in the tel: URI of
	 * the call intent.
	 */
	private String tel;
	private TextView tvhotPhone;//客服热线
	/**
	 * Created with this activity as both context and listener, so every reply lands in OnResponse
	 * together with the reqId given to getHttpResponse.
	 */
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Gets results from CacheThread. It is built with no looper argument, so it runs on the thread
	 * that creates the activity. The size is stored as lastgetsize so that getCacheSize can show
	 * it again within the hour without a new scan.
	 */
	Handler cachehandler = new Handler() {
		public void handleMessage(Message msg) {
			long size=0;
			// Only what 101 carries a size, and the cast unboxes it, so the thread must post a
			// Long. Any other code, 102 included, records and shows zero.
			if(msg.what==101){
				size=(long)msg.obj;
			}else if(msg.what==102){
				
			}
			SharedPreferences preferences=getSharedPreferences("cache", MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			editor.putLong("lastgetsize", size);
			editor.apply();
			tv_clean_cache.setText("清除缓存("+DataCleanManager.getFormatSize(size)+")");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_layout);
		c2BHttpRequest = new C2BHttpRequest(this,this);
		initView();
		initData();
		initEvent();
		// Called last so that sbDND already exists when the reply (reqId 2) sets its state.
		getDndStatus();
	}
	private void getDndStatus(){
		String userId = PrefrenceUtils.getStringUser("userId", this);
		String time = System.currentTimeMillis() + "";
		// The same time string goes into both the key and the TIMESTAMP parameter, so the two must
		// come from one reading of the clock.
		String key = c2BHttpRequest.getKey(userId, time);
		String allurl = "http://203.0.113.7/hxcloud/appcity/getMyNoDisturbTime.do"+"?USERID="+userId + "&FKEY="+key+"&TIMESTAMP="+time;
		c2BHttpRequest.getHttpResponse(allurl, 2);
	}
	protected void initView() {
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
		rlNotice = (RelativeLayout) findViewById(R.id.rl_notice);
		sbDND = (SwitchButton) findViewById(R.id.sb_dnd);
		sb_msg_remind=(SwitchButton) findViewById(R.id.sb_msg_remind);

		sb_msg_voice=(SwitchButton) findViewById(R.id.sb_msg_voice);

		sb_msg_shake= (SwitchButton) findViewById(R.id.sb_msg_shake);


		tv_clean_cache=(TextView) findViewById(R.id.tv_clean_cache);

		tv_current_versions=(TextView) findViewById(R.id.tv_current_versions);

		tv_new_versions=(TextView) findViewById(R.id.tv_new_versions);

		rel_exit=(RelativeLayout) findViewById(R.id.rel_exit);

		findViewById(R.id.rel_synopsis).setOnClickListener(this);//说明

		findViewById(R.id.rel_phone).setOnClickListener(this);//客服热线
		findViewById(R.id.rel_feedback).setOnClickListener(this);//意见反馈

		findViewById(R.id.rel_clean_cache).setOnClickListener(this);//清除缓存

		rel_exit.setOnClickListener(this);
		
		findViewById(R.id.rel_versions).setOnClickListener(this);//版本升级

		tvhotPhone= (TextView) findViewById(R.id.tv_hotPhone);

		TextView tvAName= (TextView) findViewById(R.id.tv_app_name);
		tvAName.setText("关于"+getResources().getString(R.string.app_name));

		findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	   
		// These three switches are set on every time the screen opens; no stored value is read
		// back here.
		sb_msg_remind.setOn(true);

		sb_msg_voice.setOn(true);

		sb_msg_shake.setOn(true);

		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			String versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		//获取手机当前版本号
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			// For example, a versionName of 1.2 gives the label 版本升级(当前V1.2).
			tv_current_versions.setText("版本升级(当前V"+version+")");

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		// Reads sbDND.isOn() rather than the isOn argument and sends T or F as STATUS under reqId
		// 3. Case 3 of OnResponse reads the switch again to choose its toast.
		sbDND.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				String STATUS;
				if(sbDND.isOn()){
					STATUS = "T";
				}else{
					STATUS = "F";
				}
				String userId = PrefrenceUtils.getStringUser("userId", SetActivity.this);
				String time = System.currentTimeMillis() + "";
				String key = c2BHttpRequest.getKey(userId, time);
				String allurl = "http://203.0.113.7/hxcloud/appcity/addMyNoDisturbTime.do"+"?USERID="+userId + "&STATUS="+STATUS+"&FKEY="+key+"&TIMESTAMP="+time;
				c2BHttpRequest.getHttpResponse(allurl, 3);
			}
		});
	}

	private void initEvent() {
		rlNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both rows open the same dialog class with this activity as its onCheckedChanged
				// listener, so a choice in either one ends in getChoiceData.
				CommonHintDialog commonDialog = new CommonHintDialog(SetActivity.this,R.style.dialog,8);
				commonDialog.setPosition(0);
				commonDialog.setOnCheckedChanged(SetActivity.this);
				commonDialog.show();
			}
		});

		rlBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonHintDialog commonDialog = new CommonHintDialog(SetActivity.this,R.style.dialog,10);
				commonDialog.setPosition(0);
				commonDialog.setOnCheckedChanged(SetActivity.this);
				commonDialog.show();
			}
		});
	}

	protected void initData() {
		getCacheSize();

		// An empty stored TELPHONE falls back to the built-in default number; otherwise the stored
		// value is read a second time and used.
		tel = PrefrenceUtils.getStringUser_("TELPHONE", this).equals("")?"55501234":PrefrenceUtils.getStringUser_("TELPHONE", this);
		tvhotPhone.setText(tel);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked in onResume rather than onCreate, so the logout row appears or disappears after
		// the user comes back from the login screen.
		if(PrefrenceUtils.getStringUser("state", this).equals("0")){
			rel_exit.setVisibility(View.GONE);

		}else{
			rel_exit.setVisibility(View.VISIBLE);
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rel_synopsis://产品说明
			openActivity(SynopsisActivity.class);
			break;
		case R.id.rel_phone://客服热线
			// The index given to showDialog picks the branch in dialogDisspose: 1 calls the
			// hotline, 2 clears the cache and 3 logs out.
			showDialog("拨打电话", "客服热线:"+tel,1);
			break;
		case R.id.rel_feedback://意见反馈
			if(PrefrenceUtils.getStringUser("state", this).equals("0")){//0为未登录 1 已登录
				openActivity(Login_Activity.class);
			}else{
				openActivity(FeedbackActivity.class);
			}
			
			break;
		case R.id.rel_clean_cache://清除缓存
			showDialog("清楚缓存", "确定清除缓存吗？",2);
			break;
		case R.id.rel_exit://退出登录
			showDialog("退出", "确定退出吗？",3);
			break;
		case R.id.rel_versions://版本号
			String time = System.currentTimeMillis() + "";
			// The key here is built from the literal "3", which matches TYPE=3, and not from a
			// user id. OPERID is added only when a non-empty value is stored.
			String key = c2BHttpRequest.getKey("3", time);
			String OPERID = PrefrenceUtils.getStringUser_("OPERID", this);
			if(!TextUtils.isEmpty(OPERID)){
				String allurl = "http://203.0.113.7/hxcloud/appcity/getUpgrade.do"+"?TYPE=3&OPERID="+OPERID+"&FKEY="+key+"&TIMESTAMP="+time;
				c2BHttpRequest.getHttpResponse(allurl, 1);
			}else{
				String allurl = "http://203.0.113.7/hxcloud/appcity/getUpgrade.do"+"?TYPE=3&FKEY="+key+"&TIMESTAMP="+time;
				c2BHttpRequest.getHttpResponse(allurl, 1);
			}
			break;
		}
	}
	/**
	 * 弹出确认提示
	 */
	public void showDialog(String title,String message,final int index){
		AlertDialog.Builder builder  = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);	
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogDisspose(index);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
	/**
	 * 弹出框消息处理
	 */
	protected void dialogDisspose(int index) {
		switch (index) {
		case 1://拨打电话
			// ACTION_CALL dials at once, without the dialer screen, so it needs the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));  
            startActivity(intent);  
			break;
		case 2://清楚缓存
			clearCache();
			break;
		case 3://退出登录
			// The order matters: the session is cleared, every tracked activity is finished, and
			// only then is the login screen opened.
			Util.exit(this); 
			MyActivityManager.killAllActivity();
			openActivity(Login_Activity.class);
			break;

		default:
			break;
		}
	}
	/**
	 * 清除缓存
	 */
	public void clearCache(){
		SharedPreferences preferences=getSharedPreferences("cache", MODE_PRIVATE);
		long lastcleartime=preferences.getLong("lastcleartime", 0);
		long currenttime=System.currentTimeMillis();
		// Throttled to one clear per hour (3,600,000 ms). For example, if a clear starts at time
		// t, a second one at t+30 minutes only shows the toast, while one at t+61 minutes records
		// the new time and starts another CacheThread. A zero time means no clear has been
		// recorded yet.
		if(lastcleartime!=0&&currenttime-lastcleartime<=1000*60*60){
			Toast.makeText(this, "成功清除缓存", Toast.LENGTH_SHORT).show();
		}else{
			SharedPreferences.Editor editor=preferences.edit();
			editor.putLong("lastcleartime", System.currentTimeMillis());
			editor.apply();
			// The true flag sets this thread apart from the size-only scan in getCacheSize. Its
			// result reaches cachehandler, which updates lastgetsize and the label.
			new CacheThread(this, cachehandler, true).start();
		}
	}
	/**
	 * 获取缓存大小
	 */
	public void getCacheSize(){
		SharedPreferences preferences=getSharedPreferences("cache", MODE_PRIVATE);
		long lastgettime=preferences.getLong("lastgettime", 0);
		long lastgetsize=preferences.getLong("lastgetsize", 0);
		long currenttime=System.currentTimeMillis();
		// Same one-hour window as clearCache. Within it, the stored lastgetsize is shown. After
		// it, lastgettime is stamped before the thread finishes, and the label is updated when
		// cachehandler gets the result.
		if(lastgettime!=0&&currenttime-lastgettime<=1000*60*60){
			tv_clean_cache.setText("清除缓存("+DataCleanManager.getFormatSize(lastgetsize)+")");
		}else{
			SharedPreferences.Editor editor=preferences.edit();
			editor.putLong("lastgettime", System.currentTimeMillis());
			editor.apply();
			new CacheThread(this, cachehandler, false).start();
		}
	}
	@Override
	public void OnResponse(String result, int reqId) {
		// A null result is ignored for every request id, and so is a reply that fails to parse to
		// a bean.
		if(result !=null){
			switch (reqId) {
				case 1:
					final ReUpdateVO rsAppUpdateListResultVO = DataPaser.json2Bean(result, ReUpdateVO.class);
					if(rsAppUpdateListResultVO==null)
						return;
					if(rsAppUpdateListResultVO.getCode().equals("101")){
						String VERSIONNUMBER = rsAppUpdateListResultVO.getData().getVERSIONNUMBER();
						// The server's version number must be a plain integer, or parseInt throws.
						// For example, 12 against a local versionCode of 11 shows the update
						// prompt, and 11 shows the up-to-date toast.
						int number = Integer.parseInt(VERSIONNUMBER);
						if(number>getVersion(getApplicationContext())){
							final String url = rsAppUpdateListResultVO.getData().getURL();
							new AlertDialog.Builder(this).setTitle("系统提示").setMessage("有新版本是否更新？")
									.setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The relative URL from the response is added to a fixed image
									// base path before the download starts.
									downLoadApk("http://203.0.113.7/images/"+url);
								}
							}).show();
						}else{
							Toast.makeText(this, "当前已是最新版本了", Toast.LENGTH_LONG).show();
						}

					}
					break;
				case 2:
					final NoDisturb noDisturb = DataPaser.json2Bean(result, NoDisturb.class);
					if(noDisturb==null)
						return;
					// Only the first entry of a non-empty list is read. Code 204 turns the switch
					// off, and any other code leaves it as it is.
					if("101".equals(noDisturb.getCode()) && !noDisturb.getData().isEmpty()){
						if(noDisturb.getData().get(0).getSTATUS().equals("T")){
							sbDND.setOn(true);
						}else{
							sbDND.setOn(false);
						}
					}else if("204".equals(noDisturb.getCode())){
						sbDND.setOn(false);
					}
					break;
				case 3:
					final BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
					if(baseModel==null)
						return;
					// Toasts only on code 101; the text follows the switch's current state.
					if("101".equals(baseModel.getCode())){
						if(sbDND.isOn()){
							Toast.makeText(SetActivity.this, "勿扰模式已开启", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(SetActivity.this, "勿扰模式已关闭", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 获取当前本地apk的版本
	 * @param ctx
	 * @return
	 */
	private static int getVersion(Context ctx) {
		// Stays 0 if the package lookup fails, so any positive server version then counts as
		// newer.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 开启下载
	 * @param downloadurl 文件地址
	 *
	 */
	private void downLoadApk(String downloadurl) {
		// Nothing happens unless external storage is mounted. An earlier elinker.apk is deleted
		// first because DownloadUtils writes to the same file name.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//删除以前下载的文件
			File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"elinker.apk");
			if(file.exists()){
				file.delete();
			}
			Toast.makeText(this, "通知栏下载中", Toast.LENGTH_SHORT).show();
			DownloadUtils downloadapk=new DownloadUtils(this);
			downloadapk.downloadAPK(downloadurl, "elinker.apk");
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private boolean isNotificationEnabled(Context context) {
		String CHECK_OP_NO_THROW = "checkOpNoThrow";
		String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class<?> appOpsClass = null;

		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

			// The field is static, so the object passed to get is ignored and the constant's value
			// is read.
			int value = (int)opPostNotificationValue.get(Integer.class);
			return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg)  == AppOpsManager.MODE_ALLOWED);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * The first of a chain of permission screens. If an activity fails to start, the next one in
	 * the chain is tried, and the standard application-details settings page comes last.
	 */
	private void gotoMiuiPermission() {
		Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
		ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
		i.setComponent(componentName);
		i.putExtra("extra_pkgname", getPackageName());
		try {
			startActivity(i);
		} catch(Exception e) {
			e.printStackTrace();

			gotoMeizuPermission();
		}

	}

	private void gotoMeizuPermission() {

		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("packageName", "com.qualetro.iot");
		try {
			startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();

			gotoHuaweiPermission();
		}


	}
	private void gotoHuaweiPermission() {
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理

			intent.setComponent(comp);
			startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();

			// The last fallback uses the platform settings action with a package: URI for this
			// app.
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
			startActivity(intent);

		}
	}
	@Override
	public void getChoiceData(int position) {
		gotoMiuiPermission();
	}
}
