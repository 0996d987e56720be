/*
 * Shows a full-width popup at the top of the given parent view with the requested height, then
 * asks the server for an ad and loads its first picture into the popup's image. The constructor
 * does all the work in a fixed order: it shows the window, binds the image view, and sends the
 * signed request. The reply arrives later in OnResponse, which decodes the same body twice, first
 * for the result code and then for the ad list. Tapping the image, or any other dismissal, also
 * closes a second popup registered through setMain_AdPopu, if one is set.
 */
package com.qualetro.iot.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.qualetro.iot.R;
import com.qualetro.iot.adapter.ImageLoadUtils;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.ReAdVO;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

/** 广告 */
@SuppressWarnings("deprecation")
public class Main_AdPopuWindow extends PopupWindow implements View.OnClickListener,HttpListener,PopupWindow.OnDismissListener{
	private Context mContext;
	private View view;
	private ImageView ivAd;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Loader handle from ImageLoadUtils, created again for each ad response.
	 */
	private Object[] imageLoadObj;
	/**
	 * Partner popup that is closed together with this one; it stays null unless setMain_AdPopu is
	 * called.
	 */
	private Main_AdPopuWindow adPopuWindow;

	public Main_AdPopuWindow(Activity mContext,View parent,int hei) {
		this.mContext=mContext;
		this.view=View.inflate(mContext, R.layout.ad_popwindow, null);
		this.setContentView(view);
		this.setHeight(hei);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A background drawable lets outside touches and Back close a focusable PopupWindow on
		// older Android versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.mypopwindow_anim_style1);
		this.showAtLocation(parent, Gravity.TOP, 0, 0);
		initView();

		c2BHttpRequest = new C2BHttpRequest(mContext, this);
		String OPERID = PrefrenceUtils.getStringUser("OPERID", mContext);
		String TIMESTAMPS1 = System.currentTimeMillis() + "";
		// The same timestamp string signed here is also sent as TIMESTAMP, so the server can
		// recompute FKEY from OPERID.
		String FKEY1 = c2BHttpRequest.getKey("" + OPERID, TIMESTAMPS1);

		c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getAdByPosition.do?OPERID="
				+ OPERID + "&COVERS=C" + "&FKEY=" + FKEY1 + "&TIMESTAMP="
				+ TIMESTAMPS1, 4);
		// The listener is set after the window is shown, so every later close also dismisses the
		// partner popup.
		setOnDismissListener(this);
	}
	private void initView() {
		ivAd =  (ImageView) view.findViewById(R.id.linearLayout01);
		ivAd.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout01:
			this.dismiss();
			if (adPopuWindow!=null) {
				adPopuWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {

		BaseModel res = DataPaser.json2Bean(result,BaseModel.class);
		// Only code "101" counts as success; a body that cannot be parsed, or any other code,
		// leaves the image unchanged.
		if (res!=null && res.getCode().equals("101")) {
			try{
				ReAdVO adVO = DataPaser.json2Bean(result,ReAdVO.class);
				// Only the first ad's PICURL is used, appended to the image base path.
				if(adVO.getData().size()>0){
					imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
					ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.7/images/"+adVO.getData().get(0).getPICURL(), ivAd);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	
	}
	/**
	 * Links a popup that is dismissed whenever this one is tapped or closed.
	 */
	public void setMain_AdPopu(Main_AdPopuWindow adPopuWindow) {
		this.adPopuWindow=adPopuWindow;
	}
	@Override
	public void onDismiss() {
		if (adPopuWindow!=null) {
			adPopuWindow.dismiss();
		}
	}
}
