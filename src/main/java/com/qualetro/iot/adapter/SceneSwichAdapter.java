package com.qualetro.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.qualetro.iot.R;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.iot.vo.SencesSwichMaster;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.iot.vo.SwichDetail;
import com.qualetro.iot.vo.SwichMaster;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 情景开关的绑定: 情景列表或设备列表, mode 0 (及设备列表) 可勾选绑定.
 * 保存每个开关已绑定的情景和设备, 每次勾选把这一项的绑定 (STATE 1 绑定, 0 解除) 提交到 addCellOnOff, 服务器接受后才记下.
 */
public class SceneSwichAdapter extends BaseAdapter implements HttpListener {

	/** 开关 UID → 已绑定的项 ("A" + 情景名, "B" + 设备 UID) */
	private static final Map<String, Set<String>> bindings = new HashMap<String, Set<String>>();

	private Context context;
	private SmartControl sw;
	private boolean choose;
	private List<SceneList> senceInfos;
	private ArrayList<SmartControl> deviceInfos;
	private C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this);
	/** 已提交的绑定, 按请求号 */
	private List<SwichDetail> sent = new ArrayList<SwichDetail>();

	public SceneSwichAdapter(Context context, List<SceneList> senceInfos, SmartControl sw, int mode) {
		this.context = context;
		this.senceInfos = senceInfos;
		this.sw = sw;
		this.choose = mode == 0;
	}

	public SceneSwichAdapter(Context context, ArrayList<SmartControl> deviceInfos, SmartControl sw) {
		this.context = context;
		this.deviceInfos = deviceInfos;
		this.sw = sw;
		this.choose = true;
	}

	public void setDeviceInfos(ArrayList<SmartControl> deviceInfos) {
		this.deviceInfos = deviceInfos;
	}

	public void setSenceInfos(List<SceneList> senceInfos) {
		this.senceInfos = senceInfos;
	}

	/**
	 * bindings is static and shared by every adapter instance until the process ends. It starts
	 * empty, so checkboxes show only bindings confirmed in this process. A set is created on first
	 * use for each switch UID.
	 */
	private Set<String> bound() {
		if (!bindings.containsKey(sw.getUID())) {
			bindings.put(sw.getUID(), new HashSet<String>());
		}
		return bindings.get(sw.getUID());
	}

	@Override
	public int getCount() {
		// The scene list takes precedence when both lists are set.
		return senceInfos != null ? senceInfos.size() : deviceInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return senceInfos != null ? senceInfos.get(position) : deviceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.scene_swich_item, null);
		}
		final SwichDetail detail;
		String name;
		if (senceInfos != null) {
			name = senceInfos.get(position).getMaster().getSCENENAME();
			detail = new SwichDetail("A", name, "", "", "0");
		} else {
			SmartControl device = deviceInfos.get(position);
			name = device.getNAME() != null ? device.getNAME() : device.getDEVICENAME();
			detail = new SwichDetail("B", "", device.getUID(), "", "0");
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
		// Key format must match OnResponse. A scene detail has an empty EXEUID and a device detail
		// an empty SCENENAME. For example, scene "Home" gives "AHome" and device UID "X1" gives
		// "BX1".
		final String key = detail.getTYPE() + detail.getSCENENAME() + detail.getEXEUID();
		CheckBox bind = (CheckBox) convertView.findViewById(R.id.cb_bind);
		bind.setVisibility(choose ? View.VISIBLE : View.GONE);
		// The box shows only confirmed state. A click flips it at once, but bindings change only
		// after the server accepts.
		bind.setChecked(bound().contains(key));
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				detail.setSTATE(checked ? "1" : "0");
				post(detail);
			}
		});
		return convertView;
	}

	/** 提交开关的这一项绑定 */
	private void post(SwichDetail detail) {
		String hostId = PrefrenceUtils.getStringUser("INDOORUNITID", context);
		String time = System.currentTimeMillis() + "";
		SencesSwichMaster sencesMaster = new SencesSwichMaster(new SwichMaster(sw.getDEVICENAME(), sw.getUID(), sw.getDEVICEID(), "A3"),
				new ArrayList<SwichDetail>(Collections.singletonList(detail)));
		RequestParams params = new RequestParams();
		params.addBodyParameter("INDOORUNITID", hostId);
		params.addBodyParameter("DATA", DataPaser.bean2Json(Collections.singletonList(sencesMaster)));
		params.addBodyParameter("FKEY", c2BHttpRequest.getKey(hostId, time));
		params.addBodyParameter("TIMESTAMP", time);
		// The request id is the index into sent, so each response finds its own detail whatever
		// the order. sent only grows.
		sent.add(detail);
		c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/addCellOnOff.do", params, sent.size() - 1);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		SwichDetail detail = sent.get(reqId);
		String key = detail.getTYPE() + detail.getSCENENAME() + detail.getEXEUID();
		BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
		if (model != null && "101".equals(model.getCode())) {
			if ("1".equals(detail.getSTATE())) {
				bound().add(key);
			} else {
				bound().remove(key);
			}
		}
		// Redraws even on failure, so a rejected toggle returns to its stored state.
		notifyDataSetChanged();
	}
}
