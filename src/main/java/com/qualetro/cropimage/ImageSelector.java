package com.qualetro.cropimage;

import android.app.Activity;
import android.content.Intent;

/******************************************
 * 类描述：打开图片选择器, 结果 ("select_result") 回到 onActivityResult
 ******************************************/

public class ImageSelector {

	static ImageConfig config;

	public static void open(Activity activity, ImageConfig config) {
		ImageSelector.config = config;
		activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.requestCode);
	}
}
