/*
 * A form fragment for building condition-based linkage rules: each rule row pairs a source device
 * and a condition value with a target device or scene and a switch value. Each row added to the
 * LinearLayout gets its own Linkage object, which is kept in linkageList and filled in by the
 * row's spinner listeners. When an existing LinkageMaster is supplied, setDevices rebuilds the
 * name, icon and one row per detail entry, and may lock them in edit mode. setDevices dereferences
 * views created in onCreateView, so it must run after that.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.SmartLinkageAddActivity;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.Linkage;
import com.qualetro.iot.vo.LinkageDetailVo;
import com.qualetro.iot.vo.LinkageMaster;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 条件联动
 */
@SuppressLint("ValidFragment")
public class TiaojianLinkageAdd extends Fragment implements View.OnClickListener, HttpListener, SelectPopuWindow.OnImageListener {

    private Context mContext;
    private View mView;
    private EditText linkage_name;
    /**
     * Labels for the first spinner in each row; its selected position is stored as
     * equipmentIndex1.
     */
    List<String> devices = new ArrayList<>();
    /**
     * Labels for the second spinner, where device entries come first and scene entries follow
     * them.
     */
    List<String> deviceScenarios = new ArrayList<>();

    /**
     * Holds one Linkage per row currently shown in listView; a row's delete button removes both
     * together, so the two stay in step.
     */
    private List<Linkage> linkageList = new ArrayList<Linkage>();

    /**
     * Reassigned for every new row, so it always refers to the adapter of the most recently built
     * row.
     */
    ArrayAdapter adapter2;
    /**
     * Condition labels loaded from R.array.tiaojian in onCreateView; getView needs them, so rows
     * can only be built after the view exists.
     */
    String[] values;
    private LinearLayout listView;
    private ImageView add;
    private SmartLinkageAddActivity smartLinkageAddActivity;
    private ImageView image;
    /**
     * The existing rule being shown, or null when a new rule is being created.
     */
    private LinkageMaster data;

    public TiaojianLinkageAdd(SmartLinkageAddActivity smartLinkageAddActivity,
                              List<String> devices, List<String> deviceScenarios, LinkageMaster data) {
        this.smartLinkageAddActivity = smartLinkageAddActivity;
        this.devices = devices;
        this.deviceScenarios = deviceScenarios;
        this.data = data;
    }

    public EditText getLinkage_name() {
        return linkage_name;
    }

    public List<Linkage> getLinkageList() {
        return linkageList;
    }

    /**
     * True only when the name field exists and its text is non-empty; before onCreateView it
     * returns false.
     */
    public boolean isLinkage_name() {
        boolean flag = false;
        if (linkage_name != null) {
            if (!linkage_name.getText().toString().equals("")) {
                flag = true;
            }
        }
        return flag;
    }

