/*
 * Lists the Bluetooth locks for the user's community, block and cell, and opens one through the
 * server when it is tapped. Requests go through the helper with two ids: pid 1 fetches the list
 * with a GET, and pid 2 asks the server to open the tapped lock. OnResponse fills the list for pid
 * 1. For pid 2 it shows the server's message and, on code "101", reloads the list. Pull-to-refresh
 * repeats the list request after 2000 ms.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualetro.iot.adapter.BlueToothOpenAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.RsBlueToothVO;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

public class BlueToothOpenActivity extends BaseActivity implements View.OnClickListener,HttpListener{
    private C2BHttpRequest c2BHttpRequest;
    private ListView lvBluetooth;
    RsBlueToothVO rsBlueToothVO;
    private SwipeRefreshLayout main_srl_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_open);
        c2BHttpRequest = new C2BHttpRequest(this,this);
        // The request is sent before initView runs, but its pid 1 handling uses lvBluetooth, which
        // initView assigns.
        initData();
        initView();
    }

    private void initData() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID",this);
        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID",this);
        String CELLID = PrefrenceUtils.getStringUser("CELLID",this);
        String timestamp = System.currentTimeMillis()+"";
        String fKey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
        // The stored ids go into the query string as they are, with no "0" substitution for empty
        // values.
        String url ="http://203.0.113.7/hxcloud/appcity/getBlueTooth.do"+"?COMMUNITYID="+COMMUNITYID
                            +"&BLOCKID="+BLOCKID
                            +"&CELLID="+CELLID
                            +"&FKEY="+fKey
                            +"&TIMESTAMP="+timestamp;
        c2BHttpRequest.getHttpResponse(url,1);
    }

    private void initView() {
        lvBluetooth = (ListView) findViewById(R.id.lv_bluetooth);
        findViewById(R.id.iv_back).setOnClickListener(this);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the reload if the activity has been destroyed during the 2000 ms
                        // delay.
                        if (!isDestroyed()){
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                },2000);
            }
        });
        main_srl_view.setColorSchemeResources(R.color.black,
                R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);


        lvBluetooth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's items are BlueToothList entries; the lock serial is used both to
                // derive the key and as the LOCKSN parameter.
                String LOCKSN = ((RsBlueToothVO.BlueToothList) parent.getItemAtPosition(position)).getLOCKSN();
                String timestamp = System.currentTimeMillis()+"";
                String fKey = c2BHttpRequest.getKey(LOCKSN, timestamp);
                String url ="http://203.0.113.7/hxcloud/appcity/openDoor.do"+"?LOCKSN="+LOCKSN
                        +"&FKEY="+fKey
                        +"&TIMESTAMP="+timestamp;
                // pid 2 routes the reply to the open-door branch of OnResponse.
                c2BHttpRequest.getHttpResponse(url,2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnResponse(String json, int pid) {
        if (json!=null){
            switch (pid){
                case 1:
                    rsBlueToothVO = DataPaser.json2Bean(json,RsBlueToothVO.class);
                    if (rsBlueToothVO!=null){
                        // Only code "101" with non-empty data replaces the adapter; an empty list,
                        // any other code or a parse failure leaves the current list unchanged.
                        if (rsBlueToothVO.getCode().equals("101")){
                            if (rsBlueToothVO.getData().size()>0){
                                lvBluetooth.setAdapter(new BlueToothOpenAdapter(BlueToothOpenActivity.this,rsBlueToothVO.getData()));

                            }
                        }
                    }


                    break;
                case 2:
                    // Logs the raw open-door reply before it is parsed.
                    Log.e("12345",json);
                    BaseModel baseModel = DataPaser.json2Bean(json,BaseModel.class);
                    if (baseModel!=null){
                        // Both outcomes show the server's msg, but only code "101" reloads the
                        // lock list.
                        if (baseModel.getCode().equals("101")){
                            ToastUtil.showMessage(BlueToothOpenActivity.this,baseModel.getMsg());
                            initData();
                        }else {
                            ToastUtil.showMessage(BlueToothOpenActivity.this,baseModel.getMsg());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
