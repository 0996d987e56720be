package com.qualetro.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.cropimage.ImageConfig;
import com.qualetro.cropimage.ImageSelector;
import com.qualetro.iot.BaseActivity;
import com.qualetro.iot.R;
import com.qualetro.iot.adapter.ImageLoadUtils;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RsFace;
import com.qualetro.util.DataPaser;
import com.qualetro.util.GlideLoader;
import com.qualetro.util.PrefrenceUtils;

import java.util.List;

/**
 * 人脸识别: 本户已录入的人脸, 拍照或选择照片后录入新的人脸
 */
public class FaceListActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	public static boolean isRefresh = false;
	private ListView lvFace;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_list);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		lvFace = (ListView) findViewById(R.id.lv_face);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			initData();
		}
	}

	private void initData() {
		String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
		String timestamp = System.currentTimeMillis() + "";
		String key = c2BHttpRequest.getKey(UNITID, timestamp);
		c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getFaceList.do?UNITID=" + UNITID + "&FKEY=" + key
				+ "&TIMESTAMP=" + timestamp, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add:
			ImageSelector.open(this, new ImageConfig.Builder(new GlideLoader())
					.steepToolBarColor(getResources().getColor(R.color.theme_color))
					.titleBgColor(getResources().getColor(R.color.theme_color))
					.titleSubmitTextColor(getResources().getColor(R.color.white))
					.titleTextColor(getResources().getColor(R.color.white)).showCamera().requestCode(1).build());
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && !data.getStringArrayListExtra("select_result").isEmpty()) {
			// 人脸照片即门口机录入的人脸数据
			String face = data.getStringArrayListExtra("select_result").get(0);
			Intent intent = new Intent(this, AddFaceActivity.class);
			intent.putExtra("MOBILE", PrefrenceUtils.getStringUser("MOBILE", this));
			intent.putExtra("UNITID", PrefrenceUtils.getStringUser("UNITID", this));
			intent.putExtra("IMG", face);
			intent.putExtra("FILE", face);
			startActivity(intent);
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			RsFace rsFace = DataPaser.json2Bean(result, RsFace.class);
			if (rsFace != null && "101".equals(rsFace.getCode())) {
				lvFace.setAdapter(new FaceAdapter(rsFace.getData()));
			}
		}
	}

	private class FaceAdapter extends JwyBaseAdapter<RsFace.Face> {
		private Object[] imageLoadObj = ImageLoadUtils.initImageLoad(FaceListActivity.this);

		FaceAdapter(List<RsFace.Face> list) {
			super(FaceListActivity.this, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.face_item, null);
			}
			RsFace.Face face = mList.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(face.getNAME());
			((TextView) convertView.findViewById(R.id.tv_type)).setText("O".equals(face.getTYPE()) ? "业主" : "F".equals(face.getTYPE()) ? "家属" : "租客");
			ImageLoadUtils.loadImage(imageLoadObj, "http://203.0.113.7/images/" + face.getIMAGE(), (ImageView) convertView.findViewById(R.id.iv_face));
			return convertView;
		}
	}
}
