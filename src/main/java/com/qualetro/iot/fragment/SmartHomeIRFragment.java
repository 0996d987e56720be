/*
 * Lists the indoor unit's controllable items in a grid, fetched with a signed getEt request each
 * time the fragment resumes. OnResponse refills the smartControls list in place and gives it to
 * the adapter. The click handler reads the tapped item from that same list. Only items whose TYPE
 * is "D" open a screen, DeviceKnowTVActivity, with the item passed along; other types do nothing
 * on tap.
 */
package com.qualetro.iot.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qualetro.iot.DeviceKnowTVActivity;
import com.qualetro.iot.R;
import com.qualetro.iot.adapter.SmartHomeAdapter;
import com.qualetro.iot.adapter.SmartIRAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RsSmartControlList;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SmartHomeIRFragment extends Fragment implements HttpListener, View.OnClickListener {

    /**
     * OnResponse fills this list and the click handler reads it; the adapter receives it after a
     * "101" reply.
     */
    private List<SmartControl> smartControls = new ArrayList<>();
    private Context context;
    /**
     * Given to the adapter at creation, so the grid starts empty until the first successful reply
     * swaps in smartControls.
     */
    private List<SmartControl> deviceInfos;
    private C2BHttpRequest c2bHttpRequest;
    private SmartIRAdapter sceneAdapter;

    public static SmartHomeIRFragment newInstance() {
        return new SmartHomeIRFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View mView = inflater.inflate(R.layout.smart_home_ir_fragment,
                null);
        final GridView listView = (GridView) mView.findViewById(R.id.message_listView1);
        SmartHomeAdapter myadapter = new SmartHomeAdapter(getActivity());
        listView.setAdapter(myadapter);
        this.deviceInfos = new ArrayList<SmartControl>();
        c2bHttpRequest = new C2BHttpRequest(getActivity(), this);
        sceneAdapter = new SmartIRAdapter(getActivity(), deviceInfos);
        listView.setAdapter(sceneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 监听gridview中的每个item的点击操作
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SmartControl sc = smartControls.get(position);
                // A switch on a String compares with equals. TYPE "D" is the only case that starts
                // an activity.
                switch (sc.getTYPE()) {
                    case "D":
                        startDeviceAcitity(DeviceKnowTVActivity.class, sc);
                        break;
                    default:
                        break;
                }
            }
        });
        return mView;
    }

    /**
     * Puts the item under extra "smartControl" and starts cls from the context captured in
     * onCreateView.
     */
    private void startDeviceAcitity(Class<?> cls, SmartControl info) {

        Intent modelIntent = new Intent();
        modelIntent.setClass(context, cls);
        modelIntent.putExtra("smartControl", info);
        startActivity(modelIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        inResume();
    }

    public void inResume() {
        // Reads the preference through the context set in onCreateView, so this must run after the
        // view exists; onResume ensures that in the normal lifecycle.
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", context);
        String date = System.currentTimeMillis() + "";
        // One timestamp string feeds both the FKEY computation and the TIMESTAMP parameter.
        String FKEY = c2bHttpRequest.getKey(INDOORUNITID + "", date);
        String baseurl = "http://203.0.113.7/hxcloud/appIndoorUnit/getEt.do?INDOORUNITID=" + INDOORUNITID + "&FKEY=" + FKEY + "&TIMESTAMP=" + date;
        c2bHttpRequest.getHttpResponse(baseurl, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            switch (reqId) {
                case 1:
                    // Cleared before parsing and refilled item by item, so the adapter and the
                    // click handler keep sharing one list object across replies.
                    smartControls.clear();
                    RsSmartControlList baseModel = DataPaser.json2Bean(result, RsSmartControlList.class);
                    // Only code "101" refills the list and refreshes the adapter; other codes
                    // leave the list empty.
                    if ("101".equals(baseModel.getCode())) {
                        for (SmartControl smartControl : baseModel.getData()) {
                            smartControls.add(smartControl);
                        }
                        sceneAdapter.setDeviceInfos(smartControls);
                    }
                    break;

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
