/*
 * Runs a keypad screen for calling another household in the same community by audio or video.
 * Digit buttons build a number in a field whose system keyboard is suppressed. The audio or video
 * button checks that the number is eight digits, splits it into block, unit and room, and sends a
 * lookup request. OnResponse then parses the reply and, on success, starts the matching
 * conversation activity with the first number from the returned call order. The block, unit and
 * room fields are set by checkUser and read by OnResponse, so a response relies on an earlier
 * checkUser call.
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetro.chad4.AudioConverseActivity;
import com.qualetro.chad4.VideoConverseActivity;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.FindUtil;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuhutongActivity extends MBaseActivity implements
		View.OnClickListener, HttpListener {
	/**
	 * The activity is passed as the listener, so replies to the lookup come back through
	 * OnResponse.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this,this); 
	/**
	 * Built from the community id plus block and room (no unit) and compared with the stored
	 * CALLINFO so the user cannot dial their own home.
	 */
	private String callInfo="";
	private EditText edtNumber;
	/**
	 * Set by checkUser from the dialed digits, then reformatted in place by OnResponse to build
	 * the display name.
	 */
	private String BLOCKNO;//栋
	private String CELLNO;//单元
	private String UNITNO;//房号
	private ImageView btnCancel;
	FindUtil findUtil;
	private TextView tvHelp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huhutong_layout);

		edtNumber = (EditText) findViewById(R.id.edtNumber);
		// 对EditText设置不发出系统键盘
		edtNumber.setInputType(InputType.TYPE_NULL);
		btnCancel = (ImageView) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		// Digit buttons and the btn_xin and btn_jin keys fall to the default branch of onClick,
		// which appends the view's tag text.
		findViewById(R.id.btn_0).setOnClickListener(this);
		findViewById(R.id.btn_1).setOnClickListener(this);
		findViewById(R.id.btn_2).setOnClickListener(this);
		findViewById(R.id.btn_3).setOnClickListener(this);
		findViewById(R.id.btn_4).setOnClickListener(this);
		findViewById(R.id.btn_5).setOnClickListener(this);
		findViewById(R.id.btn_6).setOnClickListener(this);
		findViewById(R.id.btn_7).setOnClickListener(this);
		findViewById(R.id.btn_8).setOnClickListener(this);
		findViewById(R.id.btn_9).setOnClickListener(this);
		findViewById(R.id.btn_xin).setOnClickListener(this);
		findViewById(R.id.huhubohao).setOnClickListener(this);
		findViewById(R.id.huhuvideo).setOnClickListener(this);
		findViewById(R.id.btn_jin).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.shiyongzhinan).setOnClickListener(this);
		tvHelp = (TextView) findViewById(R.id.tv_help);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnCancel:
			setEditValue();
			break;
		case R.id.huhubohao:
			//网络请求判断该板内机是否有单元和室号
			checkUser(1);
			break;
		case R.id.huhuvideo:
			//网络请求判断该板内机是否有单元和室号
			checkUser(2);
			break;
		case R.id.regis_back:
			finish();
			break;
		case R.id.shiyongzhinan:
			if(tvHelp.getVisibility()==View.VISIBLE){
				tvHelp.setVisibility(View.INVISIBLE);
				
			}else{
				tvHelp.setVisibility(View.VISIBLE);
			}
			break;

		default:
			// Any view not matched above lands here; both insert branches put the tag text at the
			// end of the field.
			String sText = v.getTag().toString();
			if (sText == null || sText.equals("")) {
				return;
			}
			Editable editable = edtNumber.getText();
			if (editable.length() > 0)
				editable.insert(editable.length(), sText);
			else
				editable.insert(0, sText);
			break;
		}
	}
	private void checkUser(final int requestId){
		String str=edtNumber.getText().toString();
		if(str.equals("")){
			ToastUtil.showMessage(getApplicationContext(), "呼叫号码不能为空");
			return ;
		}
		// matches() requires the whole string to be digits; the empty case was already rejected
		// above.
		Pattern p = Pattern.compile("[0-9]*"); 
		Matcher m = p.matcher(str); 
		boolean isNum = m.matches();
		if(!isNum){
			ToastUtil.showMessage(getApplicationContext(), "呼叫格式有误");
			return ;
		}
		// Example: "01020401" gives block "01", unit "02" and room "0401"; any other length is
		// rejected as a bad format.
		if(str.length()==8){
			BLOCKNO=str.substring(0, 2);//栋
			CELLNO=str.substring(2, 4);//单元
			UNITNO=str.substring(4, 8);//房号
			callInfo=PrefrenceUtils.getStringUser("COMMUNITYID", this)+BLOCKNO+UNITNO;
			String temp=PrefrenceUtils.getStringUser("CALLINFO",this);
			if(callInfo.equals(temp)){
				ToastUtil.showMessage(getApplicationContext(), "不能呼叫自己");
				return;
			}
			String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
			String TIMESTAMP = System.currentTimeMillis() + "";
			// The key is derived from the community id and the current timestamp, and both values
			// travel with the request.
			String FKEY=c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
			// A unit of "00" means the building has no unit level, so it is sent as an empty
			// parameter.
			if(CELLNO.equals("00")){
				CELLNO="";
			}
			
			String url = "http://203.0.113.7/hxcloud/appcity/findUnit.do?COMMUNITYID=" + COMMUNITYID + "&BLOCKNO=" + BLOCKNO + "&CELLNO="
					+ CELLNO + "&UNITNO=" + UNITNO + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
			// requestId comes back as connectType, 1 for audio and 2 for video.
			c2BHttpRequest.getHttpResponse(url, requestId);
		}else{
			ToastUtil.showMessage(getApplicationContext(), "呼叫格式有误");
		}
	}
	// 回退
	private void setEditValue() {

		// Deletes the character just before the cursor; nothing happens when the cursor is at the
		// start.
		int start = edtNumber.getSelectionStart();
		if (start > 0)
			edtNumber.getText().delete(start - 1, start);

	}


	@Override
	public void OnResponse(String result, int connectType) {
		String HOUSINGINFO = PrefrenceUtils.getStringUser_("HOUSINGINFO",this);
		// Strips a single leading zero for display, so "01" becomes "1".
		if(BLOCKNO.subSequence(0, 1).equals("0")){
			BLOCKNO=BLOCKNO.substring(1, BLOCKNO.length());
		}
		String userName = "";
		// Example: "01020401" shows as 1栋2单元0401室, while "01000401" shows as 1栋0401室 because the
		// unit was emptied in checkUser; the room keeps its leading zero.
		if(CELLNO.equals("")||CELLNO.length()<2){//看有没有单元号，没有就显示1栋401室
			userName=BLOCKNO+"栋"+UNITNO+"室";
		}else{
			if(CELLNO.subSequence(0, 1).equals("0")){//单元号以0开头时去掉前导0
				CELLNO=CELLNO.substring(1, CELLNO.length());
			}
			userName=BLOCKNO+"栋"+CELLNO+"单元"+UNITNO+"室";
		}
		// A null result is ignored with no message to the user.
		if (result != null) {
			switch (connectType) {
			case 1:
				 findUtil=DataPaser.json2Bean(result, FindUtil.class);
				String userId = "";
				Intent intent = new Intent(HuhutongActivity.this,
						AudioConverseActivity.class);
				if (findUtil != null) {
					// Code "101" means the household was found; any other code shows the server's
					// message instead.
					if(findUtil.getCode().equals("101")){
						PrefrenceUtils.saveUser("CALL_HUHU_COUNT", "0", this);

						// The call order numbers are stored, re-read and split on "|", and the
						// first entry becomes the callee id; the call counter is reset to "0".
						PrefrenceUtils.saveUser("PHONE_ARRAY", findUtil.getUnit().getCallOrderMobile(), this);

						String[] phoneArray = PrefrenceUtils.getStringUser("PHONE_ARRAY", this).split("\\|");
						userId=phoneArray[0];
						String call_phone=PrefrenceUtils.getStringUser("MOBILE", this);
						// REORDER_TO_FRONT brings an already running conversation activity forward
						// instead of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putExtra("userName", userName);
						intent.putExtra("userId", userId);
						intent.putExtra("call_phone", call_phone);
						intent.putExtra("call_type", 1);
						intent.putExtra("HOUSINGINFO", HOUSINGINFO);
						PrefrenceUtils.saveUser("CALL_TYPE_HUHU", "1",
								HuhutongActivity.this);
						startActivity(intent);
					}else{
						ToastUtil.showMessage(getApplicationContext(), findUtil.getMsg());
					}
				} 
				break;
			case 2:
				 // Mirrors the audio branch but opens the video activity, sends no call_type
				 // extra, and records CALL_TYPE_HUHU as "2".
				 findUtil=DataPaser.json2Bean(result, FindUtil.class);
				String uId = "";
				Intent intent1 = new Intent(HuhutongActivity.this,
						VideoConverseActivity.class);
				if (findUtil != null) {
					if(findUtil.getCode().equals("101")){
						PrefrenceUtils.saveUser("CALL_HUHU_COUNT", "0", this);
						PrefrenceUtils.saveUser("PHONE_ARRAY", findUtil.getUnit().getCallOrderMobile(), this);

						String[] phoneArray = PrefrenceUtils.getStringUser("PHONE_ARRAY", this).split("\\|");

						uId=phoneArray[0];
						String call_phone=PrefrenceUtils.getStringUser("MOBILE", this);
						intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent1.putExtra("userName", userName);
						intent1.putExtra("userId", uId);
						intent1.putExtra("call_phone", call_phone);
						intent1.putExtra("HOUSINGINFO", HOUSINGINFO);
						PrefrenceUtils.saveUser("CALL_TYPE_HUHU", "2",
								HuhutongActivity.this);
						startActivity(intent1);
					}	else{
						ToastUtil.showMessage(getApplicationContext(), findUtil.getMsg());
					}
				} 
				break;
			}
		} 
	}

	
	
}
