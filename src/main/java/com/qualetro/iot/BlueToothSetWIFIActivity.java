/*
 * Collects a Wi-Fi name and password and passes them to the SDK's configWifi call, together with a
 * device description rebuilt from the launching intent. onCreate binds the views before iniData
 * runs, because iniData writes the current SSID into the name field. The device model is filled
 * once and kept in a field so the click handler can reuse it. The SDK reports back through a
 * callback that is moved onto the UI thread, where each result code gets its own toast.
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.util.EasyLinkWifiManager;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;

public class BlueToothSetWIFIActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBack; // 返回键

    private EditText etWIFIName; // wifi名称
    private EditText etWIFIPWD; // wifi密码
    private TextView tvSetWIFI; // 设置wifi

    /**
     * Set in iniData from intent extras and read by the click handler, so it must be filled before
     * any tap.
     */
    private LibDevModel device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_set_wifi);

        // initView must come first: iniData writes into etWIFIName, which stays null until
        // findViewById has run.
        initView();
        iniData();
    }

    private void iniData() {
        // Prefills the name field from the phone's current network, so the user usually only has
        // to type the password.
        EasyLinkWifiManager easyLinkWifiManager = new EasyLinkWifiManager(this);// 查询wifi名称
        etWIFIName.setText(easyLinkWifiManager.getCurrentSSID());

        Intent intent = getIntent();
        device = new LibDevModel();
        // 设置设备信息
        device.devSn = intent.getStringExtra("devSn");
        // devType falls back to 1 when the intent has no such extra; missing string extras come
        // back as null.
        device.devType = intent.getIntExtra("devType",1);
        device.devMac = intent.getStringExtra("devMac");
        device.eKey = intent.getStringExtra("eKey");
        // The remaining fields are fixed values, not read from the intent; both dates are left as
        // empty strings.
        device.endDate = "";
        device.openType = 1;
        device.privilege = 4;
        device.startDate = "";
        device.useCount = 0;
        device.verified = 1;
        device.cardno = "123";
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etWIFIName = (EditText) findViewById(R.id.et_wifi_name);
        etWIFIPWD = (EditText) findViewById(R.id.et_wifi_pwd);
        tvSetWIFI = (TextView) findViewById(R.id.tv_set_wifi);

        ivBack.setOnClickListener(this); // 返回键
        tvSetWIFI.setOnClickListener(this); // 设置WIFI
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.tv_set_wifi: // 设置wifi
                // Only the name is checked; an empty password is still sent.
                if (etWIFIName.getText().toString().equals("")){
                    Toast.makeText(this,"WIFI名称不能为空",Toast.LENGTH_SHORT).show();
                    return ;
                }
                // The keys are the SDK constant names written out as literal strings, and the
                // server address and port are fixed here rather than entered by the user.
                Bundle bundle = new Bundle();
                bundle.putString("com.intelligoo.sdk.ConstantsUtils.IP_ADDRESS", "203.0.113.10");// 设置默认ip
                bundle.putInt("com.intelligoo.sdk.ConstantsUtils.PORT", 8169); // 设置端口号
                bundle.putString("com.intelligoo.sdk.ConstantsUtils.AP_NAME", etWIFIName.getText().toString()); // wifi名称
                bundle.putString("com.intelligoo.sdk.ConstantsUtils.AP_PASSWORD", etWIFIPWD.getText().toString()); // wifi密码
                device.configWifi(BlueToothSetWIFIActivity.this, device, bundle, new LibInterface.ManagerCallback() {
                    @Override
                    public void setResult(final int result, Bundle bundle) {
                        // The callback may not arrive on the main thread, so the toasts are posted
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result code picks the message: 0 shows success, 48 shows a
                                // timeout, and any other code is logged with its value and shown
                                // as a generic failure.
                                if (result ==0){// 返回为0，表示设置成功
                                    Toast.makeText(BlueToothSetWIFIActivity.this,"WIFI设置成功",Toast.LENGTH_SHORT).show();
                                    return;
                                }else if (result == 48 ){// 超时
                                    Toast.makeText(BlueToothSetWIFIActivity.this,"WIFI设置超时",Toast.LENGTH_SHORT).show();
                                }else {
                                    Log.e("error", "开门失败----->错误码:" + result);
                                    Toast.makeText(BlueToothSetWIFIActivity.this,"WIFI设置失败",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            default:
                break;
        }
    }
}
