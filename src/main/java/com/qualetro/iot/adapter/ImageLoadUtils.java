package com.qualetro.iot.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载 (universal-image-loader): initImageLoad 返回 {ImageLoader, DisplayImageOptions}
 */
public class ImageLoadUtils {

	public static Object[] initImageLoad(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		return new Object[] { imageLoader, options };
	}

	public static void loadImage(Object[] imageLoadObj, String url, ImageView imageView) {
		((ImageLoader) imageLoadObj[0]).displayImage(url, imageView, (DisplayImageOptions) imageLoadObj[1]);
	}
}
