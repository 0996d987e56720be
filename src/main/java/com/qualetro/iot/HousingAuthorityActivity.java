/*
 * Drives a four-step address picker for housing authorisation: city, then community, then block,
 * then either a cell followed by a unit or a unit directly, each step shown in its own list panel.
 * Tapping an item stores the choice in fields, clears the next list, shows the next panel and
 * sends a signed request; the reqId passed with it (1 to 5) tells OnResponse which value object to
 * parse and which list to refill. The parsed value objects are kept in fields and indexed by the
 * tapped list position, so each list must be built in the same order as its data. The iscell flag,
 * set by responses 4 and 5, decides whether a tap in the fourth list asks for units or opens
 * HousingAuthorityDetailsActivity through jumproom with the gathered selection.
 */
package com.qualetro.iot;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.adapter.HouseAuthAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.vo.ReBlockVO;
import com.qualetro.iot.vo.ReCellVO;
import com.qualetro.iot.vo.ReCityVO;
import com.qualetro.iot.vo.ReCommunityVO;
import com.qualetro.iot.vo.ReUnitVO;
import com.qualetro.util.DataPaser;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HousingAuthorityActivity extends BaseActivity implements HttpListener {
	private LinearLayout mLinearLayout1, mLinearLayout2, mLinearLayout3, mLinearLayout4,celllayout;
	private TextView my_set_adresschoose_sheng_4, my_set_adresschoose_shi_5, shengTxt2, shengTxt3, shiTxt3, topView3,
			selectcell, cellname, my_set_adresschoose_shi_4;
	private ListView mListView1, mListView2, mListView3, mListView4;
	/**
	 * strcell starts empty and is reset for each block, so jumproom sends an empty STRCELL
	 * whenever no cell was picked.
	 */
	private String shengStr, communityName, citys, communitys,  blocks ,strcell="", BLOCKNO;
	private int COMMUNITYID, BLOCKID;
	private ReCityVO cityVO;
	private ReCommunityVO reCommunityVO;
	private ReBlockVO reBlockVO;
	private ReUnitVO reUnitVO;
	private ReCellVO reCellVO;
	/**
	 * Backing lists for the four adapters; they are cleared and refilled in place, so each adapter
	 * keeps the same list reference and only needs notifyDataSetChanged.
	 */
	private List<String> city = new ArrayList<String>(),
			community = new ArrayList<String>(), 
			block = new ArrayList<String>(),
			unit = new ArrayList<String>();
	private HouseAuthAdapter cityAdapter, communityAdapter, blockAdapter, unitAdapter;
	private C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(HousingAuthorityActivity.this,this);
	/**
	 * Set to true by a cell response (reqId 4) and to false by a unit response (reqId 5); it tells
	 * the fourth list what its rows currently hold.
	 */
	private boolean iscell = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housing_authority);
		mLinearLayout1 = (LinearLayout) findViewById(R.id.my_set_adresschoose_1);
		mLinearLayout2 = (LinearLayout) findViewById(R.id.my_set_adresschoose_2);
		mLinearLayout3 = (LinearLayout) findViewById(R.id.my_set_adresschoose_3);
		mLinearLayout4 = (LinearLayout) findViewById(R.id.my_set_adresschoose_4);
		celllayout=(LinearLayout) findViewById(R.id.celllayout);
		
		// Only the city panel is shown at start; the cell row stays hidden until a cell has been
		// chosen.
		mLinearLayout1.setVisibility(View.VISIBLE);
		mLinearLayout2.setVisibility(View.GONE);
		mLinearLayout3.setVisibility(View.GONE);
		mLinearLayout4.setVisibility(View.GONE);
		celllayout.setVisibility(View.GONE);
		shengTxt2 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_2);
		shengTxt3 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_3);
		my_set_adresschoose_shi_4 = (TextView) findViewById(R.id.my_set_adresschoose_shi_4);
		my_set_adresschoose_shi_5 = (TextView) findViewById(R.id.my_set_adresschoose_shi_5);
		shiTxt3 = (TextView) findViewById(R.id.my_set_adresschoose_shi_3);
		topView3 = (TextView) findViewById(R.id.my_set_adresschoose_textview_3);
		selectcell=(TextView) findViewById(R.id.my_set_adresschoose_textview_4);
		cellname=(TextView) findViewById(R.id.tx_cell);
		my_set_adresschoose_sheng_4 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_4);
		
		String timestamp= System.currentTimeMillis() + "";
		// The city request has no parameter, so the key is built from an empty value plus the
		// millisecond timestamp, and both travel in the query string.
		String key=c2BHttpRequest.getKey("", timestamp);
		c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getCity.do?"+"FKEY="+key+"&"+"TIMESTAMP="+timestamp, 1); 
		
		
		cityAdapter = new HouseAuthAdapter(this, city);
		communityAdapter = new HouseAuthAdapter(this, community);
		blockAdapter = new HouseAuthAdapter(this, block);
		unitAdapter = new HouseAuthAdapter(this, unit);

		
		
		mListView1 = (ListView) findViewById(R.id.my_set_adresschoose_listview_1);
		mListView1.setAdapter(cityAdapter);
		mListView2 = (ListView) findViewById(R.id.my_set_adresschoose_listview_2);
		mListView2.setAdapter(communityAdapter);
		mListView3 = (ListView) findViewById(R.id.my_set_adresschoose_listview_3);
		mListView3.setAdapter(blockAdapter);
		mListView4 = (ListView) findViewById(R.id.my_set_adresschoose_listview_4);
		mListView4.setAdapter(unitAdapter);

		shengTxt2.setOnClickListener(click);
		shengTxt3.setOnClickListener(click);
		shiTxt3.setOnClickListener(click);
		findViewById(R.id.regis_back).setOnClickListener(click);
		findViewById(R.id.my_set_adresschoose_sheng_4).setOnClickListener(click);
		findViewById(R.id.my_set_adresschoose_shi_4).setOnClickListener(click);
		findViewById(R.id.my_set_adresschoose_shi_5).setOnClickListener(click);

		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The old community list is emptied before the request so communities of a
				// previously chosen city are not shown while the new answer is pending.
				community.clear();
				communityAdapter.notifyDataSetChanged();

				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				mLinearLayout4.setVisibility(View.GONE);
				// The name is read from the parsed city data at the tapped position and kept in
				// shengStr and citys for the header texts and for jumproom.
				String name = cityVO.getData().get(position).getCITY();
				shengStr = name;
				citys = name;

				shengTxt2.setText(name);

				String timestamp= System.currentTimeMillis() + "";
				// The key is computed over the same city name that is posted as CITY; this step
				// uses a POST with body parameters, while the other steps put everything in a GET
				// query string.
				String key=c2BHttpRequest.getKey(""+name, timestamp);
				RequestParams re=new RequestParams();
				re.addBodyParameter("FKEY", key);
				re.addBodyParameter("TIMESTAMP", timestamp);
				re.addBodyParameter("CITY", name);
				c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/getCommunity.do?", re, 2); 
			}
		});

		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				block.clear();
				blockAdapter.notifyDataSetChanged();

				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.VISIBLE);
				mLinearLayout4.setVisibility(View.GONE);

				// Index works because response 2 adds every community in order, so list positions
				// match reCommunityVO data positions.
				ReCommunityVO.CommunityVO communityVO = reCommunityVO.getData().get(position);
				COMMUNITYID = communityVO.getRID();
				shengTxt3.setText(shengStr);
				communityName = communityVO.getCOMMUNITYNAME();
				shiTxt3.setText(communityName);
				communitys = communityVO.getCOMMUNITYNAME();
				
				String timestamp= System.currentTimeMillis() + "";
				// Key covers the community id sent as COMMUNITYID, with reqId 3 routing the answer
				// to the block list.
				String key=c2BHttpRequest.getKey(""+communityVO.getRID(), timestamp);
				c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getBlock.do?"+"COMMUNITYID="+communityVO.getRID()+"&FKEY="+key+"&"+"TIMESTAMP="+timestamp, 3);
			}
		});

		mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				unit.clear();
				unitAdapter.notifyDataSetChanged();
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				mLinearLayout4.setVisibility(View.VISIBLE);
				// BLOCKID and BLOCKNO saved here are the values jumproom later sends, even when a
				// cell is chosen afterwards.
				ReBlockVO.BlockVO blockVO = reBlockVO.getData().get(position);
				shengTxt3.setText(shengStr);
				my_set_adresschoose_shi_4.setText(communityName);
				blocks=blockVO.getBLOCKNAME();
				shiTxt3.setText(blockVO.getBLOCKNAME());
				my_set_adresschoose_sheng_4.setText(citys);
				BLOCKID=blockVO.getRID();
				BLOCKNO=blockVO.getBLOCKNO();
				my_set_adresschoose_shi_5.setText(blocks);

				String timestamp= System.currentTimeMillis() + "";
				String key=c2BHttpRequest.getKey(""+blockVO.getRID(), timestamp);
				
				//根据获取到的单元信息来判断
				celllayout.setVisibility(View.GONE);
				// Clearing the cell name keeps a cell from an earlier block out of the details
				// screen when the new block has no cells.
				strcell="";
				// A CELLREQD of exactly "T" asks for cells (reqId 4) and the fourth list then
				// shows cells; null or any other value asks for units (reqId 5) and the list shows
				// rooms at once.
				if (blockVO.getCELLREQD()!=null && blockVO.getCELLREQD().equals("T")) {
					selectcell.setText("请选择  单元/其他...");
					c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getCell.do?"+"BLOCKID="+blockVO.getRID()+"&FKEY="+key+"&"
							+"TIMESTAMP="+timestamp, 4); 
				}else {
					selectcell.setText("请选择  楼栋/其他...");
					c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getUnit.do?"+"BLOCKID="+blockVO.getRID()+"&FKEY="+key+"&"
							+"TIMESTAMP="+timestamp, 5); 
				}
				
			}
		});

		mListView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//iscell 为 true 时选中的是单元，再请求房间列表；否则直接进入所选房间
				if (iscell) {
					// Choosing a cell reveals the cell row with its name and remembers it in
					// strcell for jumproom.
					celllayout.setVisibility(View.VISIBLE);
					ReCellVO.CellVO cellVO = reCellVO.getData().get(position);
					cellname.setText(cellVO.getCELLNAME());
					strcell=cellVO.getCELLNAME();
					
					// This local String shadows the int field BLOCKID; the field keeps the block
					// id from the previous step.
					String BLOCKID=cellVO.getBLOCKID(); 
					int CELLID=cellVO.getRID();
					
					String timestamp= System.currentTimeMillis() + "";
					String key=c2BHttpRequest.getKey(""+cellVO.getBLOCKID(), timestamp);
					// Units are requested for the block and cell; the reqId 5 answer sets iscell
					// to false, so the next tap in this list goes to jumproom.
					c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getUnit.do?"+"BLOCKID="+BLOCKID+"&CELLID="+CELLID+"&FKEY="+key+"&"
							+"TIMESTAMP="+timestamp, 5); 
				}else {
					jumproom(position);
				}
			}
		});
	}
	/**
	 * Header texts act as back links: the sheng views reopen the city panel, shi_3 and shi_4
	 * reopen communities, and shi_5 reopens blocks. Hidden panels keep their lists, so going back
	 * shows the earlier results without a new request.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.regis_back:
				finish();
				break;
			case R.id.my_set_adresschoose_sheng_2:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				mLinearLayout4.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_sheng_3:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				mLinearLayout4.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_shi_3:
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				mLinearLayout4.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_sheng_4:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				mLinearLayout4.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_shi_4:
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				mLinearLayout4.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_shi_5:
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.VISIBLE);
				mLinearLayout4.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Packs the current selection as strings and opens the details screen. UNITID, UNITNO and
	 * COMMUNITYID come from reUnitVO at the tapped position, so it must only run after a unit
	 * response has filled both reUnitVO and the unit list in the same order.
	 */
	public void jumproom(int position) {
		Bundle bundle=new Bundle();
		bundle.putString("citys", citys);
		bundle.putString("communitys", communitys);
		bundle.putString("blocks", blocks);
		// The unit text is the displayed row, the unit number with its room suffix added in
		// response 5.
		bundle.putString("units", unit.get(position));
		bundle.putString("UNITID", reUnitVO.getData().get(position).getRID()+"");
		// Ints are turned into strings by concatenation; for example a BLOCKID of 12 becomes "12".
		bundle.putString("BLOCKID", BLOCKID+"");
		
		bundle.putString("UNITNO", reUnitVO.getData().get(position).getUNITNO()+"");
		bundle.putString("BLOCKNO", BLOCKNO+"");
		bundle.putString("STRCELL", strcell);
		// COMMUNITYID is taken from the unit record rather than from the COMMUNITYID field set in
		// the community step.
		bundle.putString("COMMUNITYID", reUnitVO.getData().get(position).getCOMMUNITYID()+"");
		openActivity(HousingAuthorityDetailsActivity.class, bundle);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result!=null) {
			switch (reqId) {
			case 1:
				cityVO=DataPaser.json2Bean(result,ReCityVO.class);
				if (cityVO!=null) {
					city.clear();
					// Null city entries are skipped, so the city list holds only non-null entries.
					for(ReCityVO.CityVO vo:cityVO.getData()){
						if (vo!=null) {
							city.add(vo.getCITY());
						}
					}
					cityAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				reCommunityVO=DataPaser.json2Bean(result,ReCommunityVO.class);
				if (reCommunityVO!=null) {
					if (reCommunityVO.getCode().equals("101")) {
						if (reCommunityVO.getData()!=null) {
							community.clear();
							for(ReCommunityVO.CommunityVO vo:reCommunityVO.getData()){
								community.add(vo.getCOMMUNITYNAME());
							}
							communityAdapter.notifyDataSetChanged();
						}
					}else {
						ToastUtil.showMessage(getApplicationContext(), reCommunityVO.getMsg());
					}
				}
				break;
			case 3:
				reBlockVO=DataPaser.json2Bean(result,ReBlockVO.class);
				if (reBlockVO!=null) {
					if (reBlockVO.getCode().equals("101")) {
					if (reBlockVO.getData()!=null) {
						block.clear();
						for(ReBlockVO.BlockVO vo:reBlockVO.getData()){
							block.add(vo.getBLOCKNAME()+"");
						}
						blockAdapter.notifyDataSetChanged();
					}
				}else {
					ToastUtil.showMessage(getApplicationContext(), reBlockVO.getMsg());
				}
				}
				break;
			case 4:
				// iscell becomes true before parsing, so a cell reply switches the fourth list
				// into cell mode even when it fails to parse or carries an error code.
				iscell=true;
				reCellVO=DataPaser.json2Bean(result,ReCellVO.class);
				if (reCellVO!=null) {
					if (reCellVO.getCode().equals("101")) {
					if (reCellVO.getData()!=null) {
						unit.clear();
						for(ReCellVO.CellVO vo:reCellVO.getData()){
							unit.add(vo.getCELLNAME());
						}
						unitAdapter.notifyDataSetChanged();
					}
				}else {
					ToastUtil.showMessage(getApplicationContext(), reCellVO.getMsg());
				}
				
				}
				break;
			case 5:
				iscell=false;
				reUnitVO=DataPaser.json2Bean(result,ReUnitVO.class);
				if (reUnitVO!=null) {
					if (reUnitVO.getCode().equals("101")) {
						if (reUnitVO.getData()!=null) {
							unit.clear();
							for(ReUnitVO.UnitVO vo:reUnitVO.getData()){
								// Each room row is shown as its unit number followed by a room
								// suffix, and that text is what jumproom sends as units.
								unit.add(vo.getUNITNO()+"室");
							}
							unitAdapter.notifyDataSetChanged();
						}
					}else {
						ToastUtil.showMessage(getApplicationContext(), reUnitVO.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
