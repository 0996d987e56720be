package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.iot.adapter.ImageLoadUtils;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.MyActivityManager;
import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.pay.weixin.WxPay;
import com.qualetro.iot.view.CircleImageView;
import com.qualetro.iot.view.downview.CountdownView;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.Detail;
import com.qualetro.iot.vo.OrderRequest;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

@SuppressLint("NewApi")
public class PayActivity extends BaseActivity implements View.OnClickListener,HttpListener{
	private TextView title,  bill_price,tv_total_price,tvBill,tv_shangjia;
	private CircleImageView me_image;
	private LinearLayout o2o_layout;
	private RelativeLayout  bill_layout, rel_wx_pay;
	private ImageView cb_setdefault;
	private RequestParams params;
	
	private TextView  tv_pay;
	private Object[] imageLoadObj;
	private ShopsCartDao shopsCartDao;
	
	private int index;//判断是谁 
	private CountdownView mVCountDownTime;
	private String uuid;
	private String orderPrice;
	private String NAME,IMG;
	
	private String data,SHOPID,STATE,ORDERNO;
	OrderRequest orderRequest;
	
	public static final String PAYWINXIN= "BROADCASTVAR_PAYWINXIN";
	public static final String WINXINLOGIN= "BROADCASTVAR_WINXINLGGIN";
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, android.content.Intent intent) {
			String action = intent.getAction();
			int error_code = intent.getIntExtra("errCode", 2);

			if (action.equals(PAYWINXIN)) {
				// 当支付类型为钱包充值，并且充值成功的时候，向服务器发送请求
				if (WxPay.isWallet && error_code == 0) {
					String userId = PrefrenceUtils.getStringUser_("userId", PayActivity.this);
					String mobile = PrefrenceUtils.getStringUser_("MOBILE", PayActivity.this);
					String username = Uri.encode(PrefrenceUtils.getStringUser_("USERNAME", PayActivity.this));
					String time = System.currentTimeMillis()+"";
					String FKey = c2BHttpRequest.getKey(""+userId, time);
					String url = "http://203.0.113.7/hxcloud/appcity/addWallet.do?USERID="
							+ userId+ "&MOBILE="+mobile+"&USERNAME="+username+"&ADDBALANCE="
							+orderPrice
							+"&FKEY="+FKey
							+"&TIMESTAMP="+time;
					c2BHttpRequest.getHttpResponse(url, 1);
				}
				else {
					switch (error_code) {
					case -2:
						ToastUtil.showMessage(getApplicationContext(), "取消支付");
						break;
					case 0:
						ToastUtil.showMessage(getApplicationContext(), "支付成功");
						onFinish();
						break;
					}
				}
			}
		}
	};

	private int selectIndex = 1;//1 已选择支付方式 0 未选择
	C2BHttpRequest c2BHttpRequest = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		setContentView(R.layout.pay_activity_layout);
		initData();
		initView();
		
	}

	protected void initView() {
		bill_layout = (RelativeLayout) findViewById(R.id.bill_layout);
		o2o_layout = (LinearLayout) findViewById(R.id.o2o_layout);
		title = (TextView) findViewById(R.id.title);
		tvBill = (TextView) findViewById(R.id.bill);
		me_image = (CircleImageView) findViewById(R.id.me_image);
		bill_price = (TextView) findViewById(R.id.bill_price);
		cb_setdefault = (ImageView) findViewById(R.id.cb_setdefault);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
		rel_wx_pay = (RelativeLayout) findViewById(R.id.rel_wx_pay);
		findViewById(R.id.regis_back).setOnClickListener(this);
		tv_pay = (TextView) findViewById(R.id.login_textView04);
		tv_pay.setText("确认支付￥"+orderPrice);
		tv_pay.setOnClickListener(this);
		cb_setdefault.setOnClickListener(this);
		rel_wx_pay.setOnClickListener(this);
		
		String photo = PrefrenceUtils.getStringUser("photo", this);
		if (!photo.equals("0")) {
			ImageLoadUtils.loadImage(imageLoadObj,"http://203.0.113.7/images/"+photo, me_image);
		}
		title.setText(PrefrenceUtils.getStringUser("HOUSING", this));
		mVCountDownTime = (CountdownView) findViewById(R.id.id_cv_home_count_down);
		
		if(index==0){
			uuid = getIntent().getStringExtra("uuid");
			bill_layout.setVisibility(View.VISIBLE);
			o2o_layout.setVisibility(View.GONE);
			bill_price.setText("￥"+orderPrice);
			tvBill.setText("物业缴费");
		}else if(index==3){
			ImageLoadUtils.loadImage(imageLoadObj,"http://203.0.113.7/images/"+IMG,
					(ImageView)findViewById(R.id.head));
			tv_total_price.setText("￥"+orderPrice);
			tv_shangjia.setText(NAME);
		}else if(index==4){
			tvBill.setText("充值余额");
			bill_layout.setVisibility(View.VISIBLE);
			o2o_layout.setVisibility(View.GONE);
			bill_price.setText("￥"+orderPrice);
		}
		mVCountDownTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				mVCountDownTime.stop();

			}
		});
		mVCountDownTime.start(15 * 60 * 1000);
	}

	protected void initData() {
		imageLoadObj = ImageLoadUtils.initImageLoad(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		index = getIntent().getIntExtra("index", -1);
		orderPrice = getIntent().getStringExtra("price");
		if(index==3){
			NAME = getIntent().getStringExtra("NAME");
			IMG = getIntent().getStringExtra("IMG");
			data = getIntent().getStringExtra("data");
			SHOPID =  getIntent().getStringExtra("SHOPID");
			STATE = getIntent().getStringExtra("STATE");
			ORDERNO = getIntent().getStringExtra("ORDERNO");
		}
		
		// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction(PAYWINXIN);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	@SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN){
            // 创建退出对话框
           onExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@SuppressLint("NewApi")
	private void onExit(){
		   // 创建退出对话框
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("支付：");
        builder.setMessage("确定退出支付吗");
        // 确定按钮的响应事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // 取消按钮的响应事件
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cb_setdefault:
			if (selectIndex == 1) {

				selectIndex = 0;
				cb_setdefault.setBackground(getResources().getDrawable(
						R.drawable.checkbox_false));
			} else {
				selectIndex = 1;
				cb_setdefault.setBackground(getResources().getDrawable(
						R.drawable.checkbox_true));
			}
			break;

		case R.id.login_textView04:
			params = new RequestParams();
			String USERID = PrefrenceUtils.getStringUser_("userId", this);
			params.addBodyParameter("USERID", USERID);
			if (selectIndex==0) {
				ToastUtil.showMessage(getApplicationContext(), "请选择支付方式");
			} else {
				String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
				if (index == 0) {
					String time = System.currentTimeMillis()+"";
					String FKey = c2BHttpRequest.getKey(""+COMMUNITYID, time);
					params.addBodyParameter("FKEY", FKey);
					params.addBodyParameter("TIMESTAMP", time);
					params.addBodyParameter("OPERID", PrefrenceUtils.getStringUser("OPERID", this));
					params.addBodyParameter("COMMUNITYID", COMMUNITYID);
					params.addBodyParameter("ORDERNUM", uuid);
					params.addBodyParameter("VAL", orderPrice );
					params.addBodyParameter("TYPE", "WY");
					params.addBodyParameter("PAYTYPE", "W");
					params.addBodyParameter("PLATFORM", "1");
				}else if(index==3){
					orderRequest = DataPaser.json2Bean(data, OrderRequest.class);
					if(orderRequest!=null){
						orderRequest.getMaster().setPayType("W");//设置为微信支付类型
						orderRequest.getMaster().setORDERNO(ORDERNO);
						orderRequest.getMaster().setSTATE(STATE);
						String time = System.currentTimeMillis()+"";
						String FKey = c2BHttpRequest.getKey(""+SHOPID, time);
						params.addBodyParameter("FKEY", FKey);
						params.addBodyParameter("TIMESTAMP", time);
						params.addBodyParameter("DATA", DataPaser.bean2Json(orderRequest));
						params.addBodyParameter("SHOPID", SHOPID);
						params.addBodyParameter("PLATFORM", "1");
					}
				}else if(index==4){
					String time = System.currentTimeMillis()+"";
					String FKey = c2BHttpRequest.getKey(""+USERID, time);
					params.addBodyParameter("FKEY", FKey);
					params.addBodyParameter("TIMESTAMP", time);
					params.addBodyParameter("VAL", orderPrice);
					params.addBodyParameter("PLATFORM", "1");
					params.addBodyParameter("TYPE", "CZ");
				}
				new WxPay(this,params,index);
			}
			break;
		
		case R.id.regis_back:
			onExit();
			break;
		default:
			break;
		}
	}

	@Override
	public void destroy() {
		finish();
	}
	
	@Override
	public void OnResponse(String result, int connectType) {
		if (result!=null) {
			Log.e("1234", result);
			BaseModel baseModel  = DataPaser.json2Bean(result, BaseModel.class);
			if (baseModel == null) {
				return;
			}
			Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
			Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	// 删除购物车
	public void onFinish() {
		shopsCartDao = new ShopsCartDao(this);
		if(orderRequest!=null){
			for (Detail model : orderRequest.getDetail()) {
				shopsCartDao.deleteGood(model.getProdId());
			}
		}
		MyActivityManager.getInstance().killActivity(SaleDetailsConfirmOrderActivity.class);
		finish();
	}
}
