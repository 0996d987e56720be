/*
 * Shows a swipe-refreshable list of alarm records for the indoor unit saved in user preferences.
 * onCreateView inflates the layout, creates the request helper with this fragment as its listener,
 * wires the views, then sends the first request. Every request uses id 1, and its reply comes back
 * through OnResponse, which either fills the list or shows the server's message. Pulling to
 * refresh sends the same request again after a delay.
 */
package com.qualetro.iot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.qualetro.iot.R;
import com.qualetro.iot.adapter.RecordAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RsRecord;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

public class SmartHomeSecurityFragment extends Fragment implements HttpListener {
    private View mView;
    private ListView lvSmartSecurity;
    private RecordAdapter recordAdapter;
    private SwipeRefreshLayout refreshSecurity;
    private C2BHttpRequest c2bHttpRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.smart_home_security, null);
        c2bHttpRequest = new C2BHttpRequest(getActivity(), this);
        // Views are looked up before the first request, so the list exists when a reply arrives to
        // fill it.
        initView();
        initData();
        return mView;
    }

    private void initData() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getActivity());
        String UNITID = PrefrenceUtils.getStringUser("UNITID", getActivity());
        // The same millisecond timestamp is sent as TIMESTAMP and also used to build the key,
        // which ties the key to this request.
        String date = System.currentTimeMillis() + "";
        // Concatenating with "" turns a missing id into the text "null" instead of passing null.
        String key = c2bHttpRequest.getKey(INDOORUNITID + "", date);
        String baseurl = "http://203.0.113.7/hxcloud/appIndoorUnit/getIndoorUnitCellAlarm.do?INDOORUNITID=" + INDOORUNITID + "&UNITID=" + UNITID + "&FKEY=" + key + "&TIMESTAMP=" + date;
        c2bHttpRequest.getHttpResponse(baseurl, 1);
    }

    private void initView() {
        lvSmartSecurity = (ListView) mView.findViewById(R.id.lv_smart_security);
        refreshSecurity = (SwipeRefreshLayout) mView.findViewById(R.id.refresh_security);
        refreshSecurity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms the request is sent again and the spinner stops right away, before
                // the reply comes back.
                refreshSecurity.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        refreshSecurity.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // Only request id 1 is handled, and any other id is ignored.
        switch (reqId) {
            case 1:
                RsRecord rsRecord = DataPaser.json2Bean(result, RsRecord.class);
                // A "101" code rebuilds the adapter from the returned data. Any other code,
                // including a null one, leads to a short toast with the message.
                if ("101".equals(rsRecord.getCode())) {
                    recordAdapter = new RecordAdapter(rsRecord.getData(), getActivity());
                    lvSmartSecurity.setAdapter(recordAdapter);
                } else {
                    Toast.makeText(getActivity(), rsRecord.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
