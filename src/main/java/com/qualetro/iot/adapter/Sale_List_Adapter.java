/*
 * Backs a list of sale entries, one row per SaleVo, showing a name, a remark, an image loaded from
 * the network and a cart count badge. The constructor prepares the image loader state and a
 * ShopsCartDao. getView reuses inflated rows through a Blurb holder kept as the view tag, then for
 * each row queries the DAO by the entry's RID. The list is held by reference, so rows reflect
 * whatever the caller's list holds at the next redraw.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.vo.SaleListVo;

import java.util.List;

public class Sale_List_Adapter extends BaseAdapter {

	Context context;

	private List<SaleListVo.SaleVo> list;
	/**
	 * Loader state returned by ImageLoadUtils.initImageLoad and passed back on every loadImage
	 * call.
	 */
	private Object[] imageLoadObj;

	View.OnClickListener cliker;
	private ShopsCartDao shopsCartDao;

	public Sale_List_Adapter(Context context, View.OnClickListener cliker, List<SaleListVo.SaleVo> list) {
		this.context = context;
		this.cliker = cliker;
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
		this.list = list;
		shopsCartDao=new ShopsCartDao(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the SaleVo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Blurb ViewHolder = null;
		SaleListVo.SaleVo infoVO = list.get(position);
		// A recycled row already carries its Blurb as its tag, so the four findViewById lookups
		// run once per inflated view.
		if (contentView == null) {
			ViewHolder = new Blurb();
			contentView = LayoutInflater.from(context).inflate(R.layout.sale_item, null);
			ViewHolder.tv_name = (TextView) contentView.findViewById(R.id.sale_item_textView01);
			ViewHolder.iv_shop = (ImageView) contentView.findViewById(R.id.sale_item_imageView01);
			ViewHolder.tv_remark = (TextView) contentView.findViewById(R.id.sale_item_textView02);
			ViewHolder.num = (TextView) contentView.findViewById(R.id.num);
			contentView.setTag(ViewHolder);
		} else {
			ViewHolder = (Blurb) contentView.getTag();
		}
		// The count is queried again on every bind, so a recycled row never keeps the badge of the
		// entry it showed before; e.g. 3 shows "3", while 0 hides the badge with GONE so it takes
		// no space.
		int num=shopsCartDao.queryBySidAll(infoVO.getRID());
		if(num>0){
			ViewHolder.num.setText(num+"");
			ViewHolder.num.setVisibility(View.VISIBLE);
		}else{
			ViewHolder.num.setVisibility(View.GONE);
		}
		ViewHolder.tv_name.setText(infoVO.getSHOPNAME());
		ViewHolder.tv_remark.setText(infoVO.getREMARK());
		// The URL is a fixed base path plus the entry's SHOPIMAGE value, and the loader fills
		// iv_shop using the state built in the constructor.
		ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.7/images/" + infoVO.getSHOPIMAGE(), ViewHolder.iv_shop);

		return contentView;
	}

	/**
	 * Caches a row's child views so getView can rebind them without searching the view hierarchy
	 * again.
	 */
	class Blurb {
		TextView tv_name;
		ImageView iv_shop;
		TextView tv_remark;
		TextView num;
	}

}
