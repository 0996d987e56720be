package com.qualetro.app;

import android.app.Application;

/**
 * 应用入口
 */
public class App extends Application {

	/** 屏幕尺寸, 由首页在启动时写入 */
	public static int screenHeight;
	public static int screenWidth;
}
