/*
 * Shows the devices of one area, passed in as the "deviceInfo" extra, in a grid and reacts to taps
 * by device type. Types A, A1 and H1 are toggled in place: a "smart.control" local broadcast
 * carries the UID and the new status, and work starts a 10-second timer and a loading dialog. An
 * UPDATE_STATE broadcast for that UID cancels the timer, hides the dialog and updates the grid; if
 * none arrives first, the timer's message to handler reports failure. The other listed types open
 * their own detail screen with the device as the "info" extra.
 */
package com.qualetro.iot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.qualetro.iot.adapter.GlobalChildAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.iot.vo.SmartQuyu;
import com.qualetro.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SmartHomeGlobalChildActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    /**
     * Actions the receiver listens for; UPDATE_STATE also ends a pending toggle, while
     * SMARTHOMEGLOBALCHILDACTIVITY_STATE only refreshes the shown state.
     */
    public static final String UPDATE_STATE = "UPDATE_STATE";
    public static final String SMARTHOMEGLOBALCHILDACTIVITY_STATE = "SMARTHOMEGLOBALCHILDACTIVITY_STATE";
    private Context context;
    private C2BHttpRequest c2bHttpRequest;

    private TextView title;
    private SmartQuyu deviceInfo;

    private GlobalChildAdapter sceneAdapter;
    /**
     * Milliseconds work waits for a state update before reporting failure.
     */
    public static final int StudyShowTimeOut = 10000;
    public static final int StudyIntervalTime = 1000;
    /**
     * Pending timeout for the latest toggle; shared by work, the receiver, handler and onDestroy.
     */
    private Timer mTimer;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String state = intent.getStringExtra("state");
            String id = intent.getStringExtra("uid");
            switch (action) {
                case UPDATE_STATE:
                    // Only the first device with the matching UID is updated; the same detail list
                    // is handed back to the adapter so the grid redraws with the new state.
                    for (int i = 0; i < deviceInfo.getDetail().size(); i++) {
                        SmartControl smartControl = deviceInfo.getDetail().get(i);
                        if (smartControl.getUID().equals(id)) {
                            cancelTimer();
                            Util.dismissLoadDialog();
                            deviceInfo.getDetail().get(i).setDEVICESTATE(state);
                            sceneAdapter.setDeviceInfos(deviceInfo.getDetail());
                            break;
                        }
                    }
                    break;
                case SMARTHOMEGLOBALCHILDACTIVITY_STATE:
                    for (int i = 0; i < deviceInfo.getDetail().size(); i++) {
                        SmartControl smartControl = deviceInfo.getDetail().get(i);
                        if (smartControl.getUID().equals(id)) {
                            deviceInfo.getDetail().get(i).setDEVICESTATE(state);
                            sceneAdapter.setDeviceInfos(deviceInfo.getDetail());
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops a pending timeout from firing after the screen is gone.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        cancelTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_STATE);
        filter.addAction(SMARTHOMEGLOBALCHILDACTIVITY_STATE);
        // Registered on the activity itself rather than through LocalBroadcastManager; both
        // actions arrive through this one receiver.
        registerReceiver(receiver, filter);
        context = this;
        setContentView(R.layout.smart_home_global_child);
        GridView listView = (GridView) this.findViewById(R.id.message_listView1);
        deviceInfo = (SmartQuyu) getIntent().getSerializableExtra("deviceInfo");
        this.findViewById(R.id.regis_back).setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        // deviceInfo must be present: its scene name titles the screen and its detail list backs
        // the grid and the receiver lookups.
        title.setText(deviceInfo.getMaster().getSCENENAME());
        c2bHttpRequest = new C2BHttpRequest(this, this);

        sceneAdapter = new GlobalChildAdapter(context, deviceInfo.getDetail());
        listView.setAdapter(sceneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                ArrayList<SmartControl> datas = deviceInfo.getDetail();
                intent.putExtra("info", datas.get(position));
                // Types not listed below do nothing on tap.
                switch (datas.get(position).getTYPE()) {
                    case "A":
                    case "A1":
                    case "H1":
                        // Toggle switches directly instead of opening a detail screen
                        if (datas.get(position).getDEVICESTATE().equals("1")) {
                            // A device whose state is "1" is sent status 0; any other state,
                            // including "0", is sent status 1.
                            swich(datas.get(position), 0);
                        } else {
                            swich(datas.get(position), 1);
                        }
                        work();
                        return;
                    case "A2":
                        intent.setClass(context, SwitchActivity.class);
                        break;
                    case "C":
                        intent.setClass(context, SensorThtbActivity.class);
                        break;
                    case "D":
                        intent.setClass(context, SensorDoorActivity.class);
                        break;
                    case "E":
                        intent.setClass(context, SensorHumanActivity.class);
                        break;
                    case "F":
                        intent.setClass(context, SensorGasActivity.class);
                        break;
                    case "G":
                        intent.setClass(context, SensorSmokeActivity.class);
                        break;
                    case "F1":
                        intent.setClass(context, SensorSosActivity.class);
                        break;
                    case "F2":
                        intent.setClass(context, SensorWaterActivity.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing when no timer was started; cancelling a timer that already fired or was
     * cancelled has no further effect.
     */
    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    protected void work() {
        // Report failure if no state update arrives before the timer fires
        mTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so it only posts message 1 and leaves the
        // toast and dialog to handler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, StudyShowTimeOut);
        Util.showLoadDialog(context, "操作中，请等待");
    }

    /**
     * Handles the timeout message whatever its what value: reports failure, drops the timer and
     * hides the loading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(context, "操作失败，请检查设备是否在线");
            cancelTimer();
            Util.dismissLoadDialog();
        }
    };

    /**
     * Sends the toggle as a local broadcast with type 2 and senceId 0; action is the requested
     * status, 0 or 1 as chosen in the grid click.
     */
    private void swich(SmartControl info, int action) {
        Intent intent = new Intent();
        intent.setAction("smart.control");
        intent.putExtra("type", 2);
        intent.putExtra("senceId", 0);
        intent.putExtra("uid", info.getUID());
        intent.putExtra("status", action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String result, int taskId) {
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
