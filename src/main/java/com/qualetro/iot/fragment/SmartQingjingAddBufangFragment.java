/*
 * Builds an editable list of scene rows, where each row pairs a device spinner with a condition
 * spinner and is mirrored by a SencesEntiey in linkageList, which the host reads through
 * getLinkageList. The host SmartQingjingAdd supplies the device names and device records that fill
 * the spinners. An optional SceneList supplies the icon index and the existing rows when a scene
 * is edited. onCreateView must run before setDevices or getView, because it creates the container,
 * the add and icon views and the request helper those methods use.
 */
package com.qualetro.iot.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.qualetro.iot.R;
import com.qualetro.iot.SmartQingjingAdd;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.iot.vo.SencesEntiey;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SmartQingjingAddBufangFragment extends Fragment
        implements View.OnClickListener, HttpListener
        , SelectPopuWindow.OnImageListener{
    /**
     * Cached root view: only the first onCreateView call inflates and wires the views and sends
     * the request, and later calls return this same instance.
     */
    private View mView;


    private Context mContext;
    private List<SencesEntiey> linkageList = new ArrayList<>();
    private LinearLayout listView;
    private ImageView add;
    private ImageView image;
    private C2BHttpRequest c2BHttpRequest;
    private ArrayAdapter adapter2;
    String[] values;
    /**
     * Index into SelectPopuWindow.qingjingPaths of the chosen icon; it is public so the host can
     * read it. It starts at 0, is taken from the edited scene's ICONURL, and is then replaced by
     * getNameImage.
     */
    public int path = 0;
    /**
     * When true, preset rows are locked and the add button is hidden; it must be set before
     * setDevices and getView run to take effect.
     */
    private boolean isEdit;
    private SmartQingjingAdd smartQingjingAdd;

    public SmartQingjingAddBufangFragment() {
    }
    private SceneList deviceInfo;
    /**
     * deviceInfo may be null for a new scene; then the default icon is kept and setDevices adds no
     * rows.
     */
    public SmartQingjingAddBufangFragment(SmartQingjingAdd smartQingjingAdd,SceneList deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.smartQingjingAdd = smartQingjingAdd;
    }

    public List<SencesEntiey> getLinkageList() {
        return linkageList;
    }


    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.smart_home_qingjing_add_bufang, container, false);
            listView = (LinearLayout) mView.findViewById(R.id.message_listView1);
            add = (ImageView) mView.findViewById(R.id.add);
            add.setOnClickListener(this);
            image = (ImageView) mView.findViewById(R.id.img);
            image.setOnClickListener(this);
            values = getResources().getStringArray(R.array.tiaojian);
            c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
            c2BHttpRequest.setShow(false);
            image.setBackgroundResource(SelectPopuWindow.qingjingPaths[0]);
            if (deviceInfo != null) {
                String icon = deviceInfo.getMaster().getICONURL();
                int i = 0;
                // ICONURL holds the icon as a numeric index, e.g. "3" selects qingjingPaths[3]. A
                // null value falls back to 0, while a non-numeric value throws
                // NumberFormatException and an out-of-range index throws when the background is
                // set.
                if (icon != null) {
                    i = Integer.parseInt(icon);
                }
                path = i;

                image.setBackgroundResource(SelectPopuWindow.qingjingPaths[path]);
            }
            initData();
            return mView;
        } else {

            return mView;
        }
    }


    public void initData() {
        // The same timestamp string is passed to getKey to derive FKEY and is sent as TIMESTAMP
        // beside it; request id 1 tags the response passed to OnResponse.
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getActivity());
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(INDOORUNITID + "", timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/getScene.do?INDOORUNITID="
                + INDOORUNITID + "&ISUSED=A&SCENENAME=布防" + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }


    /**
     * Pass null for a blank editable row, or a SmartControl to preselect its device and state. The
     * spinner listeners, not this method, write the selected device index and condition text into
     * the row's entity.
     */
    public View getView(final SmartControl smartControl) {
        final View convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_home_qingjing_add_bufang_item, null);
        final Spinner equipment1 = (Spinner) convertView.findViewById(R.id.equipment1);
        final Spinner value2 = (Spinner) convertView.findViewById(R.id.value2);
        final SencesEntiey linkage = new SencesEntiey();
        RelativeLayout delete = (RelativeLayout) convertView.findViewById(R.id.delete);

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                linkageList.remove(linkage);
                listView.removeView(convertView);
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, smartQingjingAdd.shebeiChuanGanStr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment1.setAdapter(adapter);
        equipment1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index refers to both shebeiChuanGanStr and shebeiChangans, so these lists
                // must stay aligned index for index.
                linkage.setEquipmentIndex1(position);
                String type = smartQingjingAdd.shebeiChangans.get(position).getTYPE();

                // Types A, A1, A2 and H take the tiaojian labels and every other type takes the
                // baojing labels, so the value adapter is rebuilt on each device change.
                if (type.equals("A")||type.equals("A1")||type.equals("A2")||type.equals("H")) {
                    values = getResources().getStringArray(R.array.tiaojian);
                }else {
                    values = getResources().getStringArray(R.array.baojing);
                }
                //创建一个数组适配器
                adapter2 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, values);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The position is read before the adapter swap, so switching device keeps the same
                // slot; for example, a selected second entry stays selected.
                int state = value2.getSelectedItemPosition();
                //设置适配器, 保留已选的状态
                value2.setAdapter(adapter2);
                value2.setSelection(state);

                // Stores the selected label text, not its index, as the listener set below does.
                value2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        linkage.setValue1(parent.getItemAtPosition(position).toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        value2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                linkage.setValue1(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A preset row in edit mode is read-only and cannot be deleted; otherwise it stays
        // editable and removable.
        if (smartControl != null) {

            if (isEdit) {

                equipment1.setEnabled(false);
                value2.setEnabled(false);
                delete.setVisibility(View.GONE);
            } else {
                equipment1.setEnabled(true);
                value2.setEnabled(true);
                delete.setVisibility(View.VISIBLE);
            }


            String uid = smartControl.getUID();
            int position = 0;
            // Finds the device by UID. If nothing matches, position stays 0 and the first device
            // is selected.
            for (int i = 0; i < smartQingjingAdd.shebeiChuanGanStr.size(); i++) {
                if (uid.equals(smartQingjingAdd.shebeiChangans.get(i).getUID())) {
                    position = i;
                    break;
                }
            }
            equipment1.setSelection(position);

            // STATE must parse as a byte: 1 selects the first condition label and any other number
            // selects the second, e.g. "0" selects index 1.
            byte EXESTATE = Byte.parseByte(smartControl.getSTATE());
            if (EXESTATE == 1) {
                value2.setSelection(0);
            } else {
                value2.setSelection(1);
            }

        }
        // Blank and preset rows alike get one entity here, which the delete handler removes
        // together with the view.
        linkageList.add(linkage);
        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add:
                // A new row needs at least one device to choose from; with none, a toast is shown
                // instead.
                if (smartQingjingAdd.shebeiChuanGanStr.size() > 0) {
                    listView.addView(getView(null));
                } else {
                    ToastUtil.showMessage(mContext, "当前没有设备可以选择");
                }

                break;

            case R.id.img:
                // The picker's choice comes back through getNameImage.
                SelectPopuWindow selectPopuWindow = new SelectPopuWindow(getActivity(), v, 2);
                selectPopuWindow.setOnImageListener(this);

                break;
            default:
                break;

        }

    }


    /**
     * Clears both the container and linkageList before rebuilding from deviceInfo's detail list,
     * so repeated calls do not duplicate rows or entities.
     */
    public void setDevices(List<String> deviceScenarios, List<SmartControl> shebeis) {
        if (isEdit) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
            image.setOnClickListener(this);

        }
        listView.removeAllViews();
        linkageList.clear();
        if (deviceInfo!=null){
        for (int i = 0; i < deviceInfo.getDetail().size(); i++) {
            listView.addView(getView(deviceInfo.getDetail().get(i)));
        }
        }
    }

    /**
     * 获取情景布防信息回调
     *
     * @param result
     * @param id
     */

    @Override
    public void OnResponse(String result, int id) {

    }

    @Override
    public void getNameImage(int path, int paths) {

        // path keeps the icon index, while paths is the drawable resource that is shown.
        this.path = path;
        image.setBackgroundResource(paths);
    }
}
