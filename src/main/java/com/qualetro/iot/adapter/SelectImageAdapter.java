/*
 * Shows a set of fixed images, each item being a drawable resource id from the int array given to
 * the constructor. getView inflates add_scene_item once per row view and caches its ImageView in a
 * Blurb tag. It then sets the id at the position as that view's background, and getItem returns
 * the id itself.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualetro.iot.R;

public class SelectImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int[] pashs = null;

	public SelectImageAdapter(Context context, int[] pashs) {
		this.pashs = pashs;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return pashs.length;
	}

	public Object getItem(int position) {
		return pashs[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {

		Blurb viewHolder = null;
		if (contentView == null) {
			viewHolder = new Blurb();
			contentView = inflater.inflate(R.layout.add_scene_item, null);
			viewHolder.image = (ImageView) contentView.findViewById(R.id.image);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (Blurb) contentView.getTag();
		}

		// This sets the background rather than the image source, so the drawable is stretched to
		// the view's bounds.
		viewHolder.image.setBackgroundResource(pashs[position]);

		return contentView;
	}

	class Blurb {
		ImageView image;

	}

}
