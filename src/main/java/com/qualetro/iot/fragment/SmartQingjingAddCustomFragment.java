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

import com.qualetro.iot.R;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.iot.vo.SencesEntiey;
import com.qualetro.iot.vo.SmartControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Built through the argument constructor. When the system recreates the fragment it uses the
 * no-argument one, which leaves deviceInfo null and shebeiStr empty.
 */
@SuppressLint("ValidFragment")
public class SmartQingjingAddCustomFragment extends Fragment
        implements View.OnClickListener
        , SelectPopuWindow.OnImageListener {
    private View mView;


    private Context mContext;
    private List<SencesEntiey> linkageList = new ArrayList<>();
    private LinearLayout listView;
    private EditText linkage_name;
    private ImageView image;
    private ImageView add;


    public SmartQingjingAddCustomFragment() {
    }

    private List<SmartControl> shebeis;

    private List<String> shebeiStr = new ArrayList<>();
    /**
     * Index into qingjingPaths. It stays 0 until setDevices or getNameImage changes it.
     */
    public int path = 0;

    private SceneList deviceInfo;

    public SmartQingjingAddCustomFragment(SceneList deviceInfo, List<String> shebeiStr) {
        this.deviceInfo = deviceInfo;
        this.shebeiStr = shebeiStr;
    }

    public List<SencesEntiey> getLinkageList() {
        return linkageList;
    }

    /**
     * Returns the field itself, so the caller reads whatever text is current.
     */
    public EditText getLinkage_name() {
        return linkage_name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, the same widgets are reused on later calls.
        if (mView == null) {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.smart_home_qingjing_add_custom, container, false);
            listView = (LinearLayout) mView.findViewById(R.id.message_listView1);
            add = (ImageView) mView.findViewById(R.id.add);
            add.setOnClickListener(this);
            linkage_name = (EditText) mView.findViewById(R.id.linkage_name);
            image = (ImageView) mView.findViewById(R.id.img);
            image.setBackgroundResource(SelectPopuWindow.qingjingPaths[0]);
            image.setOnClickListener(this);
            return mView;
        } else {
            return mView;
        }
    }

    private boolean isEdit;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Builds one row and adds its SencesEntiey to linkageList. Null gives a blank, editable row.
     */
    public View getView(final SmartControl smartControl) {
        final View convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_home_qingjing_add_item, null);
        final Spinner equipment1 = (Spinner) convertView.findViewById(R.id.equipment1);
        final Spinner equipment2 = (Spinner) convertView.findViewById(R.id.equipment2);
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

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, shebeiStr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment1.setAdapter(adapter);
        equipment1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                linkage.setEquipmentIndex1(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.shijian));
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment2.setAdapter(adapter2);
        equipment2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the text of the chosen delay, not its position.
                String[] values = getResources().getStringArray(R.array.shijian);
                linkage.setDate(values[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        value2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // value2 positions are looked up in kaiguan, so the spinner's entries must line up
                // with that array.
                String[] values = getResources().getStringArray(R.array.kaiguan);
                linkage.setValue1(values[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (smartControl != null) {

            if (isEdit) {

                equipment1.setEnabled(false);
                equipment2.setEnabled(false);
                value2.setEnabled(false);
                delete.setVisibility(View.GONE);
            } else {
                equipment1.setEnabled(true);
                equipment2.setEnabled(true);
                value2.setEnabled(true);
                delete.setVisibility(View.VISIBLE);
            }


            // Reads shebeis, which only setDevices assigns, so a saved control can be shown only
            // after setDevices. If no UID matches, position stays 0.
            String uid = smartControl.getUID();
            int position = 0;
            for (int i = 0; i < shebeis.size(); i++) {
                if (uid.equals(shebeis.get(i).getUID())) {
                    position = i;
                    break;
                }
            }
            equipment1.setSelection(position);

            String DELAYTIME = smartControl.getDELAYTIME();
            // DELAYTIME and every shijian entry must parse as a byte (-128 to 127). With no match
            // the first entry stays selected; with several matches the last one wins.
            byte TIME = Byte.parseByte(DELAYTIME);
            String[] values = getResources().getStringArray(R.array.shijian);
            position = 0;
            for (int i = 0; i < values.length; i++) {
                byte l = Byte.parseByte(values[i]);
                if (TIME == l) {
                    position = i;
                }
            }
            equipment2.setSelection(position);

            // STATE "1" selects the first value and any other number selects the second.
            byte EXESTATE = Byte.parseByte(smartControl.getSTATE());
            if (EXESTATE == 1) {
                value2.setSelection(0);
            } else {
                value2.setSelection(1);
            }

        }
        linkageList.add(linkage);
        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add:
                if (shebeiStr.size() > 0) {
                    listView.addView(getView(null));
                } else {
                    ToastUtil.showMessage(mContext, "当前没有设备可以选择");
                }

                break;
            case R.id.img:
                SelectPopuWindow selectPopuWindow = new SelectPopuWindow(getActivity(), v, 2);
                selectPopuWindow.setOnImageListener(this);

                break;
            default:
                break;

        }

    }


    /**
     * Call this after onCreateView, because it writes to linkage_name, image and listView. New
     * rows use the lists given here; rows built earlier keep the list they were given.
     */
    public void setDevices(List<String> deviceScenarios, List<SmartControl> shebeis) {
        this.shebeis = shebeis;
        this.shebeiStr = deviceScenarios;
        if (deviceInfo != null) {
            linkage_name.setText(deviceInfo.getMaster().getSCENENAME());
            String icon = deviceInfo.getMaster().getICONURL();
            int i = 0;
            // A null ICONURL falls back to icon 0. Otherwise it must parse to a valid index into
            // qingjingPaths.
            if (icon != null) {
                i = Integer.parseInt(icon);
            }
            path = i;
            image.setBackgroundResource(SelectPopuWindow.qingjingPaths[path]);
            if (isEdit) {
                add.setVisibility(View.GONE);
                linkage_name.setEnabled(false);
            } else {
                linkage_name.setEnabled(true);
                add.setVisibility(View.VISIBLE);
                image.setOnClickListener(this);

            }
            // Cleared first, so repeated calls do not duplicate rows or list entries.
            listView.removeAllViews();
            linkageList.clear();
            for (int ii = 0; ii < deviceInfo.getDetail().size(); ii++) {
                listView.addView(getView(deviceInfo.getDetail().get(ii)));

            }
        }

    }

    @Override
    public void getNameImage(int path, int paths) {
        this.path = path;
        image.setBackgroundResource(paths);
    }
}
