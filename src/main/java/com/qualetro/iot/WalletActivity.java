/*
 * Shows the user's wallet balance and lets them pick one of six fixed top-up amounts before
 * opening the payment screen. onCreate fetches the balance with a signed GET and selects 20 by
 * default. Each amount tap calls setlect, which greys every amount through resetTv, highlights the
 * chosen one, relabels the pay button and stores the amount in price. Tapping pay hands price to
 * PayActivity and sets isRefresh, so the balance is fetched again on every later resume. The reply
 * lands in OnResponse and is parsed into the nested Wallet model.
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

/**
 * 我的钱包页面
 * */

public class WalletActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private TextView tvpay;//立即充值
    private TextView tv20;//20
    private TextView tv50;//50
    private TextView tv100;//100
    private TextView tv200;//200
    private TextView tv500;//500
    private TextView tv1000;//1000
    private RelativeLayout relrecord;//充值记录
    private RelativeLayout relconsumerecord;//消费记录
    private TextView tvVal;//余额详情
    private ImageView ivback; //返回按钮
    private C2BHttpRequest c2BHttpRequest;

    /**
     * Amount as a string, only ever one of the six values set by setlect; the initial 20 matches
     * setlect(0) in onCreate.
     */
    private String price = "20";
    /**
     * False on the first onResume, so the fetch in onCreate is not repeated; once the first pay
     * tap sets it, nothing clears it.
     */
    private boolean isRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initData();
        setlect(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            initData();
        }
    }

    /**
     * The stored userId is signed with the timestamp by getKey, and the key, id and the same
     * timestamp all go in the query string; the reply reaches OnResponse with request id 1.
     */
    private void initData() {
        String USERID = PrefrenceUtils.getStringUser_("userId", this);
        String timestamp = "" + System.currentTimeMillis();
        String key = c2BHttpRequest.getKey("" + USERID, timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getMyWallet.do?USERID=" +
                        USERID + "&FKEY=" +
                        key + "&TIMESTAMP=" + timestamp, 1);
    }

    private void initView() {
        tvpay= (TextView) findViewById(R.id.tv_pay);
        tv1000= (TextView) findViewById(R.id.tv_1000);
        tv500= (TextView) findViewById(R.id.tv_500);
        tv200= (TextView) findViewById(R.id.tv_200);
        tv100= (TextView) findViewById(R.id.tv_100);
        tv50= (TextView) findViewById(R.id.tv_50);
        tv20= (TextView) findViewById(R.id.tv_20);
        relconsumerecord= (RelativeLayout) findViewById(R.id.rel_consume_record);
        relrecord= (RelativeLayout) findViewById(R.id.rel_record);
        tvVal= (TextView) findViewById(R.id.tv_val);
        ivback= (ImageView) findViewById(R.id.iv_back);
        tvpay.setOnClickListener(this);
        tv1000.setOnClickListener(this);
        tv500.setOnClickListener(this);
        tv200.setOnClickListener(this);
        tv100.setOnClickListener(this);
        tv50.setOnClickListener(this);
        tv20.setOnClickListener(this);
        relconsumerecord.setOnClickListener(this);
        relrecord.setOnClickListener(this);
        ivback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent to = null;
        switch (v.getId()) {
            case R.id.tv_pay:
                to = new Intent(this, PayActivity.class);
                // PayActivity receives index 4 and the selected amount as a string.
                to.putExtra("index", 4);
                to.putExtra("price", price);
                startActivity(to);
                // Set after starting payment so onResume reloads the balance when the user comes
                // back.
                isRefresh = true;
                break;
            // Positions run upward with the amount: 0 is 20 and 5 is 1000.
            case R.id.tv_1000:
                setlect(5);
                break;
            case R.id.tv_500:
                setlect(4);
                break;
            case R.id.tv_200:
                setlect(3);
                break;
            case R.id.tv_100:
                setlect(2);
                break;
            case R.id.tv_50:
                setlect(1);
                break;
            case R.id.tv_20:
                setlect(0);
                break;
            case R.id.rel_consume_record:
                to = new Intent(this, ConsumeRecordActivity.class);
                startActivity(to);
                break;
            case R.id.rel_record:
                to = new Intent(this, RecordActivity.class);
                startActivity(to);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Maps position 0 to 5 onto 20, 50, 100, 200, 500, 1000; e.g. setlect(3) highlights tv200,
     * puts 200 in the pay label and sets price to 200. Any other position leaves all six grey and
     * keeps the previous price and label.
     */
    private void setlect(int position) {
        resetTv();
        switch (position) {
            case 0:
                tv20.setBackground(this.getResources().getDrawable(R.drawable.red_wallet_tv));
                tvpay.setText("\u7acb\u5373\u5145\u503c: 20\u5143");
                price = "20";
                break;
            case 1:
                tv50.setBackground(this.getResources().getDrawable(R.drawable.red_wallet_tv));
                tvpay.setText("\u7acb\u5373\u5145\u503c: 50\u5143");
                price = "50";
                break;
            case 2:
                tv100.setBackground(this.getResources().getDrawable(R.drawable.red_wallet_tv));
                tvpay.setText("\u7acb\u5373\u5145\u503c: 100\u5143");
                price = "100";
                break;
            case 3:
                tv200.setBackground(this.getResources().getDrawable(R.drawable.red_wallet_tv));
                tvpay.setText("\u7acb\u5373\u5145\u503c: 200\u5143");
                price = "200";
                break;
            case 4:
                tv500.setBackground(this.getResources().getDrawable(R.drawable.red_wallet_tv));
                tvpay.setText("\u7acb\u5373\u5145\u503c: 500\u5143");
                price = "500";
                break;
            case 5:
                tv1000.setBackground(this.getResources().getDrawable(R.drawable.red_wallet_tv));
                tvpay.setText("\u7acb\u5373\u5145\u503c: 1000\u5143");
                price = "1000";
                break;
        }
    }
    /**
     * Run first by setlect so that exactly one amount ends up highlighted.
     */
    private void resetTv() {
        tv20.setBackground(this.getResources().getDrawable(R.drawable.gray_wallet_tv));
        tv50.setBackground(this.getResources().getDrawable(R.drawable.gray_wallet_tv));
        tv100.setBackground(this.getResources().getDrawable(R.drawable.gray_wallet_tv));
        tv200.setBackground(this.getResources().getDrawable(R.drawable.gray_wallet_tv));
        tv500.setBackground(this.getResources().getDrawable(R.drawable.gray_wallet_tv));
        tv1000.setBackground(this.getResources().getDrawable(R.drawable.gray_wallet_tv));
    }
    /**
     * Logs the raw reply, parses it into Wallet and, on code 101, shows BALANCE followed by a
     * literal 0 character; with the sample value 0.4 the text becomes 0.40.
     */
    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            Log.e("1234", result);
            Wallet wallet = DataPaser.json2Bean(result,
                    Wallet.class);
            if (wallet.getCode().equals("101")) {
                tvVal.setText(wallet.getMap().getBALANCE() + "0");
            }
        }
    }
    /**
     * Reply model adding the map object to BaseModel's code and msg; field names match the JSON
     * keys map, USERID and BALANCE in the sample below.
     */
    class Wallet extends  BaseModel {

        /**
         * code : 101
         * msg : SUCCESS
         * map : {"USERID":1630,"BALANCE":0.4}
         */

        private MapBean map;

        public void setMap(MapBean map) {
            this.map = map;
        }

        public MapBean getMap() {
            return map;
        }

        /**
         * Holds the user id and balance from the reply's map object, with upper-case names
         * matching the JSON keys.
         */
        public class MapBean {
            /**
             * USERID : 1630
             * BALANCE : 0.4
             */

            private int USERID;
            private double BALANCE;

            public void setUSERID(int USERID) {
                this.USERID = USERID;
            }

            public void setBALANCE(double BALANCE) {
                this.BALANCE = BALANCE;
            }

            public int getUSERID() {
                return USERID;
            }

            public double getBALANCE() {
                return BALANCE;
            }
        }
    }
}
