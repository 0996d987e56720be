package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetro.app.App;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.Main_AdPopuWindow;
import com.qualetro.util.PrefrenceUtils;

/**
 * 首页: 当前房屋, 各项社区服务的入口 (都需要已认证的房屋), 进入时弹出物业的广告
 */
public class MainActivity extends Fragment implements View.OnClickListener {

	private static final int[] ENTRIES = {R.id.home_guest, R.id.home_bill, R.id.home_neighbor, R.id.home_repair,
			R.id.home_intercom, R.id.home_lift, R.id.home_bluetooth, R.id.home_face};
	private static final Class<?>[] SCREENS = {GuestPassActivity.class, BillList.class, NeighborhoodActivity.class,
			MaintainList.class, HuhutongActivity.class, CallLiftActivity.class, BlueToothActivity.class,
			com.qualetro.face.FaceListActivity.class};

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.main_home, container, false);
			for (int id : ENTRIES) {
				mView.findViewById(id).setOnClickListener(this);
			}
			if (PrefrenceUtils.getStringUser("state", getActivity()).equals("2")) {
				mView.post(new Runnable() {
					@Override
					public void run() {
						new Main_AdPopuWindow(getActivity(), mView, App.screenHeight / 2);
					}
				});
			}
			refresh();
		}
		return mView;
	}

	/** 显示当前房屋 (Start_Main 在页面创建前也会调用) */
	public void refresh() {
		if (mView != null) {
			String state = PrefrenceUtils.getStringUser("state", getActivity());
			((TextView) mView.findViewById(R.id.tv_housing)).setText(state.equals("2") ? PrefrenceUtils.getStringUser("HOUSING", getActivity())
					: state.equals("1") ? "您尚未认证房屋" : "请先登录");
		}
	}

	@Override
	public void onClick(View v) {
		String state = PrefrenceUtils.getStringUser("state", getActivity());
		if (state.equals("0")) {
			ToastUtil.showMessage(getActivity(), "请先登录");
			startActivity(new Intent(getActivity(), Login_Activity.class));
		} else if (state.equals("1")) {
			ToastUtil.showMessage(getActivity(), "请先认证房屋");
			startActivity(new Intent(getActivity(), HousingList.class));
		} else {
			for (int i = 0; i < ENTRIES.length; i++) {
				if (v.getId() == ENTRIES[i]) {
					startActivity(new Intent(getActivity(), SCREENS[i]));
				}
			}
		}
	}
}
