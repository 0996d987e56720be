/*
 * Fetches the signed-in user's door locks from a server, keeps those whose lock type is "W", shows
 * them in a list, and opens a video door screen for the tapped lock. onCreate builds the request
 * helper, then initView wires the listeners, then initData sends the query. The answer comes back
 * through OnResponse, which rebuilds usersKeys and the adapter together. onItemClick reads
 * usersKeys by row position, and pull-to-refresh repeats initData.
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualetro.chad4.VideoDoorActivity;
import com.qualetro.iot.adapter.MacDoorAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RsUsersKeysListResultVO;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MACDoorActivity extends BaseActivity implements HttpListener,AdapterView.OnItemClickListener{
    private ImageView ivBack;
    private C2BHttpRequest c2BHttpRequest;
    private ListView lvMacDoor;
    private RsUsersKeysListResultVO rsPropertypaymentListResultVO;
    /**
     * Filtered locks backing the list; row positions index straight into this list.
     */
    private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;
    private SwipeRefreshLayout refreshMacDoor;
    private MacDoorAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macdoor);
        // This activity is passed as the listener, so replies arrive in OnResponse.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initData();
    }

    private void initView() {
        ivBack = ((ImageView) findViewById(R.id.mac_back));
        lvMacDoor = ((ListView) findViewById(R.id.lv_mac_door));
        refreshMacDoor = ((SwipeRefreshLayout) findViewById(R.id.refresh_mac_door));
        refreshMacDoor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then sends a new request and hides the spinner without waiting
                // for the reply.
                refreshMacDoor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        refreshMacDoor.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        lvMacDoor.setOnItemClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MACDoorActivity.this.finish();
            }
        });
    }

    private void initData() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String USERID = PrefrenceUtils.getStringUser("userId", this);
        String times = System.currentTimeMillis()+"";
        // The key is built from the community id and the same timestamp sent as TIMESTAMP, so both
        // must use this one times value.
        String key = c2BHttpRequest.getKey(COMMUNITYID, times);
        String uriAPI = "http://203.0.113.10/hxcloud/appcity/getLock.do?"+
                "USERID=" + USERID +
                "&BLOCKID="+ PrefrenceUtils.getStringUser("BLOCKID", this) + "&COMMUNITYID="+ COMMUNITYID +
                "&CELLID="+ PrefrenceUtils.getStringUser_("CELLID", this)+"&UNITID="+PrefrenceUtils.getStringUser_("UNITID", this) +
                "&FKEY="+key +
                "&TIMESTAMP=" + times;
        // Request id 1 is passed, but OnResponse handles every reply the same way whatever its
        // reqId.
        c2BHttpRequest.getHttpResponse(uriAPI, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            rsPropertypaymentListResultVO = DataPaser.json2Bean(result,RsUsersKeysListResultVO.class);
            if (rsPropertypaymentListResultVO != null){
                // Code "101" counts as success; any other code shows the server's message as a
                // toast and leaves the current list as it is.
                if ("101".equals(rsPropertypaymentListResultVO.getCode())){
                    List<RsUsersKeysListResultVO.UsersKeys> keysListTemp = new ArrayList<>();
                    for (RsUsersKeysListResultVO.UsersKeys keys : rsPropertypaymentListResultVO.getData()){
                        if (keys.getLOCKTYPE().equals("W")){
                            keysListTemp.add(keys);
                        }
                    }
                    // The list and the adapter are replaced together, so click positions keep
                    // matching the rows shown.
                    usersKeys = keysListTemp;
                    adapter = new MacDoorAdapter(this,usersKeys);
                    lvMacDoor.setAdapter(adapter);
                }else {
                    Toast.makeText(this,rsPropertypaymentListResultVO.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        RsUsersKeysListResultVO.UsersKeys macDoor = usersKeys.get(i);
        Intent videoIntent = new Intent(this, VideoDoorActivity.class);
        // Brings an existing video door activity to the front instead of stacking a new copy.
        videoIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        videoIntent.putExtra("MacName",macDoor.getLOCKNAME());
        // Colons are stripped from the MAC, so "AA:BB:CC" is passed as "AABBCC".
        videoIntent.putExtra("MacId",macDoor.getLOCKMAC().replaceAll(":",""));
        startActivity(videoIntent);
    }


}
