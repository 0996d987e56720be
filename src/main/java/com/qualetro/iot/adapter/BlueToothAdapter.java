/*
 * Shows Bluetooth lock devices in a list and marks the ones found by a scan. Each device is
 * wrapped in a SortDev with a scanned flag: refreshList resets every entry to not scanned, and
 * sortList moves a newly scanned device after the ones scanned earlier and ahead of the rest. Each
 * row's Wi-Fi button opens BlueToothSetWIFIActivity with the device's serial, type, MAC and key,
 * read through getDev and getLibDev. getView and the button need the two-argument constructor,
 * since the no-argument one leaves the inflater and activity null.
 */
package com.qualetro.iot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetro.iot.BlueToothSetWIFIActivity;
import com.qualetro.iot.R;
import com.qualetro.iot.vo.BlueToothDeviceBean.BlueToothDevice;
import com.intelligoo.sdk.LibDevModel;

import java.util.ArrayList;

public class BlueToothAdapter extends BaseAdapter{

	private static final boolean SCANED = true;
	private static final boolean SCANED_NULL = false;
	
	/**
	 * Pairs a device with whether it has been seen in a scan; the scanned flag picks the row icon
	 * and decides its group in sortList.
	 */
	public class SortDev {
		BlueToothDevice device = null;
		boolean scaned = SCANED_NULL;
		public SortDev(BlueToothDevice dev, boolean scan_enable) {
			device = dev;
			scaned = scan_enable;
		}
	}
	
	/**
	 * The order of this list is the display order; sortList replaces it with a rebuilt list.
	 */
	private ArrayList<SortDev> devList = new ArrayList<SortDev>();
	private LayoutInflater mInflater = null;
	private Activity activity;

	public BlueToothAdapter(){
		
	}
	
	public BlueToothAdapter(Activity activity,ArrayList<BlueToothDevice> data) {
		mInflater = LayoutInflater.from(activity);
		this.activity = activity;
		for (BlueToothDevice device : data) {
			SortDev sortDev = new SortDev(device,SCANED_NULL);
			devList.add(sortDev);
		}
	}
	
	public void refreshList(ArrayList<BlueToothDevice> list) {
		devList.clear();
		for (int i = 0; i < list.size(); i++) {
			SortDev sortDev = new SortDev(list.get(i),SCANED_NULL);
			devList.add(sortDev);
		}
		notifyDataSetChanged();
	}
	
	public void sortList(BlueToothDevice scan_dev) {
		// If the device or its serial is null, or the list is empty, the call logs and leaves the
		// order unchanged, so a scan never fills an empty list.
		if (scan_dev == null || scan_dev.getDevSn() == null || devList == null || devList.isEmpty()) {
			Log.e("doormaster ", "sortList null");
			return;
		}
		SortDev scanDoor = new SortDev(scan_dev, SCANED);
		ArrayList<SortDev> temp_list = new ArrayList<SortDev>();
		for (SortDev door : devList) {
			// First pass keeps devices scanned earlier, in their order, dropping any entry with
			// the same serial as the new one.
			if (door.scaned && !door.device.getDevSn().equals(scan_dev.getDevSn())) {
				temp_list.add(door);
			}
		}
		// The scanned device is always inserted, even if its serial was not listed before, so the
		// list can grow by one. For example, [A scanned, B, C] with C scanned becomes [A, C
		// scanned, B].
		temp_list.add(scanDoor);
		for (SortDev door : devList) {
			// Last pass appends the unscanned devices, again skipping the matching serial, so that
			// serial appears exactly once.
			if (!door.device.getDevSn().equals(scan_dev.getDevSn()) && (!door.scaned)) {
				temp_list.add(door);
			}
		}
		devList = new ArrayList<SortDev>(temp_list);
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		return devList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}
	
	/**
	 * Builds a fresh LibDevModel on every call; the Wi-Fi click handler calls it once per extra.
	 */
	public LibDevModel getDev(int position) {
		BlueToothDevice device = devList.get(position).device;
		return getLibDev(device);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.buletooth_item_list, null);
			viewHolder = new ViewHolder();
			viewHolder.devName = (TextView) convertView.findViewById(R.id.item_text);
			viewHolder.item = (LinearLayout) convertView.findViewById(R.id.frag_item);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.item_img);
			viewHolder.ivWifi = (ImageView) convertView.findViewById(R.id.set_wifi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.devName.setText(devList.get(position).device.getDevName());
		if (devList.get(position).scaned) {
			viewHolder.image.setImageResource(R.drawable.lock_scaned);
		} else {
			viewHolder.image.setImageResource(R.drawable.lock_not_scaned);
		}
		// A new listener on each bind captures the current position, so a recycled row opens the
		// device it now shows.
		viewHolder.ivWifi.setOnClickListener(new TVClickListListener(position));
		return convertView;
	}
	
	 class TVClickListListener implements View.OnClickListener{
			private int position ;
			public  TVClickListListener(int position){
					this.position = position;
			}
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.set_wifi:
					Intent intent = new Intent(activity, BlueToothSetWIFIActivity.class);
					intent.putExtra("devSn", getDev(position).devSn);
					intent.putExtra("devType", getDev(position).devType);
					intent.putExtra("devMac", getDev(position).devMac);
					intent.putExtra("eKey", getDev(position).eKey);
					activity.startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
	
	class ViewHolder {
		TextView devName;
		LinearLayout item;
		ImageView image;
		ImageView ivWifi;
	}
	/**
	 * Copies the serial, type, MAC and key from the bean. The remaining fields are fixed for every
	 * device: open type 1, privilege 4, use count 0, verified 1, empty start and end dates and
	 * card number "123".
	 */
	public static LibDevModel getLibDev(BlueToothDevice dev) {
		LibDevModel device = new LibDevModel();
		device.devSn = dev.getDevSn();
		device.devType = dev.getDevType();
		device.devMac = dev.getDevMac();
		device.eKey = dev.geteKey();
		device.endDate = "";
		device.openType = 1;
		device.privilege = 4;
		device.startDate = "";
		device.useCount = 0;
		device.verified = 1;
		device.cardno = "123";
		return device;
	}
}
