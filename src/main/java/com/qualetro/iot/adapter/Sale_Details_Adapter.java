/*
 * Binds product categories to a list in which one row, chosen by a stored index, is marked as
 * selected. getView reuses each row view and its holder, shows the bar and bolds the name only on
 * the row whose position matches that index, and clears both on every other row.
 */
package com.qualetro.iot.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.vo.SaleCategoryVo.CategoryVo;

import java.util.List;

public class Sale_Details_Adapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private List<CategoryVo> data;
	/**
	 * Index of the selected category; it starts at 0, so the first row is marked before any
	 * selection is made.
	 */
	private int postion = 0;
	private Object[] imageLoadObj;
	Context context;
	View.OnClickListener cliker;
	public Sale_Details_Adapter(Context context,View.OnClickListener cliker, List<CategoryVo> data){
		this.context = context;
		this.cliker = cliker;
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}
	/**
	 * Only records the new index; rows change the next time the list calls getView, for example
	 * after a data-set change notice.
	 */
	public void setPostion(int position){
		this.postion = position;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryVo infoVO = data.get(position);
		Blurb blurb = null;
		if(convertView == null){
			blurb = new Blurb();
			convertView = layoutInflater.inflate(R.layout.sale_details_item, null);
			blurb.name = (TextView) convertView.findViewById(R.id.name);
			blurb.iv_bar = (ImageView) convertView.findViewById(R.id.iv_bar);
			convertView.setTag(blurb);
		}else{
			blurb = (Blurb) convertView.getTag();
		}
		// 选中的分类显示标记并加粗
		if(postion == position){
			blurb.iv_bar.setVisibility(View.VISIBLE);
			blurb.name.getPaint().setFakeBoldText(true);
		}else{
			blurb.iv_bar.setVisibility(View.INVISIBLE);
			blurb.name.getPaint().setFakeBoldText(false);
		}
		blurb.name.setText(infoVO.getPROD_CATEGORY());
		return convertView;
	}
	
	class Blurb{
		ImageView iv_bar;
		TextView name;
	}

}
