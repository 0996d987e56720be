package com.qualetro.iot.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像 (de.hdodenhof 的 CircleImageView)
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	/**
	 * Both constructors only pass through to the library view. The two-argument one is used when
	 * inflating from XML, so layout attributes reach the library.
	 */
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
