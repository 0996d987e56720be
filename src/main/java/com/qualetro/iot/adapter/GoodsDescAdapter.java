/*
 * Shows a list of images, one row per string in the list: each string is appended to a fixed base
 * address and loaded by Glide into the row's ImageView. Rows are recycled through a ViewHolder
 * kept in each view's tag, and the list is only read, never copied.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualetro.app.App;
import com.qualetro.iot.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GoodsDescAdapter extends BaseAdapter {
	private List<String> imagesUrl = new ArrayList<String>();
	private Context context;
	private int screen_height;
	private int screen_width;

	public GoodsDescAdapter(Context context, List<String> imagesUrl) {
		super();
		this.context = context;
		this.imagesUrl = imagesUrl;
		// Screen size is read once here, at construction, so it does not follow later rotation.
		WindowManager wd = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screen_width = wd.getDefaultDisplay().getWidth();
		screen_height = wd.getDefaultDisplay().getHeight();
	}

	@Override
	public int getCount() {
		return imagesUrl.size();
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the list view refreshes only
	 * after the caller notifies it.
	 */
	public void setdata(List<String> imagesUrl) {

		this.imagesUrl = imagesUrl;
	}

	@Override
	public Object getItem(int position) {
		return imagesUrl.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setdata.
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Inflates only when no recycled view is passed in; otherwise it reuses the holder from
		// the tag and skips findViewById.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_desc_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String Url = imagesUrl.get(i);
		// A recycled view gets a new Glide request into the same ImageView for the current row's
		// string.
		Glide.with(context).load("http://203.0.113.7/images/"+Url).into(holder.ivGoods);
		return view;
	}

	class ViewHolder {
		ImageView ivGoods;

		public ViewHolder(View view) {
			ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
		}
	}

	/**
	 * Makes the image fill the parent's width with wrapped height, capped at a fraction of the App
	 * screen size. For example, widthProportion 2 on a 1080-wide screen caps the width at 540. A
	 * proportion of zero throws ArithmeticException from the integer division.
	 */
	public void autoSetViewHeight(ImageView view, int heightProportion, int widthProportion) {

		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(lp);
		view.setMaxWidth((App.screenWidth / widthProportion));
		view.setMaxHeight(App.screenHeight / heightProportion);
	}
}
