package com.qualetro.iot.base;

import android.view.View;

/**
 * 广告轮播 (只用到其点击回调)
 */
public class ImageCycleView {

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
