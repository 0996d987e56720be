/*
 * Shows the signed-in user's wallet consumption records. When the screen is created, it reads the
 * stored user id, signs the request with a key built from that id and the current time, and
 * fetches the records over HTTP. The reply arrives in OnResponse, which hands it to
 * RecordActivity.showRecords to fill the list view.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.util.PrefrenceUtils;

/**
 * 消费记录
 */
public class ConsumeRecordActivity extends BaseActivity implements HttpListener {

    private ListView lvConsumeRecord; // 消费记录
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        // Created before initData, which uses it; passing this twice makes the activity both the
        // context and the listener.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initData();
    }

    private void initView(){
        lvConsumeRecord = (ListView) findViewById(R.id.lv_consume_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        String USERID =  PrefrenceUtils.getStringUser_("userId", this);

        // One timestamp string feeds both FKEY and the TIMESTAMP parameter, so both must come from
        // this single value.
        String timestamp = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(USERID + "", timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.20/hxcloud/appcity/getWalletConsumeRecord.do?" + "USERID=" + USERID + "&FKEY=" + FKEY + "&TIMESTAMP=" + timestamp,1);

    }
    @Override
    public void OnResponse(String result, int reqId) {
        if (result!=null)
            Log.e("1234",result);
        // Runs even when result is null; the null check above guards only the log line.
        RecordActivity.showRecords(lvConsumeRecord, result, true);
    }
}
