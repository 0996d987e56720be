/*
 * Fragment for building or editing a linkage of type 2: the user enters a name, picks an icon
 * through SelectPopuWindow and adds rows. Each row pairs a time chosen in a TimePickerDialog with
 * a target device or scene and a value from R.array.kaiguan. Each row owns one Linkage in
 * linkageList, updated by the row's listeners. setDevices refills the name, the icon and the rows
 * from an existing LinkageMaster. It needs onCreateView to have run first, and setEdit before it
 * to decide locking.
 */
package com.qualetro.iot.fragment;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;

import com.qualetro.iot.R;
import com.qualetro.iot.SmartLinkageAddActivity;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.Linkage;
import com.qualetro.iot.vo.LinkageDetailVo;
import com.qualetro.iot.vo.LinkageMaster;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor with arguments trips the ValidFragment lint check, which this annotation
 * silences.
 */
@SuppressLint("ValidFragment")
public class DingshiLinkageAdd extends Fragment implements View.OnClickListener, HttpListener, SelectPopuWindow.OnImageListener {

    /**
     * Here these labels feed each row's target spinner; the add button needs the list non-empty.
     */
    List<String> devices = new ArrayList<>();
    private C2BHttpRequest c2BHttpRequest;
    private View mView;
    private ImageView image;
    private EditText linkage_name;

    public EditText getLinkage_name() {
        return linkage_name;
    }

    public boolean isLinkage_name() {
        return linkage_name != null && !linkage_name.getText().toString().equals("");
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    private boolean isEdit;
    /**
     * Holds one Linkage per row on screen; rows add to it, delete removes from it, and setDevices
     * clears it before restoring.
     */
    private List<Linkage> linkageList = new ArrayList<>();
    private Context mContext;
    private LinearLayout listView;
    private ImageView add;
    private LinkageMaster data;
    /**
     * Index into SelectPopuWindow.liandongPaths of the chosen icon, 0 unless restored or picked.
     */
    public int path = 0;
    private SmartLinkageAddActivity smartLinkageAddActivity;

    /**
     * data null means a new linkage; the activity's device and scene lists map saved targets back
     * to spinner positions.
     */
    public DingshiLinkageAdd(SmartLinkageAddActivity smartLinkageAddActivity, List<String> devices, LinkageMaster data) {
        this.smartLinkageAddActivity = smartLinkageAddActivity;
        this.devices = devices;
        this.data = data;

    }

    /**
     * Leaves data null, so setDevices restores nothing.
     */
    public DingshiLinkageAdd() {
    }

    public List<Linkage> getLinkageList() {
        return linkageList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated once; later calls return the cached view with its rows intact.
        if (mView == null) {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.smart_home_linkage_dingshi_add, container, false);
            listView = (LinearLayout) mView.findViewById(R.id.message_listView1);
            add= (ImageView) mView.findViewById(R.id.add);
            add.setOnClickListener(this);
            linkage_name = (EditText) mView.findViewById(R.id.linkage_name);
            image = (ImageView) mView.findViewById(R.id.img);
            image.setBackgroundResource(SelectPopuWindow.liandongPaths[0]);
            image.setOnClickListener(this);
        }

        return mView;
    }

    /**
     * Starting time for the picker; nothing shown assigns these fields, so the dialog opens at
     * 0:00.
     */
    private int hourOfDay;
    private int minute;


    // 生成一条定时联动条目，linkageDetailVo 不为空时用其数据回填
    public View getView(LinkageDetailVo linkageDetailVo) {
        //listView中的item布局
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_home_linkage_dingshi_add_item, null);

        final TextView dingshi = (TextView) convertView.findViewById(R.id.equipment1);
        final Spinner equipment2 = (Spinner) convertView.findViewById(R.id.equipment2);
        final Spinner value2 = (Spinner) convertView.findViewById(R.id.value2);

        // The row's own Linkage, captured by its listeners.
        final Linkage linkage = new Linkage();
        RelativeLayout delete = (RelativeLayout) convertView.findViewById(R.id.delete);

