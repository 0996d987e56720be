/*
 * Adapter that turns a list of Access records into list rows, showing a label for how the door was
 * opened, the lock name and the record's creation date. Each row's text views are looked up once
 * and kept in a Blurb stored as the row's tag, so recycled rows skip the lookups. setDate swaps in
 * a new list and asks the list view to redraw.
 */
package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.vo.OpenDoorAccess.Access;

import java.util.List;

public class OpenDoorRecordAdapter extends BaseAdapter {

	/**
	 * Held by reference and read directly by getCount and getView, so it must not be null once the
	 * view asks for rows.
	 */
	private List<Access> list;
	private LayoutInflater inflater;

	public OpenDoorRecordAdapter(Context context, List<Access> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move when setDate changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 这是重用的
		Blurb blurb = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder filled; otherwise the holder is read back from the tag.
		if (convertView == null) {
			blurb = new Blurb();
			// 实例化布局
			convertView = inflater.inflate(R.layout.open_door_record_item, null);
			blurb.title = (TextView) convertView.findViewById(R.id.title);
			blurb.time = (TextView) convertView.findViewById(R.id.time);
			blurb.LockName = (TextView) convertView.findViewById(R.id.tv_LockName);
			// 这个方法是在内存的有个标签
			convertView.setTag(blurb);
		} else {
			// 直接根据其内存去取找这个对象
			blurb = (Blurb) convertView.getTag();
		}

		Access record = list.get(position);
		// 按开门方式显示标题
		if(record.getTYPE().equals("A")){
			blurb.title.setText("手机");
		}else if(record.getTYPE().equals("D")){
			blurb.title.setText("室内机");
		}else if(record.getTYPE().equals("M")){
			blurb.title.setText("访客密码");
		}else if(record.getTYPE().equals("N")){
			blurb.title.setText("业主密码");
		}else if(record.getTYPE().equals("S")){
			blurb.title.setText("刷卡");
		}else if(record.getTYPE().equals("H")){
			blurb.title.setText("呼叫");
		}else if(record.getTYPE().equals("F")){
			blurb.title.setText("人脸");
		}
		// A null lock name is replaced by an empty string so a recycled row does not keep the
		// previous record's name.
		if(record.getLOCKNAME() == null){
			blurb.LockName.setText("");
		}else{
			blurb.LockName.setText(record.getLOCKNAME());
		}
		
		blurb.time.setText(record.getCREDATE());
		return convertView;
	}
	/**
	 * Replaces the list and calls notifyDataSetChanged so getCount and getView run again on the
	 * new data.
	 */
	public void setDate(List<Access> list){
		this.list = list;
		notifyDataSetChanged();
	}
	class Blurb {
		TextView title;
		TextView time;
		TextView LockName;
	}
}
