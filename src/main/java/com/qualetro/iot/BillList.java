/*
 * Shows the current user's bills on two swipeable pages, unpaid and paid, with a total count and
 * amount above them. onCreate builds the views, then creates the request helper with this activity
 * as its listener, and initData sends a GET for the unit stored in preferences. OnResponse parses
 * the reply, splits the payments by BILLSTATE into nlist and plist, and installs a fresh pager
 * adapter whose fragments receive those lists. The field type is shared by the page listener, the
 * click handler and OnResponse, so a reload reopens whichever page was last chosen.
 * Pull-to-refresh waits 2000 ms and then repeats initData.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualetro.iot.adapter.ImageLoadUtils;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.fragment.BillListFragment;
import com.qualetro.iot.fragment.BillListFragment2;
import com.qualetro.iot.view.CircleImageView;
import com.qualetro.iot.vo.RsPayment;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单 列表
 */
@SuppressLint("NewApi")
public class BillList extends BaseActivity implements View.OnClickListener,HttpListener {
    private ViewPager pager;
    private TextView title, tx_wjf, tx_yjf,tv_count,tv_price;
    private static final String[] CONTENT = new String[] { "未缴账单", "已缴账单" };
    private C2BHttpRequest c2BHttpRequest;

    private Object[] imageLoadObj;
    private CircleImageView me_image;
    private SwipeRefreshLayout main_srl_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before setContentView, because the window feature
        // cannot be requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 定义视图；
        setContentView(R.layout.bill_laout);
        initView();
        // Created after initView but before initData, since initData uses it; replies are
        // delivered to OnResponse because this activity is passed as the listener.
        c2BHttpRequest = new C2BHttpRequest(this,this);
        // The image loader has to exist before initData loads the user's photo.
        imageLoadObj = ImageLoadUtils.initImageLoad(this);
        initData();
    }
    private void initData() {
        String photo = PrefrenceUtils.getStringUser("photo",this);
        // A stored photo value of "0" means no photo, so the image view keeps whatever the layout
        // gives it.
        if (!photo.equals("0")){
            ImageLoadUtils.loadImage(imageLoadObj,"http://203.0.113.7/images/"+photo, me_image);
        }
        String unitid = PrefrenceUtils.getStringUser("UNITID",this);
        String timestamp = System.currentTimeMillis()+"";
        // The same timestamp string goes into the key and into the TIMESTAMP query parameter, so
        // the two stay paired.
        String fKey = c2BHttpRequest.getKey(""+unitid, timestamp);
        String url = "http://203.0.113.7/hxcloud/appcity/getMyBill.do"+"?UNITID="+unitid+"&FKEY="+fKey+"&TIMESTAMP="+timestamp;
        c2BHttpRequest.getHttpResponse(url,1);
    }

    private void initView(){
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tx_wjf = (TextView) findViewById(R.id.tx_wjf);
        tx_yjf = (TextView) findViewById(R.id.tx_yjf);
        title = (TextView) findViewById(R.id.title);
        pager = (ViewPager) findViewById(R.id.pager);
        me_image = (CircleImageView) findViewById(R.id.me_image);
        title.setText(PrefrenceUtils.getStringUser("HOUSING",BillList.this));
        findViewById(R.id.regis_back).setOnClickListener(this);
        tx_wjf.setOnClickListener(this);
        tx_yjf.setOnClickListener(this);

        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms before stopping the spinner and reloading; the isDestroyed check
                // keeps the delayed runnable from touching views or sending a request after the
                // activity has been destroyed.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!isDestroyed()){
                            main_srl_view.setRefreshing(false);
                            initData();
                        }

                    }
                }, 2000);
            }
        });
        main_srl_view.setColorSchemeResources(R.color.black,
                R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps type in step with the page, so a later reload restores the page
                // the user swiped to.
                switch (position){
                    case 0:
                        type = 1;
                        wjfmethod();
                        break;
                    case 1:
                        type = 2;
                        yjfmethod();
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 展示未缴费方法
     */
    public void wjfmethod() {

        // The two methods mirror each other: each selects its page and gives its own button the
        // white-on-blue look and the other button the gray-on-white look, using left and right
        // drawables.
        pager.setCurrentItem(0);

        tx_wjf.setTextColor(getResources().getColor(R.color.white));
        tx_wjf.setBackgroundResource(R.drawable.blue_l_background);
        tx_yjf.setTextColor(getResources().getColor(R.color.gray));
        tx_yjf.setBackgroundResource(R.drawable.white_r_background);

    }

    /**
     * 展示已缴费方法
     */
    public void yjfmethod() {
        pager.setCurrentItem(1);

        tx_yjf.setTextColor(getResources().getColor(R.color.white));
        tx_yjf.setBackgroundResource(R.drawable.blue_r_background);
        tx_wjf.setTextColor(getResources().getColor(R.color.gray));
        tx_wjf.setBackgroundResource(R.drawable.white_l_background);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.regis_back:
                finish();
                break;
            case R.id.tx_wjf:
                // type is set before switching so OnResponse reselects this page after a refresh.
                type = 1;
                wjfmethod();
                break;
            case R.id.tx_yjf:
                type = 2;
                yjfmethod();
                break;
            default:
                break;
        }
    }

    /**
     * 1 selects page 0 (unpaid, nlist), 2 selects page 1 (paid, plist).
     */
    private int type = 1;
    RsPayment rsPropertypaymentListResultVO;
    /**
     * Both lists stay null until the first non-empty "101" reply, which is also the first time the
     * pager gets an adapter.
     */
    List<RsPayment.Payment> nlist = null;
    List<RsPayment.Payment> plist  = null;
    @Override
    public void OnResponse(String json, int pid) {
        // A null reply, or one that fails to parse, changes nothing; a parsed reply whose code is
        // not "101" only shows a toast.
        if (json!=null) {
            rsPropertypaymentListResultVO = DataPaser.json2Bean(json, RsPayment.class);
            if (rsPropertypaymentListResultVO!=null){
                if ("101".equals(rsPropertypaymentListResultVO.getCode())) {
                    // An empty data list shows a toast and leaves the previous pages and totals on
                    // screen.
                    if (rsPropertypaymentListResultVO.getData().size()==0){
                        ToastUtil.showMessage1(BillList.this,"当前没有消息数据！", 300);
                    }else {
                        nlist = new ArrayList<RsPayment.Payment>();
                        plist  = new ArrayList<RsPayment.Payment>();
                        // m sums BILLTOTAL over every record, whatever its state. For example,
                        // 120.5 in state N plus 80 in state P gives 200.5. Records in any state
                        // other than N or P are counted in the total and in the count but appear
                        // on neither page.
                        double m = 0;
                        for (RsPayment.Payment info : rsPropertypaymentListResultVO.getData()){
                            m = m + info.getBILLTOTAL();
                            switch (info.getBILLSTATE()){
                                case "N":
                                    nlist.add(info);
                                    break;
                                case "P":
                                    plist.add(info);
                                    break;
                            }
                        }
                        // A new adapter is set on every reload so both fragments are rebuilt from
                        // the freshly filled lists.
                        pager.setAdapter(new GoogleMusicAdapter(getSupportFragmentManager()));
                        if (type==1){
                            pager.setCurrentItem(0);
                            wjfmethod();
                        }else {
                            pager.setCurrentItem(1);
                            yjfmethod();
                        }

                        tv_count.setText(rsPropertypaymentListResultVO.getData().size()+"");
                        // m is a double, so 200.5 prints as "200.5元" and 200 prints as "200.0元".
                        tv_price.setText(m+"元");
                    }
                }else {
                    this.DisplayToast("沒有账单信息");
                }
            }
        }
    }

    /**
     * A two-page adapter: page 0 holds the unpaid list and page 1 the paid list, and the titles
     * come from CONTENT.
     */
    class GoogleMusicAdapter extends FragmentStatePagerAdapter {
        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are requested, because getCount returns CONTENT.length, which
            // is 2.
            Fragment f = null;
            switch (position) {
                case 0:
                    f =BillListFragment.newInstance(nlist);
                    break;
                case 1:
                    f =BillListFragment2.newInstance(plist);
                    break;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within CONTENT for any position.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }
}
