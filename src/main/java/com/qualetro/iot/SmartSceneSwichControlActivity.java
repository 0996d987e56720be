/*
 * Loads and shows two lists for the signed-in indoor unit: its switch-type device cells and its
 * scenes. onCreate reads the SmartControl passed in the "deviceInfo" extra, sends the cell request
 * and binds two SceneSwichAdapter instances to the ListViews. OnResponse tells replies apart by
 * the type number given with each request. Type 1 fills the device list and then always sends the
 * type 2 scene request, so scenes load only after the cell reply. Each request is signed with
 * getKey over the preference-stored INDOORUNITID and a millisecond timestamp.
 */
package com.qualetro.iot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qualetro.iot.adapter.SceneSwichAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.RsSceneList;
import com.qualetro.iot.vo.RsSmartControlList;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartSceneSwichControlActivity extends BaseActivity implements View.OnClickListener, HttpListener{
	
	private ListView lv_sence, lv_device;
    private int isOpen = 0;
    private SceneSwichAdapter deviceAdapter, senceAdapter;
    private Context context;
    private C2BHttpRequest c2bHttpRequest;
    private SmartControl deviceInfo;
    private ArrayList<SmartControl> deviceInfos;
    private List<SceneList> senceInfos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_switch);
        // The same deviceInfo is handed to both adapters below.
        deviceInfo = (SmartControl) getIntent()
                .getSerializableExtra("deviceInfo");
        lv_sence = (ListView) findViewById(R.id.lv_sence);
        lv_device = (ListView) findViewById(R.id.lv_device);

        findViewById(R.id.regis_back).setOnClickListener(this);
        context = this;
        c2bHttpRequest = new C2BHttpRequest(this,this);
        // The reply comes back through OnResponse with type 1.
        inResume();
       
        deviceInfos = new ArrayList<>();
        senceInfos = new ArrayList<>();

        senceAdapter = new SceneSwichAdapter(this, senceInfos, deviceInfo,
                0);
        deviceAdapter = new SceneSwichAdapter(this, deviceInfos, deviceInfo);

        lv_device.setAdapter(deviceAdapter);
        lv_sence.setAdapter(senceAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void inResume() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
                this.getApplicationContext());
        // The timestamp is hashed into FKEY and also sent as TIMESTAMP, so both must come from
        // this one value.
        String timestamp = System.currentTimeMillis() + "";
        String key = c2bHttpRequest.getKey("" + INDOORUNITID,
                timestamp);
        String url = "http://203.0.113.10/hxcloud/appIndoorUnit/getIndoorUnitCell.do"
                + "?INDOORUNITID=" + INDOORUNITID + "&FKEY=" + key
                + "&TIMESTAMP=" + timestamp;
        c2bHttpRequest.getHttpResponse(url, 1);

    }

	@Override
	public void OnResponse(String response, int type) {
		if(response!=null){
			switch (type) {
			case 1:
				 RsSmartControlList controlList = DataPaser.json2Bean(response,RsSmartControlList.class);
                 // Only code "101" counts as success; any other code shows the server's message in
                 // a toast.
                 if ("101".equals(controlList.getCode())) {
 					// keep only the switch-type cells
 					for (SmartControl control : controlList.getData()) {
 						String ctype = control.getTYPE();
 						// Cells of any other TYPE are dropped. deviceInfos is never cleared here,
 						// so each type 1 reply appends to what is already listed.
 						if (ctype.equals("A") || ctype.equals("A1") || ctype.equals("A2") || ctype.equals("H1")) {
 							deviceInfos.add(control);
 						}
 					}
 					deviceAdapter.setDeviceInfos(deviceInfos);
 					deviceAdapter.notifyDataSetChanged();
 				} else {
 					ToastUtil.showMessage(context, controlList.getMsg());
 				}
                // Runs after every non-null type 1 reply, success or not, so the scene list is
                // still requested when the cell request fails.
                String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",getApplicationContext());
		        String timestamp = System.currentTimeMillis() + "";
		        String key = c2bHttpRequest.getKey(INDOORUNITID + "", timestamp);
		        // ISUSED=A is sent as a fixed filter with the scene request.
		        String url = "http://203.0.113.10/hxcloud/appIndoorUnit/getScene.do" + "?INDOORUNITID=" + INDOORUNITID + "&ISUSED=A" + "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
				 c2bHttpRequest.getHttpResponse(url, 2);
				break;
			case 2:
				    RsSceneList itemListBean = DataPaser.json2Bean(response,RsSceneList.class);
			        
		            if ("101".equals(itemListBean.getCode())) {
		            	// This replaces the field's list rather than adding to it, and the adapter
		            	// is given the new list before it refreshes.
		            	senceInfos = itemListBean.getData();
		                senceAdapter.setSenceInfos(senceInfos);
		                senceAdapter.notifyDataSetChanged();
		            } else {
		                ToastUtil.showMessage(SmartSceneSwichControlActivity.this, itemListBean.getMsg());
		            }
				break;

			default:
				break;
			}
		}
	}
}
