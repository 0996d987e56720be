/*
 * Binds an array of image file names to a RecyclerView. Each item is an ImageView that Glide loads
 * from a fixed server image path followed by the name. The item count is the array length, and the
 * array is kept without copying.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualetro.iot.R;
import com.qualetro.iot.vo.DetailsListVo;
import com.bumptech.glide.Glide;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {

	private DetailsListVo data;
	private String[] imagesUrl;
	private Context context;

	public MyRecyclerAdapter(Context context, String[] imagesUrl) {
		this.context = context;
		this.imagesUrl=imagesUrl;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false gives the item the RecyclerView's
		// layout params while leaving the attaching to RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_desc_item, parent,false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// The same URL is logged and then loaded; Glide.with(context) ties the request to that
		// context's lifecycle.
		Log.i("URL", "http://203.0.113.7/images/"+imagesUrl[position]);
		Glide.with(context).load("http://203.0.113.7/images/"+imagesUrl[position]).into(holder.ivGoods);
	}

	@Override
	public int getItemCount() {
		return imagesUrl.length;
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView ivGoods;

		public MyViewHolder(View itemView) {
			super(itemView);
			ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
		}

	}

}
