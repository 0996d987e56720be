package com.qualetro.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.taobao.sophix.SophixManager;
import com.velleRia.IMManager;
import com.videogo.openapi.EZOpenSDK;
import com.taobao.sophix.impl.PatchManagerImpl;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * 应用入口
 */
public class App extends Application {

	/** 屏幕尺寸, 由首页在启动时写入 */
	public static int screenHeight;
	public static int screenWidth;

	private static IMManager imManager;
	private static EZOpenSDK openSDK;

	/** 与室内机通信的 IM */
	public static IMManager getImManager() {
		return imManager;
	}

	/** 萤石摄像头 SDK */
	public static EZOpenSDK getOpenSDK() {
		return openSDK;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		imManager = new IMManager();
		openSDK = new EZOpenSDK();
		initHotfix();
	}

	/** 启动热修复 (Sophix): 初始化, 再查询并加载新补丁 */
	private void initHotfix() {
		PatchManagerImpl hotfix = SophixManager.getInstance().getImpl();
		hotfix.setApplication(this);
		try {
			hotfix.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		hotfix.setListener(new PatchLoadStatusListener() {
			@Override
			public void onLoad(int code, String info) {
				Log.i("App", "hotfix " + code + " " + info);
			}
		});
		hotfix.initialize();
		hotfix.queryAndLoadPatch();
	}
}
