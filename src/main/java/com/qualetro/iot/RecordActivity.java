package com.qualetro.iot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.app.JwyBaseAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.RecordVo;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 充值记录
 */
public class RecordActivity extends BaseActivity implements HttpListener {

	private ListView lvRecord;
	private C2BHttpRequest c2BHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		lvRecord = (ListView) findViewById(R.id.lv_record);
		backOn(R.id.iv_back);
		String USERID = PrefrenceUtils.getStringUser_("userId", this);
		String timestamp = System.currentTimeMillis() + "";
		String FKEY = c2BHttpRequest.getKey(USERID, timestamp);
		c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getWalletRecord.do?USERID=" + USERID
				+ "&FKEY=" + FKEY + "&TIMESTAMP=" + timestamp, 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		showRecords(lvRecord, result, false);
	}

	/** Fills the list with a reply's wallet records: top-ups (+ADDBALANCE) or, for consume, spends (-REDUCE). */
	static void showRecords(ListView list, String result, final boolean consume) {
		if (result != null) {
			RecordVo recordVo = DataPaser.json2Bean(result, RecordVo.class);
			if (recordVo != null && "101".equals(recordVo.getCode())) {
				list.setAdapter(new JwyBaseAdapter<RecordVo.Record>(list.getContext(), recordVo.getData()) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						if (convertView == null) {
							convertView = LayoutInflater.from(mContext).inflate(R.layout.record_item, null);
						}
						RecordVo.Record record = mList.get(position);
						((TextView) convertView.findViewById(R.id.tv_price)).setText(
								consume ? "-" + record.getREDUCE() + "元" : "+" + record.getADDBALANCE() + "元");
						((TextView) convertView.findViewById(R.id.tv_balance)).setText("余额 " + record.getBALANCE() + "元");
						((TextView) convertView.findViewById(R.id.tv_date)).setText(
								new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.getCREDATE())));
						return convertView;
					}
				});
			}
		}
	}
}