    private boolean isEdit;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in mView, so later calls return the same hierarchy and skip
        // re-binding the fields and listeners.
        if (null == mView) {
            mContext = this.getActivity();
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.smart_home_linkage_tiaojian_add, container, false);
            mView = view;
            values = getResources().getStringArray(R.array.tiaojian);
            listView = (LinearLayout) mView.findViewById(R.id.message_listView1);
            linkage_name = (EditText) mView.findViewById(R.id.linkage_name);
            add = (ImageView) mView.findViewById(R.id.add);
            add.setOnClickListener(this);
            image = (ImageView) mView.findViewById(R.id.img);
            image.setBackgroundResource(SelectPopuWindow.liandongPaths[0]);
            image.setOnClickListener(this);
        }
        return mView;
    }

    /**
     * Builds one rule row, registers a fresh Linkage in linkageList and returns the row; the
     * caller must add it to listView. A null argument gives a blank row; otherwise the spinners
     * are preset from the detail entry.
     */
    public View getView(LinkageDetailVo data) {
        final View convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.smart_home_linkage_tiaojian_add_item, null);
        Spinner equipment1 = (Spinner) convertView.findViewById(R.id.equipment1);
        Spinner equipment2 = (Spinner) convertView.findViewById(R.id.equipment2);
        Spinner value1 = (Spinner) convertView.findViewById(R.id.value1);
        Spinner value2 = (Spinner) convertView.findViewById(R.id.value2);
        final Linkage linkage = new Linkage();
        RelativeLayout delete = (RelativeLayout) convertView.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linkageList.remove(linkage);
                listView.removeView(convertView);
            }
        });
        final TextView wendu = (TextView) convertView.findViewById(R.id.wendu);
        // Every row built here is tagged type 3, whether it is blank or loaded.
        linkage.setType(3);
        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, devices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment1.setAdapter(adapter);
        equipment1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                linkage.setEquipmentIndex1(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter2 = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, values);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        value1.setAdapter(adapter2);
        value1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The condition is stored as its position in the tiaojian array, not as its label.
                linkage.setValue1(position + "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter adapter1 = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, deviceScenarios);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment2.setAdapter(adapter1);
        equipment2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                linkage.setEquipmentIndex2(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        value2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Unlike value1, the stored value is the label at that position in
                // R.array.kaiguan, not the index.
                String[] values = getResources().getStringArray(R.array.kaiguan);
                linkage.setValue2(values[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // In edit mode the row is read-only: all four spinners are disabled and the delete button
        // is hidden, so rows cannot be removed.
        if (data != null) {
            if (isEdit) {
                equipment1.setEnabled(false);
                equipment2.setEnabled(false);
                value1.setEnabled(false);
                value2.setEnabled(false);
            } else {
                equipment1.setEnabled(true);
                equipment2.setEnabled(true);
                value1.setEnabled(true);
                value2.setEnabled(true);
            }

            if (isEdit) {
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
            }
            String SRCCELLID = data.getSRCCELLID();
            String EXECELLID = data.getEXECELLID();
            int srcIndex = 0;
            int exeDeviceIndex = -1;
            int exeIndex = -1;
            int size = smartLinkageAddActivity.deviceInfos.size();
            int size1 = smartLinkageAddActivity.senceInfos.size();
            // A device whose UID equals SRCCELLID becomes the source, and one equal to EXECELLID
            // becomes the target. If several match, the last one wins. If no device matches the
            // source, srcIndex stays 0.
            for (int j = 0; j < size; j++) {
                String uid = smartLinkageAddActivity.deviceInfos.get(j).getUID();
                if (SRCCELLID.equals(uid)) {
                    srcIndex = j;
                } else if (EXECELLID.equals(uid)) {
                    exeDeviceIndex = j;
                }
            }


            // The target is looked up among scene names only when no device UID matched it.
            if (exeDeviceIndex == -1) {
                for (int j = 0; j < size1; j++) {
                    String SenceName = smartLinkageAddActivity.senceInfos.get(j).getSenceName();
                    if (EXECELLID.equals(SenceName)) {
                        exeIndex = j;
                    }
                }
            }
            // scenes follow the devices in the second spinner
            if (exeDeviceIndex == -1 && exeIndex != -1) {
                exeIndex = size + exeIndex;
            } else if (exeDeviceIndex == -1) {
                exeIndex = 0;
            } else {
                exeIndex = exeDeviceIndex;
            }
            // The listeners registered above copy these positions into linkage when the spinners
            // report their selection.
            equipment1.setSelection(srcIndex);
            equipment2.setSelection(exeIndex);

            String SRCSTATE = data.getSRCSTATE();
            // "T" selects the first entry; any other state, including null, selects the second.
            if ("T".equals(SRCSTATE)) {
                value1.setSelection(0);
            } else {
                value1.setSelection(1);
            }
            String EXESTATE = data.getEXESTATE();
            if ("T".equals(EXESTATE)) {
                value2.setSelection(0);
            } else {
                value2.setSelection(1);
            }
            // Copies whatever text the wendu view holds from the item layout; nothing else in this
            // class sets that text.
            linkage.setWendu(wendu.getText().toString());
        }
        // Runs for blank and loaded rows alike, so each row returned has exactly one Linkage in
        // linkageList.
        linkageList.add(linkage);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // A blank row is only offered when the second spinner would have entries;
                // otherwise a toast is shown and nothing is added.
                if (deviceScenarios.size() > 0) {
                    listView.addView(getView(null));
                } else {
                    ToastUtil.showMessage(mContext, "当前没有设备可以选择");
                }

                break;
            case R.id.img:
                // Opens the icon picker; the chosen icon comes back through getNameImage.
                SelectPopuWindow selectPopuWindow = new SelectPopuWindow(getActivity(), v, 4);
                selectPopuWindow.setOnImageListener(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {

    }

    /**
     * Replaces the label lists used by rows built from now on; rows already built keep the
     * adapters they were given. With a rule present, it also restores the name and icon and
     * rebuilds every row.
     */
    public void setDevices(List<String> devices, List<String> deviceScenarios) {
        this.devices = devices;
        this.deviceScenarios = deviceScenarios;
        if (data != null) {
            if (isEdit) {
                add.setVisibility(View.GONE);
                linkage_name.setEnabled(false);
            } else {
                linkage_name.setEnabled(true);
                add.setVisibility(View.VISIBLE);
                image.setOnClickListener(this);
            }
            linkage_name.setText(data.getMaster().getNAME());
            String img = data.getMaster().getIMAGE();

            // A missing IMAGE value falls back to icon 0. A non-numeric value makes parseInt
            // throw, and an index outside liandongPaths throws when the background is set.
            int iconIndex = 0;
            if (img != null) {
                iconIndex = Integer.parseInt(img);
            }
            path = iconIndex;
            image.setBackgroundResource(SelectPopuWindow.liandongPaths[iconIndex]);
            // Clearing both the views and linkageList before rebuilding keeps repeated calls from
            // duplicating rows.
            listView.removeAllViews();
            linkageList.clear();
            // Each detail entry becomes one row, with getView applying the isEdit locks to that
            // row.
            for (int i = 0; i < data.getDetail().size(); i++) {
                listView.addView(getView(data.getDetail().get(i)));
            }
        }
    }

    /**
     * The index of the selected icon in liandongPaths. setDevices sets it from the stored rule,
     * and getNameImage sets it from the picker.
     */
    public int path = 0;

    @Override
    public void getNameImage(int path, int paths) {
        this.path = path;
        image.setBackgroundResource(paths);
    }

}
