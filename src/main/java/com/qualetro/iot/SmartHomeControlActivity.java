/*
 * Lists the indoor unit's devices, fetched over HTTP, optionally narrowed to the devices of one
 * area passed in as the "deviceInfo" extra. On each resume and each pull-to-refresh, initData
 * sends a local "smart.control" broadcast, starts a one-second timer and shows a loading dialog.
 * If an UPDATE_STATE broadcast reaches the receiver first, the timer is cancelled and the list is
 * reloaded; otherwise the timer's handler message shows a failure toast. A tap opens a detail
 * screen chosen by the device TYPE, while a long press or getChoiceData opens the edit screen for
 * that device.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.adapter.SmartControlAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.view.CommonHintDialog;
import com.qualetro.iot.vo.RsSmartControlList;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.iot.vo.SmartQuyu;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmartHomeControlActivity extends BaseActivity implements HttpListener,View.OnClickListener, CommonHintDialog.onCheckedChanged {
    private SmartControlAdapter sceneAdapter;
    private Context context;
    private C2BHttpRequest c2bHttpRequest;
    private List<SmartControl> deviceInfos;
    private TextView add;
    /**
     * Area from the intent. Null means every device is shown; non-null hides the add button, sets
     * the title from the area's SCENENAME and filters the list by the area's detail UIDs.
     */
    private SmartQuyu deviceInfo;
    /**
     * Action matched by the receiver's IntentFilter; public and static so other components can
     * send it.
     */
    public static String UPDATE_STATE = "UPDATE_MAIN_SMARTHOMECONTROLACTIVITY_STATE";
    /**
     * Replaced on every work() call, so cancelTimer only stops the most recently scheduled
     * timeout.
     */
    private Timer mTimer;
    private SwipeRefreshLayout main_srl_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_STATE);
        // Registered through the Activity context, not LocalBroadcastManager, and unregistered in
        // onDestroy.
        registerReceiver(receiver, filter);
        context = this;
        setContentView(R.layout.smart_home_control_scene_fragment);

        ListView messageListView = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.regis_back).setOnClickListener(this);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible for 2000 ms, then is stopped and initData starts a new
                // status round.
                main_srl_view.postDelayed(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {

                        // The delayed task can run after the activity is gone, so it returns early
                        // instead of touching the views.
                        if(isDestroyed())
                        {
                            return;
                        }
                        main_srl_view.setRefreshing(false);
                        initData();
                    }
                }, 2000);
            }
        });
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        // Set the background color of the progress indicator
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
        add = findViewById(R.id.add);
        add.setOnClickListener(this);
        deviceInfos = new ArrayList<>();

        c2bHttpRequest = new C2BHttpRequest(this, this);
        // Like in onCreate order elsewhere, this request goes out before deviceInfo is read;
        // OnResponse filters by deviceInfo, so the area filter applies only if the reply arrives
        // after that read.
        inResume();

        deviceInfo = (SmartQuyu) getIntent().getSerializableExtra("deviceInfo");
        if(deviceInfo  !=null){
            add.setVisibility(View.GONE);
            TextView title=findViewById(R.id.title);
            title.setText(deviceInfo.getMaster().getSCENENAME());
        }

        sceneAdapter = new SmartControlAdapter(context,deviceInfos);
        // The adapter gets the same area object that drives the filtering in OnResponse.
        sceneAdapter.setDeviceInfo(deviceInfo);
        messageListView.setAdapter(sceneAdapter);
        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto deviceInfos, which OnResponse clears and refills in
                // place, so it stays the adapter's list.
                SmartControl info=deviceInfos.get(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                openActivity(SmartHomeControlAddActivity.class,bundle);

                return true;
            }

        });
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The whole SmartControl is passed under "info"; every detail screen below
                // receives the same extra.
                intent.putExtra("info", deviceInfos.get(position));

                boolean flag = false;
                // Several TYPE codes share one screen (A, A1, A2 and H1 all open SwitchActivity).
                // Any other code leaves flag false, so the fixed toast is shown instead of
                // starting an activity.
                switch (deviceInfos.get(position).getTYPE()){
                    case "A":
                    case "A1":
                    case "A2":
                    case "H1":
                        flag = true;
                        intent.setClass(context, SwitchActivity.class);
                        break;
                    case "C":
                        flag = true;
                        intent.setClass(context, SensorThtbActivity.class);
                        break;
                    case "D":
                        flag = true;
                        intent.setClass(context, SensorDoorActivity.class);
                        break;
                    case "F1":
                        flag = true;
                        intent.setClass(context, SensorSosActivity.class);
                        break;
                    case "E":
                        flag = true;
                        intent.setClass(context, SensorHumanActivity.class);
                        break;
                    case "F":
                        flag = true;
                        intent.setClass(context, SensorGasActivity.class);
                        break;
                    case "G":
                        flag = true;
                        intent.setClass(context, SensorSmokeActivity.class);
                        break;
                    case "F2":
                        flag = true;
                        intent.setClass(context, SensorWaterActivity.class);
                        break;
                    case "A3":
                        flag = true;
                        intent.setClass(context, SmartSceneSwichActivity.class);
                        break;
                    default:
                        break;
                }

                if(flag){
                    startActivity(intent);
                }else{
                    ToastUtil.showMessage(context,"功能开发中");
                }
            }
        });
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A status update ends the pending round: the dialog is closed, the failure timeout is
            // stopped and the list is fetched again.
            Util.dismissLoadDialog();
            cancelTimer();
            inResume();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver != null){
            unregisterReceiver(receiver);
        }
    }

    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Created while the activity is built, so it runs on the main thread; the message value is
     * ignored, and any message means the one-second wait expired with no UPDATE_STATE broadcast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(SmartHomeControlActivity.this, "操作失败，请检查设备是否在线");
            cancelTimer();
            Util.dismissLoadDialog();
        }

    };

    /**
     * The TimerTask runs on the Timer's own thread, so it only posts to the handler, which does
     * the UI work. The timeout is 1000 ms.
     */
    protected void work() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1000 );
        // Stays up until the receiver or the handler dismisses it, whichever runs first.
        Util.showLoadDialog(this, "设备刷新中，请等待");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so the first screen shows a status round on top of the HTTP
        // load from onCreate.
        initData();
    }

    private void initData() {

        // Sent through LocalBroadcastManager, so only receivers registered with that manager in
        // this process see it. The reply is expected as UPDATE_STATE on the context-registered
        // receiver.
        Intent i = new Intent("smart.control");
        i.putExtra("type", 5);
        i.putExtra("uid", "0");
        i.putExtra("status", 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        work();
    }

    /**
     * Uses the same request-signing scheme as the scene screen (INDOORUNITID plus millisecond time
     * through getKey), under request type 1.
     */
    public void inResume(){
        String indoorUnit = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
        String time = System.currentTimeMillis() + "";
        String fkey = c2bHttpRequest.getKey(indoorUnit + "", time);
        c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/getIndoorUnitCell.do?INDOORUNITID="
                + indoorUnit + "&FKEY=" + fkey + "&TIMESTAMP=" + time, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String json, int reqType) {
        if (json != null) {
            RsSmartControlList baseModel;
            switch (reqType){
                case 1:
                    // Cleared before the code is checked, so a reply whose code is not "101"
                    // leaves the list empty without notifying the adapter.
                    deviceInfos.clear();
                    baseModel = DataPaser.json2Bean(json ,RsSmartControlList.class);
                    if("101".equals(baseModel.getCode())){
                        List<SmartControl> infos =  baseModel.getData();
                        for(SmartControl info : infos){

                            if(info.getTYPE().equals("H") || info.getTYPE().equals("I")){
                                continue;
                            }

                            if(deviceInfo != null) {
                                // A device is kept only if its UID matches an entry in the area's
                                // detail list; each matching entry adds it once, so a duplicated
                                // UID in detail adds the device twice.
                                for (SmartControl sc : deviceInfo.getDetail()) {
                                    if (sc.getUID().equals(info.getUID())) {
                                        deviceInfos.add(info);
                                    }
                                }
                            }else{
                                deviceInfos.add(info);
                            }
                        }

                        sceneAdapter.setDeviceInfos(deviceInfos);
                    }else{
                        ToastUtil.showMessage(SmartHomeControlActivity.this, baseModel.getMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.add:
                openActivity(SmartHomeControlAddActivity.class);
                break;
            case R.id.regis_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getChoiceData(int position) {
        // 编辑
        SmartControl info = deviceInfos.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        openActivity(SmartHomeControlAddActivity.class,bundle);
    }
}
