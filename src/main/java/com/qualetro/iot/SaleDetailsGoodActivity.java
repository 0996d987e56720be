/*
 * Shows one goods item, passed in through the launching Intent, and lets the user change how many
 * of it are in a locally stored shopping cart. onCreate reads the extras and builds the views.
 * Each plus or minus click writes the new count through ShopsCartDao and adjusts the on-screen
 * stock label. It then re-queries the cart total for the shop, and refreshNum uses that total to
 * switch the cart badge, cart icon and checkout button. The cart view's tag, set by refreshNum,
 * decides in onClick whether the cart popup may open.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualetro.iot.adapter.GoodsDescAdapter;
import com.qualetro.iot.adapter.ImageLoadUtils;
import com.qualetro.iot.adapter.Sale_Details_Adapter2;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.CartPopuWindow;
import com.qualetro.iot.view.MyListView;
import com.qualetro.iot.view.ObservableScrollView;
import com.qualetro.iot.vo.DetailsListVo;
import com.qualetro.util.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as click listener for the quantity buttons, cart, checkout and back views, and
 * as HTTP listener for its C2BHttpRequest.
 */
public class SaleDetailsGoodActivity extends BaseActivity implements View.OnClickListener, HttpListener, Sale_Details_Adapter2.onSaleDetailsAdapterListener {
    private ImageView logo;
    private DetailsListVo data;
    private RelativeLayout cart_layout;
    private ShopsCartDao shopsCartDao;
    public int stype = 1;
    private ImageView ivMinus;
    private ImageView ivAdd;
    private TextView tvGoodsNum;
    /**
     * Cart total for the shop as returned by queryBySidAll; zero switches the page into its
     * empty-cart state.
     */
    private int numNO;
    private TextView tv_num;
    private TextView yueshou;
    /**
     * Height of top_layout, filled in by the first global layout pass.
     */
    private int imageHeight;
    private ObservableScrollView sv_sale;
    private TextView price;
    private RelativeLayout title_layout;
    private TextView title;
    private TextView sale_register;
    private TextView distribution_iv;
    private RelativeLayout top_layout;
    private C2BHttpRequest c2BHttpRequest;
    private Object[] imageLoadObj;
    private TextView tvTitleName;
    private ImageView mAnimImageView;
    private Animation mAnimation;
    /**
     * Shop id from the Intent extra, defaulting to 0 when absent; used for cart writes, the cart
     * re-query after a click and the cart popup.
     */
    private int SHOPID;
    private String NAME;
    private String IMG;
    private GoodsDescAdapter goodsDescAdapter;
    private MyListView lvGoodsDesc;
    /**
     * Backs goodsDescAdapter; initView fills it from the comma-separated image list.
     */
    private List<String> imagesUrl = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sale_details_good_layout);
        // The "data" extra is required, since initView reads it without a null check.
        data = (DetailsListVo) getIntent().getSerializableExtra("data");
        NAME = getIntent().getStringExtra("NAME");
        IMG = getIntent().getStringExtra("IMG");
        SHOPID = getIntent().getIntExtra("SHOPID", 0);
        goodsDescAdapter = new GoodsDescAdapter(this, imagesUrl);
        imageLoadObj = ImageLoadUtils.initImageLoad(this);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        StatusBarUtil.transparentStatusBar(this);
        // Runs after initView because title_layout is only assigned there; pushes the title bar
        // down by half the status bar height once the status bar is made transparent.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title_layout.getLayoutParams();
        lp.setMargins(0, StatusBarUtil.getStatusBarHeight(SaleDetailsGoodActivity.this) / 2, 0, 0);
        title_layout.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns the scroll view to the top each time the page comes back to the foreground.
        if (null != sv_sale) {
            sv_sale.smoothScrollTo(0, 0);
        }
    }

    @SuppressLint("NewApi")
    public void refreshData() {
        // Re-reads the cart total by the item's own shop id and redraws the badge and checkout
        // state.
        numNO = shopsCartDao.queryBySidAll(data.getSHOPID());
        refreshNum();
    }

    @SuppressLint("NewApi")
    private void refreshNum() {
        // An empty cart hides the badge, tags the cart view 0 so clicking it does nothing, and
        // disables the checkout button.
        if (numNO == 0) {
            tv_num.setVisibility(View.GONE);
            cart_layout.setTag(0);
            cart_layout.setBackground(getResources().getDrawable(R.drawable.car_yuan));
            distribution_iv.setBackgroundColor(getResources().getColor(R.color.sale_pay));
            distribution_iv.setEnabled(false);

        } else {
            // Tag 1 lets onClick open the cart popup.
            cart_layout.setTag(1);
            cart_layout.setBackground(getResources().getDrawable(R.drawable.car_yuan2));
            distribution_iv.setBackgroundColor(getResources().getColor(R.color.sale_select_pay));
            distribution_iv.setEnabled(true);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(numNO + "");
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        lvGoodsDesc = ((MyListView) findViewById(R.id.mylv_goods_desc));
        lvGoodsDesc.setAdapter(goodsDescAdapter);
        tvTitleName = ((TextView) findViewById(R.id.sale_register));
        sale_register = (TextView) findViewById(R.id.sale_register);
        ivAdd = (ImageView) findViewById(R.id.add_car);
        mAnimImageView = (ImageView) findViewById(R.id.cart_anim_icon);
        ivMinus = (ImageView) findViewById(R.id.add_minus);
        tvGoodsNum = (TextView) findViewById(R.id.tv_num);
        ivAdd.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        // Splitting a non-empty string yields at least one element, so this branch fills the image
        // list and then sizes the list view to fit every row.
        if (!TextUtils.isEmpty(data.getGOODSIMAGES())) {
            String[] imagesurl = data.getGOODSIMAGES().split(",");
            if (imagesurl.length > 0) {
                for (String imgurl : imagesurl) {
                    imagesUrl.add(imgurl);
                }
                goodsDescAdapter.setdata(imagesUrl);
                setListViewHeightBasedOnChildren1(lvGoodsDesc);
                goodsDescAdapter.notifyDataSetChanged();
            }

        }
        distribution_iv = (TextView) findViewById(R.id.distribution_iv);
        distribution_iv.setOnClickListener(this);
        shopsCartDao = new ShopsCartDao(SaleDetailsGoodActivity.this);
        cart_layout = (RelativeLayout) findViewById(R.id.cart_layout);
        cart_layout.setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.num);
        // Reads the starting cart total here so that refreshNum at the end of this method can draw
        // the initial badge state.
        numNO = shopsCartDao.queryBySidAll(data.getSHOPID());
        title = (TextView) findViewById(R.id.title);
        yueshou = (TextView) findViewById(R.id.yueshou);
        price = (TextView) findViewById(R.id.price);
        logo = (ImageView) findViewById(R.id.logo);
        ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.7/images/" + data.getGOODSIMAGE(), logo);
        title.setText(data.getPRODNAME());
        sale_register.setText(data.getPRODNAME());
        // The stock label text is later parsed back by refresh, so its prefix must stay exactly
        // the same in both places.
        yueshou.setText("库存 " + data.getSTOCK());
        price.setText(data.getStrPrice(this));
        tvTitleName.setText(data.getPRODNAME());
        sv_sale = (ObservableScrollView) findViewById(R.id.sv_sale);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.cart_layout).setOnClickListener(this);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // Must come after distribution_iv, cart_layout and tv_num are found, since refreshNum
        // touches all three.
        refreshNum();
        initListeners();
        initCarAnimation();
    }

    private void initCarAnimation() {
        // The same Animation object is reused for every add click.
        mAnimation = AnimationUtils.loadAnimation(SaleDetailsGoodActivity.this, R.anim.cart_anim);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the flying cart icon once the animation finishes, so it only shows during
                // the animation.
                mAnimImageView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initListeners() {
        ViewTreeObserver vto = top_layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the height capture run only on the first
                // layout pass.
                top_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = top_layout.getHeight();
            }
        });


    }

    /**
     * Gives the list a fixed height equal to all rows plus dividers, so it can show every row at
     * once, presumably inside the scroll view. The adapter must be a GoodsDescAdapter or the cast
     * fails.
     */
    public static void setListViewHeightBasedOnChildren1(ListView listView) {
        // 获取ListView对应的Adapter
        GoodsDescAdapter listAdapter = (GoodsDescAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means an unspecified measure, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100px with a 2px divider give 300 + 2 × 2 = 304px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // The current quantity is parsed from the count text view on every click, whichever view
        // was clicked.
        int num = Integer.parseInt((tvGoodsNum.getText().toString()));//当前数值
        switch (v.getId()) {
            case R.id.add_car:
                //数量增加
                int stock = data.getSTOCK();
                num = num + 1;
                // For example, with stock 3 and count 3, the next add gives 4 > 3. That shows a
                // toast, hides the add button and returns without writing to the cart.
                if (num > stock) {
                    ToastUtil.showMessage(this, "库存不够");
                    ivAdd.setVisibility(View.INVISIBLE);
                    return;
                }
                ivMinus.setVisibility(View.VISIBLE);
                tvGoodsNum.setVisibility(View.VISIBLE);
                tvGoodsNum.setText(num + "");
                refresh(num, 1);
                break;
            // Minus is only hidden at zero, so the count does not go below zero through the
            // visible buttons; the add button is shown again after any decrease.
            case R.id.add_minus:

                //数量减少
                num = num - 1;
                tvGoodsNum.setText(num + "");
                if (num == 0) {
                    ivMinus.setVisibility(View.INVISIBLE);
                    tvGoodsNum.setVisibility(View.INVISIBLE);
                }
                ivAdd.setVisibility(View.VISIBLE);
                refresh(num, 0);
                break;
            case R.id.cart_layout:
                // Reads the tag set by refreshNum; a tag of 0 means an empty cart and no popup.
                int tag = Integer.parseInt(v.getTag() + "");
                if (tag == 1) {
                    new CartPopuWindow(SaleDetailsGoodActivity.this, sv_sale, SHOPID, NAME);
                }
                break;
            case R.id.distribution_iv:
                Bundle bundle = new Bundle();
                bundle.putInt("shopid", data.getSHOPID());
                bundle.putString("NAME", NAME);
                bundle.putString("IMG", IMG);
                // Passes the shop id taken from the goods data, not the SHOPID extra, along with
                // the name and image extras.
                openActivity(SaleDetailsConfirmOrderActivity.class, bundle);
                break;
            case R.id.regis_back:
                finish();
                break;

        }
    }

    //更新购物车数量和库存显示
    private void refresh(int num, int type) {
        // Stores the new absolute quantity for this goods item under the shop, not a delta.
        shopsCartDao.update(SHOPID, data.getRID(), data.getPRODNAME(), data.getPRICE() + "", num);
        int goodsNum = Integer.parseInt(yueshou.getText().toString().split("库存 ")[1]);//当前库存
        // An add recomputes the label from total stock. For example, stock 5 and count 2 show 3. A
        // decrease adds one to the shown value, so going from 2 to 1 turns 3 into 4, which again
        // equals 5 − 1.
        if (type == 1) {
            mAnimImageView.setVisibility(View.VISIBLE);
            mAnimImageView.startAnimation(mAnimation);
            yueshou.setText("库存 " + (data.getSTOCK() - num));
        } else {
            yueshou.setText("库存 " + (goodsNum + 1));
        }
        // Re-queries the shop's cart total after the write so the badge reflects every item in the
        // shop, not just this one.
        numNO = shopsCartDao.queryBySidAll(SHOPID);
        refreshNum();
    }

    /**
     * Requests made through c2BHttpRequest get no handling here.
     */
    @Override
    public void OnResponse(String result, int reqId) {
    }


    @Override
    protected void setStatusBar() {
        // Paints the status bar white; onCreate later makes it transparent.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 1);
    }

    /**
     * Adapter callback from Sale_Details_Adapter2; ignored by this page.
     */
    @Override
    public void getChoiceData(int position, int num, int i) {
    }
}
