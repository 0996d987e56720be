/*
 * Hosts the app's four-tab home screen, checks the server for a newer build and drives Bluetooth
 * auto-unlocking. onCreate sends the version request (reqId 1), and OnResponse chains the rest.
 * Reply 1 may offer an APK download and then calls initData. That sends reply 2, which loads the
 * community's Bluetooth door list, starts background scanning and requests the indoor unit, whose
 * reply 3 is saved in preferences. Tab clicks swap fragments through addOrShowFragment, which
 * relies on currentFragment naming the visible fragment, and index records the tab so onResume can
 * refresh it. Scan hits flow through initAutoOpenDoor into openDoor, which shares doorNum and
 * doorOpenStage to space out repeated unlocks.
 */
package com.qualetro.iot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetro.app.App;
import com.qualetro.iot.adapter.BlueToothAdapter;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.base.HttpListener;
import com.qualetro.iot.base.db.dao.MsgDao;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.model.RsIndoor;
import com.qualetro.iot.popuwindow.Main_UnLockPopuWindow;
import com.qualetro.iot.service.MainService;
import com.qualetro.iot.vo.BlueToothDeviceBean;
import com.qualetro.iot.vo.ReUpdateVO;
import com.qualetro.util.DataPaser;
import com.qualetro.util.DownloadUtils;
import com.qualetro.util.PrefrenceUtils;
import com.qualetro.util.Util;
import com.qualetro.util.statusbar.StatusBarUtil;
import com.intelligoo.sdk.AutoOpenService;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallBackSort;
import com.lidroid.xutils.http.RequestParams;
import com.lanlevio.service.ConnectionService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class Start_Main extends BaseActivity implements View.OnClickListener, HttpListener {

    public static String DOWNLOADFILE = "DOWNLOADFILE";

    /**
     * Same object as this, set in onCreate; used as the Context for popups and intents.
     */
    private Start_Main mContext;

    private ImageView start_main_image01;
    private ImageView start_main_image02;
    private ImageView start_main_image04;
    private ImageView start_main_image05;
    private LinearLayout start_main_linearLayout1;
    private LinearLayout start_main_linearLayout2;
    private LinearLayout start_main_linearLayout3;
    private LinearLayout start_main_linearLayout4;
    private TextView start_main_text01;
    private TextView start_main_text02;
    private TextView start_main_text03;
    private TextView start_main_text04;
    private Fragment mainActivity;
    private Fragment sale_Activity;
    private Fragment smartHome;
    private Fragment me_Activity;
    /**
     * The fragment currently shown in R.id.fragment. initTab sets it first, and addOrShowFragment
     * hides it before showing another, so it must be set before any tab switch.
     */
    private Fragment currentFragment;
    /**
     * Shared by all three requests; its listener is this activity, and the id passed with each
     * request tells OnResponse which reply arrived (1 upgrade, 2 Bluetooth list, 3 indoor unit).
     */
    private C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
    /**
     * Countdown of qualifying scan hits between repeat unlocks; the scan callback decrements it
     * for each hit, and openDoor resets it to 3 whenever it opens.
     */
    private int doorNum = 3;
    /**
     * 开门次数
     */
    private int openDoorCalls = 0;
    /**
     * 开门经历阶段
     */
    private int doorOpenStage = 0;
    /**
     * Parsed reply 2; its data list feeds both the adapter and the scan callback.
     */
    private BlueToothDeviceBean deviceList;
    /**
     * Built from the device list before scanning starts. The scan callback uses it to turn a
     * device bean into a LibDevModel, so it must exist before initAutoOpenDoor runs.
     */
    private BlueToothAdapter adapter;
    /**
     * Set only when reply 2 lists at least one device; onDestroy stops the service only in that
     * case.
     */
    private Intent autoService;
    /**
     * Number 1 to 4 of the visible tab, read by onResume to pick the fragment to refresh; it
     * starts at 1 because initTab shows the first tab.
     */
    private int index = 1;


    /**
     * initView must run before goTomonitorFragment, because it builds the fragments and sets
     * currentFragment, which the switch to the smart-home tab then hides.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_main);
        mContext = this;
        initView();
        WindowManager wm = getWindowManager();
        Display disp = wm.getDefaultDisplay();
        App.screenHeight = disp.getHeight();
        App.screenWidth = disp.getWidth();
        //查询是否有新版本
        c2BHttpRequest.setShow(false);
        // FKEY comes from getKey with the literal "3" and this timestamp, and both the key and the
        // timestamp travel in the query string.
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey("3", timestamp);
        String OPERID = PrefrenceUtils.getStringUser_("OPERID", this);
        // OPERID is added to the query only when one is stored; otherwise the request carries just
        // TYPE, key and timestamp. The reply arrives in OnResponse as reqId 1.
        if (!TextUtils.isEmpty(OPERID)) {
            c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getUpgrade.do?TYPE=3&OPERID=" + OPERID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
        } else {
            c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appcity/getUpgrade.do?TYPE=3" + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
        }
        startService(new Intent(this, ConnectionService.class));
        startService(new Intent(this, MainService.class));
        //初始化消息数据库
        new MsgDao(mContext);
        // Switches tabs only when the launching intent carries success=true.
        goTomonitorFragment();
        /**
         * 注册别名
         */
        Util.addAlias(this);

        /**
         * type为0时显示开门弹窗
         */
        int type = getIntent().getIntExtra("type", 10);
        // The type extra defaults to 10, so only a caller that passes 0 explicitly gets the unlock
        // popup on launch.
        if (type == 0)
            new Main_UnLockPopuWindow(mContext, 0).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press sends the user to the home screen instead of finishing, so this activity and
        // its fragments stay alive; returning true stops the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 创建退到后台的Intent
            Intent home = new Intent(Intent.ACTION_MAIN);
            // 为Intent添加Category
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            // 启动该Intent
            startActivity(home);
            return true;
        }
        // 继续执行父类的其他点击事件
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each tab icon and its surrounding layout share this activity as click listener, so onClick
     * treats each icon/layout pair as one tab. The four fragments are created once here and reused
     * for the activity's life.
     */
    private void initView() {
        start_main_image01 = (ImageView) findViewById(R.id.start_main_image01);
        start_main_image01.setOnClickListener(this);
        start_main_image02 = (ImageView) findViewById(R.id.start_main_image02);
        start_main_image02.setOnClickListener(this);
        start_main_image04 = (ImageView) findViewById(R.id.start_main_image04);
        start_main_image04.setOnClickListener(this);
        start_main_image05 = (ImageView) findViewById(R.id.start_main_image05);
        start_main_image05.setOnClickListener(this);
        LinearLayout linLock = (LinearLayout) findViewById(R.id.lin_lock);
        linLock.setOnClickListener(this);
        start_main_linearLayout1 = (LinearLayout) findViewById(R.id.start_main_linearLayout1);
        start_main_linearLayout1.setOnClickListener(this);
        start_main_linearLayout2 = (LinearLayout) findViewById(R.id.start_main_linearLayout2);
        start_main_linearLayout2.setOnClickListener(this);
        start_main_linearLayout3 = (LinearLayout) findViewById(R.id.start_main_linearLayout3);
        start_main_linearLayout3.setOnClickListener(this);
        start_main_linearLayout4 = (LinearLayout) findViewById(R.id.start_main_linearLayout4);
        start_main_linearLayout4.setOnClickListener(this);
        start_main_text01 = (TextView) findViewById(R.id.start_main_text01);
        start_main_text02 = (TextView) findViewById(R.id.start_main_text02);
        start_main_text03 = (TextView) findViewById(R.id.start_main_text03);
        start_main_text04 = (TextView) findViewById(R.id.start_main_text04);
        mainActivity = new MainActivity();
        sale_Activity = new Sale_Activity();
        smartHome = new SmartHome();
        me_Activity = new Me_Activity();

        // Must follow fragment creation, since it adds the first tab's fragment to the container.
        initTab();
        /**
         * 显示新手指引
         */
        Util.showIntro(this, linLock, "key", "钥匙包", "点击这里查看钥匙包");
    }

    /**
     * Adds the home fragment only if it is not already added, and only in that case records it as
     * currentFragment.
     */
    private void initTab() {
        if (mainActivity == null) {
            mainActivity = new MainActivity();
        }
        if (!mainActivity.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, mainActivity).commit();
            currentFragment = mainActivity;

        }
    }

    /**
     * Starts a fresh transaction for each switch, because a FragmentTransaction can be committed
     * only once.
     */
    private void clickLayout(Fragment sfm) {

        addOrShowFragment(getSupportFragmentManager().beginTransaction(), sfm);
    }

    /**
     * Hides the current fragment and adds or shows the target, so hidden fragments keep their
     * state across tab switches. Clicking the visible tab again returns before any transaction.
     * Example: on tab 1 with tab 4 never opened, the first switch hides tab 1 and adds tab 4;
     * switching back hides tab 4 and shows tab 1.
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        if (currentFragment == fragment) {
            return;
        }
        if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            transaction.hide(currentFragment).add(R.id.fragment, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }
        currentFragment = fragment;
    }

    /**
     * autoService stays null unless reply 2 started AutoOpenService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoService != null)
            getApplication().stopService(autoService);
    }

    /**
     * Refreshes only the fragment of the tab recorded in index; for example, index 3 calls
     * SmartHome.refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (index == 1)
            if (mainActivity != null) {
                ((MainActivity) mainActivity).refresh();
            }
        if (index == 2)
            if (sale_Activity != null) {
                ((Sale_Activity) sale_Activity).refresh();
            }
        if (index == 3)
            if (smartHome != null) {
                ((SmartHome) smartHome).refresh();
            }
        if (index == 4)
            if (me_Activity != null) {
                ((Me_Activity) me_Activity).refresh();
            }
    }

    /**
     * The key button and tabs 2 and 3 are gated on the stored "state": "0" opens login, "1" opens
     * the housing list, and any other value proceeds. Tabs 1 and 4 switch without checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_lock:
                String state1 = PrefrenceUtils.getStringUser("state", this);
                if (state1.equals("0")) {
                    ToastUtil.showMessage(this, "请先登录");
                    startActivity(new Intent(this, Login_Activity.class));
                } else if (state1.equals("1")) {
                    ToastUtil.showMessage(this, "请先验证房屋");
                    startActivity(new Intent(this, HousingList.class));
                } else {
                    new Main_UnLockPopuWindow(mContext, 0).show();
                }
                break;
            case R.id.start_main_image01:
            case R.id.start_main_linearLayout1:
                // Each tab case gives its own icon and text the selected drawable and purple color
                // and gives the other three the unselected ones before swapping fragments.
                start_main_image01.setImageResource(R.drawable.sele_main1);
                start_main_image02.setImageResource(R.drawable.start_main2);
                start_main_image04.setImageResource(R.drawable.start_main3);
                start_main_image05.setImageResource(R.drawable.start_main4);
                start_main_text01.setTextColor(getResources().getColor(R.color.purple));
                start_main_text02.setTextColor(getResources().getColor(R.color.purple1));
                start_main_text03.setTextColor(getResources().getColor(R.color.purple1));
                start_main_text04.setTextColor(getResources().getColor(R.color.purple1));
                // The home tab is refreshed on every click, including a click on the tab already
                // shown.
                clickLayout(mainActivity);
                ((MainActivity) mainActivity).refresh();
                index = 1;
                break;
            case R.id.start_main_image02:
            case R.id.start_main_linearLayout2:
                // For gated tabs, index changes only when the switch happens, so a blocked click
                // leaves onResume refreshing the previous tab.
                String state = PrefrenceUtils.getStringUser("state", this);
                if (state.equals("0")) {
                    ToastUtil.showMessage(this, "请先登录");
                    startActivity(new Intent(mContext, Login_Activity.class));
                } else if (state.equals("1")) {
                    ToastUtil.showMessage(this, "请先验证房屋");
                    startActivity(new Intent(mContext, HousingList.class));
                } else {
                    start_main_image01.setImageResource(R.drawable.start_main1);
                    start_main_image02.setImageResource(R.drawable.sele_main2);
                    start_main_image04.setImageResource(R.drawable.start_main3);
                    start_main_image05.setImageResource(R.drawable.start_main4);
                    start_main_text02.setTextColor(getResources().getColor(R.color.purple));
                    start_main_text01.setTextColor(getResources().getColor(R.color.purple1));
                    start_main_text03.setTextColor(getResources().getColor(R.color.purple1));
                    start_main_text04.setTextColor(getResources().getColor(R.color.purple1));
                    clickLayout(sale_Activity);
                    index = 2;
                }
                break;
            case R.id.start_main_image04:
            case R.id.start_main_linearLayout3:
                String state3 = PrefrenceUtils.getStringUser("state", this);
                if (state3.equals("0")) {
                    ToastUtil.showMessage(this, "请先登录");
                    startActivity(new Intent(mContext, Login_Activity.class));
                } else if (state3.equals("1")) {
                    ToastUtil.showMessage(this, "请先验证房屋");
                    startActivity(new Intent(mContext, HousingList.class));
                } else {
                    start_main_image01.setImageResource(R.drawable.start_main1);
                    start_main_image02.setImageResource(R.drawable.start_main2);
                    start_main_image04.setImageResource(R.drawable.sele_main3);
                    start_main_image05.setImageResource(R.drawable.start_main4);
                    start_main_text03.setTextColor(getResources().getColor(R.color.purple));
                    start_main_text02.setTextColor(getResources().getColor(R.color.purple1));
                    start_main_text01.setTextColor(getResources().getColor(R.color.purple1));
                    start_main_text04.setTextColor(getResources().getColor(R.color.purple1));
                    clickLayout(smartHome);
                    index = 3;
                }
                break;
            case R.id.start_main_image05:
            case R.id.start_main_linearLayout4:
                start_main_image01.setImageResource(R.drawable.start_main1);
                start_main_image02.setImageResource(R.drawable.start_main2);
                start_main_image04.setImageResource(R.drawable.start_main3);
                start_main_image05.setImageResource(R.drawable.sele_main4);
                start_main_text04.setTextColor(getResources().getColor(R.color.purple));
                start_main_text02.setTextColor(getResources().getColor(R.color.purple1));
                start_main_text01.setTextColor(getResources().getColor(R.color.purple1));
                start_main_text03.setTextColor(getResources().getColor(R.color.purple1));
                clickLayout(me_Activity);
                ((Me_Activity) me_Activity).refresh();
                index = 4;
                break;
            default:
                break;
        }
    }

    /**
     * A null result ends the chain here: no further request is sent.
     */
    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            switch (reqId) {
                case 1:
                    ReUpdateVO rsAppUpdateListResultVO = DataPaser.json2Bean(result, ReUpdateVO.class);
                    // Each reply is acted on only when it parses and its code is "101".
                    if (rsAppUpdateListResultVO != null && rsAppUpdateListResultVO.getCode().equals("101")) {
                        String VERSIONNUMBER = rsAppUpdateListResultVO.getData().getVERSIONNUMBER();
                        // The server version string is parsed as a double and compared with
                        // versionCode; "12" gives 12.0, which beats a versionCode of 11 and shows
                        // the prompt, while "11" does not.
                        double number = Double.parseDouble(VERSIONNUMBER);
                        if (number > getVersion(getApplicationContext())) {
                            final String url = rsAppUpdateListResultVO.getData().getURL();
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    this);
                            builder.setTitle("系统提示").setMessage("有最新版本是否更新？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {

                                                    // Confirming downloads from the image host path plus
                                                    // the relative URL from the reply; cancelling just
                                                    // closes the dialog.
                                                    downLoadApk("http://203.0.113.7/images/" + url);
                                                }
                                            }).show();
                        }
                    }
                    // Runs after the upgrade check whether or not a newer version was found, as
                    // long as a reply arrived.
                    initData();
                    break;
                case 2:
                    deviceList = DataPaser.json2Bean(result, BlueToothDeviceBean.class);
                    // Scanning starts only for a non-empty list, and the service and adapter are
                    // set up before initAutoOpenDoor because the scan callback reads adapter.
                    if (deviceList != null && "101".equals(deviceList.getCode())) {
                        if (deviceList.getData().size() > 0) {
                            autoService = new Intent(this, AutoOpenService.class);
                            startService(autoService);
                            adapter = new BlueToothAdapter(this, (ArrayList<BlueToothDeviceBean.BlueToothDevice>) deviceList.getData());
                            initAutoOpenDoor(deviceList);
                        }
                    }
                    // The indoor-unit request goes out after every non-null reply 2, even an empty
                    // or failed list, keyed with the user ID and a fresh timestamp; its reply
                    // returns as reqId 3.
                    String USERID = PrefrenceUtils.getStringUser("userId", this);
                    String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
                    String timestamp = System.currentTimeMillis() + "";
                    String key = c2BHttpRequest.getKey(USERID, timestamp);
                    c2BHttpRequest.getHttpResponse("http://203.0.113.7/hxcloud/appIndoorUnit/getIndoorUnit.do?USERID=" + USERID + "&UNITID=" + UNITID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 3);
                    break;
                case 3:
                    RsIndoor rsIndoor = DataPaser.json2Bean(result, RsIndoor.class);
                    // Only the first indoor unit is kept: its MAC and ID (as a string) overwrite
                    // the stored user values.
                    if (rsIndoor != null && rsIndoor.getCode().equals("101")) {
                        if (rsIndoor.getData().size() > 0) {
                            PrefrenceUtils.saveUser("MAC", rsIndoor.getData().get(0).getMAC(), this);
                            PrefrenceUtils.saveUser("INDOORUNITID", rsIndoor.getData().get(0).getINDOORUNITID() + "", this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 下載應用
     */
    private void downLoadApk(String downloadurl) {
        // Without mounted external storage nothing happens and no message is shown. Otherwise any
        // old elinker.apk in the storage root is deleted first so the download can reuse that
        // name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "elinker.apk");
            if (file.exists()) {
                file.delete();
            }
            Toast.makeText(mContext, "通知栏下载中", Toast.LENGTH_SHORT).show();
            new DownloadUtils(this).downloadAPK(downloadurl, "elinker.apk");
        }
    }

    /**
     * 获取版本号
     */
    public static double getVersion(Context context) {
        // Returns versionCode widened to double so it compares directly with the parsed server
        // version; it stays 0 if the package lookup fails, so any positive server version then
        // looks newer.
        double version = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 跳转到监控界面
     */
    private void goTomonitorFragment() {
        // With success=true this shows the smart-home tab, opens its video page and sets index to
        // 3 so onResume refreshes that tab. It uses different drawables and colors (actionbar_bg,
        // gray) from those onClick uses.
        boolean success = getIntent().getBooleanExtra("success", false);
        if (success) {
            start_main_image01.setImageResource(R.drawable.home_page18);
            start_main_image02.setImageResource(R.drawable.home_page16);
            start_main_image04.setImageResource(R.drawable.start_main_04);
            start_main_image05.setImageResource(R.drawable.home_page15);
            start_main_text03.setTextColor(getResources().getColor(R.color.actionbar_bg));
            start_main_text02.setTextColor(getResources().getColor(R.color.gray));
            start_main_text01.setTextColor(getResources().getColor(R.color.gray));
            start_main_text04.setTextColor(getResources().getColor(R.color.gray));
            clickLayout(smartHome);
            SmartHome.goVideoPager();
            index = 3;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 goes to Me_Activity; every other code goes to SmartHome.AddDevices, so a
        // new request code needs its own branch here.
        if (requestCode == 10) {
            ((Me_Activity) me_Activity).onActivityResult(requestCode, resultCode, data);
        } else {
            ((SmartHome) smartHome).AddDevices(requestCode, resultCode, data);
        }
    }

    /**
     * 获取设备列表
     */
    private void initData() {
        // COMMUNITYID is required. When it is empty no request is sent, reply 2 never arrives, and
        // both auto-unlock and the indoor-unit lookup are skipped. A missing BLOCKID or CELLID is
        // sent as "0".
        String COMMUNITYID = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", this);
        String CELLID = PrefrenceUtils.getStringUser("CELLID", this);
        String timestamp = System.currentTimeMillis() + "";
        // Here the key is derived from COMMUNITYID rather than from "3" or a user ID.
        String key = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(COMMUNITYID)) {
            params.addBodyParameter("COMMUNITYID", COMMUNITYID);
            if (Util.isNotEmpty(BLOCKID)) {
                params.addBodyParameter("BLOCKID", BLOCKID);
            } else {
                params.addBodyParameter("BLOCKID", "0");
            }
            if (Util.isNotEmpty(CELLID)) {
                params.addBodyParameter("CELLID", CELLID);
            } else {
                params.addBodyParameter("CELLID", "0");
            }
            params.addBodyParameter("FKEY", key);
            params.addBodyParameter("TIMESTAMP", timestamp);
            c2BHttpRequest.postHttpResponse("http://203.0.113.7/hxcloud/appcity/getBlueTooth", params, 2);
        }
    }

    /**
     * Spaces out unlocks across scan hits. The first call (doorOpenStage 0) opens at once, resets
     * doorNum to 3 and moves to stage 1. Later calls open only once the scan callback has counted
     * doorNum below 1, then reset it. Trace: hit 1 makes doorNum 2, opens, resets to 3; hits 2 and
     * 3 give 2 and 1 with no open; hit 4 gives 0 and opens. So after the first unlock, every third
     * qualifying hit opens again. openDoorCalls counts every call.
     */
    private void openDoor(LibDevModel devices) {
        openDoorCalls++;
        LibInterface.ManagerCallback openDoorCallback = new LibInterface.ManagerCallback() {

            @Override
            public void setResult(final int result, final Bundle bundle) {
                // The SDK result is moved to the UI thread before any Toast is shown. Result 0
                // shows the success toast, 48 gets the timeout toast, and other codes are only
                // logged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            Toast.makeText(Start_Main.this, "蓝牙开门成功", Toast.LENGTH_SHORT).show();
                        } else {
                            if (result == 48) {
                                Toast.makeText(getApplicationContext(), "开门超时", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("error", "开门失败----->错误码:" + result);
                            }
                        }
                    }
                });
            }
        };

        if (doorOpenStage == 0) {
            int result = LibDevModel.openDoor(this, devices, openDoorCallback);
            if (result != 0) {
                Log.e("error", "开门失败----->错误码:" + result);
            } else if (-107 == result) {
                Toast.makeText(this, "正在开门中请稍后...", Toast.LENGTH_SHORT).show();
                return;
            }
            doorNum = 3;
            doorOpenStage++;
        }

        if (doorNum < 1) {
            int result = LibDevModel.openDoor(this, devices, openDoorCallback);
            if (result != 0) {
                Log.e("error", "开门失败----->错误码:" + result);
            } else if (-107 == result) {
                Toast.makeText(this, "正在开门中请稍后...", Toast.LENGTH_SHORT).show();
                return;
            }
            doorNum = 3;
        }
    }

    /**
     * Registers a background scan with AutoOpenService; each batch of results is matched against
     * the server's device list by serial number.
     */
    private void initAutoOpenDoor(final BlueToothDeviceBean list) {
        ScanCallBackSort scancallBack = new ScanCallBackSort() {
            @Override
            public void onScanResultAtOnce(String devSn, int rssi) {

            }

            @Override
            public void onScanResult(ArrayList<Map<String, Integer>> devSnRssiList) {
                // An empty device list or a null or empty scan batch does nothing.
                if (list.getData().size() == 0 || devSnRssiList == null || devSnRssiList.size() == 0) {
                    return;
                }

                // 将需要检测的蓝牙设备列表保存在devDomMap
                Map<String, BlueToothDeviceBean.BlueToothDevice> devDomMap = new HashMap<>();
                for (BlueToothDeviceBean.BlueToothDevice devBean : list.getData()) {
                    devDomMap.put(devBean.getDevSn(), devBean);
                }

                // Signal strength must be at or above -75: -70 qualifies, -80 is ignored.
                int limit = -75;
                for (Map<String, Integer> devRssiDict : devSnRssiList) {
                    for (String devSn : devRssiDict.keySet()) {
                        if (devDomMap.containsKey(devSn) && devRssiDict.get(devSn) >= limit) {
                            BlueToothDeviceBean.BlueToothDevice devDom = devDomMap.get(devSn);
                            LibDevModel libDev = adapter.getLibDev(devDom);
                            // Decrementing before openDoor drives the spacing, since openDoor's
                            // repeat path fires only when this reaches 0. Each matching serial in
                            // a batch counts, so one batch with three matching entries can trigger
                            // a repeat unlock by itself.
                            doorNum--;
                            openDoor(libDev);
                        }
                    }
                }
            }
        };
        AutoOpenService.startBackgroudMode(this, scancallBack);
    }

    /**
     * Overrides the BaseActivity status-bar hook to tint the bar with the transparence color.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparence), 1);
    }
}
