package com.qualetro.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualetro.cropimage.ImageLoader;

/**
 * 图片选择器的图片加载 (Glide)
 */
public class GlideLoader implements ImageLoader {

	@Override
	public void displayImage(Context context, String url, ImageView view) {
		Glide.with(context).load(url).into(view);
	}
}
