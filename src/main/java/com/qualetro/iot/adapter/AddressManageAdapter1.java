/*
 * Lists the user's delivery addresses and lets a tap on each row's checkbox image make that
 * address the single default or clear it. A tap updates the in-memory items and the tapped icon at
 * once, then posts the whole address with its new ISDEFAULT value through C2BHttpRequest.
 * OnResponse parses the reply as a BaseModel, redraws the list on code "101" and shows the
 * server's message either way. The adapter also turns the one-argument choice callback from
 * CommonHintDialog into a two-argument call with flag 1 on a registered listener.
 */
package com.qualetro.iot.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.view.CommonHintDialog;
import com.qualetro.iot.vo.AddressList;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

@SuppressLint("NewApi")
public class AddressManageAdapter1 extends JwyBaseAdapter<AddressList> implements CommonHintDialog.onCheckedChanged,HttpListener{


	/**
	 * Set through setOnCheckedChanged; getChoiceData calls it directly, so it has to be registered
	 * before the dialog callback fires.
	 */
	private onCheckedChanged listener;
	BaseModel baseModel;
	/**
	 * Built with this adapter as its HttpListener, so every reply to commitData arrives in
	 * OnResponse.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this);

	private List<AddressList> addressLists;

	public AddressManageAdapter1(Context mContext, List<AddressList> mList) {
		super(mContext, mList);
		// Holds the same list object passed to the superclass; getView reads it and the click
		// listener changes its items in place.
		this.addressLists = mList;

	}

	/**
	 * OnResponse passes the current list back in, so in practice this only redraws every row with
	 * the updated flags.
	 */
	private void refresh(List<AddressList> list) {
		this.addressLists = list;
		this.notifyDataSetChanged();
	}


	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.address_manage1_adapter_layout, null);
			holder = new Holder();
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.isdefault = (ImageView) convertView.findViewById(R.id.isdefault);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AddressList ad = addressLists.get(position);
		holder.tv_phone.setText(ad.getMOBILE());
		holder.tv_name.setText(ad.getNAME());
		// Province, city, district and street are joined with no separator into one line.
		holder.tv_address.setText(ad.getPROVINCE()+ad.getCITY()+ad.getDISTRICT()+ad.getADDRESS());
		//*******************************默认地址******************************//
		if ("T".equals(ad.getISDEFAULT())) {
			holder.isdefault.setBackgroundResource(R.drawable.checkbox_true);
		} else {
			holder.isdefault.setBackgroundResource(R.drawable.checkbox_false);
		}
		// A new listener on each bind captures this row's holder, item and position, so a recycled
		// view always acts on the address it currently shows.
		holder.isdefault.setOnClickListener(new IsDefaultIVListener(holder, ad, position));
		return convertView;
	}


	class IsDefaultIVListener implements View.OnClickListener {

		private Holder holder;
		private AddressList address;
		private int position;

		public IsDefaultIVListener(Holder holder, AddressList address, int position) {
			this.holder = holder;
			this.address = address;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Both branches first set every address to "F", so at most one stays default; the
			// other rows keep their old icon until refresh runs after a "101" reply.
			if ("T".equals(address.getISDEFAULT())) {
				for (AddressList ad : addressLists) {
					ad.setISDEFAULT("F");
				}
				addressLists.get(position).setISDEFAULT("F");
				holder.isdefault.setBackgroundResource(R.drawable.checkbox_false);
				commitData(address,"F");
			} else {
				for (AddressList ad : addressLists) {
					ad.setISDEFAULT("F");
				}
				// Only the tapped position becomes "T", so setting a new default also clears the
				// previous one in memory.
				addressLists.get(position).setISDEFAULT("T");
				commitData(address,"T");
				holder.isdefault.setBackgroundResource(R.drawable.checkbox_true);
			}
		}
	}



	/**
	 * Sends every field of the address with the new flag, and RID names the record to update. FKEY
	 * is derived from the operator id and the same millisecond timestamp sent as TIMESTAMP, so
	 * both must come from one times value. A null operator id is turned into the text "null" by
	 * the string concatenation.
	 */
	private void commitData(AddressList address,String isDefault){
		String operId = PrefrenceUtils.getStringUser("OPERID", mContext);
		String times = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("NAME", address.getNAME());
		params.addBodyParameter("MOBILE", address.getMOBILE());
		params.addBodyParameter("PROVINCE", address.getPROVINCE());
		params.addBodyParameter("CITY", address.getCITY());
		params.addBodyParameter("DISTRICT", address.getDISTRICT());
		params.addBodyParameter("ISDEFAULT", isDefault);
		params.addBodyParameter("ADDRESS", address.getADDRESS());
		params.addBodyParameter("OPERID", operId);
		params.addBodyParameter("USERID" , PrefrenceUtils.getStringUser("userId", mContext));
		String FKEY = c2BHttpRequest.getKey("" + operId, times);
		params.addBodyParameter("FKEY", FKEY);
		params.addBodyParameter("TIMESTAMP", times);
		params.addBodyParameter("RID", "" + address.getRID());
		c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appOto/updateRecevieAdrr.do", params, 1);
	}


	static class Holder {
		TextView tv_name;
		TextView tv_phone;
		ImageView isdefault;
		TextView tv_address;
	}


	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
		baseModel = DataPaser.json2Bean(result, BaseModel.class);;
			if (baseModel != null) {
				// "101" is treated as success: only then is the list redrawn, while both paths
				// show the server's message. A null result or unparsable reply shows nothing.
				if ("101".equals(baseModel.getCode())) {
					refresh(addressLists);
					ToastUtil.showMessage(mContext, baseModel.getMsg());
				} else {
					ToastUtil.showMessage(mContext, baseModel.getMsg());
				}
			}

		}

	}


	public interface onDefaultChanged {
		public void istrue(AddressList data);

		public void isfalse(AddressList data);
	}

	/**
	 * The adapter's own two-argument callback, separate from the one-argument
	 * CommonHintDialog.onCheckedChanged it implements below.
	 */
	public interface onCheckedChanged {
		public void getChoiceData(int index, int flag);
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	/**
	 * Implements CommonHintDialog.onCheckedChanged and forwards the index with flag 1 to the
	 * registered listener.
	 */
	@Override
	public void getChoiceData(int index) {
		listener.getChoiceData(index, 1);
	}
}
