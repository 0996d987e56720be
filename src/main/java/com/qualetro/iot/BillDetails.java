/*
 * Loads and shows the line items of one bill, and offers a pay button only while the bill's first
 * item is not in state "P". The bill uuid, price and index come in as intent extras, and the
 * header shows the price and a saved "HOUSING" user string. Each onResume and each pull-to-refresh
 * sends a request through C2BHttpRequest that carries the uuid, a timestamp and a key derived from
 * both. OnResponse receives the reply, parses it, sets the pay button and fills the list. onCreate
 * must create the request object before onResume first calls initData.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.adapter.BillDetailsAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.RsMsg;
import com.qualetro.iot.vo.RsPaymentDetail;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

/**
 * 缴纳详情账单
 */
@SuppressLint("NewApi")
public class BillDetails extends MBaseActivity implements View.OnClickListener, HttpListener {

    private int index;
    private String uuid;
    private TextView title;
    private ListView message_listView1;
    private C2BHttpRequest c2BHttpRequest;

    private TextView tv_pay;
    private String price;
    private TextView tv_price;
    private BillDetails mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bill_details_laout);

        // Defaults to -1 when the extra is missing; the value is only passed on to PayActivity.
        index = this.getIntent().getIntExtra("index", -1);

        mContext = this;
        uuid = this.getIntent().getStringExtra("uuid");
        initView();
        // Created after initView, but the refresh callback and onResume reach initData only after
        // onCreate returns, so the request object already exists.
        c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // The same timestamp string goes into the key and the TIMESTAMP parameter, so both
        // describe one moment; uuid + "" gives "null" if the extra was absent.
        String timestamp = "" + System.currentTimeMillis();
        String key = c2BHttpRequest.getKey(uuid + "", timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getMyBillDetail.do?BILLUUID=" + uuid + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);

    }

    private void initView() {
        price = this.getIntent().getStringExtra("price");
        title = (TextView) findViewById(R.id.title);
        tv_price = (TextView) findViewById(R.id.price);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_price.setText(price);
        title.setText(PrefrenceUtils.getStringUser("HOUSING", BillDetails.this));
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.regis_back).setOnClickListener(this);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Holds the spinner for 2000 ms before reloading; the isDestroyed check stops a
                // late callback from touching a finished activity.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }
                }, 2000);
            }
        });
        // 设置顶部刷新按钮显示的颜色
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        // 设置进度的背景颜色
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
    }

    private SwipeRefreshLayout main_srl_view;
    RsMsg rsPropertypaymentListResultVO;

    @Override
    public void onClick(View v) {
        // tv_pay gets this listener only in OnResponse, so the pay case can fire only after a bill
        // has loaded in a state other than "P".
        switch (v.getId()) {
            case R.id.regis_back:
                this.finish();
                break;
            case R.id.tv_pay:
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("index", index);
                intent.putExtra("price", price);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void OnResponse(String result, int connectType) {
        // connectType is ignored, so every reply is handled the same way; a failed parse or a code
        // other than "101" leaves the screen unchanged.
        RsPaymentDetail rsPaymentDetail = DataPaser.json2Bean(result, RsPaymentDetail.class);
        if (rsPaymentDetail != null && "101".equals(rsPaymentDetail.getCode())) {
            if (rsPaymentDetail.getData().size() == 0) {
                ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
            } else {
                // Only the first item's BILLSTATE decides the button, e.g. "P" hides it and any
                // other value shows it.
                if (rsPaymentDetail.getData().get(0).getBILLSTATE().equals("P")) {
                    tv_pay.setVisibility(View.GONE);
                } else {
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_pay.setOnClickListener(this);
                }
                // Each response builds a new adapter, so a refresh replaces the list rather than
                // adding to it.
                message_listView1.setAdapter(new BillDetailsAdapter(this, rsPaymentDetail.getData()));
            }
        }
    }

}
