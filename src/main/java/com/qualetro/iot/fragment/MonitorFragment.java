package com.qualetro.iot.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.app.App;
import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.R;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频监控: 萤石账号下的摄像头
 */
public class MonitorFragment extends Fragment {

	public DeviceAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.monitor_fragment, container, false);
		mAdapter = new DeviceAdapter();
		((ListView) view.findViewById(R.id.lv_camera)).setAdapter(mAdapter);
		((ListView) view.findViewById(R.id.lv_camera)).setEmptyView(view.findViewById(R.id.tv_empty));
		refresh();
		return view;
	}

	/** 重新读取摄像头列表 */
	public void refresh() {
		if (mAdapter != null) {
			mAdapter.getDeviceInfoList().clear();
			mAdapter.getDeviceInfoList().addAll(App.getOpenSDK().getDeviceList(0, 20));
			mAdapter.notifyDataSetChanged();
		}
	}

	public class DeviceAdapter extends JwyBaseAdapter<EZDeviceInfo> {
		DeviceAdapter() {
			super(getActivity(), new ArrayList<EZDeviceInfo>());
		}

		public List<EZDeviceInfo> getDeviceInfoList() {
			return mList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.name_item, null);
			}
			EZDeviceInfo device = mList.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(device.getDeviceName());
			((TextView) convertView.findViewById(R.id.tv_type)).setText(device.getDeviceSerial());
			return convertView;
		}
	}
}
