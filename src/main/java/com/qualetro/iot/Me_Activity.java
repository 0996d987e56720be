/*
 * Fragment for the personal tab: it shows the login or housing status and the avatar, and sends
 * taps to other activities. onCreateView inflates the view only once and caches it, so later calls
 * return the same view without running initView again. refresh lets the host reload the displayed
 * state. The "state" preference drives everything. inResume maps 0, 1 and 2 to a label and a
 * matching tag on it, and onClick reads that tag back to pick the login, authentication or housing
 * screen. checkLogin rejects state "0", and checkHousing also rejects "1"; both redirect with a
 * toast.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetro.face.FaceListActivity;
import com.qualetro.iot.adapter.ImageLoadUtils;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.view.CircleImageView;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;

public class Me_Activity extends Fragment implements View.OnClickListener {
	private LinearLayout address, myorder, openrecord, my_hous;
	private CircleImageView me_image;
	private View mView;
	private TextView tvHousing;
	private RelativeLayout numberLayout, relDoor, rel_layout12;
	private Context mContext;
	private Uri mPath;
	/**
	 * Created once in onCreateView and reused for every avatar load.
	 */
	private Object[] imageLoadObj;
	private SwipeRefreshLayout main_srl_view;

	/**
	 * Does nothing until onCreateView has set mContext.
	 */
	private void inResume() {
		if (mContext != null) {
			// The stored state is parsed as an integer; a value other than 0, 1 or 2 leaves the
			// label and its tag unchanged.
			int state = Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext));
			switch (state) {
			case 0:
				// The tag set in each case is the value read back when this label is clicked, so
				// it must be set before a click reaches onClick.
				tvHousing.setTag(0);
				tvHousing.setText("登录/注册");
				break;
			case 1:
				tvHousing.setTag(1);
				tvHousing.setText("您尚未认证（点击认证房屋）");
				break;
			case 2:
				tvHousing.setTag(2);
				tvHousing.setText("" + PrefrenceUtils.getStringUser("HOUSING", mContext));
				break;
			}
			// 加载头像
			String url = PrefrenceUtils.getStringUser("photo", mContext);
			// A stored photo of "0" skips loading; any other value is appended to the image base
			// URL and loaded into the circular avatar.
			if (!url.equals("0")) {
				ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.7/images/" + url, me_image);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view makes inflation, view setup and the first state load happen only on the
		// first call.
		if (mView == null) {
			mContext = getActivity();
			mView = inflater.inflate(R.layout.me_layout, container, false);
			imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
			initView();
			inResume();
		}
		return mView;
	}

	public void refresh() {
		inResume();
	}

	// 初始化组件
	private void initView() {
		main_srl_view = (SwipeRefreshLayout) mView.findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh reloads no data; it only stops the spinner after 2000 ms, if
				// the activity still exists and is not destroyed.
				main_srl_view.postDelayed(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						if (getActivity() != null && !getActivity().isDestroyed()) {
							main_srl_view.setRefreshing(false);
						}
					}
				}, 2000);
			}
		});
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
		tvHousing = (TextView) mView.findViewById(R.id.textView12);
		tvHousing.setOnClickListener(this);
		me_image = (CircleImageView) mView.findViewById(R.id.me_image);
		my_hous = (LinearLayout) mView.findViewById(R.id.my_hous);
		myorder = (LinearLayout) mView.findViewById(R.id.myorder);
		address = (LinearLayout) mView.findViewById(R.id.address);
		openrecord = (LinearLayout) mView.findViewById(R.id.openrecord);
		rel_layout12 = (RelativeLayout) mView.findViewById(R.id.rel_layout12);
		numberLayout = (RelativeLayout) mView.findViewById(R.id.number_layout);
		relDoor = (RelativeLayout) mView.findViewById(R.id.rel_door);
		mView.findViewById(R.id.rel_qrcode).setOnClickListener(this);
		relDoor.setOnClickListener(this);
		me_image.setOnClickListener(this);
		my_hous.setOnClickListener(this);
		myorder.setOnClickListener(this);
		address.setOnClickListener(this);
		openrecord.setOnClickListener(this);
		// 为所有孩子注册点击监听事件
		LinearLayout layout = (LinearLayout) mView.findViewById(R.id.layout);
		// Each direct child of this layout gets the fragment as click listener. Ids handled in
		// onClick but not registered elsewhere receive clicks only through this loop.
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setOnClickListener(this);
		}
		// 提示用户点击头像查看个人信息
		Util.showIntro(getActivity(), me_image, "me_image", "个人信息", "点击进入查看我的信息");
	}

	@Override
	public void onClick(View v) {
		String state = PrefrenceUtils.getStringUser("state", mContext);
		switch (v.getId()) {
		case R.id.openrecord: // 开门记录
			checkHousing(OpenDoorRecordActivity.class);
			break;
		case R.id.re_bjrecord: // 报警记录
			openActivity(SmartHomeActivity.class);
			break;
		case R.id.rel_layout2: // 我的住户
			checkLogin(MyHouseLeaseList.class);
			break;
		case R.id.textView12:
			// Reads the tag set in inResume: 0 opens login, 1 opens house authentication, and 2
			// opens the housing list.
			int tag = (int) v.getTag();
			switch (tag) {
			case 0:
				openActivity(Login_Activity.class);
				break;
			case 1:
				openActivity(HousingAuthorityActivity.class);
				break;
			case 2:
				openActivity(HousingList.class);
				break;
			}
			break;
		case R.id.rel_layout3: // 系统设置
			String phone_new = PrefrenceUtils.getStringUser_("SERVICEPHONE", mContext);
			// With no stored service phone, a default contact number is inserted. Insert failures
			// are only logged, so the settings screen still opens.
			if (TextUtils.isEmpty(phone_new)) {
				String phone = "55501234";
				try {
					Util.insertConstacts(mContext, phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			String phone_old = PrefrenceUtils.getStringUser_("SERVICEPHONE_OLD", mContext);
			
			// The contact is inserted again only when the current service phone differs from the
			// value stored under SERVICEPHONE_OLD.
			if (!phone_old.equals(phone_new)) {
				try {
					Util.insertConstacts(mContext, phone_new);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			openActivity(SetActivity.class);
			break;
		case R.id.rel_layout10: // 修改密码
			checkLogin(SetPwdActivity.class);
			break;
		case R.id.rel_blue_tooth: // 蓝牙开门
			checkHousing(BlueToothOpenActivity.class);
			break;
		case R.id.rel_qrcode: // 二维码开门
			checkHousing(QrCodeDoorActivity.class);
			break;
		case R.id.rel_door:
			checkHousing(MACDoorActivity.class);
			break;
		case R.id.rel_layout12: // 人脸开门
			checkHousing(FaceListActivity.class);
			break;
			case R.id.rel_layout11: // 室内控制
			checkHousing(IndoorUnitActivity.class);
			break;
		case R.id.myorder: // 我的订单
			checkHousing(OrderActivity.class);
			break;
		case R.id.rel_wallet: // 我的钱包
			checkHousing(WalletActivity.class);
			break;
		case R.id.address: // 我的地址
			checkHousing(AddressManageActivity1.class);
			break;
		case R.id.me_image: // 个人资料
			checkLogin(MemberInfoActivity.class);
			break;
		case R.id.number_layout:// 固话
			openActivity(FixedPhoneActivity.class);
			break;
		case R.id.my_hous: // 我的房屋
			checkLogin(HousingList.class);
			break;
		}
	}

	/**
	 * State "0" sends the user to login with a toast; any other state opens the requested screen.
	 */
	private void checkLogin(Class<?> aClass) {
		if (PrefrenceUtils.getStringUser("state", mContext).equals("0")) {
			ToastUtil.showMessage(mContext, "请先登录");
			openActivity(Login_Activity.class);
			return;
		}

		openActivity(aClass);

	}

	/**
	 * State "0" redirects to login, and "1" redirects to the housing list instead of the target.
	 * Any other value opens the target.
	 */
	private void checkHousing(Class<?> aClass) {
		String state = PrefrenceUtils.getStringUser("state", mContext);
		if (state.equals("0")) {
			ToastUtil.showMessage(mContext, "请先登录");
			openActivity(Login_Activity.class);
			return;
		} else if (state.equals("1")) {
			ToastUtil.showMessage(mContext, "请先认证房屋");
			openActivity(HousingList.class);
			return;
		}

		openActivity(aClass);

	}

	/**
	 * Starts the given activity with a plain intent built from the stored context.
	 */
	public void openActivity(Class<?> clazz) {
		Intent intent = new Intent(mContext, clazz);
		startActivity(intent);
	}
}