        // Removes the Linkage and the row view together to keep them matched.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //listView删除当前选中项
                linkageList.remove(linkage);
                listView.removeView(convertView);
            }
        });
        // Type 2 marks timed rows, unlike type 1 in BaojinLinkageAdd.
        linkage.setType(2);
        dingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final true asks for a 24-hour picker.
                TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hour,
                                                  int minute) {
                                // 显示并保存选择的时间
                                dingshi.setText(hour + ":" + minute);
                                // The time is joined without zero padding, so 9:05 is shown and
                                // stored as "9:5".
                                linkage.setDate(hour + ":" + minute);

                            }
                        }
                        , hourOfDay, minute, true);
                timePickerDialog.show();

            }
        });

        //情景 选择
        // 建立数据源
        final ArrayAdapter adapter1 = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, devices);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment2.setAdapter(adapter1);
        // The target is stored as a position in devices.
        equipment2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                linkage.setEquipmentIndex2(position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        value2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position indexes R.array.kaiguan, so position 0 stores its first string.
                String[] values = getResources().getStringArray(R.array.kaiguan);
                linkage.setValue2(values[position]);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // When restoring, edit mode makes the row read-only and hides delete.
        if (linkageDetailVo != null) {
            if (isEdit) {
                dingshi.setEnabled(false);
                equipment2.setEnabled(false);
                value2.setEnabled(false);
                delete.setVisibility(View.GONE);
            } else {
                dingshi.setEnabled(true);
                equipment2.setEnabled(true);
                value2.setEnabled(true);
                delete.setVisibility(View.VISIBLE);
            }

            String EXECELLID = linkageDetailVo.getEXECELLID();

            int index2 = -1;
            int sceneIndex = -1;
            int size1 = smartLinkageAddActivity.deviceInfos.size();
            int size2 = smartLinkageAddActivity.senceInfos.size();
            // Unlike BaojinLinkageAdd, the search stops at the first device whose UID matches.
            for (int i = 0; i < size1; i++) {
                String uuid = smartLinkageAddActivity.deviceInfos.get(i).getUID();
                if (EXECELLID.equals(uuid)) {
                    index2 = i;
                    break;
                }
            }
            if (index2 == -1) {
                // Scenes are searched by name only when no device matched; the last matching scene
                // wins.
                for (int i = 0; i < size2; i++) {
                    String name = smartLinkageAddActivity.senceInfos.get(i).getSenceName();
                    if (EXECELLID.equals(name)) {
                        sceneIndex = i;
                    }

                }
            }


            // Scene positions follow all devices: with 2 devices and the scene at index 0,
            // position 2 is selected. A target found nowhere falls back to 0.
            if (index2 == -1 && sceneIndex != -1) {
                index2 = size1 + sceneIndex;

            } else if (index2 == -1) {
                index2 = 0;
            }
            equipment2.setSelection(index2);
            String EXESTATE = linkageDetailVo.getEXESTATE();
            // "T" selects the first value entry; anything else, including null, selects the
            // second.
            if ("T".equals(EXESTATE)) {
                value2.setSelection(0);
            } else {
                value2.setSelection(1);
            }
            // The saved time is shown as given and copied into the Linkage, so an untouched row
            // keeps its time.
            dingshi.setText(linkageDetailVo.getTIME());
            linkage.setDate(linkageDetailVo.getTIME());

        }


        // New rows are tracked as well as restored ones.
        linkageList.add(linkage);


        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Without devices no row can be built, so a toast is shown instead.
                if (devices.size() > 0)
                    listView.addView(getView(null));
                else {
                    ToastUtil.showMessage(mContext, "当前没有设备可以选择");
                }
                break;
            case R.id.img:
                // The chosen icon comes back through getNameImage.
                SelectPopuWindow selectPopuWindow = new SelectPopuWindow(getActivity(), v, 4);
                selectPopuWindow.setOnImageListener(this);
                break;

        }
    }

    @Override
    public void OnResponse(String result, int what) {
    }



    /**
     * Replaces the labels used by rows created afterwards. When a LinkageMaster was given, it then
     * fills the name, icon and rows.
     */
    public void setDevices(List<String> devices) {
        this.devices = devices;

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
            String str = data.getMaster().getIMAGE();
            int path = 0;
            // A null IMAGE gives icon 0; a non-numeric one makes parseInt throw
            // NumberFormatException.
            if (str != null) {
                path = Integer.parseInt(str);
            }
            this.path = path;
            image.setBackgroundResource(SelectPopuWindow.liandongPaths[path]);
            // Cleared first so that repeated calls do not duplicate rows.
            listView.removeAllViews();
            linkageList.clear();
            for (int i = 0; i < data.getDetail().size(); i++) {
                LinkageDetailVo linkageDetailVo = data.getDetail().get(i);
                listView.addView(getView(linkageDetailVo));
            }
        }

    }

    @Override
    public void getNameImage(int path, int paths) {
        // path is the icon index kept for saving, and paths is the drawable shown.
        this.path = path;
        image.setBackgroundResource(paths);
    }
}
