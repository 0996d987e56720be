/*
 * Serves as the base for infrared-remote screens: it sends learn and save commands as local
 * broadcasts with action "smart.control", shows a prompt or loading dialog while waiting, and
 * closes them on timers. work() sends a type 6 learn command for the current mKey, mKeyName and
 * typeIndex, shows the learn prompt, and schedules its dismissal after 20 seconds. save() asks for
 * a remote name and sends a type 11 save command, then waitForSave() starts a 10 second timer
 * whose expiry reports failure through the handler. The receiver registered in onCreate for
 * UPDATE_STATE cancels that timer and closes the loading dialog. A result type of "1" finishes the
 * screen.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.MyActivityManager;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.model.KeyModelDetail;
import com.qualetro.iot.popuwindow.CountDownTimerDialog1;
import com.qualetro.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 红外基类
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class BaseIRActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    // Static, so it is shared by every instance and by other classes; onDestroy clears it for all
    // of them.
    public static Map<String, KeyModelDetail> keyModelDetails = new HashMap<String, KeyModelDetail>();

    // Action the save-result receiver listens for; the result is read from a String extra "type",
    // where "1" means success.
    public static String UPDATE_STATE = "UPDATE_MAIN_BASEIRACTIVITY_STATE";

    public C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created with this activity as listener; OnResponse here is empty, so only an overriding
        // subclass handles responses.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        MyActivityManager.getInstance().addActivity(this);
        // The learn prompt is built once, with a 20 second countdown ticking every second, and is
        // reused by each work() call.
        mAlertDialog = new CountDownTimerDialog1();
        mAlertDialog.createAlertDialog(this, "请将被学遥控器发射头贴近对准接收器发射头，距离约3CM，并长按被学习的按键1到2S", 1000 * 20, 1000);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_STATE);
        // Registered on the activity in onCreate and unregistered in onDestroy, so the two calls
        // must stay paired.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void OnResponse(String result, int connectType) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    // work() reads mKey and mKeyName into the broadcast, so they must be set before it is called.
    protected int mKey;
    protected String mKeyName;

    /**
     * 20秒后关闭学习提示框
     */
    private Timer mTimer;

    protected void work() {
        Intent i = new Intent("smart.control");
        i.putExtra("type", 6);
        i.putExtra("irType", typeIndex + "");
        // currentCellid is read from another activity's static field at the moment the command is
        // sent.
        i.putExtra("currentCellid", SmartHomeHongwaiChildActivity.currentCellid);
        i.putExtra("mKey", mKey + "");
        i.putExtra("mKeyName", mKeyName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        // The prompt and its 20 second timer start only after the broadcast has been sent.
        workTime();
    }

    private void workTime() {
        // Each call creates a new Timer and keeps only the latest in mTimer, so cancelTimer and
        // onDestroy stop just that one.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Fires 20000 ms after scheduling, matching the 20 second countdown the dialog was
                // created with.
                dismissDialog();
            }
        }, 20000);
        mAlertDialog.show();
    }

    protected void cancelTimer() {
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * 取消dialog
     */
    protected void dismissDialog() {
        mAlertDialog.dismiss();
    }

    /**
     * 保存请求发出后10秒内无结果则提示失败并关闭加载框
     */
    private Timer mSaveTimer;

    protected void cancelSaveTimer() {
        if (mSaveTimer != null)
            mSaveTimer.cancel();
    }

    protected void waitForSave() {
        // Waits 10000 ms for a save result; the failure report is posted through the handler so
        // that it runs on the handler's thread instead of the timer thread.
        mSaveTimer = new Timer();
        mSaveTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The message's what value is never inspected, because handleMessage treats any
                // message as a save failure.
                handler.sendEmptyMessage(1);
            }
        }, 10000);
        Util.showLoadDialog(this, "操作中，请等待");
    }

    /**
     * 接收保存结果的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // Cancelling first keeps the 10 second failure message from also appearing once a
            // result has arrived.
            cancelSaveTimer();
            Util.dismissLoadDialog();
            if (type.equals("1")) {
                ToastUtil.showMessage(getApplicationContext(), "保存成功");
                // Only a "1" result closes the screen; any other value leaves it open so the user
                // can try again.
                finish();
            } else {
                ToastUtil.showMessage(getApplicationContext(), "操作失败，请检测红外转发器");
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reached only when no result broadcast cancelled mSaveTimer within the 10 seconds.
            ToastUtil.showMessage(BaseIRActivity.this, "操作失败，请检查设备是否在线");
            cancelSaveTimer();
            Util.dismissLoadDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
        if (mTimer != null)
            mTimer.cancel();
        // Clearing the static map here also empties it for any other instance still showing.
        keyModelDetails.clear();
    }

    private SharedPreferences sp;
    protected int typeIndex;
    private CountDownTimerDialog1 mAlertDialog;

    /**
     * 设置按钮是否已经设置按键
     */
    protected void setKeyIsUse(TextView textView, KeyModelDetail keyModelDetail) {
        // A non-null detail marks the button as already assigned by giving it a different
        // background; the click listener is attached either way.
        if (keyModelDetail != null)
            textView.setBackgroundResource(R.drawable.button_style);
        textView.setOnClickListener(this);
    }

    protected void save(final String type){
        final EditText et = new EditText(this);
        et.setHint("请输入遥控器名称");
        new AlertDialog.Builder(this).setTitle("遥控器名称").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = et.getText().toString();
                // An empty name only shows a toast, and the positive button still closes the
                // dialog, so nothing is sent.
                if (input.equals("")) {
                    Toast.makeText(getApplicationContext(), "遥控器名称不能为空！" + input, Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent("smart.control");
                    i.putExtra("type", 11);
                    // The save command carries an empty uid and status 0, together with the
                    // entered name and the remote type passed in.
                    i.putExtra("uid", "");
                    i.putExtra("status", 0);
                    i.putExtra("currentCellid", SmartHomeHongwaiChildActivity.currentCellid);
                    i.putExtra("remoteName", input + "");
                    i.putExtra("remoteType", type + "");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                    // Starts the 10 second wait and the loading dialog, which either the result
                    // receiver or the handler later ends.
                    waitForSave();
                }
            }
        }).setNegativeButton("取消", null).show();
    }
}
