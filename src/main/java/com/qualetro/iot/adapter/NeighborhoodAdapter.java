package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.qualetro.iot.model.Neighborhood;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻居动态: 头像, 昵称, 内容, 图片, 时间, 点赞和评论
 */
public class NeighborhoodAdapter extends JwyBaseAdapter<Neighborhood.DataBean> {

	public NeighborhoodAdapter(Context context, List<Neighborhood.DataBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.neighborhood_item, null);
		}
		Neighborhood.DataBean bean = mList.get(position);
		Neighborhood.DataBean.MasterBean master = bean.getMaster();
		Glide.with(mContext).load("http://203.0.113.7/images/" + master.getHEADIMGURL()).error(R.drawable.head)
				.into((ImageView) convertView.findViewById(R.id.civ_head));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(master.getUSERNAME());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(master.getCONTENTINFO());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(master.getADDDATE());
		((TextView) convertView.findViewById(R.id.tv_count)).setText("赞 " + master.getLIKECOUNT() + "  评论 " + master.getCOMMENTCOUNT());
		StringBuilder comments = new StringBuilder();
		for (Neighborhood.DataBean.Detail detail : bean.getDetail()) {
			comments.append(comments.length() > 0 ? "\n" : "").append(detail.getUSERNAME()).append(": ").append(detail.getCONTENTINFO());
		}
		TextView tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
		tvComment.setText(comments);
		tvComment.setVisibility(comments.length() > 0 ? View.VISIBLE : View.GONE);
		ArrayList<String> images = new ArrayList<String>();
		if (master.getRESPATH() != null && !master.getRESPATH().equals("")) {
			for (String name : master.getRESPATH().split(",")) {
				images.add("http://203.0.113.7/images/" + name);
			}
		}
		GridView gvImages = (GridView) convertView.findViewById(R.id.gv_images);
		gvImages.setAdapter(new Image_Adapter2(images, mContext, null));
		gvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
