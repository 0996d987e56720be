/*
 * Lists the Bluetooth door devices registered for the user's community, block and cell, and drives
 * them through the intelligoo SDK. initData POSTs the stored ids. OnResponse stores the parsed
 * list in deviceList, wraps it in the list adapter and only then starts a device scan. The scan
 * callbacks match scanned serial numbers against deviceList and have the adapter reorder matching
 * entries. A tap opens the chosen device's door if Bluetooth is on. A long press reads the
 * device's configuration and shows it in a dialog. Taps, long presses and scan callbacks all
 * depend on adapter and deviceList, which are assigned in OnResponse.
 */
package com.qualetro.iot;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualetro.iot.adapter.BlueToothAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BlueToothDeviceBean;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallback;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class BlueToothActivity extends BaseActivity implements View.OnClickListener,HttpListener,AdapterView.OnItemClickListener{
    private ImageView ivBack;
    private C2BHttpRequest c2BHttpRequest;
    private ListView lvDevices;
    private BlueToothAdapter adapter;
    private BluetoothAdapter bluetoothAdapter;
    private BlueToothDeviceBean deviceList;
    private SwipeRefreshLayout booltoothRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth);
        c2BHttpRequest =new C2BHttpRequest(this,this);
        // Kept so onItemClick can check whether Bluetooth is enabled before calling the SDK.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initView();
        initData();
        // initEvent attaches the long-press listener after initView has found lvDevices.
        initEvent();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.regis_back);
        lvDevices = (ListView) findViewById(R.id.device_listview);
        booltoothRefresh =(SwipeRefreshLayout)findViewById(R.id.bluetooth_regresh);
        // After 2000 ms the list is requested again and the spinner stops; each successful reply
        // replaces the adapter and starts a new scan.
        booltoothRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                booltoothRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        booltoothRefresh.setRefreshing(false);
                    }
                },2000);
            }
        });
        ivBack.setOnClickListener(this);
        lvDevices.setOnItemClickListener(this);
    }

    private void initData() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID",this);
        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID",this);
        String CELLID = PrefrenceUtils.getStringUser("CELLID",this);
        String timestamp = System.currentTimeMillis()+"";
        // The key is derived from COMMUNITYID and the same timestamp that is sent as TIMESTAMP.
        String fKey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter("COMMUNITYID",COMMUNITYID);
        // BLOCKID and CELLID are always sent; a missing value becomes "0". For example, an empty
        // CELLID is posted as CELLID=0.
        if (Util.isNotEmpty(BLOCKID)){
            params.addBodyParameter("BLOCKID",BLOCKID);
        }else {
            params.addBodyParameter("BLOCKID","0");
        }
        if (Util.isNotEmpty(CELLID)){
            params.addBodyParameter("CELLID",CELLID);
        }else {
            params.addBodyParameter("CELLID","0");
        }
        params.addBodyParameter("FKEY",fKey);
        params.addBodyParameter("TIMESTAMP",timestamp);
        String url = "http://203.0.113.7/hxcloud/appcity/getBlueTooth";
        // pid 1 is the only id OnResponse acts on.
        c2BHttpRequest.postHttpResponse(url,params,1);
    }

    private void initEvent() {
        lvDevices.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               // Returning true consumes the long press, so the ordinary item click that opens the
               // door does not also fire.
               LibDevModel device = adapter.getDev(position);
                getConfig(device);
                return true;
            }
        });
    }

    /**
     * 获取设备信息
     * @param device  device LibDevModel实例化
     */
    private void getConfig(LibDevModel device) {

        // Result 0 reads five values from the bundle, and 48 shows a check-if-online toast; every
        // other result is ignored. All UI work is posted through runOnUiThread.
        LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
            @Override
            public void setResult(int result, final Bundle result_bundle) {
                if (result == 0) {
                    final int openDelay = result_bundle.getInt("com.intelligoo.sdk.ConstantsUtils.OPEN_DELAY");// 开门延时时间
                    final int control = result_bundle.getInt("com.intelligoo.sdk.ConstantsUtils.CONTROL");// 控电方式
                    final int nums = result_bundle.getInt("com.intelligoo.sdk.ConstantsUtils.REG_CARDS_NUMS");// 当前设备中已登记的卡总数
                    final int version = result_bundle.getInt("com.intelligoo.sdk.ConstantsUtils.DEV_VERSION");// 设备当前的固件版本号
                    final int maxNums = result_bundle.getInt("com.intelligoo.sdk.ConstantsUtils.MAX_CONTAINER");// 设备当前的最大容量数

                    // The values are final so the runnable can capture them for the dialog.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showConfigDialog(openDelay, control, nums, version, maxNums);
                        }
                    });
                } else if (result == 48) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BlueToothActivity.this, "请检查设备是否在线", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        LibDevModel.getDeviceConfig(this, device, callback);
    }

    /**
     * 显示设备配置
     */
    private void showConfigDialog(int openDelay, int control, int nums, int version, int maxNums) {
        AlertDialog.Builder builder=new AlertDialog.Builder(BlueToothActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("设备信息");
        builder.setMessage(new StringBuilder().append("开门时间:").append(openDelay)
                .append("\n控制方式:")
                .append(control == 0 ? "电气" : "电锁")
                .append("\n已登记卡数量:")
                .append(nums).append("\n固件版本号:")
                .append(version).append("\n最大容量数:")
                .append(maxNums).toString());

        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog ad = builder.create();
        ad.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.regis_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With Bluetooth off, only a toast is shown and the SDK is not called.
        if (!bluetoothAdapter.isEnabled()){
          Toast.makeText(BlueToothActivity.this,"请打开蓝牙",Toast.LENGTH_SHORT).show();
        }else {
            LibDevModel device = adapter.getDev(position);
            openDoor(device);
        }
    }

    @Override
    public void OnResponse(String json, int pid) {
        if (json!=null){
            switch (pid){
                case 1:
                    // Kept in a field because the scan callbacks match scanned serial numbers
                    // against this list.
                    deviceList = DataPaser.json2Bean(json,BlueToothDeviceBean.class);
                    if (deviceList!=null){
                        // Only code "101" builds the list; any other code, or a reply that fails
                        // to parse, shows the same no-keys toast. A null reply is ignored.
                        if ("101".equals(deviceList.getCode())){
                            adapter = new BlueToothAdapter(this, (ArrayList)deviceList.getData());
                            lvDevices.setAdapter(adapter);
                            // The scan starts only after the adapter exists, because its callbacks
                            // call adapter.sortList.
                            initScanList();
                        }else {
                            Toast.makeText(BlueToothActivity.this,"当前没有蓝牙钥匙",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(BlueToothActivity.this,"当前没有蓝牙钥匙",Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void openDoor(LibDevModel device) {
        LibInterface.ManagerCallback openDoorCallback = new LibInterface.ManagerCallback() {


            @Override
            public void setResult(int result, final Bundle result_bundle) {
                // Every outcome is handled on the UI thread; 0 and 48 show toasts, and -1 and all
                // other codes are only logged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {// 开门成功
                            Toast.makeText(BlueToothActivity.this, "开门成功", Toast.LENGTH_SHORT).show();
                        }else if (result == 48) {// 开门超时
                            Toast.makeText(BlueToothActivity.this.getApplicationContext(), "开门超时", Toast.LENGTH_SHORT).show();
                        } else if(result == -1) {
                            Log.e("error", "卡号为空" + result);
                        } else {// 开门失败
                            Log.e("error", "开门失败----->错误码:" + result);

                        }
                    }
                });

            }
        };

        int result = LibDevModel.openDoor(BlueToothActivity.this, device, openDoorCallback);
        // Any non-zero immediate return from openDoor is logged as a failure code, separately from
        // the result later delivered to the callback.
        if (result!=0){
            Log.e("error", "开门失败----->错误码:" + result);
        }else if (-107 == result) {
            Toast.makeText(BlueToothActivity.this, "正在开门中请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化蓝牙列表
     */
    private void initScanList() {
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(final ArrayList<String> devSnList, ArrayList<Integer> rssi) {
                BlueToothActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Each stored device is compared with every scanned serial number,
                        // ignoring case; on a match the stored serial is replaced with the scanned
                        // spelling and the adapter reorders that device. For example, stored
                        // "ab12" and scanned "AB12" leave the entry as "AB12".
                        if (deviceList.getData().size() != 0 && !deviceList.getData().isEmpty()) {
                            for (BlueToothDeviceBean.BlueToothDevice device : deviceList.getData()) {
                                for (int i = 0; i < devSnList.size(); i++) {
                                    if (device.getDevSn().equalsIgnoreCase(devSnList.get(i))) {
                                        device.setDevSn(devSnList.get(i));
                                        adapter.sortList(device);
                                    }
                                }
                            }
                        }

                    }
                });
            }

            @Override
            public void onScanResultAtOnce(final String devSn, final int rssi) {
                // Reports one device at a time; the matching below is the single-device form of
                // onScanResult.
                Log.e(devSn, devSn + " :[" + rssi + "]");
                BlueToothActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (deviceList.getData().size() != 0 && !deviceList.getData().isEmpty()) {
                            for (BlueToothDeviceBean.BlueToothDevice device : deviceList.getData()) {
                                if (device.getDevSn().equalsIgnoreCase(devSn)) {
                                    device.setDevSn(devSn);
                                    adapter.sortList(device);
                                }
                            }
                        }

                    }
                });
            }
        };


        // A non-zero return is shown to the user as the raw number.
        int ret = LibDevModel.scanDevice(this,false,2000,callback);
        if (ret != 0) {
            Toast.makeText(this, ret+"", Toast.LENGTH_SHORT).show();
        }
    }
}
