package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;

import java.util.ArrayList;

/**
 * 图片网格: 显示图片地址列表, 点击交给传入的监听 (tag 为图片地址)
 */
public class Image_Adapter2 extends JwyBaseAdapter<String> {

	private Object[] imageLoadObj;
	private View.OnClickListener clicker;

	public Image_Adapter2(ArrayList<String> list, Context context, View.OnClickListener clicker) {
		super(context, list);
		this.clicker = clicker;
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_item2, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		image.setTag(mList.get(position));
		image.setOnClickListener(clicker);
		ImageLoadUtils.loadImage(imageLoadObj, mList.get(position), image);
		return convertView;
	}
}
