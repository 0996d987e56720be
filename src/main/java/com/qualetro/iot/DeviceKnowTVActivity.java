/*
 * Shows a TV remote whose buttons send learned infrared key codes through a smart control
 * broadcast and report the outcome. onCreate reads the SmartControl from the intent, registers a
 * receiver for UPDATE_STATE and asks the server for the learned keys. The reply fills
 * keyModelContor keyed by ETKEY, and initKeys then rebinds every button against it. A click sets
 * the inherited mKey and mKeyName, and workDevice sends the command only if that key is in the
 * map, then starts a ten-second timer and a loading dialog. Whichever comes first, the
 * UPDATE_STATE broadcast or the timer's handler message, cancels the timer and closes the dialog.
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
import android.widget.TextView;

import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.model.KeyModelDetail;
import com.qualetro.iot.vo.RsSmartIRList;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceKnowTVActivity extends BaseIRActivity {

    /**
     * Action the receiver registered in onCreate listens for; a type extra of "1" is reported as
     * success and any other value as failure.
     */
    public static String UPDATE_STATE = "UPDATE_MAIN_DEVICEKNOWTVACTIVITY_STATE";
    /**
     * Device passed in under the smartControl extra; its CELLID and UID go into both the key
     * request and every command sent, so it must be set before the first click.
     */
    SmartControl smartControl;
    TextView titleName;
    /**
     * Timeout for the command in flight; a cancelled Timer cannot schedule new tasks, so work
     * builds a fresh one each time.
     */
    private Timer mTimer;

    /**
     * Stops the pending timeout if one was started; the receiver, the handler and onDestroy all
     * call it, so a reply that arrives before the ten seconds end keeps the timeout toast from
     * showing.
     */
    @Override
    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void work() {
        mTimer = new Timer();
        // The task fires once after 10000 ms on the Timer's own thread, so it only posts message 1
        // to handler, which runs the failure path on the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 10000);

        // The dialog stays up until the receiver or the handler dismisses it.
        Util.showLoadDialog(this, "操作中，请等待");
    }


    /**
     * map<String, KeyModelDetail>
     * Key = ETKEY
     */
    public Map<String, KeyModelDetail> keyModelContor = new HashMap<String, KeyModelDetail>();
    /**
     * Ends the wait for a sent command: every UPDATE_STATE broadcast cancels the timeout and
     * closes the dialog first, then the type extra picks the toast. It is registered with the
     * activity's registerReceiver, not LocalBroadcastManager, so it does not see the smart.control
     * intents that workDevice sends locally.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            cancelTimer();
            Util.dismissLoadDialog();
            if (type.equals("1")) {
                ToastUtil.showMessage(getApplicationContext(), "操作成功");
            } else {
                ToastUtil.showMessage(getApplicationContext(), "操作失败，请检测红外转发器");
            }
        }
    };
    /**
     * Created on the main thread along with the activity, so the message posted from the timer
     * thread is handled there; the message's what value is not checked, so any message runs the
     * timeout path.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(DeviceKnowTVActivity.this, "操作失败，请检查设备是否在线");
            cancelTimer();
            Util.dismissLoadDialog();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_know_tv);
        // typeIndex is an inherited field, set before the views and data are loaded.
        typeIndex = 1;
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_STATE);
        // Registered here and unregistered in onDestroy, keeping the pair balanced over the
        // activity's life.
        registerReceiver(receiver, filter);
        // Sends the learned-key request with reqId 1; its answer arrives in OnResponse.
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each return to the screen; on the first start the map is still empty, so
        // every button is bound with a null item until OnResponse fills the map and calls initKeys
        // again.
        initKeys();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Cancelling here keeps a pending timeout from posting to the handler after the activity
        // is gone.
        cancelTimer();
    }

    private void initViews() {
        titleName = (TextView) findViewById(R.id.top_tv_name);
        findViewById(R.id.regis_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initDatas() {
        smartControl = (SmartControl) getIntent().getSerializableExtra(
                "smartControl");
        // The indoor unit id comes from user preferences under INDOORUNITID; the "" + prefix in
        // the key call turns a null id into the text null.
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
                this);
        String TIMESTAMP = System.currentTimeMillis() + "";
        // FKEY is computed by the inherited c2BHttpRequest from the indoor unit id and the same
        // TIMESTAMP that goes into the query, so both come from one reading of the clock.
        String fKey = c2BHttpRequest.getKey("" + INDOORUNITID, TIMESTAMP);
        c2BHttpRequest
                .getHttpResponse(
                        "http://203.0.113.7/hxcloud/appIndoorUnit/getEtAndEtKey.do?INDOORUNITID="
                                + INDOORUNITID + "&CELLID="
                                + smartControl.getCELLID() + "&UID="
                                + smartControl.getUID() + "&FKEY=" + fKey
                                + "&TIMESTAMP=" + TIMESTAMP, 1);
    }

    /**
     * Pairs each button with the entry in keyModelContor under its key code written as decimal
     * text, for example 8203 becomes "8203"; a key that has not been learned gives null. The codes
     * here must match the ones onClick assigns, or a button would show one key's state while
     * sending another.
     */
    private void initKeys() {
        // ----按键相关----
        TextView textViewPower = (TextView) findViewById(R.id.text_fragment_step_study_tv_power);
        // Only the power view registers this activity as its click listener in this method.
        textViewPower.setOnClickListener(this);
        // A local int that shadows the inherited mKey field, so assigning it here leaves untouched
        // the field that onClick and workDevice use.
        int mKey = 8203;
        KeyModelDetail item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewPower, item);

        TextView textView1 = (TextView) findViewById(R.id.text_fragment_step_study_tv_1);
        mKey = 8207;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView1, item);

        TextView textView2 = (TextView) findViewById(R.id.text_fragment_step_study_tv_2);
        mKey = 8209;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView2, item);

        TextView textView3 = (TextView) findViewById(R.id.text_fragment_step_study_tv_3);
        mKey = 8211;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView3, item);

        TextView textViewMute = (TextView) findViewById(R.id.text_fragment_step_study_tv_mute);
        mKey = 8205;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewMute, item);

        TextView textView4 = (TextView) findViewById(R.id.text_fragment_step_study_tv_4);
        mKey = 8213;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView4, item);

        TextView textView5 = (TextView) findViewById(R.id.text_fragment_step_study_tv_5);
        mKey = 8215;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView5, item);

        TextView textView6 = (TextView) findViewById(R.id.text_fragment_step_study_tv_6);
        mKey = 8217;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView6, item);

        TextView textViewMenu = (TextView) findViewById(R.id.text_fragment_step_study_tv_menu);
        mKey = 8197;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewMenu, item);

        TextView textView7 = (TextView) findViewById(R.id.text_fragment_step_study_tv_7);
        mKey = 8219;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView7, item);

        TextView textView8 = (TextView) findViewById(R.id.text_fragment_step_study_tv_8);
        mKey = 8221;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView8, item);

        TextView textView9 = (TextView) findViewById(R.id.text_fragment_step_study_tv_9);
        mKey = 8223;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView9, item);

        TextView textViewOk = (TextView) findViewById(R.id.text_fragment_step_study_tv_ok);
        mKey = 8233;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewOk, item);

        TextView textViewSelect = (TextView) findViewById(R.id.text_fragment_step_study_tv_select);
        mKey = 8225;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewSelect, item);

        TextView textView0 = (TextView) findViewById(R.id.text_fragment_step_study_tv_0);
        mKey = 8227;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textView0, item);

        TextView textViewAV = (TextView) findViewById(R.id.text_fragment_step_study_tv_av);
        mKey = 8229;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewAV, item);

        TextView textViewBack = (TextView) findViewById(R.id.text_fragment_step_study_tv_back);
        mKey = 8231;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewBack, item);

        TextView textViewVolAdd = (TextView) findViewById(R.id.text_fragment_step_study_tv_vol_add);
        mKey = 8201;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewVolAdd, item);

        TextView textViewChAdd = (TextView) findViewById(R.id.text_fragment_step_study_tv_ch_add);
        mKey = 8195;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewChAdd, item);

        TextView textViewVolSub = (TextView) findViewById(R.id.text_fragment_step_study_tv_vol_sub);
        mKey = 8193;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewVolSub, item);

        TextView textViewChSub = (TextView) findViewById(R.id.text_fragment_step_study_tv_ch_sub);
        mKey = 8199;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewChSub, item);

        // ---方向键---
        TextView textViewTVUp = (TextView) findViewById(R.id.text_fragment_step_study_tv_up);
        // The four direction keys follow the same pattern with codes 8235, 8237, 8239 and 8241.
        mKey = 8235;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewTVUp, item);

        TextView textViewTVLeft = (TextView) findViewById(R.id.text_fragment_step_study_tv_left);
        mKey = 8237;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewTVLeft, item);

        TextView textViewTVRight = (TextView) findViewById(R.id.text_fragment_step_study_tv_right);
        mKey = 8239;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewTVRight, item);

        TextView textViewTVDown = (TextView) findViewById(R.id.text_fragment_step_study_tv_down);
        mKey = 8241;
        item = keyModelContor.get(mKey + "");
        setKeyIsUse(textViewTVDown, item);
    }

    /**
     * Each case stores the key code and its display name in inherited fields before calling
     * workDevice, which reads mKey from the field. Ids not listed fall to default and do nothing;
     * the back view has its own listener from initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_fragment_step_study_tv_power:
                mKey = 8203;
                mKeyName = getString(R.string.str_other_power);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_1:
                mKey = 8207;
                mKeyName = getString(R.string.str_num_1);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_2:
                mKey = 8209;
                mKeyName = getString(R.string.str_num_2);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_3:
                mKey = 8211;
                mKeyName = getString(R.string.str_num_3);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_mute:
                mKey = 8205;
                mKeyName = getString(R.string.str_other_mute);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_4:
                mKey = 8213;
                mKeyName = getString(R.string.str_num_4);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_5:
                mKey = 8215;
                mKeyName = getString(R.string.str_num_5);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_6:
                mKey = 8217;
                mKeyName = getString(R.string.str_num_6);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_menu:
                mKey = 8197;
                mKeyName = getString(R.string.str_other_menu);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_7:
                mKey = 8219;
                mKeyName = getString(R.string.str_num_7);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_8:
                mKey = 8221;
                mKeyName = getString(R.string.str_num_8);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_9:
                mKey = 8223;
                mKeyName = getString(R.string.str_num_9);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_ok:
                mKey = 8233;
                mKeyName = getString(R.string.str_other_ok);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_select:
                mKey = 8225;
                mKeyName = getString(R.string.str_other_select);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_0:
                mKey = 8227;
                mKeyName = getString(R.string.str_num_0);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_av:
                mKey = 8229;
                mKeyName = getString(R.string.str_other_av);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_back:
                mKey = 8231;
                mKeyName = getString(R.string.str_other_back);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_vol_add:
                mKey = 8201;
                mKeyName = getString(R.string.str_other_voladd);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_ch_add:
                mKey = 8195;
                mKeyName = getString(R.string.str_other_chadd);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_vol_sub:
                mKey = 8193;
                mKeyName = getString(R.string.str_other_volsub);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_ch_sub:
                mKey = 8199;
                mKeyName = getString(R.string.str_other_chsub);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_up:
                mKey = 8235;
                mKeyName = getString(R.string.str_dir_up);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_left:
                mKey = 8237;
                mKeyName = getString(R.string.str_dir_left);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_right:
                mKey = 8239;
                mKeyName = getString(R.string.str_dir_right);
                workDevice();
                break;
            case R.id.text_fragment_step_study_tv_down:
                mKey = 8241;
                mKeyName = getString(R.string.str_dir_down);
                workDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a smart.control local broadcast carrying type 9, the device UID and CELLID, status 0
     * and the key code as text, but only when that code is in keyModelContor; otherwise it shows a
     * not-learned toast and starts no timer. Example: after a click on 1, mKey is 8207 and the
     * lookup uses "8207".
     */
    private void workDevice() {
        KeyModelDetail item = keyModelContor.get(mKey + "");
        if (item != null) {
            Intent intent = new Intent("smart.control");
            intent.putExtra("type", 9);
            intent.putExtra("uid", smartControl.getUID());
            intent.putExtra("status", 0);
            intent.putExtra("currentCellid", smartControl.getCELLID());
            intent.putExtra("mKey", mKey + "");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // work starts the ten-second timeout and the loading dialog only after the broadcast
            // has gone out.
            work();
        } else {
            ToastUtil.showMessage(this, "当前按键没有学习");
        }
    }

    /**
     * A null result is ignored with no message. For reqId 1 with code 101, only the first entry of
     * data is read, and each of its detail items is stored under its ETKEY, a later item replacing
     * an earlier one with the same ETKEY. The map is never cleared here, so keys from an earlier
     * response stay. initKeys then rebinds the buttons.
     */
    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            switch (reqId) {
                case 1:
                    RsSmartIRList baseModel = DataPaser.json2Bean(result,
                            RsSmartIRList.class);
                    if ("101".equals(baseModel.getCode())) {
                        if (baseModel.getData().size() > 0 && baseModel.getData().get(0).getDetail() != null) {
                            for (KeyModelDetail temp : baseModel.getData()
                                    .get(0).getDetail()) {
                                keyModelContor.put(temp.ETKEY, temp);
                            }
                            initKeys();
                        }
                    } else {
                        // Any code other than 101 shows the server's msg and leaves the map
                        // unchanged.
                        ToastUtil.showMessage(this, baseModel.getMsg());
                    }
                    break;
            }
        }
    }
}
