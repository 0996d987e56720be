/*
 * Shows the shops of the user's stored community as a list, with an ad banner above it, inside a
 * fragment whose view is inflated once and reused. Both network requests go through one
 * C2BHttpRequest that calls back into OnResponse. Request id 1 is the shop list, and request id 2
 * is the banner ads, which are asked for only after a shop-list response arrives. The shop list is
 * fetched again on resume, on refresh() and on pull-to-refresh. The fields data and adVO hold the
 * latest responses, which the row and banner click handlers index by position.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qualetro.iot.adapter.Sale_List_Adapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.ImageCycleView;
import com.qualetro.iot.base.db.dao.ShopsDao;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.pay.weixin.Constants;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.ReAdVO;
import com.qualetro.iot.vo.SaleListVo;
import com.qualetro.util.DataPaser;
import com.qualetro.util.GlideImageLoader;
import com.qualetro.util.PrefrenceUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Sale_Activity extends Fragment implements View.OnClickListener, HttpListener, OnBannerListener {
    private ScrollView sv_sale;
    private ListView sale_listView1;
    private View mView;
    public int stype = 1;
    /**
     * Replaced, not appended to, on each successful shop-list response; row clicks read from it by
     * position, so it must match the adapter's list.
     */
    List<SaleListVo.SaleVo> data = new ArrayList<>();
    /**
     * Latest parsed ad response; OnBannerClick reads it, so it must be set before the banner can
     * be clicked, which holds because the banner starts only after it is assigned.
     */
    private ReAdVO adVO;
    private C2BHttpRequest c2BHttpRequest;
    private Context mContext;
    private SwipeRefreshLayout main_srl_view;
    private Banner saleBanner;
    /**
     * Banner image URLs, built in the same order as adVO's data so a banner position indexes both.
     */
    private ArrayList<String> mImageUrl = new ArrayList<>();


    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
        }
    };
    private ShopsDao shopsDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its helpers are created only on the first call; later calls return the
        // cached view, so listeners and the request object are not rebuilt.
        if (mView == null) {
            mContext = getActivity();
            c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
            shopsDao = new ShopsDao(mContext);
            mView = inflater.inflate(R.layout.sale_layout, container, false);
            initView();
            inResume();
        }
        return mView;
    }

    public void refresh() {
        if (null != sv_sale) {
            sv_sale.smoothScrollTo(0, 0);
        }
        inResume();
    }

    private void inResume() {
        if (null != sv_sale) {
            sv_sale.smoothScrollTo(0, 0);
        }
        initData();
    }


    /**
     * The FKEY sent is computed by getKey from the community id and the same timestamp that goes
     * out as TIMESTAMP, so both values in one request correspond.
     */
    private void initData() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appOto/shopList.do" + "?COMMUNITYID=" + COMMUNITYID +
                "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    @SuppressLint("NewApi")
    private void initView() {
        saleBanner = (Banner) mView.findViewById(R.id.sale_banner);
        mView.findViewById(R.id.sale_2).setOnClickListener(this);
        mView.findViewById(R.id.sale_1).setOnClickListener(this);
        sv_sale = (ScrollView) mView.findViewById(R.id.sv_sale);
        sv_sale.setOnTouchListener(new TouchListenerImpl());
        sv_sale.smoothScrollTo(0, 0);
        sale_listView1 = (ListView) mView.findViewById(R.id.sale_listView1);
        sale_listView1.setOnItemClickListener(new ItemClickListener());
        main_srl_view = (SwipeRefreshLayout) mView.findViewById(R.id.main_srl_view);
        // The delayed runnable can run after the hosting activity has gone, so it checks
        // getActivity() first; isDestroyed needs a newer API level, hence the NewApi suppression.
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible for 2000 ms, then it is hidden and the list is fetched
                // again.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isDestroyed())
                            return;
                        main_srl_view.setRefreshing(false);
                        initData();
                    }
                }, 2000);
            }
        });
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sale_1:
                break;
            case R.id.sale_2:

                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }


    /**
     * Gives a ListView inside a ScrollView its full content height, so the outer ScrollView
     * scrolls every row. Each row is built from the adapter and measured with unspecified size,
     * and then one divider is added between each pair of rows. For example, 3 rows of 100 px with
     * a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren1(Context mContext, ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * Starts the shop detail screen, passing the tapped row's id, image, name and remark read from
     * data at the same position.
     */
    private final class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent();
            intent.setClass(mContext, SaleDetailsActivity.class);
            intent.putExtra("SHOPID", data.get(position).getRID());
            intent.putExtra("IMG", data.get(position).getSHOPIMAGE());
            intent.putExtra("NAME", data.get(position).getSHOPNAME());
            intent.putExtra("REMARK", data.get(position).getREMARK());
            startActivity(intent);

        }
    }

    @SuppressLint("NewApi")
    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            switch (reqId) {
                case 1:
                    // A shop-list response is used only when it parses and its code is "101"; any
                    // other code hides the list and shows the server's message as a toast.
                    SaleListVo listVo = DataPaser.json2Bean(result, SaleListVo.class);
                    if (listVo != null) {
                        if (listVo.getCode().equals("101")) {
                            sale_listView1.setVisibility(View.VISIBLE);
                            data = listVo.getData();
                            // A new adapter is set on each response, and the list height is
                            // recomputed straight after, because the adapter's row count may have
                            // changed.
                            sale_listView1.setAdapter(new Sale_List_Adapter(mContext, this, data));
                            setListViewHeightBasedOnChildren1(mContext,
                                    sale_listView1);
                            // Each shop is saved through ShopsDao on a separate thread, so the
                            // database writes do not block the UI thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    for (SaleListVo.SaleVo shops : data) {
                                        shopsDao.insert(shops);
                                    }
                                }
                            }.start();
                        } else {
                            sale_listView1.setVisibility(View.GONE);
                            ToastUtil.showMessage(mContext, "当前位置" + listVo.getMsg());
                        }
                        // The ad request runs after any parsed shop-list response, whatever its
                        // code, unless the stored OPERID is "0". It first turns off the request
                        // object's show flag.
                        if (!PrefrenceUtils.getStringUser("OPERID", mContext).equals("0")) {
                            c2BHttpRequest.setShow(false);
                            String operId = PrefrenceUtils.getStringUser("OPERID", mContext);
                            String timestamp = System.currentTimeMillis() + "";
                            String key = c2BHttpRequest.getKey("" + operId, timestamp);
                            c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getAdByPosition.do?OPERID=" + operId + "&COVERS=B" + "&FKEY=" + key +
                                    "&TIMESTAMP=" + timestamp, 2);
                        }
                    }
                    break;
                case 2:
                    // The response is parsed once as BaseModel only to check the code, and again
                    // as ReAdVO for the ad list.
                    BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    if (baseModel != null) {

                        if (baseModel.getCode().equals("101")) {
                            adVO = DataPaser.json2Bean(result, ReAdVO.class);
                            // Cleared first, so a repeated ad response replaces the banner images
                            // instead of adding duplicates.
                            mImageUrl.clear();

                            for (ReAdVO.AdVO ad : adVO.getData()) {
                                mImageUrl.add("http://203.0.113.7/images/" + ad.getPICURL());
                            }
                            // The banner is configured and started only when at least one image
                            // exists. Its background is removed so the images are not drawn over
                            // it, and it changes slides every 3000 ms.
                            if (mImageUrl.size() > 0) {
                                saleBanner.setBackground(null);
                                saleBanner.setImageLoader(new GlideImageLoader()).setDelayTime(3000).setOnBannerListener(this).setImages(mImageUrl).setBannerStyle(1)
                                        .setBannerAnimation(Transformer.Default).start();
                            }
                        }
                    }
                    break;
            }
        }

    }

    /**
     * The banner position indexes adVO's list, which is in the same order as mImageUrl. An ad with
     * a link opens HtmlLoad with its title and URL after Constants.htmlstatus is set to 3. An ad
     * without a link shows a short toast instead.
     */
    @Override
    public void OnBannerClick(int position) {
        if (!TextUtils.isEmpty(adVO.getData().get(position).getADURL())) {
            Constants.htmlstatus = 3;
            startActivity(new Intent(mContext, HtmlLoad.class)
                    .putExtra("TITLE", adVO.getData().get(position).getTITLE()).putExtra("URL", adVO.getData().get(position).getADURL()));
        } else {
            Toast.makeText(mContext, "无广告链接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * During a drag, the list counts as scrolled to the bottom when the scroll offset plus the
     * visible height equals the measured height of the ScrollView's child. Returning false leaves
     * the touch to the ScrollView, so normal scrolling continues.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = sv_sale.getChildAt(0).getMeasuredHeight();
                    // 滑动到底部
                    if (scrollY + height == scrollViewMeasuredHeight) {
                        new Thread(new Runnable() {

                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    }

}
