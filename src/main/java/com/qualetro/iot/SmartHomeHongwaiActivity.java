/*
 * Lists the indoor unit's devices of type J and opens SmartHomeHongwaiChildActivity for the tapped
 * one, passing its UID as CELLID and its device name as NAME. onCreate sends the list request as
 * task 1, and OnResponse appends the returned devices into smartControls, the same list object the
 * click handler reads, then hands it to the adapter.
 */
package com.qualetro.iot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualetro.iot.adapter.SmartHongwaiAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.RsSmartControlList;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeHongwaiActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    private Context context;
    private C2BHttpRequest c2bHttpRequest;

    private SmartHongwaiAdapter sceneAdapter;
    private List<SmartControl> smartControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.smart_home_hongwai);
        ListView listView = (ListView) this.findViewById(R.id.message_listView1);
        this.findViewById(R.id.regis_back).setOnClickListener(this);

        // Created before the adapter so the adapter rows and click positions index the same list.
        smartControls = new ArrayList<>();

        c2bHttpRequest = new C2BHttpRequest(this, this);

        inResume();
        sceneAdapter = new SmartHongwaiAdapter(context, smartControls);
        listView.setAdapter(sceneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("CELLID", smartControls.get(position).getUID());
                bundle.putString("NAME", smartControls.get(position).getDEVICENAME());
                openActivity(SmartHomeHongwaiChildActivity.class, bundle);
            }
        });
    }

    public void inResume() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", context);
        String TIMESTAMP = "" + System.currentTimeMillis();
        String FKEY = c2bHttpRequest.getKey("" + INDOORUNITID, TIMESTAMP);
        // TYPE=J narrows the request to one device type; the key is built from INDOORUNITID and
        // the timestamp.
        String url = "http://203.0.113.10/hxcloud/appIndoorUnit/getIndoorUnitCell.do?INDOORUNITID=" + INDOORUNITID + "&TYPE=J&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        c2bHttpRequest.getHttpResponse(url, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String result, int taskId) {
        if (result == null)
            return;
        switch (taskId) {
            case 1:
                RsSmartControlList baseModel = DataPaser.json2Bean(result, RsSmartControlList.class);
                // Devices are appended without clearing, so each response with code "101" adds to
                // the existing rows.
                if ("101".equals(baseModel.getCode())) {
                    for (SmartControl i : baseModel.getData()) {
                        smartControls.add(i);
                    }
                    sceneAdapter.setDeviceInfos(smartControls);
                } else {
                    ToastUtil.showMessage(context, baseModel.getMsg());
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
        }
    }
}
