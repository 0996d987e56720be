/*
 * Shows the details of one repair entry, passed in the launching intent, and lets the user submit
 * a star rating for it. onCreate sets up the layout and an HTTP helper that reports back to this
 * activity through OnResponse. initView then reads the entry, fills the text views, picks which
 * score panels to show from the entry's state, and builds image URLs for the grid. A click on the
 * save view sends the rating bar's progress, with the user and unit ids from preferences and a key
 * built from the user id and a timestamp, as request id 1. OnResponse parses that reply, shows its
 * message, and closes the screen when the code is "101".
 */
package com.qualetro.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.iot.adapter.Image_Adapter2;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.MaintainListment;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;

public class MaintainInfo extends BaseActivity implements View.OnClickListener, HttpListener{

	/**
	 * Built with this activity for both constructor arguments, so its replies arrive in OnResponse
	 * below.
	 */
	private C2BHttpRequest c2BHttpRequest;
	private MaintainListment maintainListment;
	private GridView gridView1;
	private TextView tvTitle,tvDate,tvRemark;
	private RatingBar ratingBar,ratingBarHas;
	private TextView tvCommit;
	/**
	 * Holds the full image URLs built from the entry's comma-separated image names; while it is
	 * empty the grid stays hidden.
	 */
	private ArrayList<String> ImageList = new ArrayList<String>();
	private LinearLayout scoreLayoout,hasScoreLayout;
	/**
	 * Holds the most recently parsed reply to the rating request.
	 */
	BaseModel model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repairs_info);
		c2BHttpRequest=new C2BHttpRequest(this, this);
		initView();
	}
	
	private void initView() {
		Intent intent=getIntent();
		// The launching intent must carry a serializable "maintainListment" extra, because every
		// field shown below is read from it.
		maintainListment=(MaintainListment) intent.getExtras().getSerializable("maintainListment");
		
		gridView1 = (GridView)findViewById(R.id.gridView1);
		tvTitle=(TextView) findViewById(R.id.repInfo_textView03);
		tvDate=(TextView) findViewById(R.id.repInfo_textView04);
		tvRemark=(TextView) findViewById(R.id.repInfo_textView05);
		ratingBar=(RatingBar) findViewById(R.id.ratingbar);
		ratingBarHas=(RatingBar) findViewById(R.id.ratingbar_has);
		tvCommit=(TextView) findViewById(R.id.tv_save);
		scoreLayoout=(LinearLayout) findViewById(R.id.layout_score);
		hasScoreLayout=(LinearLayout) findViewById(R.id.layout_has_score);
		tvTitle.setText(maintainListment.getTROUBLETITLE());
		tvDate.setText(maintainListment.getCREDATE());
		tvRemark.setText(maintainListment.getREMARK());
		tvCommit.setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		String Mark=maintainListment.getMARK();
		String State=maintainListment.getSTATE();
		// "N" and "S" hide both score panels, "W" shows the rating input, and "D" shows the
		// read-only rating only when a mark exists. Any other state leaves the panels as the
		// layout defines them.
		switch (State) {
		case "N":
			scoreLayoout.setVisibility(View.GONE);
			hasScoreLayout.setVisibility(View.GONE);
			break;
		case "S":
			scoreLayoout.setVisibility(View.GONE);
			hasScoreLayout.setVisibility(View.GONE);
			break;
		case "W":
			scoreLayoout.setVisibility(View.VISIBLE);
			break;
		case "D":
			if (!TextUtils.isEmpty(Mark)) {
				hasScoreLayout.setVisibility(View.VISIBLE);
				// The stored mark is parsed as an integer and used directly as the progress; for
				// example, "4" gives progress 4.
				ratingBarHas.setProgress(Integer.parseInt(Mark));
			}
			break;
		default:
			break;
		}
		
		String images =maintainListment.getIMAGES();
		if(images!=null&&!images.equals("")){
			// For example, "a.jpg,b.jpg" splits into two names, and each is appended to the image
			// base URL, giving two list entries.
			for (int i=0;i<images.split(",").length;i++) {
				ImageList.add("http://203.0.113.7/images/"+images.split(",")[i]);
			}	
		}
		// An entry without images hides the grid, so no adapter is set.
		if (ImageList==null||ImageList.size()==0) {
			gridView1.setVisibility(View.GONE);
			
		}else{
			gridView1.setVisibility(View.VISIBLE);
			Image_Adapter2 myListViewAdapter = new Image_Adapter2(ImageList, MaintainInfo.this,this);
			gridView1.setAdapter(myListViewAdapter);
			myListViewAdapter.notifyDataSetChanged();
		}
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			String USERID = PrefrenceUtils.getStringUser("userId",MaintainInfo.this);
			String FKEY;
			String TIMESTAMP=System.currentTimeMillis()+"";
			// FKEY is derived from the user id and this same TIMESTAMP, and both are sent together
			// so the two values match.
			FKEY=c2BHttpRequest.getKey("" + USERID, TIMESTAMP);
			String UNITID = PrefrenceUtils.getStringUser("UNITID", MaintainInfo.this);
			// Request id 1 is the only id handled in OnResponse.
			c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/editMyTrouble.do?USERID="+USERID+"&UNITID="+UNITID
					+"&MARK="+ratingBar.getProgress()+"&RID="+maintainListment.getRID()+"&FKEY=" + FKEY+
					"&TIMESTAMP="+ TIMESTAMP, 1);
			
			break;
		case R.id.regis_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnResponse(String result, int reqId) {
		// A null result is ignored, leaving the screen open with no message.
		if (result != null) {
			switch (reqId) {
			case 1:
				model = DataPaser.json2Bean(result, BaseModel.class);
				if (null!=model) {
					// Code "101" shows the message and closes the screen; any other code shows the
					// message and keeps the screen open for another try.
					if(model.getCode().equals("101")){
						Toast.makeText(MaintainInfo.this, model.getMsg(), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(MaintainInfo.this, model.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			} 
		}
		
	}
}
