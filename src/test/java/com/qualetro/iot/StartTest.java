package com.qualetro.iot;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qualetro.face.FaceListActivity;
import com.qualetro.iot.view.SwitchButton;
import com.qualetro.stub.StubServer;
import com.qualetro.util.PrefrenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static com.qualetro.iot.Screens.later;
import static com.qualetro.iot.Screens.open;
import static com.qualetro.iot.Screens.saveUser;
import static com.qualetro.iot.Screens.started;
import static com.qualetro.iot.Screens.text;
import static com.qualetro.iot.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, first-run guide, login, the main tabs with their entries, and the settings with logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Each test gets its own server and store, so a row changed in one test never leaks into
     * another.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Compared by class name, because the started intent names its component as a string.
     */
    private static void opens(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), started(from).getComponent().getClassName());
    }

    /** Taps 确定 on the confirmation that is showing. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Stores the values a successful login leaves, so screens open as for a logged-in user without
     * going through the login screen.
     */
    private void logIn() {
        String[][] prefs = {{"userId", "1"}, {"state", "2"}, {"HOUSING", "阳光花园1栋101室"}, {"ISLOGIN", "true"}};
        saveUser(prefs);
    }

    @Test
    public void theSplashShowsTheGuideOnTheFirstRunOnlyAndThenTheLogin() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity splash = open(WelcomeActivity.class, launch);
        later(3100);
        Intent guideIntent = started(splash);
        assertEquals(Guide_Activity.class.getName(), guideIntent.getComponent().getClassName());
        Guide_Activity guide = open(Guide_Activity.class, guideIntent);
        View start = guide.findViewById(R.id.tv_start);
        // The start button is hidden until the guide reaches its third page.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        opens(guide, Login_Activity.class);

        // Same test, so the guide has already been seen. The splash now leads to the login, and
        // tapping it skips the countdown.
        WelcomeActivity again = open(WelcomeActivity.class, launch);
        again.findViewById(R.id.ll_welcome).performClick();
        opens(again, Login_Activity.class);

        // Destroyed before the 3 s countdown ends. The wait below would expose any start still
        // queued.
        WelcomeActivity left = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().pause().stop().destroy().get();
        later(3100); // left with back before the countdown ends: nothing opens after
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void logsInOnlyWithTheRightPasswordKeepsTheHouseAndSkipsTheLoginAfterwards() {
        Login_Activity login = open(Login_Activity.class);
        ((EditText) login.findViewById(R.id.login_editText1)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_editText2)).setText("654321");
        login.findViewById(R.id.login_textView04).performClick();
        toast("用户名或密码错误");
        // A wrong password leaves state at "0".
        assertEquals("0", PrefrenceUtils.getStringUser("state", app));

        ((EditText) login.findViewById(R.id.login_editText2)).setText("123456");
        login.findViewById(R.id.login_textView04).performClick();
        Intent mainIntent = started(login);
        assertEquals(Start_Main.class.getName(), mainIntent.getComponent().getClassName());
        // These values come from the stub's seeded account for 13800000001.
        String[][] kept = {{"userId", "1"}, {"state", "2"}, {"HOUSING", "阳光花园1栋101室"}, {"LOGINTOKEN", "token-1"}};
        for (String[] pref : kept) {
            assertEquals(pref[0], pref[1], PrefrenceUtils.getStringUser(pref[0], app));
        }
        // the main screen looks up the unit's indoor unit at start
        open(Start_Main.class, mainIntent);
        // The lookup is asynchronous, so the test polls until INDOORUNITID is stored rather than
        // waiting a fixed time.
        Idle.until(() -> "1".equals(PrefrenceUtils.getStringUser("INDOORUNITID", app)));
        assertEquals("A1:B2:C3:D4:E5:F6", PrefrenceUtils.getStringUser("MAC", app));

        // With the login stored, the login screen forwards straight to the main screen.
        opens(open(Login_Activity.class), Start_Main.class);
    }

    @Test
    public void tabsAndEntriesAskToLogInFirstAndThenToVerifyAHouse() {
        // No logIn(): Robolectric gives each test fresh preferences, so this user is logged out.
        Start_Main main = open(Start_Main.class);
        later(100); // the tab's page is added after the screen
        assertEquals("请先登录", text(main, R.id.tv_housing));
        main.findViewById(R.id.start_main_linearLayout2).performClick();
        toast("请先登录");
        opens(main, Login_Activity.class);
        main.findViewById(R.id.start_main_linearLayout4).performClick();
        later(100);
        assertEquals("登录/注册", text(main, R.id.textView12));
        main.findViewById(R.id.rel_wallet).performClick();
        opens(main, Login_Activity.class);

        // State "1" moves the gate from logging in to verifying a house. The tab and the bill
        // entry use different wording, so the exact toasts matter.
        PrefrenceUtils.saveUser("state", "1", app);
        main.findViewById(R.id.start_main_linearLayout3).performClick();
        toast("请先验证房屋");
        opens(main, HousingList.class);
        // The first tab is tapped to bring back the home page, where home_bill lives.
        main.findViewById(R.id.start_main_linearLayout1).performClick();
        main.findViewById(R.id.home_bill).performClick();
        toast("请先认证房屋");
        Intent houses = started(main);
        HousingList list = open(HousingList.class, houses);
        list.findViewById(R.id.add).performClick();
        opens(list, HousingAuthorityActivity.class);
    }

    @Test
    public void theHomeAndMeEntriesOpenTheirScreens() {
        logIn();
        ActivityController<Start_Main> controller = Robolectric.buildActivity(Start_Main.class).setup();
        Start_Main main = controller.get();
        later(100); // the tab's page is added after the screen
        assertEquals("阳光花园1栋101室", text(main, R.id.tv_housing));
        // A logged-in start shows an ad popup. It is closed first so the entries below receive the
        // taps.
        PopupWindow ad = shadowOf(app).getLatestPopupWindow();
        ad.getContentView().findViewById(R.id.linearLayout01).performClick();
        assertFalse(ad.isShowing());
        int[] home = {R.id.home_guest, R.id.home_bill, R.id.home_neighbor, R.id.home_repair, R.id.home_intercom,
                R.id.home_lift, R.id.home_bluetooth, R.id.home_face};
        Class<?>[] homeScreens = {GuestPassActivity.class, BillList.class, NeighborhoodActivity.class, MaintainList.class,
                HuhutongActivity.class, CallLiftActivity.class, BlueToothActivity.class, FaceListActivity.class};
        // home and homeScreens are paired by index and must stay the same length; the same holds
        // for me and meScreens below.
        for (int i = 0; i < home.length; i++) {
            main.findViewById(home[i]).performClick();
            opens(main, homeScreens[i]);
        }
        main.findViewById(R.id.start_main_linearLayout4).performClick();
        later(100);
        assertEquals("阳光花园1栋101室", text(main, R.id.textView12));
        int[] me = {R.id.textView12, R.id.me_image, R.id.my_hous, R.id.openrecord, R.id.myorder, R.id.address,
                R.id.rel_layout2, R.id.re_bjrecord, R.id.rel_blue_tooth, R.id.rel_qrcode, R.id.rel_door, R.id.rel_layout12,
                R.id.rel_layout11, R.id.number_layout, R.id.rel_wallet, R.id.rel_layout10, R.id.rel_layout3};
        Class<?>[] meScreens = {HousingList.class, MemberInfoActivity.class, HousingList.class, OpenDoorRecordActivity.class,
                OrderActivity.class, AddressManageActivity1.class, MyHouseLeaseList.class, SmartHomeActivity.class,
                BlueToothOpenActivity.class, QrCodeDoorActivity.class, MACDoorActivity.class, FaceListActivity.class,
                IndoorUnitActivity.class, FixedPhoneActivity.class, WalletActivity.class, SetPwdActivity.class, SetActivity.class};
        for (int i = 0; i < me.length; i++) {
            main.findViewById(me[i]).performClick();
            opens(main, meScreens[i]);
        }
        // pulled to refresh, then the screen closes before the refresh ends
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(main.findViewById(R.id.main_srl_view), "mListener")).onRefresh();
        controller.pause().stop().destroy();
        // Lets the work the refresh scheduled run after the screen is gone. A toast from a new
        // screen must still show afterwards.
        later(2100);
        open(SmartSetActivity.class).showToast("已保存");
        toast("已保存");
    }

    @Test
    public void settingsSwitchDoNotDisturbUpdateTheAppClearTheCacheAndLogOut() throws Exception {
        logIn();
        // The store hands back the live row, so the change is seen by the screen's request and the
        // server's write is seen in the assert below.
        Map<String, Object> account = server.store.find("accounts", "RID", 1);
        account.put("NODISTURB", "T");
        SetActivity set = open(SetActivity.class);
        SwitchButton dnd = (SwitchButton) set.findViewById(R.id.sb_dnd);
        Idle.until(dnd::isOn);
        dnd.performClick();
        toast("勿扰模式已关闭");
        assertEquals("F", account.get("NODISTURB"));

        set.findViewById(R.id.rel_versions).performClick();
        // Only the current version is stored yet, so no update is offered.
        toast("当前已是最新版本了");
        Map<String, Object> version = new HashMap<>();
        version.put("RID", 2);
        version.put("TYPE", "3");
        version.put("VERSIONNUMBER", "2");
        version.put("URL", "hxcloud-2.apk");
        server.store.insert("versions", version);
        // Set before the tap so the update path finds external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        set.findViewById(R.id.rel_versions).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        toast("通知栏下载中");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        // The row's URL "hxcloud-2.apk" is requested under the server's images path.
        assertEquals("http://203.0.113.7/images/hxcloud-2.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        File cached = new File(app.getCacheDir(), "image.png");
        // createNewFile returns false if the file already existed, so this proves clearing removes
        // a file that was actually present.
        assertTrue(cached.createNewFile());
        set.findViewById(R.id.rel_clean_cache).performClick();
        confirm();
        Idle.until(() -> !cached.exists());

        set.findViewById(R.id.rel_exit).performClick();
        confirm();
        opens(set, Login_Activity.class);
        // After logout ISLOGIN may be missing or another value. Either way it must not be "true".
        assertFalse("true".equals(PrefrenceUtils.getStringUser_("ISLOGIN", app)));
        // Once logged out, the login screen no longer forwards anywhere.
        assertEquals(null, shadowOf(open(Login_Activity.class)).getNextStartedActivity());
    }
}
