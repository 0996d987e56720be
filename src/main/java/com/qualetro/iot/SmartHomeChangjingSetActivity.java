/*
 * Loads the indoor unit's scene list from the server and shows it in a list whose check state the
 * adapter keeps. On confirm, it builds a comma-separated string from the RIDs of the checked rows
 * and sends it back. Request type 1 is the load and type 2 is the save; OnResponse tells them
 * apart by that type, and a type 2 reply whose code is "101" closes the screen.
 */
package com.qualetro.iot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualetro.iot.adapter.SmartChangjingSetAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.RsSceneList;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartHomeChangjingSetActivity extends BaseActivity  implements HttpListener,View.OnClickListener{
    private SmartChangjingSetAdapter sceneAdapter;
    private Context context;
    private C2BHttpRequest c2bHttpRequest;
    /**
     * Starts as an empty list handed to the adapter. A type 1 reply replaces it with the server
     * list, and the checked-row positions from the adapter index into it.
     */
    private List<SceneList> deviceInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.smart_home_changjing_set);

        ListView messageListView = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        deviceInfos = new ArrayList<>();

        c2bHttpRequest = new C2BHttpRequest(this, this);
        // The load request is sent before sceneAdapter is assigned, and OnResponse writes to
        // sceneAdapter, so the reply has to be delivered after onCreate finishes.
        inResume();
        sceneAdapter = new SmartChangjingSetAdapter(context,deviceInfos);
        messageListView.setAdapter(sceneAdapter);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection lives only in the adapter; onClick reads it back through getMap when
                // the user confirms.
                sceneAdapter.setIndex(position);
            }
        });
    }

    public void inResume(){
        // Request signature: the stored INDOORUNITID and the current time in milliseconds are both
        // fed to getKey, and the same time is sent as TIMESTAMP.
        String indoorUnit = PrefrenceUtils.getStringUser("INDOORUNITID", context);
        String time = System.currentTimeMillis() + "";
        // Appending "" turns a missing stored id into the text "null" instead of passing null.
        String fkey = c2bHttpRequest.getKey(indoorUnit + "", time);
        c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/getScene.do?INDOORUNITID="
                + indoorUnit + "&ISUSED=A&FKEY=" + fkey + "&TIMESTAMP=" + time, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String json, int reqType) {
        // A null body is dropped with no toast, and the list keeps its current contents.
        if (json != null) {
            RsSceneList baseModel;
            switch (reqType){
                case 1:
                    baseModel = DataPaser.json2Bean(json ,RsSceneList.class);
                    if("101".equals(baseModel.getCode())){
                        // The field and the adapter end up holding the same parsed list, so
                        // positions clicked in the list match indexes used in onClick.
                        deviceInfos = baseModel.getData();
                        sceneAdapter.setDeviceInfos(deviceInfos);
                    }else{
                        ToastUtil.showMessage(this, baseModel.getMsg());
                    }
                    break;

                case 2:
                    // The save reply is parsed with the list model too; only its code and message
                    // are read.
                    baseModel = DataPaser.json2Bean(json ,RsSceneList.class);
                    if("101".equals(baseModel.getCode())){
                        ToastUtil.showMessage(this, baseModel.getMsg());
                        finish();
                    }else{
                        ToastUtil.showMessage(this, baseModel.getMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.regis_back:
                finish();
                break;
            case R.id.sure:
                // Keys are row positions and values are their checked flags; unchecked rows may
                // also appear with false.
                Map<Integer,Boolean> checkedMap = sceneAdapter.getMap();
                Set set = checkedMap.entrySet();
                String rids="";
                Iterator i=set.iterator();
                Boolean ischeck = false;
                while (i.hasNext()) {
                    Map.Entry me = (Map.Entry) i.next();
                    Integer id = (int)me.getKey();
                    ischeck = (Boolean) me.getValue();
                    // Example: if rows 0 and 3 are checked with RIDs "a" and "b", rids becomes
                    // "a,b," with a trailing comma, in the map's iteration order.
                    if(ischeck) {
                        rids += deviceInfos.get(id).getMaster().getRID() + ",";
                    }
                }

                String indoorUnit = PrefrenceUtils.getStringUser("INDOORUNITID", context);
                String time = System.currentTimeMillis() + "";
                String fkey = c2bHttpRequest.getKey(indoorUnit + "", time);

                // The joined RIDs go into the SCENENAME query parameter as plain concatenated
                // text, under request type 2.
                c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/editHomeScene.do?INDOORUNITID="
                        + indoorUnit + "&SCENENAME=" + rids + "&FKEY=" + fkey + "&TIMESTAMP=" + time, 2);

                break;
        }
    }


}
