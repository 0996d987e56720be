/*
 * Lists the user's indoor units and lets the user pick, register or delete one. initData requests
 * the list (request id 1) with the stored user and unit ids. The parsed reply is kept in rsIndoor
 * and fills the adapter, and later steps index it by list position. Tapping a row saves its MAC
 * and id and closes the screen through the handler. Long-pressing opens a dialog whose callback
 * deletes that unit (id 2), and the add button posts a typed MAC to register one (id 3), reloading
 * the list on success.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.qualetro.iot.adapter.IndoorUnitAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.model.RsIndoor;
import com.qualetro.iot.view.CommonHintDialog;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.lidroid.xutils.http.RequestParams;

@SuppressLint("NewApi")
public class IndoorUnitActivity extends MBaseActivity implements
		View.OnClickListener, HttpListener,CommonHintDialog.onCheckedChanged {

	private C2BHttpRequest c2BHttpRequest;
	private String onResponseResult;
	private ListView message_listView1;
	private IndoorUnitAdapter myadapter;
	private SwipeRefreshLayout main_srl_view;
	/**
	 * Row chosen for deletion, stored by getChoiceData and read again when the reply for request 2
	 * arrives.
	 */
	private int position;
	/**
	 * Last parsed list reply; item clicks, deletion and the local row removal all index into its
	 * data.
	 */
	RsIndoor rsIndoor;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 消息提示
				ToastUtil.showMessage(getApplicationContext(), "切换成功");
				Util.dismissLoadDialog();
				finish();
				break;
			case 2:// 消息提示
				ToastUtil.showMessage(getApplicationContext(), "认证成功");
				Util.dismissLoadDialog();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.indoor_unit_layout);
		initView();
		c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(true);
		initData();
	}

	private void initData() {
		String USERID = PrefrenceUtils.getStringUser("userId", this);
		String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
		String TIMESTAMP = System.currentTimeMillis() + "";
		// The key is derived from the same user id and timestamp sent in the query.
		String FKEY = c2BHttpRequest.getKey(USERID, TIMESTAMP);
		String url = "http://203.0.113.7/hxcloud/appIndoorUnit/getIndoorUnit.do?USERID=" + USERID + "&UNITID="+UNITID
				+ "&FKEY=" + FKEY
				+ "&TIMESTAMP=" + TIMESTAMP;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	private void initView() {
		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		/** 给下拉刷新控件设置监听器 **/
		main_srl_view
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					public void onRefresh() {

						/** 延迟2秒后重新加载数据 **/
						main_srl_view.postDelayed(new Runnable() {
							public void run() {
								// The runnable fires two seconds after the pull, when the activity
								// may already be gone, so reloading is skipped then; isDestroyed
								// needs a newer API level, which the NewApi suppression covers.
								if (!IndoorUnitActivity.this.isDestroyed()) {
									/** 更新完后调用该方法结束刷新 **/
									main_srl_view.setRefreshing(false);
									initData();
								}
							};
						}, 2000);
					}
				});
		/** 设置进度条的颜色主题 **/
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
				R.color.black);
		main_srl_view
				.setProgressBackgroundColorSchemeResource(R.color.white);
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		message_listView1.setOnItemClickListener(new myOnitemClick());
		message_listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				CommonHintDialog dialog=new CommonHintDialog(IndoorUnitActivity.this, R.style.dialog,7);
				// The dialog hands this position back through getChoiceData once the user
				// confirms.
				dialog.setPosition(position);
				dialog.setOnCheckedChanged(IndoorUnitActivity.this);
				dialog.show();
				// Returning true consumes the long press so the item click listener does not also
				// fire.
				return true;
			}
		});
		findViewById(R.id.add_housing).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_housing:
			final EditText et = new EditText(this);
			new AlertDialog.Builder(this)
					.setTitle("请输入室内机mac")
					.setView(et)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String input = et.getText().toString();
							// Only empty input is rejected; the MAC is sent exactly as typed.
							if (input.equals("")) {
								Toast.makeText(getApplicationContext(), "室内主机的mac不能为空！" + input, Toast.LENGTH_LONG).show();
							}
							else {
								String TIMESTAMP, FKEY;
								String userId = PrefrenceUtils.getStringUser("userId", getApplicationContext());
								String UNITID = PrefrenceUtils.getStringUser("UNITID", getApplicationContext());
								String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", getApplicationContext());
								String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getApplicationContext());
								RequestParams params = new RequestParams();
								TIMESTAMP = System.currentTimeMillis() + "";
								FKEY = c2BHttpRequest.getKey("" + userId, TIMESTAMP);
								params.addBodyParameter("FKEY", FKEY);
								params.addBodyParameter("TIMESTAMP", TIMESTAMP);
								params.addBodyParameter("USERID", userId);
								params.addBodyParameter("UNITID", UNITID);
								params.addBodyParameter("BLOCKID", BLOCKID);
								params.addBodyParameter("COMMUNITYID", COMMUNITYID);
								params.addBodyParameter("MAC", input);
								// Registration sends its values as a POST body; its reply is
								// handled as request id 3.
								c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/register.do",
										params, 3);
							}
						}
					})
					.setNegativeButton("取消", null)
					.show();
			break;
		case R.id.regis_back:
			finish();
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		onResponseResult = result;
		if (onResponseResult != null) {
			switch (reqId) {
			case 1:
				rsIndoor = DataPaser.json2Bean(
						onResponseResult, RsIndoor.class);
				if (rsIndoor != null) {
					if ("101".equals(rsIndoor.getCode())) {
						// With an empty list the method shows a toast and returns without
						// replacing the current adapter.
						if (rsIndoor.getData().size() == 0) {// 没有消息
							ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
							return;
						} else {
							myadapter = new IndoorUnitAdapter(this,
									rsIndoor.getData());
							message_listView1.setAdapter(myadapter);
						}
					}
				}
				break;
			case 2:
				BaseModel deleteResult = DataPaser.json2Bean(result, BaseModel.class);
				if (deleteResult != null) {
					if ("101".equals(deleteResult.getCode())) {
						ToastUtil.showMessage(this, deleteResult.getMsg());
						// Removes the row locally using the position saved in getChoiceData
						// instead of fetching the list again, then hands the same list to the
						// adapter.
						rsIndoor.getData().remove(position);
						myadapter.setDate(rsIndoor.getData());
					}else {
						ToastUtil.showMessage(this, deleteResult.getMsg());
					}
				}
				break;
			case 3:
				BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
				if (baseModel != null) {
					if ("101".equals(baseModel.getCode())) {
						ToastUtil.showMessage(this, baseModel.getMsg());
						// A successful registration reloads the whole list so the new unit
						// appears.
						initData();
					}else {
						ToastUtil.showMessage(this, baseModel.getMsg());
					}
				}
				break;
			}
		}
	}

	@Override
	public void getChoiceData(int position) {
		this.position=position;
		// The position comes from the long-pressed row, so it indexes the same rsIndoor data the
		// adapter shows.
		int INDOORUNITID = rsIndoor.getData().get(position).getINDOORUNITID();
		String USERID = PrefrenceUtils.getStringUser("userId", this);
		String TIMESTAMP = System.currentTimeMillis() + "";
		String FKEY = c2BHttpRequest.getKey("" + USERID, TIMESTAMP);
		String url = "http://203.0.113.7/hxcloud/appIndoorUnit/delIndoorUnit.do?USERID=" + USERID + "&INDOORUNITID=" + INDOORUNITID
				+ "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
		c2BHttpRequest.getHttpResponse(url, 2);
	}

	public class myOnitemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The adapter is built from rsIndoor's data, so the clicked position maps to the same
			// index here.
			RsIndoor.Indoor item = rsIndoor.getData()
					.get(position);
			// The stored MAC and INDOORUNITID become the current unit; the rename screen reads
			// INDOORUNITID from the same preferences store.
			PrefrenceUtils.saveUser("MAC",
					""+item.getMAC(), IndoorUnitActivity.this);
			PrefrenceUtils.saveUser("INDOORUNITID",
					""+item.getINDOORUNITID(), IndoorUnitActivity.this);
			// Finishing goes through the handler so the toast and dialog dismissal happen together
			// with closing.
			handler.sendEmptyMessage(1);
		}
	}
}
