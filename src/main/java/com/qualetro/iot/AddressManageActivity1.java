/*
 * Shows the signed-in user's saved addresses in a list and lets the user refresh, add, edit or
 * delete them through a single HTTP listener. Each load sends a request signed with a key built
 * from the user id and the current time, using connect type 1. A delete chosen from the long-press
 * dialog goes out as connect type 2. OnResponse routes on that type: type 1 rebuilds the list
 * adapter from the parsed entries, and a successful type 2 triggers a fresh load. The field listVo
 * holds the last parsed list, and item positions in the click, long-press and delete callbacks all
 * index into it.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualetro.iot.adapter.AddressManageAdapter1;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.view.CommonHintDialog;
import com.qualetro.iot.vo.AddressListVo;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

public class AddressManageActivity1 extends BaseActivity implements View.OnClickListener, HttpListener, CommonHintDialog.onCheckedChanged {

    public ListView lv_address_manage;
    private ImageView iv_isDefault;
    private AddressManageAdapter1 addressManageAdapter;
    private AddressListVo listVo;
    /**
     * Created during field initialisation with this activity as both context and listener, so
     * every response for connect types 1 and 2 arrives in OnResponse.
     */
    C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
    private SwipeRefreshLayout main_srl_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_manage1_activity_layout);
        initView();
    }

    protected void initView() {
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        iv_isDefault = (ImageView) findViewById(R.id.isdefault);
        main_srl_view.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The reload runs 2000 ms after the pull gesture; the isDestroyed check
                        // keeps it from touching the views of an activity that was closed during
                        // that delay.
                        main_srl_view.postDelayed(
                                new Runnable() {
                                    @SuppressLint("NewApi")
									@Override
                                    public void run() {
                                        if (!isDestroyed()) {
                                            main_srl_view.setRefreshing(false);
                                            initData();
                                        }
                                    }
                                }, 2000
                        );
                    }
                }
        );
        // 设置顶部刷新按钮显示的颜色
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        // 设置进度的背景颜色
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
        lv_address_manage = (ListView) findViewById(R.id.lv_address);
        findViewById(R.id.tv_add_address).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        lv_address_manage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddressManageActivity1.this, AddressEditActivity.class);
                // The position indexes listVo, so it relies on the adapter having been built from
                // that same listVo's data.
                intent.putExtra("address", listVo.getData().get(position));
                // Adding uses the same request code 1; onResume reloads the list after either
                // screen returns.
                startActivityForResult(intent, 1);
            }
        });

        lv_address_manage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog is given the row position and reports the user's choice back through
				// getChoiceData.
				CommonHintDialog dialog = new CommonHintDialog(AddressManageActivity1.this,R.style.dialog,2);
				dialog.setPosition(position);
				dialog.setOnCheckedChanged(AddressManageActivity1.this);
				dialog.show();
				
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list on first show and again after returning
        // from the edit screen.
        initData();
    }

    private void initData() {
        String userId = PrefrenceUtils.getStringUser("userId", AddressManageActivity1.this);
        String timestamp = "" + System.currentTimeMillis();
        // The key is derived from the user id and the same timestamp that is sent in the query, so
        // both must come from this one call.
        String key = c2BHttpRequest.getKey(userId + "", timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appOto/getAdrrByUserId.do?USERID=" + userId + "&OPERID=" + PrefrenceUtils.getStringUser("OPERID", AddressManageActivity1.this) + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                this.finish();
                break;
            case R.id.tv_add_address:
                Intent intent = new Intent(AddressManageActivity1.this, AddressEditActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnResponse(String result, int connectType) {
        if (result != null) {
            switch (connectType) {
                case 1:
                    listVo = DataPaser.json2Bean(result, AddressListVo.class);
                    if (listVo != null) {
                        // A code of 101 shows the entries; any other code clears the list and
                        // shows the server's message.
                        if (listVo.getCode().equals("101")) {
                            addressManageAdapter = new AddressManageAdapter1(AddressManageActivity1.this, listVo.getData());
                            lv_address_manage.setAdapter(addressManageAdapter);
                        } else {
                            lv_address_manage.setAdapter(null);
                            ToastUtil.showMessage(AddressManageActivity1.this.getApplicationContext(), listVo.getMsg());
                        }
                    }
                    break;
                case 2:
                    BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    if (baseModel != null) {
                        if ("101".equals(baseModel.getCode())) {
                            // After a successful delete, the list is fetched again from the server
                            // rather than changed locally.
                            initData();
                            ToastUtil.showMessage(this, baseModel.getMsg());
                        } else {
                            ToastUtil.showMessage(this, baseModel.getMsg());
                        }
                    }
                    break;
            }
        }
    }
    
    @Override
    public void getChoiceData(int position) {
    	// The dialog's position is looked up in the current listVo to get RID, which both signs
    	// the key and names the record to delete.
    	int RID = listVo.getData().get(position).getRID();
    	String timestamp = "" + System.currentTimeMillis();
        String key = c2BHttpRequest.getKey(RID + "", timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appOto/deleteRecevieAdrr.do?RID=" + RID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 2);
	}

}
