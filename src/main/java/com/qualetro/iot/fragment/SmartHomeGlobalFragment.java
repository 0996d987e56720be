/*
 * Shows the indoor unit's areas in a pull-to-refresh grid, loads them over HTTP, and opens a child
 * screen for the tapped area. Each load goes through inResume, which builds a signed getArea
 * request from the stored INDOORUNITID and a millisecond timestamp. The reply comes back in
 * OnResponse under request id 1. Loads start on resume, after a pull gesture, and on any broadcast
 * with the SMARTHOMEGLOBALFRAGMENT_STATE action. The adapter, the click handler and OnResponse
 * share deviceInfos, so a tap indexes whatever list the last reply installed.
 */
package com.qualetro.iot.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qualetro.iot.R;
import com.qualetro.iot.SmartHomeGlobalChildActivity;
import com.qualetro.iot.adapter.GlobalAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RsSmartQuyuList;
import com.qualetro.iot.vo.SmartQuyu;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SmartHomeGlobalFragment extends Fragment implements HttpListener, View.OnClickListener {

    /**
     * Backs the grid positions. A successful reply replaces it and any other code empties it, so
     * click positions match what the adapter was last given.
     */
    private List<SmartQuyu> deviceInfos = new ArrayList<>();
    private Context context;
    private C2BHttpRequest c2bHttpRequest;
    private GlobalAdapter sceneAdapter;
    private SwipeRefreshLayout srlSecurity;
    /**
     * Action other components broadcast to make this fragment reload; it is public and static so
     * senders can reference it.
     */
    public static String SMARTHOMEGLOBALFRAGMENT_STATE = "SMARTHOMEGLOBALFRAGMENT_STATE";
    public static SmartHomeGlobalFragment newInstance() {
        return new SmartHomeGlobalFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        IntentFilter filter = new IntentFilter();
        filter.addAction(SMARTHOMEGLOBALFRAGMENT_STATE);
        // Registered on each view creation and paired with the unregister in onDestroyView, so the
        // receiver only lives while this view exists.
        context.registerReceiver(receiver, filter);
        View mView = inflater.inflate(R.layout.smart_home_global_fragment,
                null);
        final GridView listView = (GridView) mView.findViewById(R.id.message_listView1);
        this.deviceInfos = new ArrayList<SmartQuyu>();
        // This fragment is passed as the listener, so every reply from this helper lands in
        // OnResponse.
        c2bHttpRequest = new C2BHttpRequest(getActivity(), this);
        srlSecurity = (SwipeRefreshLayout) mView.findViewById(R.id.refresh_security);
        srlSecurity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 2000 ms after the pull, and the spinner is hidden right after
                // the request is sent rather than when the reply arrives.
                srlSecurity.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inResume();
                        srlSecurity.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        sceneAdapter = new GlobalAdapter(getActivity(), deviceInfos);
        listView.setAdapter(sceneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 监听gridview中的每个item的点击操作
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        SmartHomeGlobalChildActivity.class);
                // Sends the SmartQuyu at the tapped position as extra "deviceInfo"; putExtra needs
                // it to be Serializable or Parcelable.
                intent.putExtra("deviceInfo", deviceInfos.get(position));
                startActivity(intent);

            }
        });
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the context captured in onCreateView, the same one the receiver was registered on.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        inResume();
    }

    public void inResume() {
        c2bHttpRequest.setShow(false);
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getActivity());
        // The same timestamp string goes to getKey and to the TIMESTAMP parameter, so FKEY and
        // TIMESTAMP always come from one value.
        String date = System.currentTimeMillis() + "";
        String FKEY = c2bHttpRequest.getKey(INDOORUNITID + "", date);
        String baseurl = "http://203.0.113.7/hxcloud/appIndoorUnit/getArea.do?INDOORUNITID=" + INDOORUNITID + "&ISUSED=B&FKEY=" + FKEY + "&TIMESTAMP=" + date;
        // Request id 1 is the only id OnResponse handles.
        c2bHttpRequest.getHttpResponse(baseurl, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result is ignored and the grid keeps its current items.
        if (result != null) {
            switch (reqId) {
                case 1:
                    RsSmartQuyuList baseModel = DataPaser.json2Bean(result, RsSmartQuyuList.class);
                    // Calling equals on the constant tolerates a null code. Only "101" installs
                    // the reply's data, and any other code clears the grid.
                    if ("101".equals(baseModel.getCode())) {
                        this.deviceInfos = baseModel.getData();
                        sceneAdapter.setDeviceInfos(deviceInfos);
                    } else {
                        // Clears the current list in place, which may be the list installed by an
                        // earlier reply.
                        deviceInfos.clear();
                        sceneAdapter.setDeviceInfos(deviceInfos);
                    }

                    break;

            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are not read; any matching broadcast just triggers a reload.
            inResume();
        }
    };
}
