/*
 * Builds one smart-home linkage rule, either new or an edit of a LinkageMaster passed in the
 * intent, from three fragment forms, one for each rule type A, B and C. On creation it fetches the
 * indoor unit's devices and scenes (request code 1). OnResponse fills the shared name lists and
 * hands them to the visible form. A spinner, or the edited rule's type, picks which form is shown.
 * Pressing sure collects every filled form into LinkageMaster objects, posts them as JSON (request
 * code 2), and on success sends a local "smart.control" broadcast and closes.
 */
package com.qualetro.iot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.qualetro.iot.fragment.BaojinLinkageAdd;
import com.qualetro.iot.fragment.DingshiLinkageAdd;
import com.qualetro.iot.fragment.TiaojianLinkageAdd;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.Linkage;
import com.qualetro.iot.vo.LinkageDetailVo;
import com.qualetro.iot.vo.LinkageMaster;
import com.qualetro.iot.vo.LinkageMasterVo;
import com.qualetro.iot.vo.RsSmartControlList;
import com.qualetro.iot.vo.SenceInfo;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能家居
 */
public class SmartLinkageAddActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    /**
     * Type "A" entries from the unit's list, in arrival order; position i here matches position i
     * in devices and in the device part of deviceScenarios, so a form's equipment index can be
     * resolved back to a UID.
     */
    public List<SmartControl> deviceInfos = new ArrayList<>();
    /**
     * Type "B" entries turned into scenes, in arrival order; their names make up the tail of
     * deviceScenarios.
     */
    public List<SenceInfo> senceInfos = new ArrayList<>();
    /**
     * Display names of the devices only: "area_name", or just the name when there is no area, or
     * "DEVICENAME_ID:uid" when the name is null.
     */
    public List<String> devices = new ArrayList<>();
    /**
     * Every device name first, then every scene name; an index below deviceInfos.size() is a
     * device and any higher index is a scene.
     */
    public List<String> deviceScenarios = new ArrayList<>();
    private Fragment baojinLinkageAdd, dingshiLinkageAdd, tiaojianLinkageAdd;
    /**
     * The fragment now attached and visible; addOrShowFragment hides it before showing another, so
     * initTab must set it before any switch.
     */
    private Fragment currentFragment;
    private C2BHttpRequest c2bHttpRequest;
    private Context context;
    private TextView linkage_txt;
    private TextView sure;

    /**
     * True while an existing rule is shown read-only; the first press of sure clears it and
     * unlocks the form instead of saving.
     */
    private boolean isEdit = true;

    /**
     * The rule being edited, or null when creating; it picks the edit or add endpoint and which
     * form gets the lists.
     */
    private LinkageMaster data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.smart_home_linkage_add);
        // These lists are recreated here, but devices and deviceScenarios are not, so the
        // fragments built in initView hold the same list objects that OnResponse later fills.
        deviceInfos = new ArrayList<>();
        senceInfos = new ArrayList<>();
        c2bHttpRequest = new C2BHttpRequest(this, this);
        // initData must run first because initView reads isEdit and data; the device request goes
        // last, after c2bHttpRequest exists and the fragments are built to receive the lists.
        initData();
        initView();
        inResume();
    }

    private void initData() {
        // A missing "data" extra yields null, which means create mode.
        data = (LinkageMaster) getIntent().getSerializableExtra("data");
        if (data != null) {
            isEdit = true;
        } else {
            isEdit = false;
        }
    }

    private void initView() {

        findViewById(R.id.regis_back).setOnClickListener(this);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        if (isEdit) {
            sure.setText("修改");
        } else {
            sure.setText("完成");
        }
        linkage_txt = (TextView) findViewById(R.id.linkage_txt);
        // All three forms are built up front and get the same data object, whatever its type,
        // because onClick later reads names and lists from each of them.
        baojinLinkageAdd = new BaojinLinkageAdd(this, devices, deviceScenarios, data);
        ((BaojinLinkageAdd) baojinLinkageAdd).setEdit(isEdit);
        dingshiLinkageAdd = new DingshiLinkageAdd(this, deviceScenarios, data);
        ((DingshiLinkageAdd) dingshiLinkageAdd).setEdit(isEdit);
        tiaojianLinkageAdd = new TiaojianLinkageAdd(this, devices, deviceScenarios, data);
        ((TiaojianLinkageAdd) tiaojianLinkageAdd).setEdit(isEdit);

        Spinner linkage_type = (Spinner) findViewById(R.id.linkage_type);

        // When editing, the rule type is fixed, so the spinner is hidden and a plain label names
        // the type instead.
        if (data != null) {
            TextView tv = (TextView) findViewById(R.id.title);
            tv.setText("联动模式编辑");
            linkage_type.setVisibility(View.GONE);
            linkage_txt.setVisibility(View.VISIBLE);
        }
        linkage_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Spinner positions 0, 1 and 2 map to the A, B and C forms; any other position
                // does nothing.
                switch (position) {
                    case 0:
                        clickLayout(baojinLinkageAdd);
                        break;
                    case 1:
                        clickLayout(dingshiLinkageAdd);
                        break;
                    case 2:
                        clickLayout(tiaojianLinkageAdd);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        initTab();

    }

    /**
     * Attaches the first form: the one matching the edited rule's TYPE, or the A form when
     * creating; a TYPE other than A, B or C attaches nothing and leaves currentFragment null.
     */
    private void initTab() {
        if (data != null) {
            switch (data.getMaster().getTYPE()) {
                case "A":
                    linkage_txt.setText("报警联动");
                    initbaojin();
                    break;
                case "B":
                    linkage_txt.setText("定时联动");
                    initdingshi();
                    break;
                case "C":
                    linkage_txt.setText("条件联动");
                    inittiaojian();
                    break;
            }
        } else {
            initbaojin();
        }
    }

    /**
     * 报警联动初始化
     */
    private void initbaojin() {
        // The isAdded check avoids a second add of the same fragment into the container.
        if (!baojinLinkageAdd.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, baojinLinkageAdd).commit();
            currentFragment = baojinLinkageAdd;
        }
    }

    /**
     * 定时联动初始化
     */
    private void initdingshi() {
        if (!dingshiLinkageAdd.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, dingshiLinkageAdd).commit();
            currentFragment = dingshiLinkageAdd;
        }
    }

    /**
     * 条件联动初始化
     */
    private void inittiaojian() {

        if (!tiaojianLinkageAdd.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, tiaojianLinkageAdd).commit();
            currentFragment = tiaojianLinkageAdd;
        }
    }

    private void clickLayout(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        addOrShowFragment(transaction, targetFragment);

    }

    private void addOrShowFragment(FragmentTransaction transaction,
                                   Fragment targetFragment) {
        // Selecting the form already on screen returns without committing, so no empty transaction
        // is run.
        if (currentFragment == targetFragment)
            return;

        // A form is added the first time it is chosen and only shown after that, so each keeps its
        // entered state while hidden.
        if (!targetFragment.isAdded()) {
            transaction.hide(currentFragment)
                    .add(R.id.fragment, targetFragment).commit();
        } else {
            transaction.hide(currentFragment).show(targetFragment).commit();
        }
        currentFragment = targetFragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.sure:
                // In edit mode this press only unlocks the form: it switches the label, clears
                // isEdit and gives the edited type's form its lists; saving needs a second press.
                if (isEdit) {
                    sure.setText("完成");
                    isEdit = false;
                    if (data != null) {
                        switch (data.getMaster().getTYPE()) {
                            case "A":

                                ((BaojinLinkageAdd) baojinLinkageAdd).setEdit(isEdit);
                                ((BaojinLinkageAdd) baojinLinkageAdd).setDevices(devices);

                                break;
                            case "B":


                                ((DingshiLinkageAdd) dingshiLinkageAdd).setEdit(isEdit);
                                ((DingshiLinkageAdd) dingshiLinkageAdd).setDevices(deviceScenarios);

                                break;
                            case "C":

                                ((TiaojianLinkageAdd) tiaojianLinkageAdd).setEdit(isEdit);
                                ((TiaojianLinkageAdd) tiaojianLinkageAdd).setDevices(devices, deviceScenarios);

                                break;
                        }
                    }
                    break;
                }

                // All three forms are read even if only one was ever shown; a name field that is
                // null counts as an empty name.
                List<Linkage> baojinList = ((BaojinLinkageAdd) baojinLinkageAdd).getLinkageList();
                List<Linkage> dingshiList = ((DingshiLinkageAdd) dingshiLinkageAdd).getLinkageList();
                List<Linkage> tiaojianList = ((TiaojianLinkageAdd) tiaojianLinkageAdd).getLinkageList();
                EditText et1 = ((BaojinLinkageAdd) baojinLinkageAdd).getLinkage_name();
                EditText et2 = ((DingshiLinkageAdd) dingshiLinkageAdd).getLinkage_name();
                EditText et3 = ((TiaojianLinkageAdd) tiaojianLinkageAdd).getLinkage_name();
                String name1 = "";
                if (et1 != null) {
                    name1 = et1.getText().toString();
                }
                String name2 = "";
                if (et2 != null) {
                    name2 = et2.getText().toString();
                }
                String name3 = "";
                if (et3 != null) {
                    name3 = et3.getText().toString();
                }
                // Nothing is sent when all three names are empty.
                if (name3.equals("") && name2.equals("") && name1.equals("")) {
                    ToastUtil.showMessage(this.context, "当前没有联动信息保存");
                    break;
                }
                // A form adds one LinkageMaster only if it has at least one row and a non-empty
                // name, so a single save can send up to three rules.
                List<LinkageMaster> master = new ArrayList<>();
                if (baojinList.size() != 0 && !name1.equals("")) {
                    LinkageMaster linkageMaster = new LinkageMaster();
                    LinkageMasterVo masterVo = new LinkageMasterVo();
                    masterVo.setTYPE("A");
                    masterVo.setNAME(name1);
                    masterVo.setIMAGE(((BaojinLinkageAdd) baojinLinkageAdd).path + "");
                    ArrayList<LinkageDetailVo> detail = new ArrayList<LinkageDetailVo>();
                    for (Linkage linkage : baojinList) {
                        LinkageDetailVo detailVo = new LinkageDetailVo();
                        detailVo.setTYPE("A");
                        // getEquipmentIndex1 is a position in devices, which runs parallel to
                        // deviceInfos, so it resolves straight to a UID.
                        detailVo.setSRCCELLID(deviceInfos.get(linkage.getEquipmentIndex1()).getUID() + "");

                        // SRCSTATE is "T" only when value1 equals "报警"; any other text gives "F".
                        if (linkage.getValue1().equals("报警")) {
                            detailVo.setSRCSTATE("T");
                        } else {
                            detailVo.setSRCSTATE("F");
                        }
                        int index = linkage.getEquipmentIndex2();
                        String type = "A";
                        // An index past the devices points into the scene part of deviceScenarios,
                        // so the action targets a scene (EXETYPE "B") and is saved by scene name,
                        // not UID.
                        if (index >= deviceInfos.size()) {
                            type = "B";
                            // scenes follow the devices in deviceScenarios
                            int k = deviceScenarios.size();
                            // The sum equals index minus the device count; with 3 devices and 2
                            // scenes, k is 5, so index 4 gives 2 - 5 + 4 = 1, the second scene.
                            detailVo.setEXECELLID(senceInfos.get((senceInfos.size() - k) + index).getSenceName() + "");
                        } else {
                            detailVo.setEXECELLID(deviceInfos.get(index).getUID() + "");
                        }
                        detailVo.setEXETYPE(type);

                        // EXESTATE is "T" only for "开"; any other value gives "F".
                        if (linkage.getValue2().equals("开")) {
                            detailVo.setEXESTATE("T");
                        } else {
                            detailVo.setEXESTATE("F");
                        }
                        detail.add(detailVo);
                    }
                    linkageMaster.setMaster(masterVo);
                    linkageMaster.setDetail(detail);
                    master.add(linkageMaster);
                }
                // Type B rows have no source device; they carry only the action and its time from
                // getDate.
                if (dingshiList.size() != 0 && !name2.equals("")) {
                    LinkageMaster linkageMaster = new LinkageMaster();
                    LinkageMasterVo masterVo = new LinkageMasterVo();
                    masterVo.setTYPE("B");
                    masterVo.setIMAGE(((DingshiLinkageAdd) dingshiLinkageAdd).path + "");
                    masterVo.setNAME(name2);
                    ArrayList<LinkageDetailVo> detail = new ArrayList<LinkageDetailVo>();
                    for (Linkage linkage : dingshiList) {
                        LinkageDetailVo detailVo = new LinkageDetailVo();
                        detailVo.setTYPE("B");
                        String type = "A";
                        int index = linkage.getEquipmentIndex2();

                        // Same device-or-scene split and scene offset as in the A block above.
                        if (index >= deviceInfos.size()) {
                            int k = deviceScenarios.size();
                            type = "B";
                            detailVo.setEXECELLID(senceInfos.get((senceInfos.size() - k) + index).getSenceName() + "");
                        } else {
                            detailVo.setEXECELLID(deviceInfos.get(index).getUID() + "");
                        }
                        if (linkage.getValue2().equals("开")) {
                            detailVo.setEXESTATE("T");
                        } else {
                            detailVo.setEXESTATE("F");
                        }
                        detailVo.setEXETYPE(type);
                        detailVo.setTIME(linkage.getDate());
                        detail.add(detailVo);
                    }
                    linkageMaster.setMaster(masterVo);
                    linkageMaster.setDetail(detail);
                    master.add(linkageMaster);
                }
                // Type C rows have a source device like type A, but the source is true only when
                // value1 is "0".
                if (tiaojianList.size() != 0 && !name3.equals("")) {
                    LinkageMasterVo masterVo = new LinkageMasterVo();
                    LinkageMaster linkageMaster = new LinkageMaster();
                    masterVo.setTYPE("C");
                    masterVo.setIMAGE(((TiaojianLinkageAdd) tiaojianLinkageAdd).path + "");
                    masterVo.setNAME(name3);
                    ArrayList<LinkageDetailVo> detail = new ArrayList<LinkageDetailVo>();
                    for (Linkage linkage : tiaojianList) {
                        LinkageDetailVo detailVo = new LinkageDetailVo();
                        detailVo.setTYPE("C");
                        detailVo.setSRCCELLID(deviceInfos.get(linkage.getEquipmentIndex1()).getUID() + "");
                        // Here the test is the string "0", unlike "报警" in the A block.
                        if (linkage.getValue1().equals("0")) {
                            detailVo.setSRCSTATE("T");
                        } else {
                            detailVo.setSRCSTATE("F");
                        }
                        String type = "A";
                        int index = linkage.getEquipmentIndex2();
                        // Same device-or-scene split and scene offset as in the A block above.
                        if (index >= deviceInfos.size()) {
                            int k = deviceScenarios.size();
                            type = "B";
                            detailVo.setEXECELLID(senceInfos.get((senceInfos.size() - k) + index).getSenceName() + "");
                        } else {
                            detailVo.setEXECELLID(deviceInfos.get(index).getUID() + "");
                        }
                        if (linkage.getValue2().equals("开")) {
                            detailVo.setEXESTATE("T");
                        } else {
                            detailVo.setEXESTATE("F");
                        }
                        detailVo.setEXETYPE(type);
                        detail.add(detailVo);
                    }
                    linkageMaster.setMaster(masterVo);
                    linkageMaster.setDetail(detail);
                    master.add(linkageMaster);
                }
                // The indoor unit id comes from stored user preferences and, with the timestamp,
                // feeds getKey; the same timestamp is sent as TIMESTAMP next to FKEY.
                String INDOORUNITID = PrefrenceUtils.getStringUser(
                        "INDOORUNITID", getApplicationContext());
                String timeStamp = System.currentTimeMillis() + "";
                String url = null;
                String FKEY = c2bHttpRequest.getKey(INDOORUNITID + "", timeStamp);
                RequestParams params = new RequestParams();
                params.addBodyParameter("INDOORUNITID", INDOORUNITID);
                // All built rules go as one JSON array in a single DATA field.
                params.addBodyParameter("DATA", DataPaser.bean2Json(master));
                params.addBodyParameter("FKEY", FKEY);
                params.addBodyParameter("TIMESTAMP", timeStamp);
                // Both endpoints reply under request code 2, so OnResponse handles edit and add
                // the same way.
                if (data != null) {
                    url = "http://203.0.113.7/hxcloud/appIndoorUnit/editLinkage.do";
                    c2bHttpRequest.postHttpResponse(url, params, 2);

                } else {
                    url = "http://203.0.113.7/hxcloud/appIndoorUnit/addLinkage.do";
                    c2bHttpRequest.postHttpResponse(url, params, 2);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Requests the unit's executable cells by GET, with the unit id, key and timestamp in the
     * query string; the reply comes back under request code 1.
     */
    public void inResume() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
                getApplicationContext());
        String timeStamp = System.currentTimeMillis() + "";
        String FKEY = c2bHttpRequest.getKey(INDOORUNITID + "", timeStamp);
        String url = "http://203.0.113.7/hxcloud/appIndoorUnit/getExeCell.do" + "?" + "INDOORUNITID=" + INDOORUNITID +
                "&FKEY=" + FKEY + "&TIMESTAMP=" + timeStamp;

        c2bHttpRequest.getHttpResponse(url, 1);

    }

    /**
     * A null body is dropped at once for every request code, so a failed call leaves the lists and
     * the screen unchanged.
     */
    public void OnResponse(String json, int reqCode) {

        if (json == null) {
            return;
        }
        RsSmartControlList baseModel = null;

        switch (reqCode) {

            case 1:
                baseModel = DataPaser.json2Bean(json, RsSmartControlList.class);
                // "101" is the success code for both requests; any other code shows the server's
                // message.
                if ("101".equals(baseModel.getCode())) {

                    // The first pass collects only type "A" entries, so every device name lands in
                    // deviceScenarios before any scene name, which the offset in onClick needs.
                    for (SmartControl deviceInfo : baseModel.getData()) {
                        // Types "H" and "I" are skipped in both passes and never reach any list.
                        if (deviceInfo.getTYPE().equals("H") || deviceInfo.getTYPE().equals("I")) {
                            continue;
                        }
                        if (deviceInfo.getTYPE().equals("A")) {
                            deviceInfos.add(deviceInfo);
                            String alia = deviceInfo.getNAME();
                            if (alia != null) {
                                String loc = deviceInfo.getAREANAME();
                                String name = alia;
                                if (loc != null) {
                                    name = loc + "_" + alia;
                                }
                                devices.add(name);
                                deviceScenarios.add(name);
                            } else {
                                devices.add(deviceInfo.getDEVICENAME() + "_ID:" + deviceInfo.getUID());
                                deviceScenarios.add(deviceInfo.getDEVICENAME() + "_ID:" + deviceInfo.getUID());
                            }

                        }
                    }
                    // The second pass appends type "B" entries as scenes after all devices.
                    for (SmartControl deviceInfo : baseModel.getData()) {
                        if (deviceInfo.getTYPE().equals("H") || deviceInfo.getTYPE().equals("I")) {
                            continue;
                        }
                        if (deviceInfo.getTYPE().equals("B")) {
                            SenceInfo senceInfo = new SenceInfo();
                            // The UID is parsed as an int and narrowed to short, so a value above
                            // 32767 wraps and a non-numeric UID throws NumberFormatException.
                            senceInfo.setSenceId((short) Integer.parseInt(deviceInfo.getUID()));
                            senceInfo.setSenceName(deviceInfo.getDEVICENAME());
                            senceInfos.add(senceInfo);
                            deviceScenarios.add(senceInfo.getSenceName());
                        }
                    }


                    // Only the form on screen gets the lists: the edited type's form, or the A
                    // form when creating; A gets devices, B gets deviceScenarios, and C gets both.
                    if (data != null) {
                        switch (data.getMaster().getTYPE()) {
                            case "A":


                                ((BaojinLinkageAdd) baojinLinkageAdd).setDevices(devices);


                                break;
                            case "B":

                                ((DingshiLinkageAdd) dingshiLinkageAdd).setDevices(deviceScenarios);


                                break;
                            case "C":

                                ((TiaojianLinkageAdd) tiaojianLinkageAdd).setDevices(devices, deviceScenarios);


                                break;


                        }
                    } else {

                        ((BaojinLinkageAdd) baojinLinkageAdd).setDevices(devices);
                    }
                } else {
                    ToastUtil.showMessage(this.context, baseModel.getMsg());
                }


                break;
            case 2:
                if (json != null) {
                    // On success a local "smart.control" broadcast with type 4 goes out before the
                    // activity finishes; on failure the screen stays open with the server's
                    // message.
                    BaseModel model = DataPaser.json2Bean(json, BaseModel.class);
                    if ("101".equals(model.getCode())) {
                        Intent intent = new Intent("smart.control");
                        intent.putExtra("type", 4);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        ToastUtil.showMessage1(this, "添加成功", 300);
                        finish();
                    } else {
                        ToastUtil.showMessage1(this, model.getMsg(), 300);
                    }
                }
                break;
            default:
                break;
        }

    }

}
