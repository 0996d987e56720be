/*
 * Adapter that lists goods with name, stock, price, image and the quantity already in the shopping
 * cart, read from ShopsCartDao for each row. Each row's add and minus buttons get a
 * MyOnClickListener. It reads the current count from the row's tv_num text, keeps it between zero
 * and the item's stock, updates the row, and reports the new count through
 * onSaleDetailsAdapterListener. Because onClick calls that listener without a null check,
 * setOnCheckedChanged must be called before any button is pressed.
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
import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.view.AddWidget;
import com.qualetro.iot.vo.DetailsListVo;

import java.util.List;

/**
 * 子分类的适配器
 */
public class Sale_Details_Adapter2 extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private List<DetailsListVo> list;
	private int postion = 0;
	/**
	 * Built once in the constructor by ImageLoadUtils.initImageLoad and passed to every loadImage
	 * call in getView.
	 */
	private Object[] imageLoadObj;
	Context context;
	View.OnClickListener cliker;
	private onSaleDetailsAdapterListener listener;
	private AddWidget.OnAddClick onAddClick;
	private ShopsCartDao shopsCartDao;
	
	public void setPostion(int position){
		this.postion = position;
	}
	
	public Sale_Details_Adapter2(Context context,View.OnClickListener cliker, List<DetailsListVo> list){
		this.context = context;
		this.cliker = cliker;
		imageLoadObj = ImageLoadUtils.initImageLoad(context);
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		shopsCartDao = new ShopsCartDao(context);
	}
	



	public void setList(List<DetailsListVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}




	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the DetailsListVo; callers needing the record must index
		// the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailsListVo infoVO = list.get(position);
		Blurb blurb = null;
		if(convertView == null){
			blurb = new Blurb();
			convertView = layoutInflater.inflate(R.layout.sale_details_item2, null);
			blurb.add_minus = (ImageView) convertView.findViewById(R.id.add_minus);
			blurb.add_car = (ImageView) convertView.findViewById(R.id.add_car);
			blurb.iv_goods = (ImageView) convertView.findViewById(R.id.sale_item_imageView01);
			blurb.tv_name = (TextView) convertView.findViewById(R.id.sale_item_textView01);
			blurb.tv_stock = (TextView) convertView.findViewById(R.id.sale_item_textView02);
			blurb.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			blurb.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(blurb);
		}else{
			blurb = (Blurb) convertView.getTag();
		}
		// Fresh listeners are attached on every bind because a recycled row's buttons would
		// otherwise still point at the position and item of the row it showed before.
		blurb.add_car.setOnClickListener(new MyOnClickListener(position, blurb, infoVO));
		blurb.add_minus.setOnClickListener(new MyOnClickListener(position, blurb, infoVO));
		blurb.tv_name.setText(infoVO.getPRODNAME());
		blurb.tv_stock.setText("库存 "+infoVO.getSTOCK());
		blurb.tvPrice.setText(infoVO.getStrPrice(context));
		
		ImageLoadUtils.loadImage(imageLoadObj,"http://203.0.113.7/images/"+infoVO.getGOODSIMAGE(), blurb.iv_goods);
		// 购物车中该商品的数量
		int num = shopsCartDao.queryByGidAll(infoVO.getRID());
		// When the cart holds none, the count stays "0" even while hidden, because onClick parses
		// this text as the starting count.
		if(num == 0){
			blurb.add_minus.setVisibility(View.INVISIBLE);
			blurb.tv_num.setVisibility(View.INVISIBLE);
			blurb.tv_num.setText("0");
		}else{
			blurb.add_minus.setVisibility(View.VISIBLE);
			blurb.tv_num.setVisibility(View.VISIBLE);
			blurb.tv_num.setText(""+num);
		}
		
		return convertView;
	}

	public void setOnCheckedChanged(onSaleDetailsAdapterListener listener){
		this.listener = listener;
	}
	
	/**
	 * Called with the row index, the new count and 1 for an add or 0 for a removal.
	 */
	public interface onSaleDetailsAdapterListener{
		/**
		 * 
		 * @param index
		 * @param num
		 * @param type  1为添加，0为移除
		 */
		public void getChoiceData(int index,int num,int type);
	}
	
	class MyOnClickListener implements View.OnClickListener {

		private int position;
		private Blurb blurb;
		private DetailsListVo infoVO;
		public MyOnClickListener(int position, Blurb blurb, DetailsListVo infoVO) {
			this.position = position;
			this.blurb = blurb;
			this.infoVO = infoVO;
		}

		@Override
		public void onClick(View v) {
			// The displayed text is the running count. For example, "2" becomes 3 on add and 1 on
			// minus.
			int num = Integer.parseInt(blurb.tv_num.getText().toString());
			switch (v.getId()) {
			case R.id.add_car:
				int stock = infoVO.getSTOCK();
				num++;
				// With stock 3 and a shown count of 3, num becomes 4. That is over stock, so a
				// toast appears, the row is left unchanged and the listener is not called.
				if(num > stock){
					ToastUtil.showMessage(context, "库存不够");
					break;
				}
				
				blurb.add_minus.setVisibility(View.VISIBLE);
				blurb.tv_num.setVisibility(View.VISIBLE);
				blurb.tv_num.setText(num+"");
				listener.getChoiceData(position, num, 1);
				break;
			case R.id.add_minus:
				// The minus button is only visible while the count is above zero. Going from 1 to
				// 0 hides the button and the count again, matching the empty state set in getView.
				num--;
				blurb.tv_num.setText(num+"");
				if(num == 0){
					blurb.add_minus.setVisibility(View.INVISIBLE);
					blurb.tv_num.setVisibility(View.INVISIBLE);
				}
				listener.getChoiceData(position, num, 0);
				break;
			default:
				break;
			}
		}
	}
	
	class Blurb{
		ImageView add_minus;
		ImageView add_car;
		ImageView iv_goods;
		TextView tv_name;
		TextView tv_stock;
		TextView tvPrice;
		TextView tv_num;
	}

}
