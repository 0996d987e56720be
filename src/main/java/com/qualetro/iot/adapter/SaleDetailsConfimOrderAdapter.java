/*
 * Binds a list of shopping-cart entries to the rows of a confirm-order list, each row showing the
 * item's name, quantity and price. getView inflates the row layout only when no recycled view is
 * passed in, and keeps its three text views in a holder stored as the view tag so that reused rows
 * skip the lookups.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.base.db.entity.ShopsCart;

import java.util.List;

public class SaleDetailsConfimOrderAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private List<ShopsCart> carts;
	Context context;
	View.OnClickListener cliker;
	public SaleDetailsConfimOrderAdapter(Context context,View.OnClickListener cliker, List<ShopsCart> carts){
		this.context = context;
		this.carts = carts;
		layoutInflater = LayoutInflater.from(context);
		this.cliker = cliker;
	}
	
	
	
	@Override
	public int getCount() {
		return carts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the cart entry, so callers that need the item
		// must index the cart list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Blurb blurb = null;
		if(convertView==null){
			blurb=new Blurb();
			convertView = layoutInflater.inflate(R.layout.sale_details_confirm_order_item, null);
			blurb.name = (TextView) convertView.findViewById(R.id.name);
			blurb.num = (TextView) convertView.findViewById(R.id.num);
			blurb.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(blurb);
		}else{
			blurb=(Blurb) convertView.getTag();
		}
		ShopsCart vo = carts.get(position);
		blurb.name.setText(vo.getName());
		// A quantity of 3 shows as "x3"; the price is shown after the yuan sign in the string form
		// of whatever getPrice returns.
		blurb.num.setText("x"+vo.getNum());
		blurb.price.setText("￥"+vo.getPrice());
		return convertView;
	}
	
	class Blurb{
		TextView name;
		TextView num;
		TextView price;
	}

}
