/*
 * Stand-in for the banner widget of com.youth.banner (youth5201314/banner), which no registry serves:
 * a FrameLayout with one ImageView that shows the given images in turn through the ImageLoader, one every
 * delayTime ms, and reports a tap with the position of the image shown to the OnBannerListener.
 * Indicator style and page animation are taken and ignored.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

	private final ImageView imageView;
	private ImageLoader imageLoader;
	private OnBannerListener listener;
	private List<?> images = new ArrayList<>();
	private int delayTime = 2000;
	private int current;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			show((current + 1) % images.size());
			postDelayed(this, delayTime);
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && !images.isEmpty()) {
					listener.OnBannerClick(current);
				}
			}
		});
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	public Banner setImages(List<?> images) {
		this.images = new ArrayList<>(images);
		return this;
	}

	public Banner setBannerStyle(int bannerStyle) {
		return this;
	}

	public Banner setBannerAnimation(Class<?> transformer) {
		return this;
	}

	/** Shows the first image and starts turning to the next one every delayTime ms. */
	public Banner start() {
		removeCallbacks(next);
		if (!images.isEmpty()) {
			show(0);
			if (images.size() > 1) {
				postDelayed(next, delayTime);
			}
		}
		return this;
	}

	private void show(int position) {
		current = position;
		imageLoader.displayImage(getContext(), images.get(position), imageView);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
