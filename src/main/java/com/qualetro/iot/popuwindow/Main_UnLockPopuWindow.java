/*
 * Dialog pinned to the top of the screen that lists the user's door keys of lock type "W" in a
 * single horizontal row and opens a door when a key is tapped. onCreate sends request 1 for the
 * keys, and its reply fills the grid and then sends request 3 for an ad image. A tapped key takes
 * one of three routes: a mobile open request (id 2), a server-side open through openDoorByAliyun
 * (id 6), or a direct OpenDoorUtil message checked by a 1.5 s timer, which then sends either
 * request 6 or a points request (id 4). Every reply enters OnResponse, which switches on the
 * request id.
 */
package com.qualetro.iot.popuwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.iot.R;
import com.qualetro.iot.adapter.ImageLoadUtils;
import com.qualetro.iot.adapter.UnLockAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.PtnDialog;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.ReAdVO;
import com.qualetro.iot.vo.RsUsersKeysListResultVO;
import com.qualetro.util.DataPaser;
import com.qualetro.util.OpenDoorUtil;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.lidroid.xutils.http.RequestParams;
import com.lanlevio.api.UCSService;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.ArrayList;
import java.util.List;

/** 一键开门 */
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class Main_UnLockPopuWindow extends Dialog implements View.OnClickListener,
		HttpListener, AdapterView.OnItemClickListener, ILoginListener {
	private ImageView linearLayout01;
	private GridView unlock_gridview;
	private UnLockAdapter myadapter;
	private C2BHttpRequest c2BHttpRequest;
	private ImageView clickmiss;
	/**
	 * Whole parsed key-list reply, including keys of other lock types.
	 */
	private RsUsersKeysListResultVO rsPropertypaymentListResultVO;
	/**
	 * Filtered "W" keys; list positions match grid positions, which onItemClick relies on.
	 */
	private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;
	private TextView tvStatus;
	/**
	 * 0 sends GAP "T" keys through the UCSService route; any other value uses openDoor.
	 */
	private int index = 0;
	private TimeCount time = null;
	/**
	 * Raw body of the latest reply of any id; keyList reads it right after request 1 returns.
	 */
	private String onResponseResult;
	private Activity mContext;
	/**
	 * MAC of the last key sent through the UCSService route, read later by TimeCount.onFinish.
	 */
	private String currentMAC = "";
	private Object[] imageLoadObj;

	public Main_UnLockPopuWindow(Activity mContext, int index) {
		super(mContext);
		this.index = index;
		this.mContext = mContext;
		c2BHttpRequest = new C2BHttpRequest(mContext, this);
		c2BHttpRequest.setShow(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unlock_popwindow);
		this.setCanceledOnTouchOutside(true);
		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		WindowManager m = mContext.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕尺寸
		// For example, a 1080 px wide display gives a 1026 px wide dialog.
		lp.width = (int) (d.getWidth() * 0.95); // 宽度为屏幕的95%
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		win.setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
		win.setBackgroundDrawableResource(android.R.color.transparent);
		win.setGravity(Gravity.TOP);
		initView();
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID",
				mContext);
		String userId = PrefrenceUtils.getStringUser("userId", mContext);
		String TIMESTAMPS1 = System.currentTimeMillis() + "";
		// FKEY is signed from COMMUNITYID with this timestamp, and both are sent together.
		String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMPS1);
		c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getLock.do?USERID=" + userId
				+ "&BLOCKID="
				+ PrefrenceUtils.getStringUser("BLOCKID", mContext)
				+ "&COMMUNITYID=" + COMMUNITYID + "&CELLID="
				+ PrefrenceUtils.getStringUser_("CELLID", mContext)
				+ "&UNITID="
				+ PrefrenceUtils.getStringUser_("UNITID", mContext) + "&FKEY="
				+ FKEY + "&TIMESTAMP=" + TIMESTAMPS1, 1);

	}

	private void initView() {
		linearLayout01 = (ImageView) findViewById(R.id.linearLayout01);
		clickmiss = (ImageView) findViewById(R.id.clickmiss);
		linearLayout01.setOnClickListener(this);
		clickmiss.setOnClickListener(this);
		unlock_gridview = (GridView) findViewById(R.id.unlock_gridview);
		unlock_gridview.setOnItemClickListener(this);
		tvStatus = (TextView) findViewById(R.id.tv_status);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.clickmiss:
			this.dismiss();
			break;
		}
	}

	/**
	 * 钥匙
	 */
	protected void keyList() {

		// A null body is reported as a network error.
		if (onResponseResult != null) {
			rsPropertypaymentListResultVO = DataPaser.json2Bean(
					onResponseResult, RsUsersKeysListResultVO.class);
			if (rsPropertypaymentListResultVO != null
					&& "101".equals(rsPropertypaymentListResultVO.getCode())) {

				List<RsUsersKeysListResultVO.UsersKeys> keysListTemp = new ArrayList<RsUsersKeysListResultVO.UsersKeys>();
				keysListTemp.clear();

				for (RsUsersKeysListResultVO.UsersKeys keys : rsPropertypaymentListResultVO
						.getData()) {
					// Keys of any other LOCKTYPE are skipped, so they never show in the grid.
					if (keys.getLOCKTYPE().equals("W")) {
						keysListTemp.add(keys);
					}
				}

				// On an empty list the status text is shown and no adapter is set.
				if (keysListTemp.size() == 0) {
					tvStatus.setVisibility(View.VISIBLE);
					tvStatus.setText("当前没有钥匙");
				} else {
					// usersKeys is replaced only when the list is non-empty, so it always matches
					// the adapter in use.
					usersKeys = keysListTemp;

					myadapter = new UnLockAdapter(mContext, usersKeys);

					unlock_gridview.setAdapter(myadapter);

					setGrid(unlock_gridview, 100, usersKeys);

				}
			}
		} else {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("网络异常");
		}

	}

	/**
	 * Lays the grid out as one row with one fixed-width column per item. For example, 3 items at
	 * density 2 give 200 px columns with 24 px gaps, so the width is 3*200 + 2*24 = 648 px.
	 * keyList calls it only with a non-empty list.
	 */
	private <T> void setGrid(GridView gridView, int item_width, List<T> list) {

		int size = list.size();
		int length = Util.dip2px(mContext, item_width);

		int horizontalSpacing = Util.dip2px(mContext, 12);
		int gridViewWidth = (size * length) + (size - 1) * horizontalSpacing;
		gridView.setColumnWidth(length);
		gridView.setNumColumns(size);
		gridView.setHorizontalSpacing(horizontalSpacing);
		// NO_STRETCH keeps each column at exactly the computed width, so the row width computed
		// above holds.
		gridView.setStretchMode(GridView.NO_STRETCH);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		gridView.setLayoutParams(params);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// Stored before parsing, so keyList sees this body even if it does not parse.
		onResponseResult = result;
		BaseModel unLockResult = DataPaser.json2Bean(result, BaseModel.class);
		if (unLockResult != null) {
			if (unLockResult.getCode().equals("101")) {
				Log.i("unlock", "sucess");
			} else if (unLockResult.getCode().equals("201")) {
				Log.i("unlock", "fail");
			}
		}
		// Request 6 is the server-side open, so its result is shown directly as a toast.
		if (reqId == 6 && unLockResult != null) {
            Toast.makeText(mContext, unLockResult.getCode().equals("101") ? "开门成功" : unLockResult.getMsg(), Toast.LENGTH_SHORT).show();
        }
		switch (reqId) {
		case 1:
			keyList();
			// The ad request waits for the key reply, so the two requests run one after the other;
			// it is signed from OPERID.
			String TIMESTAMPS2 = System.currentTimeMillis() + "";
			String OPERID = PrefrenceUtils.getStringUser("OPERID", mContext);
			String FKEY2 = c2BHttpRequest.getKey("" + OPERID, TIMESTAMPS2);
			c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getAdByPosition.do?OPERID="
					+ OPERID + "&COVERS=C" + "&FKEY=" + FKEY2 + "&TIMESTAMP="
					+ TIMESTAMPS2, 3);
			break;
		case 2:
			// 开门响应
			BaseModel res = DataPaser.json2Bean(result, BaseModel.class);
			if (res != null) {
				if (res.getCode().equals("101")) {
					ToastUtil.showMessage(mContext, "开门成功");
					// The dialog closes only after a successful mobile open; on failure it stays
					// open and shows the server message.
					this.dismiss();
				} else {
					ToastUtil.showMessage(mContext, res.getMsg());
				}
			}
			break;
		case 3:
			// 图片响应
			BaseModel photores = DataPaser
					.json2Bean(result, BaseModel.class);
			if (photores!=null && photores.getCode().equals("101")) {
				try{
					ReAdVO adVO = DataPaser.json2Bean(result,ReAdVO.class);
					if(adVO.getData().size()>0){
						imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
						// The first ad picture replaces the header image.
						ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.7/images/"+adVO.getData().get(0).getPICURL(), linearLayout01);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			break;
		case 4:
			// 积分响应
			if (result != null) {
				BaseModel exchangeResult = DataPaser.json2Bean(result,
						BaseModel.class);
				if ("101".equals(exchangeResult.getCode())) {
					String ptnAdd = PrefrenceUtils.getStringUser("PTNADDUP",
							mContext);
					String ptn = "";
					// PTNADDUP holds the running points total as text; for example "" or "0"
					// becomes "5.0", and "5.0" becomes "10.0".
					if (ptnAdd.equals("") || ptnAdd.equals("0")) {
						ptn = "5.0";
					} else {
						ptn = String.valueOf(Double.valueOf(ptnAdd) + 5.0);
					}
					PrefrenceUtils.saveUser("PTNADDUP", ptn, mContext);
					final PtnDialog dialog = new PtnDialog(mContext);
					dialog.setTipText("恭喜您获得5积分");
					dialog.show();
					dialog.setOnSignListener(new PtnDialog.OnSignListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
						}
					});
				} else {
					Toast.makeText(mContext, exchangeResult.getMsg(),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// A key without GAP skips the online check and goes straight to openDoor.
			if (usersKeys.get(position).getGAP() != null) {
				String groupId = PrefrenceUtils.getStringUser("DEVICEID",
						mContext).toString();
				String floor = PrefrenceUtils.getStringUser("FLOOR", mContext)
						.toString();
				String timeStamp = System.currentTimeMillis() + "";
				String key = c2BHttpRequest.getKey("" + groupId, timeStamp);
				RequestParams params = new RequestParams();
				params.addBodyParameter("FKEY", key);
				params.addBodyParameter("TIMESTAMP", timeStamp);
				params.addBodyParameter("USERDATA", floor);
				params.addBodyParameter("GROUPID", groupId);
				// GAP "T" means the device is online; any other non-null value only shows an
				// offline message.
				if (usersKeys.get(position).getGAP().equals("T")) {
					if (index == 0) {
						// 开阿里的门门
						String userId = PrefrenceUtils.getStringUser("userId",
								mContext);
						String unitid = PrefrenceUtils.getStringUser("UNITID",
								mContext);
						// When not connected, a connection is started with the stored token if one
						// exists, and the server-side open request (id 6) is sent at once rather
						// than waiting for a login result.
						if (!UCSService.isConnected()) {
							// 如果阿里云没连接
							String token = PrefrenceUtils.getStringUser_(
									"LOGINTOKEN", mContext);
							if (!TextUtils.isEmpty(token))
								UCSManager.connect(token, this);
							currentMAC = usersKeys.get(position).getLOCKMAC();
							String TIMESTAMPS1 = System.currentTimeMillis()
									+ "";
							String FKEY1 = c2BHttpRequest.getKey(
									usersKeys.get(position).getLOCKMAC(),
									TIMESTAMPS1);
							c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/openDoorByAliyun.do?LOCKMAC="
									+ usersKeys.get(position).getLOCKMAC()+ "&UNITID="
									+ unitid + "&USERID=" + userId + "&FKEY="
									+ FKEY1 + "&TIMESTAMP=" + TIMESTAMPS1, 6);
						} else {
							// 如果阿里云已连接
							// 调用阿里云开门，给对方发送一条信息
							currentMAC = usersKeys.get(position).getLOCKMAC();
							// The flag is cleared before sending, so the timer only sees a success
							// reported for this attempt.
							OpenDoorUtil.isOpenDoorSuccess = false;
							time = new TimeCount(1500, 1000);// 开启1.5秒的计时器，
							time.start();
							// Colons are stripped from the MAC, and the message reads
							// userId/unitid/openDoor.
							OpenDoorUtil.sendtransopendoor(
									mContext,
									usersKeys.get(position).getLOCKMAC()
											.replaceAll(":", ""),
									PrefrenceUtils.getStringUser("userId",
											mContext)
											+ "/"
											+ unitid
											+ "/openDoor");
						}
						// 关闭提示框
						this.dismiss();
					} else {
						openDoor(position);
					}
				} else {
					ToastUtil.showMessage(mContext, "请稍后，当前设备不在线");
				}
			} else {
                openDoor(position);
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sends the mobile open request (id 2) for the key at the given grid position, signed from
	 * COMMUNITYID.
	 */
	private void openDoor(int position) {
		String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID",
				mContext);
		String userId = PrefrenceUtils.getStringUser("userId", mContext);
		String TIMESTAMPS2 = System.currentTimeMillis() + "";
		String FKEY2 = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMPS2);
		c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/openDoorByMobile.do?BLOCKID="
				+ PrefrenceUtils.getStringUser("BLOCKID", mContext)
				+ "&COMMUNITYID=" + COMMUNITYID + "&CELLID="
				+ PrefrenceUtils.getStringUser_("CELLID", mContext)
				+ "&USERID=" + userId + "&LOCKMAC="
				+ usersKeys.get(position).getLOCKMAC() + "&FKEY=" + FKEY2
				+ "&TIMESTAMP=" + TIMESTAMPS2, 2);
	}

	/**
	 * 1.5 s check after a direct open message; ticks every 1 s but does nothing on each tick.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public void onFinish() {
			String userId = PrefrenceUtils.getStringUser("userId", mContext);
			String unitid = PrefrenceUtils.getStringUser("UNITID", mContext);
			// If OpenDoorUtil.isOpenDoorSuccess is still false when the timer ends, the open is
			// retried through the server for currentMAC. Otherwise a points request (id 4) is
			// sent, signed from userId.
			if (!OpenDoorUtil.isOpenDoorSuccess) {
				String TIMESTAMPS1 = System.currentTimeMillis() + "";
				String FKEY1 = c2BHttpRequest.getKey(currentMAC, TIMESTAMPS1);
				c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/openDoorByAliyun.do?LOCKMAC="
						+ currentMAC + "&UNITID=" + unitid + "&USERID="
						+ userId + "&FKEY=" + FKEY1 + "&TIMESTAMP="
						+ TIMESTAMPS1, 6);
			} else {
                String TIMESTAMPS2 = System.currentTimeMillis() + "";
                String FKEY2 = c2BHttpRequest.getKey("" + userId, TIMESTAMPS2);
                c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/addPoint.do?USERID=" + userId+ "&FKEY=" + FKEY2 + "&TIMESTAMP=" + TIMESTAMPS2, 4);
            }
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	@Override
	public void onLogin(UcsReason ucsReason) {
	}
}
