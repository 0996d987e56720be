/*
 * Lists a user's guest passes from the server, showing only those whose STATUE is O, and lets the
 * list be reloaded or an entry's status changed. onResume and swipe-to-refresh both call initData,
 * which sends request 1 signed with the user id and a timestamp; OnResponse builds a fresh adapter
 * from the reply. delete opens a confirm dialog of type 4 holding the given id. getChoiceData, the
 * onCheckedChanged callback this activity registers on that dialog, sends request 2, and a success
 * code reloads the list.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.qualetro.iot.adapter.GuestPassListAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.view.CommonHintDialog;
import com.qualetro.iot.vo.BaseModel;
import com.qualetro.iot.vo.RsGuestPass;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 访客信息
 */
@SuppressLint("NewApi")
public class GuestPassActivity extends MBaseActivity implements View.OnClickListener, HttpListener, CommonHintDialog.onCheckedChanged {
    private GuestPassActivity mContext;
    private C2BHttpRequest c2BHttpRequest;
    private SwipeRefreshLayout main_srl_view;
    private ListView message_listView1;
    RsGuestPass guestPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guest_pass_laout);
        mContext = this;
        initView();
        // Created after initView but before onResume, which is the first caller of initData and
        // therefore the first user of this field.
        c2BHttpRequest = new C2BHttpRequest(GuestPassActivity.this, this);
    }

    public void delete(int rid) {
        CommonHintDialog dialog = new CommonHintDialog(this, R.style.dialog, 4);
        dialog.setPosition(rid);
        dialog.setOnCheckedChanged(this);

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();

    }

    private void initData() {
        // USERID is read from preferences under userId; FKEY comes from getKey over that id and
        // the same TIMESTAMP sent in the query.
        String USERID = PrefrenceUtils.getStringUser("userId", mContext);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String fKey = c2BHttpRequest.getKey(USERID, TIMESTAMP);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getMyGuest.do?USERID=" + USERID + "&FKEY=" + fKey + "&TIMESTAMP="
                + TIMESTAMP, 1);
    }

    private void initView() {
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.add_maintain).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible for 2000 ms before the reload starts. The isDestroyed
                // check, a call the class-level NewApi suppression covers, stops the view update
                // and the request if the activity was destroyed during that delay.
                main_srl_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                            initData();
                        }
                    }

                }, 2000);

            }
        });
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_maintain:
                openActivity(GuestPassAddActivity.class);
                break;
            case R.id.regis_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            switch (reqId) {
                case 1:
                    guestPass = DataPaser.json2Bean(result,
                            RsGuestPass.class);
                    if (guestPass != null && "101".equals(guestPass.getCode())) {
                        // An empty list shows a toast and returns before setAdapter, so the
                        // adapter the list already had is left in place.
                        if (guestPass.getData().size() == 0) {
                            ToastUtil.showMessage1(this, "当前没有消息数据！", 300);
                            return;
                        }
                        List<RsGuestPass.GuestPass> data = new ArrayList<RsGuestPass.GuestPass>();;
                        for (RsGuestPass.GuestPass pass : guestPass.getData()) {
                            // Only passes whose STATUE is O reach the adapter; all others are
                            // dropped.
                            if (pass.getSTATUE().equals("O")) {
                                data.add(pass);
                            }
                        }
                        GuestPassListAdapter myadapter = new GuestPassListAdapter(
                                this, getIntent(), data);
                        message_listView1.setAdapter(myadapter);
                    }
                    break;
                case 2:
                    // Status-update reply: code 101 shows the server message and reloads through
                    // initData; any other code shows the message only.
                    BaseModel baseModel = DataPaser.json2Bean(result,
                            BaseModel.class);
                    if (baseModel != null) {
                        if ("101".equals(baseModel.getCode())) {
                            ToastUtil.showMessage(this, baseModel.getMsg());
                            initData();
                        } else {
                            ToastUtil.showMessage(this, baseModel.getMsg());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The int argument is sent as RID and is also the input to getKey for signing. reqId 2 routes
     * the answer to the status-update branch of OnResponse.
     */
    @Override
    public void getChoiceData(int position) {
        String TIMESTAMP = System.currentTimeMillis() + "";
        String fKey = c2BHttpRequest.getKey(position + "", TIMESTAMP);
        c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/updateGuestStatus.do?RID=" + position + "&FKEY=" + fKey + "&TIMESTAMP="
                + TIMESTAMP, 2);
    }
}
