/*
 * Lists the user's areas, which are scenes requested with ISUSED=B, and lets them be opened,
 * added, renamed or deleted. Requests go through C2BHttpRequest with flags 1 to 4 (load, add,
 * delete, edit), and OnResponse dispatches on that flag. A load replaces deviceInfos and refreshes
 * the adapter, add and edit reload from the server, and delete removes entries locally. The add
 * popup, the edit popup and the long-press dialog call back into this activity through the three
 * listener interfaces it implements. The position field ties a delete request to its reply.
 */
package com.qualetro.iot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualetro.iot.adapter.SmartQuyuAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.AddSelectName;
import com.qualetro.iot.popuwindow.EditQyPopuWindow;
import com.qualetro.iot.view.EditAndDelDialog;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.RsSmartQuyuList;
import com.qualetro.iot.vo.SmartQuyu;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeQuYuActivity extends BaseActivity implements HttpListener,View.OnClickListener,AddSelectName.OnNameImageListener,EditQyPopuWindow.OnNameImageListener2,EditAndDelDialog.onCheckedChanged{

	
	private Context context;
	private List<SmartQuyu> deviceInfos;
	private SmartQuyuAdapter sceneAdapter;
	private View addview;
	private C2BHttpRequest c2bHttpRequest;
	/**
	 * Index of the area being deleted. getChoiceData sets it, and the flag-3 reply reads it, so it
	 * must still point at the same entry of deviceInfos when the reply arrives.
	 */
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.smart_home_quyu_s_add);
		
		ListView lv = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		addview=findViewById(R.id.add);
		addview.setOnClickListener(this);
		deviceInfos = new ArrayList<SmartQuyu>();
        c2bHttpRequest = new C2BHttpRequest(this, this);
        // The list is loaded here and after each add or edit, not on resume.
        inResume();

        sceneAdapter = new SmartQuyuAdapter(context, deviceInfos);
		lv.setAdapter(sceneAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle bundle = new Bundle();
				// The whole SmartQuyu is passed under "deviceInfo", which putSerializable requires
				// to be Serializable.
				bundle.putSerializable("deviceInfo", deviceInfos
						.get(position));
				openActivity(SmartHomeControlActivity.class, bundle);
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				// The dialog receives the row's index, RID, name and icon, and reports back
				// through getChoiceData for delete or goEditWindow for edit.
				EditAndDelDialog adelDialog=new EditAndDelDialog(SmartHomeQuYuActivity.this,R.style.dialog,2);
				adelDialog.setPosition(position);
				adelDialog.setRid(""+deviceInfos.get(position).getMaster().getRID());
				adelDialog.setNameVal(""+deviceInfos.get(position).getMaster().getSCENENAME());
				// ICONURL holds an icon index as decimal text; for example "3" gives index 3. A
				// null leaves the dialog's default, and non-numeric text would throw
				// NumberFormatException.
				if(deviceInfos.get(position).getMaster().getICONURL()!=null){
					adelDialog.setImgIndex(Integer.parseInt(deviceInfos.get(position).getMaster().getICONURL()));
				}
				adelDialog.setOnCheckedChanged(SmartHomeQuYuActivity.this);
				adelDialog.show();
				return true;
			}
		});
	}

	public void inResume() {
		String rid = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
		String timestamp = "" + System.currentTimeMillis();
		String fkey = c2bHttpRequest.getKey("" + rid, timestamp);
		// ISUSED=B is also sent when adding and editing, so areas created here appear in this
		// list.
		c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/getArea.do?" + "INDOORUNITID=" + rid + "&ISUSED=B&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void OnResponse(String response, int flag) {
		if (response != null) {
			BaseModel baseModel;
			switch (flag) {
				case 1:
					baseModel=DataPaser.json2Bean(response, RsSmartQuyuList.class);
					if("101".equals(baseModel.getCode())){
						// The list reference is replaced with the parsed list rather than copied
						// into, so later local removals act on that new object.
						deviceInfos = ((RsSmartQuyuList)baseModel).getData();
						sceneAdapter.setDeviceInfos(deviceInfos);
					}else{
						ToastUtil.showMessage(context, baseModel.getMsg());
					}

					break;
				case 2:
					baseModel=DataPaser.json2Bean(response, BaseModel.class);
					if("101".equals(baseModel.getCode())){
						inResume();
					}else{
						ToastUtil.showMessage(context, baseModel.getMsg());
					}
					break;
				case 3:
					baseModel = DataPaser.json2Bean(response, BaseModel.class);
					if(baseModel!=null){
						if("101".equals(baseModel.getCode())){
							ToastUtil.showMessage(SmartHomeQuYuActivity.this, baseModel.getMsg());
							// The name is read before removal because the partner check below
							// depends on it.
							String sname=deviceInfos.get(position).getMaster().getSCENENAME();
							deviceInfos.remove(position);
							// arming and disarming scenes are removed together
							if(sname.equals("布防")){
								for(int k=0;k<deviceInfos.size();k++){
									if(deviceInfos.get(k).getMaster().getSCENENAME().equals("撤防")){
										deviceInfos.remove(k);
									}
								}
							}else if(sname.equals("撤防")){
								for(int j=0;j<deviceInfos.size();j++){
									if(deviceInfos.get(j).getMaster().getSCENENAME().equals("布防")){
										deviceInfos.remove(j);
									}
								}
							}
							// A delete updates only local data; no reload is requested, unlike add
							// and edit.
							sceneAdapter.setDeviceInfos(deviceInfos);
							sceneAdapter.notifyDataSetChanged();
						}else{
							ToastUtil.showMessage(SmartHomeQuYuActivity.this,baseModel.getMsg());
						}
					}
					break;
				case 4:
					baseModel=DataPaser.json2Bean(response, BaseModel.class);
					if("101".equals(baseModel.getCode())){
						inResume();
					}else{
						ToastUtil.showMessage(context, baseModel.getMsg());
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add:
				// AddSelectName reports the chosen name and icon index through getNameImage.
				AddSelectName asn=new AddSelectName(this, v);
				asn.setNameImageListener(this);

				break;
			case R.id.regis_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends flag 2. Name and icon index go straight into the query; for example, "Kitchen" with
	 * icon 3 gives SCENENAME=Kitchen&ICONURL=3.
	 */
	@Override
	public void getNameImage(final String name, final int path) {
		String rid = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
		String timestamp = "" + System.currentTimeMillis();
		String fkey = c2bHttpRequest.getKey("" + rid, timestamp);
		c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/addArea.do?" + "INDOORUNITID=" + rid + "&SCENENAME="+name+"&ICONURL="+path+"&ISUSED=B&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 2);

	}

	@Override
	public void getNameImage2(String rid,String name,int path){
		String timestamp = "" + System.currentTimeMillis();
		String fkey = c2bHttpRequest.getKey("" + rid, timestamp);
		c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/editScene.do?" + "RID=" + rid+ "&SCENENAME="+name+"&ICONURL="+path+"&ISUSED=B&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 4);

	}
	@Override
	public void getChoiceData(int positon) {
		this.position=positon;
		String rid = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
		String sname=deviceInfos.get(positon).getMaster().getSCENENAME();	
		String timestamp = "" + System.currentTimeMillis();
		String fkey = c2bHttpRequest.getKey("" + rid, timestamp);
		c2bHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/delScene.do?" + "INDOORUNITID=" + rid+ "&SCENENAME="+sname+"&FKEY=" + fkey + "&TIMESTAMP=" + timestamp, 3);	
	}
	@Override
	public void goEditWindow(int position, View v, String rid, String nameVal, int imgIndex) {
		EditQyPopuWindow editWindow=new EditQyPopuWindow(this, addview, rid, nameVal, imgIndex);
		editWindow.setNameImageListener2(this);
	}

}
