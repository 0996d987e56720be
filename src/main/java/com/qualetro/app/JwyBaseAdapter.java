package com.qualetro.app;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 数量和条目取自构造时传入的列表
 */
public abstract class JwyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;

	public JwyBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
