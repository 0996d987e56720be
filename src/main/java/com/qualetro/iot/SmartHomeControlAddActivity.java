/*
 * Lets the user attach a device to an area under a chosen name and icon, or edit that assignment
 * for a device passed in as the "info" extra. Creating the screen sends the area-list request as
 * task 1. Its response, whether or not the code is "101", triggers the device-list request as task
 * 3. That response fills both spinners and, in edit mode, preselects the stored area and device.
 * The spinner listeners, the icon popup callback and the name field feed the shebei, quyu, index
 * and name values that the add button posts as task 2; OnResponse switches on the task id passed
 * with each request.
 */
package com.qualetro.iot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.RsSmartControlList;
import com.qualetro.iot.vo.RsSmartQuyuList;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.iot.vo.SmartQuyu;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeControlAddActivity extends BaseActivity implements HttpListener, View.OnClickListener, SelectPopuWindow.OnImageListener {
    private Context context;
    private C2BHttpRequest c2bHttpRequest;
    private ImageView img;
    /**
     * quyu and shebei hold the last area and device the spinners reported; both stay null until a
     * selection is reported, and the add button refuses to post while shebei is null.
     */
    private SmartQuyu quyu;
    private SmartControl shebei;
    /**
     * quyus and quyuStr are parallel: entry i of quyuStr is the scene name of quyus[i], so a
     * spinner position indexes straight into quyus; shebeis and shebeiStr pair up the same way.
     */
    private List<SmartQuyu> quyus;
    private List<String> quyuStr;
    private List<SmartControl> shebeis;

    private List<String> shebeiStr;
    private Spinner et_shebei_select;
    private Spinner et_quyu_select;
    private EditText et_name;

    /**
     * Icon index sent as ICON; it stays -1 unless the popup picks one or the edited device carries
     * an icon value, in which case that parsed value is kept even when it is -1.
     */
    private int index = -1;

    /**
     * Device being edited; null means the screen adds a new assignment, which changes both the
     * device filter and the preselection in OnResponse.
     */
    private SmartControl info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.smart_home_control_add);
        this.findViewById(R.id.regis_back).setOnClickListener(this);
        this.findViewById(R.id.add).setOnClickListener(this);
        img = (ImageView) this.findViewById(R.id.img);
        img.setOnClickListener(this);
        info = (SmartControl) getIntent().getSerializableExtra("info");
        et_shebei_select = (Spinner) this.findViewById(R.id.et_shebei_select);
        et_quyu_select = (Spinner) this.findViewById(R.id.et_quyu_select);
        et_name = (EditText) this.findViewById(R.id.et_name);


        quyus = new ArrayList<>();
        shebeis = new ArrayList<>();
        shebeiStr = new ArrayList<>();
        quyuStr = new ArrayList<>();

        c2bHttpRequest = new C2BHttpRequest(this, this);

        // The area request goes out before the icon is set up; the spinners are built only later,
        // from the device response.
        inResume();

        // Default icon first, so the view shows shebeiPaths[0] in add mode and whenever the edited
        // device has no icon value.
        img.setBackgroundResource(SelectPopuWindow.shebeiPaths[0]);
        if (info != null) {
            int paths = 0;
            String temp = info.getIcon();
            if (temp != null) {
                paths = Integer.parseInt(temp);
                index = paths;
            }
            // An icon of "-1" still displays image 0, but index keeps -1, so saving without
            // picking a new icon posts ICON=-1 again; an icon of "3" sets both the image and index
            // to 3.
            if (paths == -1) {
                paths = 0;
            }
            img.setBackgroundResource(SelectPopuWindow.shebeiPaths[paths]);
            if (info.getNAME() != null)
                et_name.setText(info.getNAME());
        }
    }

    /**
     * Requests the area list as task 1, signing INDOORUNITID with the current millisecond
     * timestamp through getKey; both the timestamp and FKEY travel in the query.
     */
    public void inResume() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
        String TIMESTAMP = "" + System.currentTimeMillis();
        String FKEY = c2bHttpRequest.getKey("" + INDOORUNITID, TIMESTAMP);
        String url = "http://203.0.113.10/hxcloud/appIndoorUnit/getArea.do?INDOORUNITID=" + INDOORUNITID + "&ISUSED=B&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        c2bHttpRequest.getHttpResponse(url, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String result, int taskId) {
        // Null results are dropped, so a null area response never triggers the device request.
        if (result == null)
            return;
        BaseModel baseModel;
        switch (taskId) {
            case 1:
                RsSmartQuyuList quyuList = DataPaser.json2Bean(result, RsSmartQuyuList.class);
                // Areas are appended, not replaced, so quyuStr grows on each accepted call; the
                // device request is sent on both branches so the device spinner is still built
                // when the area list is refused.
                if ("101".equals(quyuList.getCode())) {
                    quyus = quyuList.getData();
                    for (SmartQuyu i : quyus) {
                        quyuStr.add(i.getMaster().getSCENENAME());
                    }
                    c2bHttpRequest.setShow(false);
                    selectShebei();
                } else {
                    selectShebei();
                    ToastUtil.showMessage(context, quyuList.getMsg());
                }
                break;
            case 2:
                baseModel = DataPaser.json2Bean(result, BaseModel.class);
                // Closing the screen only when the code is "101" leaves the form intact for
                // another try after any other reply.
                if ("101".equals(baseModel.getCode())) {
                    ToastUtil.showMessage(context, "设置成功");
                    finish();
                } else {
                    ToastUtil.showMessage(context, baseModel.getMsg());
                }
                break;
            case 3:
                RsSmartControlList shebeiList = DataPaser.json2Bean(result, RsSmartControlList.class);
                if ("101".equals(shebeiList.getCode())) {
                    for (SmartControl i : shebeiList.getData()) {
                        if (i.getTYPE().equals("H") || i.getTYPE().equals("I")) {
                            continue;
                        }
                        // When editing, list every device; when adding, only devices without an area
                        if (info != null) {
                            shebeis.add(i);
                            shebeiStr.add(i.getDEVICENAME() + "_ID:" + i.getUID());
                        } else {
                            if (i.getAREANAME() == null) {
                                shebeis.add(i);
                                shebeiStr.add(i.getDEVICENAME() + "_ID:" + i.getUID());
                            }
                        }


                    }
                    // Both adapters are built here rather than in case 1 because task 3 is
                    // requested only from case 1, so the area names are already collected when
                    // this runs.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                            shebeiStr);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    et_shebei_select.setAdapter(adapter);
                    et_shebei_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            shebei = shebeis.get(position);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    ArrayAdapter<String> quyuAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, quyuStr);
                    quyuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    et_quyu_select.setAdapter(quyuAdapter);
                    et_quyu_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            quyu = quyus.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // Edit mode preselects the area whose scene name equals the device's stored
                    // AREANAME and the device with the same UID, then disables the device spinner
                    // so only the area, name and icon can change.
                    if (info != null) {
                        for (int i = 0; i < quyus.size(); i++) {
                            if (info.getAREANAME() != null && info.getAREANAME().equals(quyus.get(i).getMaster().getSCENENAME())) {
                                et_quyu_select.setSelection(i);
                                break;
                            }
                        }
                        for (int i = 0; i < shebeis.size(); i++) {
                            if (info.getUID().equals(shebeis.get(i).getUID())) {
                                et_shebei_select.setSelection(i);
                                break;
                            }
                        }
                        et_shebei_select.setFocusable(false);
                        et_shebei_select.setEnabled(false);
                    }
                }
                break;
        }

    }

    /**
     * Requests the indoor unit's devices as task 3, signed the same way as the area request.
     */
    private void selectShebei() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
        String TIMESTAMP = "" + System.currentTimeMillis();
        String FKEY = c2bHttpRequest.getKey("" + INDOORUNITID, TIMESTAMP);
        String url = "http://203.0.113.10/hxcloud/appIndoorUnit/getIndoorUnitCell.do?INDOORUNITID=" + INDOORUNITID + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        c2bHttpRequest.getHttpResponse(url, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.img:
                SelectPopuWindow selectPopuWindow = new SelectPopuWindow(this, v, 3);
                selectPopuWindow.setOnImageListener(this);
                break;
            case R.id.add:
                // Name and device are checked before anything is sent; the area is not required.
                String nameStr = et_name.getText().toString();
                if (nameStr.equals("")) {
                    ToastUtil.showMessage(getApplicationContext(), "设备名字不能为空");
                    return;
                }
                if (shebei == null) {
                    ToastUtil.showMessage(getApplicationContext(), "请选择设备");
                    return;
                }
                String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
                String UID = shebei.getUID();
                String TIMESTAMP = "" + System.currentTimeMillis();
                // The save request is signed with the device UID rather than INDOORUNITID, unlike
                // the two list requests.
                String FKEY = c2bHttpRequest.getKey("" + UID, TIMESTAMP);
                // If no area was reported, quyu is null, the lookup throws and is caught, and
                // AREANAME is posted as an empty string.
                String AREANAME = "";
                try {
                    AREANAME = quyu.getMaster().getSCENENAME();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestParams params = new RequestParams();
                params.addBodyParameter("INDOORUNITID", INDOORUNITID);
                params.addBodyParameter("TIMESTAMP", TIMESTAMP);
                params.addBodyParameter("FKEY", FKEY);
                params.addBodyParameter("UID", UID);
                // index goes out as text, for example ICON=-1 when no icon was ever chosen.
                params.addBodyParameter("ICON", "" + index);
                params.addBodyParameter("AREANAME", AREANAME);
                params.addBodyParameter("NAME", nameStr);

                String url = "http://203.0.113.10/hxcloud/appIndoorUnit/editIndoorUnitCell.do?";
                c2bHttpRequest.postHttpResponse(url, params, 2);
                break;
        }

    }

    @Override
    public void getNameImage(int path, int paths) {
        // path is the icon index that will be posted on save; paths is the resource drawn right
        // away.
        index = path;
        img.setBackgroundResource(paths);
    }
}
