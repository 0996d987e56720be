package com.qualetro.iot.popuwindow;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualetro.iot.AddressEditActivity;
import com.qualetro.iot.R;
import com.qualetro.iot.view.city.OnWheelChangedListener;
import com.qualetro.iot.view.city.WheelView;
import com.qualetro.iot.view.city.adapters.WheelViewAdapter;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * popuwindow 选择省市区: 省 → 市 → 区三个滚轮, 数据取自 res/xml/province_data.xml,
 * 确定后回调 AddressEditActivity.refreshCity(省, 市, 区)
 */
public class CitySelectWindow extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {

	private AddressEditActivity activity;
	private WheelView wv_province, wv_city, wv_district;

	private List<String> provinces = new ArrayList<String>();
	/** 省 → 市 */
	private Map<String, List<String>> cities = new HashMap<String, List<String>>();
	/** 省 + 市 → 区 */
	private Map<String, List<String>> districts = new HashMap<String, List<String>>();

	public CitySelectWindow(AddressEditActivity activity, View parent) {
		super(activity);
		this.activity = activity;
		View view = View.inflate(activity, R.layout.city_select_layout, null);
		wv_province = (WheelView) view.findViewById(R.id.wv_province);
		wv_city = (WheelView) view.findViewById(R.id.wv_city);
		wv_district = (WheelView) view.findViewById(R.id.wv_district);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);

		initProvinceDatas();
		wv_province.setViewAdapter(new TextAdapter(activity, provinces));
		updateCities();
		wv_province.addChangingListener(this);
		wv_city.addChangingListener(this);

		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 设置点击窗口外边窗口消失
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** 读取省市区数据 */
	private void initProvinceDatas() {
		XmlResourceParser parser = activity.getResources().getXml(R.xml.province_data);
		try {
			String province = null, city = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getAttributeValue(null, "name");
				if ("province".equals(parser.getName())) {
					province = name;
					provinces.add(name);
					cities.put(name, new ArrayList<String>());
				} else if ("city".equals(parser.getName())) {
					city = name;
					cities.get(province).add(name);
					districts.put(province + city, new ArrayList<String>());
				} else if ("district".equals(parser.getName())) {
					districts.get(province + city).add(name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}

	private String getProvince() {
		return provinces.get(wv_province.getCurrentItem());
	}

	private String getCity() {
		return cities.get(getProvince()).get(wv_city.getCurrentItem());
	}

	private void updateCities() {
		wv_city.setViewAdapter(new TextAdapter(activity, cities.get(getProvince())));
		updateDistricts();
	}

	private void updateDistricts() {
		wv_district.setViewAdapter(new TextAdapter(activity, districts.get(getProvince() + getCity())));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wv_province) {
			updateCities();
		} else if (wheel == wv_city) {
			updateDistricts();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm:
				String province = getProvince();
				String city = getCity();
				String district = districts.get(province + city).get(wv_district.getCurrentItem());
				activity.refreshCity(province, city, district);
				dismiss();
				break;
			case R.id.tv_cancel:
				dismiss();
				break;
		}
	}

	/** 滚轮条目: 固定高度的居中文字 */
	private static class TextAdapter implements WheelViewAdapter {

		private Context context;
		private List<String> items;

		TextAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView item = (TextView) getEmptyItem(convertView, parent);
			item.setText(items.get(index));
			return item;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			TextView item = new TextView(context);
			item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (40 * context.getResources().getDisplayMetrics().density)));
			item.setGravity(Gravity.CENTER);
			item.setTextSize(16);
			return item;
		}

		// 条目固定, 数据不会变化
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
