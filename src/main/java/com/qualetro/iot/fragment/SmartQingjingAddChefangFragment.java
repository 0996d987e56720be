/*
 * Shows a stored scene's rows as read-only text: the scene is requested the first time the view is
 * created, and OnResponse adds one row per SmartControl in the reply. Each row shows a device
 * label and a state text chosen from the control's type and STATE. The add button appends a blank
 * row when shebeiStr is not empty, and the icon picker reports back through getNameImage.
 */
package com.qualetro.iot.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetro.iot.R;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.popuwindow.SelectPopuWindow;
import com.qualetro.iot.vo.RsSceneList;
import com.qualetro.iot.vo.SceneList;
import com.qualetro.iot.vo.SencesEntiey;
import com.qualetro.iot.vo.SmartControl;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SmartQingjingAddChefangFragment extends Fragment
        implements View.OnClickListener, HttpListener
        ,SelectPopuWindow.OnImageListener{
    private View mView;


    private Context mContext;
    private List<SencesEntiey> linkageList = new ArrayList<>();
    private LinearLayout listView;
    private ImageView image;
    private C2BHttpRequest c2BHttpRequest;

    /**
     * The icon index stays -1 until getNameImage is called, because onCreateView does not read the
     * scene's icon.
     */
    public int path = -1;

    public SmartQingjingAddChefangFragment() {
    }

    private SceneList deviceInfo;
    private List<String> shebeiStr = new ArrayList<>();
    /**
     * shebeiStr only gates the add button: an empty list blocks new rows.
     */
    public SmartQingjingAddChefangFragment(SceneList deviceInfo,List<String> shebeiStr) {
        this.deviceInfo = deviceInfo;
        this.shebeiStr = shebeiStr;
    }

    public List<SencesEntiey> getLinkageList() {
        return linkageList;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request goes out only on first creation; later calls return the cached view without
        // fetching again, so the rows are not added twice.
        if (mView == null) {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.smart_home_qingjing_add_chefang, container, false);
            listView = (LinearLayout) mView.findViewById(R.id.message_listView1);
            mView.findViewById(R.id.add).setOnClickListener(this);
            image = (ImageView) mView.findViewById(R.id.img);
            image.setOnClickListener(this);
            c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
            c2BHttpRequest.setShow(false);
            String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", mContext);
            String timestamp = System.currentTimeMillis() + "";
            String key = c2BHttpRequest.getKey(INDOORUNITID + "", timestamp);
            c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/getScene.do?INDOORUNITID="
                    + INDOORUNITID + "&ISUSED=A&SCENENAME=撤防" + "&FKEY=" + key + "&TIMESTAMP=" + timestamp,1);

            return mView;
        }else {

            return mView;
        }
    }


    /**
     * For null, returns a row with empty texts; otherwise fills the row from the control. Rows
     * made here are not added to linkageList.
     */
    public View getView(SmartControl smartControl) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.smart_home_qingjing_add_chefang_item, null);
        final TextView equipment1 = (TextView) convertView.findViewById(R.id.equipment1);
        final TextView value2 = (TextView) convertView.findViewById(R.id.value2);

        if (smartControl != null) {
            equipment1.setText(smartControl.getNAME());
            String name = smartControl.getNAME();
            // When NAME is null, the label falls back to DEVICENAME plus "_ID:" and the UID, e.g.
            // Door with UID 12 shows Door_ID:12.
            if (name != null) {
                equipment1.setText(name);
            } else {
                equipment1.setText(smartControl.getDEVICENAME() + "_ID:" + smartControl.getUID());

            }

            String type = smartControl.getTYPE();
            // This uses the same type grouping as the editable rows: A, A1, A2 and H get one pair
            // of texts, and other types get another. STATE is compared as the string "1", so any
            // other value, including "01", takes the first text of the pair.
            if (type.equals("A") || type.equals("A1") || type.equals("A2") || type.equals("H")) {
            if (!smartControl.getSTATE().equals("1")) {
                value2.setText("关到开");
            } else {
                value2.setText("开到关");
            }
            }else {
                if (!smartControl.getSTATE().equals("1")) {
                    value2.setText("报警");
                } else {
                    value2.setText("无报警");
                }
            }


        }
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
                SelectPopuWindow selectPopuWindow = new SelectPopuWindow(getActivity(),v,2);
                selectPopuWindow.setOnImageListener(this);

                break;
            default:
                break;

        }

    }


    public void setDevices(List<String> deviceScenarios, List<SmartControl> shebeis) {
    }

    /**
     * 获取情景布防信息回调
     *
     * @param result
     * @param id
     */

    @Override
    public void OnResponse(String result, int id) {
        // A null result is skipped. Code "101" adds rows from the first SceneList's detail only,
        // and any other code shows the server message as a toast.
        if (result != null) {
            switch (id) {
                case 1:
                    RsSceneList baseModel = DataPaser.json2Bean(result, RsSceneList.class);
                    if ("101".equals(baseModel.getCode())) {
                        List<SceneList> data = baseModel.getData();
                        for (int i = 0; i < data.get(0).getDetail().size(); i++) {
                            listView.addView(getView(data.get(0).getDetail().get(i)));
                        }
                    }else {
                        ToastUtil.showMessage(getActivity(),baseModel.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void getNameImage(int path, int paths) {
        this.path = path;
        image.setBackgroundResource(paths);
    }
}
