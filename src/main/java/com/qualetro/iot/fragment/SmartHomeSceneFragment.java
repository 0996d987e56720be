/*
 * Shows the unit's scenes in a three-column grid, triggers a scene on tap, then waits for
 * confirmation. inResume loads scenes with a signed getScene request on resume, after a
 * pull-to-refresh, and after each confirmation; OnResponse installs the reply in deviceInfos. A
 * tap sends a local "smart.control" broadcast naming the scene, then calls work, which shows a
 * loading dialog and arms a 10-second Timer. If the receiver sees a matching scene name first, it
 * cancels the timer and shows success. Otherwise the timer posts to handler and a failure toast
 * appears. Both paths dismiss the dialog.
 */
package com.qualetro.iot.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qualetro.iot.R;
import com.qualetro.iot.adapter.SmartHomeSceneAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.RsSceneList;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.lanlevio.api.UCSService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class SmartHomeSceneFragment extends Fragment implements HttpListener, View.OnClickListener {

    /**
     * Scenes in grid order; the click handler indexes it by position and the receiver scans it by
     * name.
     */
    private List<SceneList> deviceInfos = new ArrayList<>();
    private Context context;
    private C2BHttpRequest c2bHttpRequest;
    private SmartHomeSceneAdapter sceneAdapter;
    private SwipeRefreshLayout swipeRefreshScene;
    /**
     * Action the receiver listens for; confirmations carry the scene name under extra "name".
     */
    public static String UPDATE_STATE = "UPDATE_SMARTHOMESCENEFRAGMENT_STATE";

    /**
     * The null check covers calls made before any tap has created a timer, such as from
     * onDestroyView or an unrelated confirmation.
     */
    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Each call stores a new Timer in mTimer, and cancelTimer stops only the one currently
     * referenced.
     */
    protected void work() {
        // report a failure if no confirmation arrives within 10 seconds
        mTimer = new Timer();
        // The task runs on the Timer's own thread, so it posts message 1 to handler to show the
        // failure on the handler's thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 10000);
        Util.showLoadDialog(getActivity(), "操作中，请等待");
    }

    public static SmartHomeSceneFragment newInstance() {
        return new SmartHomeSceneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_STATE);
        context.registerReceiver(receiver, filter);
        // Reuses the global fragment's layout, so the same grid and refresh ids are looked up.
        View view = inflater.inflate(R.layout.smart_home_global_fragment,
                null);
        final GridView listView = (GridView) view.findViewById(R.id.message_listView1);
        swipeRefreshScene = (SwipeRefreshLayout) view.findViewById(R.id.refresh_security);
        listView.setNumColumns(3);
        this.deviceInfos = new ArrayList<>();
        c2bHttpRequest = new C2BHttpRequest(getActivity(), this);
        // The reload runs 2000 ms after the pull, and the spinner stops once the request is sent.
        swipeRefreshScene.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshScene.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inResume();
                        swipeRefreshScene.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        sceneAdapter = new SmartHomeSceneAdapter(getActivity(), deviceInfos);
        listView.setAdapter(sceneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 监听gridview中的每个item的点击操作
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Without a service connection it shows a toast and returns before any broadcast
                // or timer starts.
                if (!UCSService.isConnected()) {
                    Toast.makeText(context, "操作异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                SceneList info = deviceInfos.get(position);
                // Goes through LocalBroadcastManager, so only in-process receivers registered
                // there see it. It carries type 1, uid "1" and status 0 along with the scene name
                // under "senceName".
                Intent its = new Intent("smart.control");
                its.putExtra("type", 1);
                its.putExtra("senceName", info.getMaster().getSCENENAME());
                its.putExtra("uid", "1");
                its.putExtra("status", 0);
                LocalBroadcastManager.getInstance(context).sendBroadcast(its);
                // Called after the broadcast, so the 10-second window starts once the request is
                // out.
                work();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(receiver);
        // Stops any pending timeout so no failure message is posted after the view is gone.
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        inResume();
    }

    public void inResume() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", context);
        String date = System.currentTimeMillis() + "";
        String FKEY = c2bHttpRequest.getKey(INDOORUNITID + "", date);
        // Same signing scheme as the other fragments, with ISUSED=A in the query.
        String baseurl = "http://203.0.113.7/hxcloud/appIndoorUnit/getScene.do?INDOORUNITID=" + INDOORUNITID + "&ISUSED=A&FKEY=" + FKEY + "&TIMESTAMP=" + date;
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
                    RsSceneList baseModel = DataPaser.json2Bean(result, RsSceneList.class);
                    // Only "101" installs the reply's scenes; any other code clears the grid.
                    if ("101".equals(baseModel.getCode())) {
                        deviceInfos = baseModel.getData();
                        sceneAdapter.setDeviceInfos(deviceInfos);
                    } else {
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

    /**
     * Written by work and read by cancelTimer on every exit path: confirmation, timeout and view
     * destruction.
     */
    private Timer mTimer;
    /**
     * Registered on the Context in onCreateView, not with LocalBroadcastManager, so it receives
     * UPDATE_STATE broadcasts sent with sendBroadcast.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // confirmation for a scene that is shown: stop waiting and reload
            String key = intent.getStringExtra("name");
            // Linear scan on SCENENAME. For example, tapping a scene named "Home" waits until an
            // intent with name "Home" arrives; a non-matching name leaves the timer running.
            for (int i = 0; i < deviceInfos.size(); i++) {
                SceneList p = deviceInfos.get(i);
                if (p.getMaster().getSCENENAME().equals(key)) {
                    cancelTimer();
                    Util.dismissLoadDialog();
                    ToastUtil.showMessage(getActivity(), "设置成功");
                    // Reloads the scenes after a confirmed change so the grid shows their new
                    // state.
                    inResume();
                    return;
                }
            }
        }
    };
    /**
     * work only sends message 1 here, so any message is treated as a timeout: show the failure,
     * then stop the timer and the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(getActivity(), "操作失败，请检查设备是否在线");
            cancelTimer();
            Util.dismissLoadDialog();
        }
    };
}
