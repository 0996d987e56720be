/*
 * Registers a new account: the user requests a code for a phone number, fills in user name, real
 * name and a password twice, then submits. Tapping the code button posts the phone number with
 * request id 2, sets index to 1 and starts a 60-second countdown that keeps the button disabled.
 * Tapping next checks the password length, that a code was requested and that one was typed, then
 * checkAndCommit validates the fields in order and posts the registration with request id 1.
 * OnResponse closes the screen on an accepted registration. An SMSSDK event handler, registered in
 * onCreate and removed in onDestroy, can also run checkAndCommit or show the SDK's messages.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRegister_Activity extends BaseActivity implements HttpListener, View.OnClickListener {
    private EditText regis_putphone, et_realname, et_username, et_password, et_verification_code,et_confirm;
    private TextView ctv_verify, regis_next;
    private ImageView regis_back;
    /**
     * Filled from the edit texts on each tap of next. When checkAndCommit runs from the SDK
     * handler, it uses whatever was captured on the last tap.
     */
    private String realName, pwd1, pwd2, verification_code, userName;
    private TimeCount time;
    private EventHandler eventHandler;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Set only when a code is requested, so checkAndCommit sees a later edit of the phone box only
     * after the code is requested again.
     */
    private String user_phone;
    /**
     * 0 until a code request has been posted and 1 afterwards. The next button refuses to submit
     * while it is 0.
     */
    int index=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initSDK();
    }
    private void initSDK(){
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The toasts and checkAndCommit touch views, so each is posted with runOnUiThread
                // rather than run in the SDK callback directly.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkAndCommit();
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyRegister_Activity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {
                    ((Throwable) data).printStackTrace();
                    // On a failed event, data is cast to Throwable and its message parsed as JSON.
                    // A non-empty "detail" field is toasted; a message that is not JSON only has
                    // its JSONException printed.
                    Throwable throwable = (Throwable) data;

                    JSONObject object = null;
                    try {
                        object = new JSONObject(throwable.getMessage());
                        final String des = object.optString("detail");//错误描述
                        if (!TextUtils.isEmpty(des)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MyRegister_Activity.this, des, Toast.LENGTH_SHORT).show();
                                }
                            });

                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        //注册监听器
        SMSSDK.registerEventHandler(eventHandler);

    }
    private void initView() {
        et_username = (EditText) findViewById(R.id.login_username);
        et_realname = (EditText) findViewById(R.id.realname);
        et_confirm = (EditText) findViewById(R.id.login_editText3);
        et_password = (EditText) findViewById(R.id.login_editText2);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        regis_putphone = (EditText) findViewById(R.id.regis_putphone);
        regis_next = (TextView) findViewById(R.id.regis_next);
        ctv_verify = (TextView) findViewById(R.id.ctv_verify);
        regis_back = (ImageView) findViewById(R.id.regis_back);
        regis_next.setOnClickListener(this);
        regis_back.setOnClickListener(this);
        ctv_verify.setOnClickListener(this);
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;

            case R.id.regis_next:
                userName = et_username.getText().toString();
                realName = et_realname.getText().toString();
                pwd1 = et_password.getText().toString();
                pwd2 = et_confirm.getText().toString();
                // Bounds are inclusive: 5 characters are rejected and 12 accepted. This check
                // comes first, so an empty password gets the length message, not the empty-field
                // one.
                if(pwd1.length()>=6&& pwd1.length()<=12) {
                    verification_code = et_verification_code.getText().toString();
                    if(index==0){
                        Toast.makeText(this,"请获取验证码",Toast.LENGTH_SHORT).show();
                    }else {
                        if(!TextUtils.isEmpty(verification_code)){
                            checkAndCommit();
                        }else {
                            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(this,"密码长度应为6-12位",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ctv_verify:
                // Trimmed so that a box holding only spaces counts as empty.
                user_phone = regis_putphone.getText().toString().trim();
                if(!TextUtils.isEmpty(user_phone)){
                    RequestParams params = new RequestParams();

                    String timestamp = System.currentTimeMillis()+"";
                    // The key is derived from the phone number here, while registration derives it
                    // from the user name.
                    String FKEY = c2BHttpRequest.getKey("" + user_phone, timestamp);

                    params.addBodyParameter("FKEY", FKEY);
                    params.addBodyParameter("TIMESTAMP",timestamp);
                    params.addBodyParameter("MOBILE", user_phone);

                    // Request id 2 makes OnResponse only show the server's message.
                    c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/getMessageCode.do?", params, 2);
                    // index is set as soon as the request is posted, without waiting for the
                    // reply.
                    index=1;
                    // Runs 60000 ms with a tick every 1000 ms. The button stays unclickable until
                    // onFinish.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    ctv_verify.setClickable(false);
                }else {
                    Toast.makeText(this,"电话号码不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * For code "101", id 1 toasts and finishes, and id 2 only toasts. Any other code shows the
     * server message. The application context is used, so the toast for id 1 still shows after
     * finish.
     */
    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            Log.i("mmmresult", reqId + "--" + result);
            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if(baseModel!=null){
                if(baseModel.getCode().equals("101")){
                    switch (reqId) {
                        case 1:
                            ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
                            finish();
                            break;
                        case 2:
                            ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
                            break;
                    }
                }else {
                    ToastUtil.showMessage(getApplicationContext(),baseModel.getMsg());
                }
            }
        }
    }


	/* 定时 */

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @SuppressLint({"ResourceAsColor", "NewApi"})
        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button so the user can request a new code after the 60 seconds end.
            ctv_verify.setClickable(true);
            ctv_verify.setText("重新获取");

        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the fraction, so 42500 ms left shows "42秒".
            ctv_verify.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * Checks phone, user name, real name, password and confirmation in that order, and the first
     * empty one gets its own message. Only when all are present and the two passwords match is the
     * registration posted.
     */
    private void checkAndCommit(){
        if (!"".equals(user_phone) && user_phone != null) {
            if (!"".equals(userName) && userName != null) {
                if (!"".equals(realName) && realName != null) {
                    if (!"".equals(pwd1) && pwd1 != null) {
                        if (!"".equals(pwd2) && pwd2 != null) {
                            if (!pwd2.equals(pwd1)) {
                                ToastUtil.showMessage1(this, "两次密码输入不一样", 300);
                            } else {

                                RequestParams params = new RequestParams();
                                String timestamp = System.currentTimeMillis()+"";
                                String FKEY = c2BHttpRequest.getKey("" + userName, timestamp);
                                params.addBodyParameter("FKEY", FKEY);
                                params.addBodyParameter("TIMESTAMP",timestamp);
                                params.addBodyParameter("USERNAME", userName);
                                params.addBodyParameter("PASSWORD", pwd1);
                                params.addBodyParameter("MOBILE", user_phone);
                                params.addBodyParameter("CODE", verification_code);
                                params.addBodyParameter("REALNAME", realName);

                                Log.i("result", "---" + userName + "===" + user_phone+ "---" + realName);
                                // Request id 1 makes OnResponse finish the activity when the
                                // server answers "101".
                                c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/register.do", params, 1);
                            }
                        } else {
                            ToastUtil.showMessage1(this, "确认密码不能为空", 300);
                        }

                    } else {
                        ToastUtil.showMessage1(this, "密码不能为空", 300);
                    }
                } else {
                    ToastUtil.showMessage1(this, "真实姓名不能为空", 300);
                }
            } else {
                ToastUtil.showMessage1(this, "用户名不能为空", 300);
            }
        }else {
            ToastUtil.showMessage1(this, "手机号码不能为空", 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initSDK, so the SDK stops calling back into this activity
        // after it is destroyed.
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
