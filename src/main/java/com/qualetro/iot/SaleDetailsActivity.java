package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.adapter.MyRecyclerAdapter;
import com.qualetro.iot.adapter.Sale_Details_Adapter;
import com.qualetro.iot.adapter.Sale_Details_Adapter2;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.DetailsListVo;
import com.qualetro.iot.vo.SaleCategoryVo;
import com.qualetro.util.DataPaser;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家的商品: 左边分类, 右边该分类的商品 (加减即改本地购物车), 点商品进详情
 */
public class SaleDetailsActivity extends BaseActivity implements View.OnClickListener, HttpListener, Sale_Details_Adapter2.onSaleDetailsAdapterListener {
    private int SHOPID;
    private String IMG;
    private String NAME;
    private C2BHttpRequest c2BHttpRequest;
    private ShopsCartDao shopsCartDao;
    private ListView lvCategory;
    private ListView lvGoods;
    private Sale_Details_Adapter categoryAdapter;
    private Sale_Details_Adapter2 goodsAdapter;
    private List<SaleCategoryVo.CategoryVo> categorys = new ArrayList<>();
    private List<DetailsListVo> goods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sale_details_layout);
        // SHOPID is 0 when the extra is missing, and it is still used in the request and in cart
        // writes.
        SHOPID = getIntent().getIntExtra("SHOPID", 0);
        IMG = getIntent().getStringExtra("IMG");
        NAME = getIntent().getStringExtra("NAME");
        shopsCartDao = new ShopsCartDao(this);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 商品详情页可能改了购物车
        goodsAdapter.notifyDataSetChanged();
    }

    private void initView() {
        findViewById(R.id.regis_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.sale_register)).setText(NAME);
        ((TextView) findViewById(R.id.remark)).setText(getIntent().getStringExtra("REMARK"));
        RecyclerView rvImages = (RecyclerView) findViewById(R.id.rv_shop_images);
        rvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // IMG must be present. It is split on commas, giving one strip item per entry.
        rvImages.setAdapter(new MyRecyclerAdapter(this, IMG.split(",")));
        lvCategory = (ListView) findViewById(R.id.lv_category);
        categoryAdapter = new Sale_Details_Adapter(this, this, categorys);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
            }
        });
        lvGoods = (ListView) findViewById(R.id.lv_goods);
        goodsAdapter = new Sale_Details_Adapter2(this, this, goods);
        goodsAdapter.setOnCheckedChanged(this);
        lvGoods.setAdapter(goodsAdapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SaleDetailsActivity.this, SaleDetailsGoodActivity.class);
                intent.putExtra("data", goods.get(position));
                intent.putExtra("NAME", NAME);
                intent.putExtra("IMG", IMG);
                intent.putExtra("SHOPID", SHOPID);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        String timestamp = System.currentTimeMillis() + "";
        // The key is computed from the shop id and this timestamp, and the same timestamp is sent
        // beside it.
        String key = c2BHttpRequest.getKey(SHOPID + "", timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appOto/goodsList.do?SHOPID=" + SHOPID
                + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    private void selectCategory(int position) {
        categoryAdapter.setPostion(position);
        categoryAdapter.notifyDataSetChanged();
        // goods is swapped for the chosen category's list. The item click and getChoiceData read
        // goods, so positions always refer to the current category.
        goods = categorys.get(position).getGOODS();
        goodsAdapter.setList(goods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null or unparsable response is ignored with no message.
        if (result != null) {
            SaleCategoryVo categoryVo = DataPaser.json2Bean(result, SaleCategoryVo.class);
            if (categoryVo != null) {
                // Only code "101" loads data; any other code shows the server's message. An empty
                // category list leaves the goods panel as it was.
                if ("101".equals(categoryVo.getCode())) {
                    categorys.clear();
                    categorys.addAll(categoryVo.getData());
                    if (!categorys.isEmpty()) {
                        selectCategory(0);
                    }
                } else {
                    ToastUtil.showMessage(this, categoryVo.getMsg());
                }
            }
        }
    }

    /**
     * 列表中加减商品: 改本地购物车
     */
    @Override
    public void getChoiceData(int index, int num, int type) {
        // index is a position in the current category's goods. num is written to the cart as the
        // new count for that product.
        DetailsListVo vo = goods.get(index);
        shopsCartDao.update(SHOPID, vo.getRID(), vo.getPRODNAME(), vo.getPRICE() + "", num);
    }
}
