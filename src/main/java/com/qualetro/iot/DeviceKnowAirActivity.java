/*
 * Drives an infrared-learned air conditioner by turning each button tap into a key code broadcast
 * inside the app, then waits up to ten seconds for a reply. onClick stores the code in mKey and
 * calls workDevice, which sends a local "smart.control" broadcast for the device passed in the
 * launching intent. workDevice then calls work, which starts the timeout and a loading dialog. A
 * reply reaching the registered receiver, or the timeout through the Handler, cancels the timer,
 * closes the dialog and shows a toast; only a reply of type "1" updates the temperature text.
 */
package com.qualetro.iot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.model.KeyModelDetail;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceKnowAirActivity extends BaseIRActivity implements View.OnClickListener {

    public static String UPDATE_STATE = "UPDATE_MAIN_DEVICEKNOWAirACTIVITY_STATE";
    /**
     * Key code of the last tapped button; onClick sets it just before workDevice reads it.
     */
    private int mKey;

    private TextView mTextViewMode;
    private TextView mTextViewSpeed;
    private TextView mTextViewDir;
    private TextView mTextViewTemp;
    private Timer mTimer;
    private SmartControl smartControl;
    private TextView titleName;

    public Map<String, KeyModelDetail> keyModelContor = new HashMap<>();


    /**
     * Runs on the main thread for each reply broadcast; it cancels the timer first so the pending
     * timeout task no longer fires after a reply.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            cancelTimer();
            Util.dismissLoadDialog();
            // Type "1" counts as success and its "content" extra becomes the shown temperature;
            // every other type is reported as a failure.
            if (type.equals("1")) {
                ToastUtil.showMessage(getApplicationContext(), "操作成功");
                mTextViewTemp.setText(intent.getStringExtra("content"));
            } else {
                ToastUtil.showMessage(getApplicationContext(), "操作失败，请检测红外转发器");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_know_air);
        initViews();

        // The filter listens for the action declared in DeviceKnowTVActivity; the receiver is
        // registered here and unregistered in onDestroy so it does not outlive the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DeviceKnowTVActivity.UPDATE_STATE);
        registerReceiver(receiver, filter);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initData() {
        // Requires a "smartControl" extra in the launching intent; its UID and CELLID are read
        // again on every button tap.
        smartControl = (SmartControl) getIntent().getSerializableExtra("smartControl");
        titleName.setText(getString(R.string.str_device_study_air) + smartControl.getNAME());
    }

    private void initViews() {
        titleName = (TextView) findViewById(R.id.top_tv_name);
        TextView textViewPower = (TextView) findViewById(R.id.text_fragment_step_know_air_power);
        textViewPower.setOnClickListener(this);
        mTextViewMode = (TextView) findViewById(R.id.image_fragment_step_know_air_mode);
        mTextViewSpeed = (TextView) findViewById(R.id.image_fragment_step_know_air_speed);
        mTextViewDir = (TextView) findViewById(R.id.image_fragment_step_know_air_dir);
        mTextViewTemp = (TextView) findViewById(R.id.text_fragment_step_know_air_temp);

        // 导入字体
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Clockopia.ttf");
        mTextViewTemp.setTypeface(tf);
        // "25" is only the starting display until a successful reply replaces the text.
        mTextViewTemp.setText("25");
        TextView textViewMode = (TextView) findViewById(R.id.text_fragment_step_know_air_mode);
        textViewMode.setOnClickListener(this);
        TextView textViewSpeed = (TextView) findViewById(R.id.text_fragment_step_know_air_speed);
        textViewSpeed.setOnClickListener(this);
        TextView textViewWindHand = (TextView) findViewById(R.id.text_fragment_step_know_air_hand);
        textViewWindHand.setOnClickListener(this);
        TextView textViewWindAudo = (TextView) findViewById(R.id.text_fragment_step_know_air_auto);
        textViewWindAudo.setOnClickListener(this);
        TextView textViewTempAdd = (TextView) findViewById(R.id.text_fragment_step_know_air_tempadd);
        textViewTempAdd.setOnClickListener(this);
        TextView textViewTempSub = (TextView) findViewById(R.id.text_fragment_step_know_air_tempsub);
        textViewTempSub.setOnClickListener(this);

        // 返回
        findViewById(R.id.regis_back).setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.text_fragment_step_know_air_power://开关
                // Each button maps to its own code, 49153 through 49159 in the order listed; mKey
                // is sent as a string.
                mKey = 49153;
                workDevice();
                break;
            case R.id.text_fragment_step_know_air_mode://模式选择
                mKey = 49154;
                workDevice();
                break;
            case R.id.text_fragment_step_know_air_speed://风速选择
                mKey = 49155;
                workDevice();
                break;
            case R.id.text_fragment_step_know_air_hand://手动上下摇头
                mKey = 49156;
                workDevice();
                break;
            case R.id.text_fragment_step_know_air_auto://自动上下摇头
                mKey = 49157;
                workDevice();
                break;
            case R.id.text_fragment_step_know_air_tempadd://温度加
                mKey = 49158;
                workDevice();
                break;
            case R.id.text_fragment_step_know_air_tempsub://温度减
                mKey = 49159;
                workDevice();
                break;
            default:
                break;
        }
    }

    @Override
    protected void cancelTimer() {
        // mTimer is null until the first work call; Timer.cancel drops the scheduled timeout task,
        // and calling it again on an already cancelled timer has no effect.
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * The Timer thread cannot touch views, so it posts a message here instead. This Handler is
     * created while the activity is constructed on the main thread, so the toast and the dialog
     * dismissal run there. Any message, whatever its what value, is treated as a timeout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(DeviceKnowAirActivity.this, "操作失败，请检查设备是否在线");
            cancelTimer();
            Util.dismissLoadDialog();
        }
    };

    @Override
    protected void work() {
        // Each call creates a new Timer whose single task fires after 10000 ms unless cancelTimer
        // runs first.
        mTimer = new Timer(); // 10秒内无响应则提示失败
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }

        }, 10000);
        Util.showLoadDialog(this, "操作中，请等待");
    }

    private void workDevice() {
        // The intent is limited to this app's package and sent through LocalBroadcastManager; type
        // 9 and status 0 are the same for every key, and only mKey changes between buttons.
        Intent intent = new Intent("smart.control");
        intent.setPackage(getPackageName());
        intent.putExtra("type", 9);
        intent.putExtra("uid", smartControl.getUID());
        intent.putExtra("status", 0);
        intent.putExtra("currentCellid", smartControl.getCELLID());
        intent.putExtra("mKey", mKey + "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // work runs after the broadcast is sent, so the ten-second timeout counts from dispatch.
        work();
    }
}
