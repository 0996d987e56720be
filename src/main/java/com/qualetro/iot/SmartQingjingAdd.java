/*
 * Activity that creates a new scene or edits an existing one. It fetches the host's device list
 * over HTTP and sorts it into two pairs of parallel lists, which it shares with three fragments:
 * custom, 布防 and 撤防. A spinner, or the scene name in edit mode, picks the fragment shown. On
 * confirm it turns the fragments' entries into JSON scene masters with details and sends them as a
 * local broadcast. It then waits up to 10 seconds for an UPDATE_STATE broadcast, which closes the
 * screen. Entries refer to devices by index, so the device request must have returned before
 * confirming.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.fragment.SmartQingjingAddBufangFragment;
import com.qualetro.iot.fragment.SmartQingjingAddChefangFragment;
import com.qualetro.iot.fragment.SmartQingjingAddCustomFragment;
import com.qualetro.iot.vo.QijngjingMaster;
import com.qualetro.iot.vo.RsSmartControlList;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.iot.vo.SenceDetailAdd;
import com.qualetro.iot.vo.SencesEntiey;
import com.qualetro.iot.vo.SencesMasterAdd;
import com.qualetro.iot.vo.SencesMasterVo;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi") public class SmartQingjingAdd extends MBaseActivity implements View.OnClickListener ,HttpListener{

	/**
	 * Each fragment is created once in onCreate and reused; currentFragment records the visible
	 * one so addOrShowFragment knows what to hide.
	 */
	private Fragment smartQingjingAddCustomFragment;
	private Fragment smartQingjingAddChefangFragment;
	private Fragment smartQingjingAddBufangFragment;
	private Fragment currentFragment;
	private TextView sure;
	private Context mContext;
	 /**
	  * Receiving this action dismisses the loading dialog, shows a success toast and finishes the
	  * activity.
	  */
	 public static String UPDATE_STATE = "UPDATE_MAIN_SMARTQINGJINGADD_STATE";
	 private C2BHttpRequest c2BHttpRequest;
	// 情景对象
	private SceneList deviceInfo;
	private TextView title;
	  private TextView linkage_txt;
	//设备集合
	  public List<String> shebeiStr = new ArrayList<String>();
	  /**
	   * Filled in OnResponse with devices of TYPE A, A1, A2, A3 or H1. shebeiStr gets the label at
	   * the same index, so an equipment index from a fragment selects the same device in both
	   * lists.
	   */
	  public  List<SmartControl> shebeis;
	  //传感器集合
	  public List<String> shebeiChuanGanStr = new ArrayList<String>();
	  public  List<SmartControl> shebeiChangans;
	  /**
	   * In edit mode this starts true, so the first press of sure only unlocks the fragments and a
	   * second press saves; in add mode it starts false and the first press saves.
	   */
	  private boolean isEdit=true;
	  /**
	   * Failure timeout started by work and cancelled by the handler or onDestroy.
	   */
	  private Timer mTimer;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending timeout so the failure toast cannot fire after the activity is gone.
		cancelTimer();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_STATE);
		// Registered before any save can be sent, so a quick reply is not missed.
		mContext.registerReceiver(receiver, filter);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		setContentView(R.layout.smart_home_qingjing_add);
		sure=(TextView)findViewById(R.id.sure);
		sure.setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);
		title=(TextView)findViewById(R.id.title);
		linkage_txt=(TextView)findViewById(R.id.linkage_txt);
		// Null means add mode; non-null drives the title, button text and which fragment is shown
		// first.
		deviceInfo=(SceneList) getIntent().getSerializableExtra("deviceInfo");
		shebeis=new ArrayList<SmartControl>();
		shebeiChangans=new ArrayList<SmartControl>();
		// The custom fragment gets the shebeiStr list object itself, which OnResponse fills later;
		// the 撤防 fragment gets shebeiChuanGanStr the same way.
		smartQingjingAddCustomFragment=new SmartQingjingAddCustomFragment(deviceInfo,shebeiStr);
		((SmartQingjingAddCustomFragment)smartQingjingAddCustomFragment).setEdit(deviceInfo!=null);
		smartQingjingAddBufangFragment=new SmartQingjingAddBufangFragment(this,deviceInfo);
		((SmartQingjingAddBufangFragment)smartQingjingAddBufangFragment).setEdit(deviceInfo!=null);
		smartQingjingAddChefangFragment=new SmartQingjingAddChefangFragment(deviceInfo,shebeiChuanGanStr);
		final Spinner linkage_type=(Spinner)findViewById(R.id.linkage_type);
		if (deviceInfo!=null) {
			isEdit=true;
			((TextView)findViewById(R.id.title)).setText("情景编辑");
			// The scene type cannot be changed while editing; linkage_txt shows it instead of the
			// spinner.
			linkage_type.setVisibility(View.GONE);
			linkage_txt.setVisibility(View.VISIBLE);
			sure.setText("修改");
		}else {

			isEdit=false;
			sure.setText("完成");
		}
		// The device request is asynchronous; its result arrives later in OnResponse.
		initData();
		
		linkage_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0, 1 and 2 map to custom, 布防 and 撤防. The spinner's initial selection
				// at position 0 finds custom already current from initTab, so addOrShowFragment
				// returns early.
				switch (position) {
				case 0:
					clickLayout(smartQingjingAddCustomFragment);
					break;
				case 1:
					clickLayout(smartQingjingAddBufangFragment);
					break;
				case 2:
					clickLayout(smartQingjingAddChefangFragment);
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		initTab();
		
		
	}
	private void initTab(){
        // Chooses the first fragment from the scene name: 布防, 撤防, or custom for any other name.
        // For 撤防 the sure button is hidden, so that scene can only be viewed.
        if (deviceInfo != null) {
        	
        	String scenName=deviceInfo.getMaster().getSCENENAME();
        	switch (scenName) {
			case "布防":
				title.setText("布防");
				linkage_txt.setText("布防");
				initbufang();
				break;
			case "撤防":
				linkage_txt.setText("撤防");
				title.setText("撤防");
				sure.setVisibility(View.GONE);
				initchefang();
				break;
			default:
				title.setText("自定义");
				linkage_txt.setText("自定义");
				initzidingyi();
				break;
			}

        } else {
        	initzidingyi();
        }
	}
	private void initbufang(){
		// The isAdded guard prevents adding the fragment twice; currentFragment changes only when
		// it is added here.
		if (!smartQingjingAddBufangFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment, smartQingjingAddBufangFragment).commit();
			currentFragment = smartQingjingAddBufangFragment;
		} 
	}
	private void initchefang(){
		if (!smartQingjingAddChefangFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment, smartQingjingAddChefangFragment).commit();
			currentFragment = smartQingjingAddChefangFragment;
		} 
	
	}
	private void initzidingyi(){
		if (!smartQingjingAddCustomFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment, smartQingjingAddCustomFragment).commit();
			currentFragment = smartQingjingAddCustomFragment;
		} 
	
	}
	private void clickLayout(Fragment fragment) {
		// 每次点击都会产生一个事物
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		addOrShowFragment(transaction, fragment);
	}
	
	
	

	/**
	 * Hides the previous fragment rather than removing it, so entered data survives switching.
	 * Switching custom, then 布防, then custom adds 布防 once and then only shows custom again.
	 */
	private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
		if (currentFragment == fragment)
			return;

		if (!fragment.isAdded()) {
			transaction.hide(currentFragment).add(R.id.fragment, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}
		currentFragment = fragment;
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Util.dismissLoadDialog();
			ToastUtil.showMessage(SmartQingjingAdd.this, "设置成功");
			finish();
		}
	};
	private void initData() {
		String hostId = PrefrenceUtils.getStringUser("INDOORUNITID", this);
		String time = System.currentTimeMillis() + "";
		// The key is computed from the host id and the current timestamp, and both are sent as
		// query parameters. Request id 1 routes the reply to case 1 of OnResponse.
		String key = c2BHttpRequest.getKey(hostId + "", time);
		String url = "http://203.0.113.7/hxcloud/appIndoorUnit/getIndoorUnitCell.do" + "?INDOORUNITID=" + hostId + "&FKEY=" + key + "&TIMESTAMP=" + time;
		c2BHttpRequest.getHttpResponse(url, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
		finish();
		break;
		case R.id.sure:{
			// First press in edit mode: flip to save mode, pass the device lists to the scene's
			// fragment, and leave without saving.
			if (isEdit) {
				sure.setText("完成");
				isEdit=false;
				if (deviceInfo!=null) {
					switch (deviceInfo.getMaster().getSCENENAME()) {
					case "布防":
						((SmartQingjingAddBufangFragment)smartQingjingAddBufangFragment).setEdit(isEdit);
						((SmartQingjingAddBufangFragment)smartQingjingAddBufangFragment).setDevices(shebeiStr,shebeis);
						break;
					case "撤防":
						// A 撤防 scene only changes the button label here.
						break;
					default:
						((SmartQingjingAddCustomFragment)smartQingjingAddCustomFragment).setEdit(isEdit);
						((SmartQingjingAddCustomFragment)smartQingjingAddCustomFragment).setDevices(shebeiStr,shebeis);
						break;
					}
				}
			
				break;
			}
			//构造参数对象
			List<SencesEntiey> customList=((SmartQingjingAddCustomFragment)smartQingjingAddCustomFragment).getLinkageList();
			List<SencesEntiey> bufaList=((SmartQingjingAddBufangFragment)smartQingjingAddBufangFragment).getLinkageList();
			EditText linkage_name_edit=((SmartQingjingAddCustomFragment)smartQingjingAddCustomFragment).getLinkage_name();
			String linkage_name="";
			if (linkage_name_edit!=null) {
				linkage_name=linkage_name_edit.getText().toString();
			}
			
			// Stops only when the name is empty and there are no 布防 entries. A name with an empty
			// customList passes here, but the next block adds no custom master for it.
			if (linkage_name.equals("")&&bufaList.size()==0) {
				ToastUtil.showMessage(this, "当前没有情景信息保存");
				return;
			}
			
			SencesMasterVo sencesMasterVos=new SencesMasterVo();
			List<SencesMasterAdd> data=new ArrayList<SencesMasterAdd>();
			// A custom master is built only when there are both a name and at least one entry.
			if (customList.size()>0&&!linkage_name.equals("")) {
				SencesMasterAdd sencesMaster=new SencesMasterAdd();
				//自定义主对象
				QijngjingMaster master=new QijngjingMaster();
				master.setISUSED("A");
				master.setTYPE("B");
				master.setSCENEID("1");
				master.setICONURL(((SmartQingjingAddCustomFragment)smartQingjingAddCustomFragment).path+"");
				master.setSCENENAME(linkage_name);
				//自定义子对象
				ArrayList<SenceDetailAdd> senceDevices=new ArrayList<SenceDetailAdd>();
				for (SencesEntiey senceDevice : customList) {
					byte state=0;
					// The value "开" gives state 1 and anything else gives 0; getValue1 must not be
					// null.
					if(senceDevice.getValue1().equals("开")){
						state=1;
					}else{
						state=0;
					}
					// The equipment index is looked up in shebeis, so it must be below shebeis'
					// size, which is filled only by the device response.
					SenceDetailAdd detail=new SenceDetailAdd(shebeis.get(senceDevice.getEquipmentIndex1()).getDEVICENAME(), shebeis.get(senceDevice.getEquipmentIndex1()).getUID(), state+"", senceDevice.getDate(), shebeis.get(senceDevice.getEquipmentIndex1()).getDEVICEID());
					senceDevices.add(detail);
				}
				sencesMaster.setMaster(master);
				sencesMaster.setDetail(senceDevices);
				data.add(sencesMaster);
			}
			//布防对象
			if (bufaList.size()>0) {
				// The 布防 master has ISBF "T" and a fixed name, and its details come from
				// shebeiChangans.
				SencesMasterAdd sencesMaster=new SencesMasterAdd();
				//布防主对象
				QijngjingMaster master=new QijngjingMaster();
				master.setISUSED("A");
				master.setTYPE("A");
				master.setISBF("T");
				master.setSCENEID("1");
				master.setSCENENAME("布防");
				master.setICONURL(((SmartQingjingAddBufangFragment)smartQingjingAddBufangFragment).path+"");
				//布防子对象
				ArrayList<SenceDetailAdd> senceDevices=new ArrayList<SenceDetailAdd>();
				for (SencesEntiey senceDevice : bufaList) {
					byte state=0;
					if(senceDevice.getValue1().equals("开")){
						state=1;
					}else{
						state=0;
					}
					
					SenceDetailAdd detail=new SenceDetailAdd(shebeiChangans.get(senceDevice.getEquipmentIndex1()).getDEVICENAME(), shebeiChangans.get(senceDevice.getEquipmentIndex1()).getUID(), state+"", senceDevice.getDate(), shebeiChangans.get(senceDevice.getEquipmentIndex1()).getDEVICEID());
					senceDevices.add(detail);
				}
				sencesMaster.setMaster(master);
				sencesMaster.setDetail(senceDevices);
				data.add(sencesMaster);
			}
			
			if (bufaList.size()>0) {
				// The same bufaList also produces a 撤防 master (ISBF "F") with inverted states: an
				// entry "开" gives 1 in the 布防 details and 0 here.
				SencesMasterAdd sencesMaster=new SencesMasterAdd();
				//撤防主对象
				QijngjingMaster master=new QijngjingMaster();
				master.setISUSED("A");
				master.setTYPE("A");
				master.setISBF("F");
				master.setSCENEID("1");
				master.setICONURL(((SmartQingjingAddBufangFragment)smartQingjingAddBufangFragment).path+"");
				master.setSCENENAME("撤防");
				//撤防子对象
				ArrayList<SenceDetailAdd> senceDevices=new ArrayList<SenceDetailAdd>();
				for (SencesEntiey senceDevice : bufaList) {
					byte state=1;
					if(senceDevice.getValue1().equals("开")){
						state=0;
					}else{
						state=1;
					}
					SenceDetailAdd detail=new SenceDetailAdd(shebeiChangans.get(senceDevice.getEquipmentIndex1()).getDEVICENAME(), shebeiChangans.get(senceDevice.getEquipmentIndex1()).getUID(), state+"", senceDevice.getDate(), shebeiChangans.get(senceDevice.getEquipmentIndex1()).getDEVICEID());
					senceDevices.add(detail);
				}
				sencesMaster.setMaster(master);
				sencesMaster.setDetail(senceDevices);
				data.add(sencesMaster);
			}
			
			
			

			// Order of data: custom master if built, then 布防, then 撤防.
			sencesMasterVos.setData(data);
			//如果是编辑或者添加操作
			if (deviceInfo!=null) {
				// Type 1 marks an edit and 0 marks a new scene.
				sencesMasterVos.setType(1);
			}else {
				sencesMasterVos.setType(0);
			}
			
			// The JSON is sent locally under action "smart.control" with type 1; success is
			// expected back through the UPDATE_STATE receiver.
			String sencesDevices= DataPaser.bean2Json(sencesMasterVos);
			 Intent mIntent=new Intent("smart.control");
	    	 mIntent.putExtra("type", 1);
	    	 mIntent.putExtra("addSenceObj",sencesDevices);
	    	  LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
			 work();
		}
			break;
		default:
			break;
		}
	}
	protected void cancelTimer() {
		if (mTimer != null)
			mTimer.cancel();
	}
	protected void work() {
		// If no UPDATE_STATE arrives within 10000 ms, message 1 reports failure; the loading
		// dialog shows until then.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {

				// The TimerTask runs on the timer's thread, so it posts to the handler, which was
				// created on the main thread and can touch the UI.
				handler.sendEmptyMessage(1);

			}
		}, 10000);
		Util.showLoadDialog(this, "操作中，请等待");
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtil.showMessage(SmartQingjingAdd.this, "操作失败，请检查设备是否在线");
			cancelTimer();
			Util.dismissLoadDialog();
		}

	};
	@Override
	public void OnResponse(String result, int requestId) {
		if (result != null) {
			switch (requestId) {
			case 1: {
				RsSmartControlList baseModel = DataPaser.json2Bean(result, RsSmartControlList.class);
				// Device data is used only when the reply code is "101"; any other code leaves the
				// lists empty.
				if ("101".equals(baseModel.getCode())) {
					List<SmartControl> devices = baseModel.getData();
				
					for (SmartControl smartControl : devices) {
						String type=smartControl.getTYPE();
						// Controllable devices: a label is always added with the device, keeping
						// the two lists the same length.
						if (type.equals("A")||type.equals("A1")||type.equals("A2")||type.equals("A3")||type.equals("H1")) {
							shebeis.add(smartControl);
							String name=smartControl.getNAME();
							// Label is AREANAME_NAME when both are set, NAME alone without an
							// area, or DEVICENAME_ID:UID when NAME is null.
							if(name!=null){
								String areaname=smartControl.getAREANAME();
								if(areaname!=null){
									name=areaname+"_"+name;
								}
								shebeiStr.add(name);
							}else{
								shebeiStr.add(smartControl.getDEVICENAME()+"_ID:"+smartControl.getUID());
							}
							
						}
						if (!smartControl.getTYPE().equals("C")&&!smartControl.getTYPE().equals("I")) {
							shebeiChangans.add(smartControl);
							String name=smartControl.getNAME();
							if(name!=null){
								String areaname=smartControl.getAREANAME();
								if(areaname!=null){
									name=areaname+"_"+name;
								}
								shebeiChuanGanStr.add(name);
							}else{
								shebeiChuanGanStr.add(smartControl.getDEVICENAME()+"_ID:"+smartControl.getUID());
							}
							
						}
					}	if (deviceInfo!=null) {
					
						// In edit mode, the fragment for the scene's type gets the device lists;
						// the 撤防 fragment here receives shebeiStr and shebeis.
						switch (deviceInfo.getMaster().getSCENENAME()) {
						case "布防":
							((SmartQingjingAddBufangFragment)smartQingjingAddBufangFragment).setDevices(shebeiStr,shebeis);
							break;
						case "撤防":
							((SmartQingjingAddChefangFragment)smartQingjingAddChefangFragment).setDevices(shebeiStr,shebeis);
							break;
						default:
							((SmartQingjingAddCustomFragment)smartQingjingAddCustomFragment).setDevices(shebeiStr,shebeis);
							break;
						}
					}
				}
		
			}
				break;
			}
		}
	}
}
