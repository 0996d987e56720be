package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.qualetro.iot.adapter.SaleDetailsConfimOrderAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.base.db.entity.ShopsCart;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.AddressList;
import com.qualetro.iot.vo.AddressListVo;
import com.qualetro.iot.vo.Detail;
import com.qualetro.iot.vo.GETOrderNum;
import com.qualetro.iot.vo.Master;
import com.qualetro.iot.vo.OrderRequest;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单: 某商家购物车中的商品、默认收货地址和备注; 提交订单后去支付
 */
public class SaleDetailsConfirmOrderActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private ListView list_order;
	private TextView shop_name, distribution_price, tv_address_name, tv_address_phone, tv_address;
	private EditText et_remark;
	private LinearLayout lin_not_address;
	private RelativeLayout rel_is_address;
	private List<ShopsCart> carts;
	private List<AddressList> addresses;
	private AddressList address;// 默认收货地址
	private int shopid;
	private String NAME, IMG;
	private int tolNum;
	private BigDecimal price = BigDecimal.ZERO;
	private OrderRequest orderRequest;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sale_details_confirm_order_layout);
		shopid = getIntent().getIntExtra("shopid", 0);
		NAME = getIntent().getStringExtra("NAME");
		IMG = getIntent().getStringExtra("IMG");
		c2BHttpRequest = new C2BHttpRequest(this, this);
		// The cart is read once, so the totals are fixed for this screen's life. Example: 2 items
		// at "3.50" and 1 at "10" give tolNum 3 and price 17.00. A non-numeric price throws.
		carts = new ShopsCartDao(this).queryBySidGoodAll(shopid);
		for (ShopsCart cart : carts) {
			tolNum += cart.getNum();
			price = price.add(new BigDecimal(cart.getPrice()).multiply(new BigDecimal(cart.getNum())));
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Addresses are requested on every resume, so an address added or chosen in the address
		// screens shows on return.
		initData();
	}

	private void initView() {
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_name.setText(NAME);
		distribution_price = (TextView) findViewById(R.id.distribution_price);
		distribution_price.setText(getString(R.string.sale_price, price.doubleValue()));
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		tv_address_phone = (TextView) findViewById(R.id.tv_address_pnone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_remark = (EditText) findViewById(R.id.et_remark);
		lin_not_address = (LinearLayout) findViewById(R.id.lin_not_address);
		rel_is_address = (RelativeLayout) findViewById(R.id.rel_is_address);
		list_order = (ListView) findViewById(R.id.list_order);
		list_order.setAdapter(new SaleDetailsConfimOrderAdapter(this, this, carts));
		lin_not_address.setOnClickListener(this);
		rel_is_address.setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.distribution_iv).setOnClickListener(this);
	}

	/** 查询收货地址, 显示默认地址 */
	private void initData() {
		getForUser(c2BHttpRequest, "appOto/getAdrrByUserId.do?OPERID=" + PrefrenceUtils.getStringUser("OPERID", this), 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		case R.id.rel_is_address:
		case R.id.lin_not_address:
			// 没有地址时去新增, 否则去地址列表选择默认地址
			if (addresses == null || addresses.isEmpty()) {
				openActivity(AddressEditActivity.class);
			} else {
				openActivity(AddressManageActivity1.class);
			}
			break;
		case R.id.distribution_iv:
			// An order can be submitted only with a default address.
			if (address == null) {
				ToastUtil.showMessage(this, "请选择收货地址");
			} else {
				submit();
			}
			break;
		default:
			break;
		}
	}

	/** 提交订单, 下单成功后去支付 */
	private void submit() {
		orderRequest = new OrderRequest();
		Master master = new Master();
		// Address parts are joined with no separator.
		master.setAddress(address.getPROVINCE() + address.getCITY() + address.getDISTRICT() + address.getADDRESS());
		// The stored userId must parse as an int, or this throws.
		master.setCustomId(Integer.parseInt(PrefrenceUtils.getStringUser("userId", this)));
		master.setCustomName(address.getNAME());
		master.setCustomPhone(address.getMOBILE());
		master.setRemarks(et_remark.getText().toString());
		master.setShopId(shopid);
		master.setTotalNum(tolNum);
		master.setTotalVal(price.doubleValue());
		master.setOPERTYPE(1);
		master.setPlatForm(1);
		orderRequest.setMaster(master);
		List<Detail> detail = new ArrayList<>();
		for (ShopsCart cart : carts) {
			Detail details = new Detail();
			details.setCount(cart.getNum());
			details.setProdId(cart.getGid());
			// Each detail carries the unit price, not the line total.
			details.setVal(Double.parseDouble(cart.getPrice()));
			detail.add(details);
		}
		orderRequest.setDetail(detail);

		String timestamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", this));
		params.addBodyParameter("SHOPID", shopid + "");
		params.addBodyParameter("DATA", DataPaser.bean2Json(orderRequest));
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(shopid + "", timestamp));
		params.addBodyParameter("TIMESTAMP", timestamp);
		c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appOto/addOrder.do", params, 2);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			switch (reqId) {
			case 1:
				AddressListVo listVo = DataPaser.json2Bean(result, AddressListVo.class);
				if (listVo != null && "101".equals(listVo.getCode())) {
					addresses = listVo.getData();
					// Reset first so a default removed elsewhere doesn't linger. If several
					// entries are flagged "T", the last one wins.
					address = null;
					for (AddressList item : addresses) {
						if ("T".equals(item.getISDEFAULT())) {
							address = item;
						}
					}
					showAddress();
				}
				break;
			case 2:
				GETOrderNum orderNum = DataPaser.json2Bean(result, GETOrderNum.class);
				if (orderNum != null) {
					if ("101".equals(orderNum.getCode())) {
						// Only the first entry is used; an empty data list throws here.
						GETOrderNum.DataBean order = orderNum.getData().get(0);
						Intent intent = new Intent(this, PayActivity.class);
						intent.putExtra("index", 3);
						// The payment screen gets the same order JSON that was posted.
						intent.putExtra("data", DataPaser.bean2Json(orderRequest));
						intent.putExtra("SHOPID", String.valueOf(shopid));
						intent.putExtra("NAME", NAME);
						intent.putExtra("IMG", IMG);
						// The amount passed on is the server's TOTALVAL, not the locally summed
						// price.
						intent.putExtra("price", String.valueOf(order.getTOTALVAL()));
						intent.putExtra("ORDERNO", order.getORDERNUM());
						intent.putExtra("STATE", order.getSTATE());
						startActivity(intent);
					} else {
						ToastUtil.showMessage(this, orderNum.getMsg());
					}
				}
				break;
			}
		}
	}

	private void showAddress() {
		if (address == null) {
			rel_is_address.setVisibility(View.GONE);
			lin_not_address.setVisibility(View.VISIBLE);
		} else {
			rel_is_address.setVisibility(View.VISIBLE);
			lin_not_address.setVisibility(View.GONE);
			tv_address_name.setText(address.getNAME());
			tv_address_phone.setText(address.getMOBILE());
			tv_address.setText(address.getPROVINCE() + address.getCITY() + address.getDISTRICT() + address.getADDRESS());
		}
	}
}
