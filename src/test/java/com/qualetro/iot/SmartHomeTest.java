package com.qualetro.iot;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlevio.service.ConnectionService;
import com.qualetro.iot.service.MainService;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.qualetro.iot.Screens.click;
import static com.qualetro.iot.Screens.later;
import static com.qualetro.iot.Screens.open;
import static com.qualetro.iot.Screens.row;
import static com.qualetro.iot.Screens.saveUser;
import static com.qualetro.iot.Screens.started;
import static com.qualetro.iot.Screens.text;
import static com.qualetro.iot.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smart home: indoor units, the password gate, areas, devices over the device link, scenes, alarms and IR remotes. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {

    private StubServer server;
    private Application app;
    /**
     * Only create() runs on these, so each service has gone through onCreate and nothing else.
     */
    private ServiceController<ConnectionService> calls;
    private ServiceController<MainService> link;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        String[][] prefs = {{"userId", "1"}, {"UNITID", "1"}, {"BLOCKID", "1"}, {"COMMUNITYID", "1"}, {"INDOORUNITID", "1"},
                {"MAC", "A1:B2:C3:D4:E5:F6"}, {"LOGINTOKEN", "token-1"}};
        saveUser(prefs);
        // This static flag outlives each test's application, so it is cleared here; otherwise a
        // gate passed in one test would stay open in the next.
        SmartHome.isSetMM = false;
        // Start_Main starts these at launch: the call link (logged in with the user's token) and the device link
        calls = Robolectric.buildService(ConnectionService.class).create();
        link = Robolectric.buildService(MainService.class).create();
    }

    @After
    public void tearDown() {
        calls.destroy();
        link.destroy();
        server.stop();
    }

    private Map<String, Object> device(String uid) {
        return server.store.find("devices", "UID", uid);
    }

    /**
     * Depth first, the root included, in child order; returns the first match or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The smart-home tab, as Start_Main shows it. */
    private SmartHome smartHomeTab() {
        // A bare FragmentActivity hosts the tab. commitNow attaches the fragment at once, and
        // later(100) lets its posted loads run.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmartHome home = new SmartHome();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        later(100);
        return home;
    }

    private static void longClick(AdapterView<?> list, int position) {
        // Calls the long-click listener directly with no view; this throws if the list has none.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    @Test
    public void addsSwitchesToAndDeletesAnIndoorUnit() {
        IndoorUnitActivity units = open(IndoorUnitActivity.class);
        ListView list = (ListView) units.findViewById(R.id.message_listView1);
        // The adapter stays null until the first load answers.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String[] macs = {"0A:0B:0C:0D:0E:0F", "11:22:33:44:55:66"};
        for (String mac : macs) {
            units.findViewById(R.id.add_housing).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(mac);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waits for at least one success; the other MAC belongs to another user and is refused.
        toast("添加成功");
        // The starting unit plus the one accepted gives 2.
        Idle.until(() -> list.getAdapter().getCount() == 2); // another user's unit was refused
        click(list, 1);
        // Tapping a unit makes it current: its MAC and its ID, 3, are saved to the user's prefs.
        assertEquals(Arrays.asList("11:22:33:44:55:66", "3"), Arrays.asList(PrefrenceUtils.getStringUser("MAC", app),
                PrefrenceUtils.getStringUser("INDOORUNITID", app)));
        Idle.until(units::isFinishing);
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());

        IndoorUnitActivity again = open(IndoorUnitActivity.class);
        ListView list2 = (ListView) again.findViewById(R.id.message_listView1);
        Idle.until(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);
        assertEquals("11:22:33:44:55:66 (当前)", text(row(list2, 1), R.id.tv_name));
        longClick(list2, 1);
        // In this dialog the sure button deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Idle.until(() -> list2.getAdapter().getCount() == 1);
        // The store keeps the unit ID as a number, while the prefs hold it as the string "3".
        assertNull(server.store.find("indoorunits", "INDOORUNITID", 3));
    }

    @Test
    public void thePasswordGateLeadsToTheSettingsAndRefusesAWrongPassword() {
        SmartHome home = smartHomeTab();
        server.store.find("indoorunits", "INDOORUNITID", 1).put("SETMM", "12+34"); // sent in the body, as typed
        String[] passwords = {"000000", "12+34"};
        for (String password : passwords) {
            home.getView().findViewById(R.id.smart_set).performClick();
            android.support.v7.app.AlertDialog gate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            find(gate.getWindow().getDecorView(), EditText.class).setText(password);
            gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The wrong password comes first, so a start of the settings screen can only come from
            // the right one.
            if (password.equals("000000")) {
                toast("密码错误");
                assertFalse(SmartHome.isSetMM);
            }
        }
        // Only the right password starts the settings screen, so this is its intent.
        Intent settings = started(home.getActivity());
        assertEquals(SmartSetActivity.class.getName(), settings.getComponent().getClassName());
        // once passed, the gate stays open
        home.getView().findViewById(R.id.smart_set).performClick();
        // No dialog this time; the tap starts the settings screen straight away.
        assertEquals(SmartSetActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());

        SmartSetActivity set = open(SmartSetActivity.class, settings);
        int[] rows = {R.id.tongzhi, R.id.zhangdan, R.id.weixiu, R.id.tusu, R.id.lianxi, R.id.hongwai};
        // Each row is paired with the screen at the same index in rows.
        Class<?>[] screens = {SmartHomeQuYuActivity.class, SmartHomeControlActivity.class, SmartHomeChangjingActivity.class,
                SmartLinkageMainActivity.class, SmartHomeChangjingSetActivity.class, SmartHomeHongwaiActivity.class};
        for (int i = 0; i < rows.length; i++) {
            set.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addsRenamesAndDeletesAnAreaAndPutsADeviceIntoIt() {
        SmartHomeQuYuActivity areas = open(SmartHomeQuYuActivity.class);
        ListView list = (ListView) areas.findViewById(R.id.message_listView1);
        Idle.until(() -> list.getAdapter().getCount() == 2);
        areas.findViewById(R.id.add).performClick();
        PopupWindow add = shadowOf(app).getLatestPopupWindow();
        ((EditText) add.getContentView().findViewById(R.id.et_name)).setText("书房");
        // The grid position of the chosen icon is stored as the area's ICONURL, here "2".
        click((GridView) add.getContentView().findViewById(R.id.gv_icon), 2);
        add.getContentView().findViewById(R.id.tv_sure).performClick();
        Idle.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("2", server.store.find("scenes", "SCENENAME", "书房").get("ICONURL"));

        longClick(list, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick(); // 编辑
        PopupWindow edit = shadowOf(app).getLatestPopupWindow();
        EditText name = (EditText) edit.getContentView().findViewById(R.id.et_name);
        assertEquals("书房", name.getText().toString());
        name.setText("书房一");
        edit.getContentView().findViewById(R.id.tv_sure).performClick();
        // Polls until the list shows the new name.
        Idle.until(() -> "书房一".equals(text(row(list, 2), R.id.tv_title)));

        // put the curtain switch, which is in no area, into it
        SmartHomeControlActivity devices = open(SmartHomeControlActivity.class);
        devices.findViewById(R.id.add).performClick();
        SmartHomeControlAddActivity put = open(SmartHomeControlAddActivity.class, started(devices));
        Spinner device = (Spinner) put.findViewById(R.id.et_shebei_select), area = (Spinner) put.findViewById(R.id.et_quyu_select);
        // Waits until the new area is offered as well, 3 in all.
        Idle.until(() -> device.getAdapter() != null && area.getAdapter().getCount() == 3);
        // Only the curtain switch, which is in no area, is offered, shown as its name, "_ID:" and
        // its UID.
        assertEquals("窗帘开关_ID:1003", device.getAdapter().getItem(0));
        // Position 2 is the area added above.
        area.setSelection(2);
        later(100);
        ((EditText) put.findViewById(R.id.et_name)).setText("书房窗帘");
        put.findViewById(R.id.add).performClick();
        Idle.until(put::isFinishing);
        assertEquals(Arrays.asList("书房窗帘", "书房一"), Arrays.asList(device("1003").get("NAME"), device("1003").get("AREANAME")));

        // an area's devices are those named in it
        SmartHomeQuYuActivity areasAgain = open(SmartHomeQuYuActivity.class);
        ListView listAgain = (ListView) areasAgain.findViewById(R.id.message_listView1);
        Idle.until(() -> listAgain.getAdapter().getCount() == 3);
        // Area 0 counts 2 devices; the new area counts only the curtain switch.
        assertEquals(Arrays.asList("2个设备", "1个设备"), Arrays.asList(text(row(listAgain, 0), R.id.tv_count), text(row(listAgain, 2), R.id.tv_count)));
        // The icon is changed on the server first, so the check after the edit shows the edit
        // keeps it rather than resetting it.
        device("1003").put("ICON", "2");
        click(listAgain, 2);
        SmartHomeControlActivity inArea = open(SmartHomeControlActivity.class, started(areasAgain));
        ListView areaDevices = (ListView) inArea.findViewById(R.id.message_listView1);
        Idle.until(() -> areaDevices.getAdapter().getCount() == 1);
        assertEquals("书房窗帘", text(row(areaDevices, 0), R.id.tv_name));
        longClick(areaDevices, 0); // edit it, keeping its icon
        SmartHomeControlAddActivity change = open(SmartHomeControlAddActivity.class, started(inArea));
        Spinner editDevice = (Spinner) change.findViewById(R.id.et_shebei_select);
        Idle.until(() -> editDevice.getAdapter() != null);
        later(100);
        change.findViewById(R.id.add).performClick();
        Idle.until(change::isFinishing);
        assertEquals("2", device("1003").get("ICON"));

        longClick(list, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // 删除
        Idle.until(() -> list.getAdapter().getCount() == 2);
        // Deleting an area also takes its name off the devices that were in it.
        assertNull(device("1003").get("AREANAME"));

        // with every device in an area there is none to add
        for (Map<String, Object> each : server.store.findAll("devices", "INDOORUNITID", 1)) {
            // putIfAbsent leaves devices already in an area where they are.
            each.putIfAbsent("AREANAME", "客厅");
        }
        SmartHomeControlAddActivity none = open(SmartHomeControlAddActivity.class);
        Spinner noDevice = (Spinner) none.findViewById(R.id.et_shebei_select);
        Idle.until(() -> noDevice.getAdapter() != null);
        ((EditText) none.findViewById(R.id.et_name)).setText("灯");
        none.findViewById(R.id.add).performClick();
        // With no device offered, saving is refused even with a name typed.
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesALightFromItsPageAndFromTheAreaGrid() {
        ActivityController<SmartHomeControlActivity> controller = Robolectric.buildActivity(SmartHomeControlActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.message_listView1);
        Idle.until(() -> list.getAdapter().getCount() == 12); // every device but the gateway
        click(list, 0);
        SwitchActivity light = open(SwitchActivity.class, started(controller.get()));
        light.findViewById(R.id.bt_open).performClick();
        Idle.until(() -> "1".equals(device("1001").get("DEVICESTATE")));
        controller.pause().resume(); // the list refreshes over the device link
        // Polls until the rebuilt row shows the light as on, through its background colour.
        Idle.until(() -> ((ColorDrawable) row(list, 0).getBackground()).getColor() == Color.parseColor("#80FFFF"));
        light.findViewById(R.id.bt_close).performClick();
        Idle.until(() -> "0".equals(device("1001").get("DEVICESTATE")));

        device("1008").put("AREANAME", "客厅"); // the IR blaster, which has no page of its own here
        SmartHome home = smartHomeTab();
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
        // Page 3 holds the area grid.
        pager.setCurrentItem(3);
        later(100);
        GridView areas = (GridView) home.getActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.qualetro.iot.fragment.SmartHomeGlobalFragment).findFirst().get()
                .getView().findViewById(R.id.message_listView1);
        // Two areas: 客厅 and the area the blaster joined just above.
        Idle.until(() -> areas.getAdapter().getCount() == 2);
        assertEquals(R.drawable.ciwo, shadowOf(row(areas, 0).findViewById(R.id.image).getBackground()).getCreatedFromResId()); // its icon, lights off
        click(areas, 0);
        SmartHomeGlobalChildActivity room = open(SmartHomeGlobalChildActivity.class, started(home.getActivity()));
        GridView lights = (GridView) room.findViewById(R.id.message_listView1);
        // The light was switched off above, so the grid shows it off.
        assertEquals(Arrays.asList("客厅灯", "关"), Arrays.asList(text(row(lights, 0), R.id.tv_name), text(row(lights, 0), R.id.tv_type)));
        click(lights, 0);
        Idle.until(() -> "开".equals(text(row(lights, 0), R.id.tv_type))); // the unit's answer came back
        assertEquals("1", device("1001").get("DEVICESTATE"));
        click(lights, 2); // the IR blaster opens nothing
        assertNull(shadowOf(room).getNextStartedActivity());

        // the pages' views are made again as the pager moves; each page listens while its view is there, once
        pager.setCurrentItem(0, false);
        later(100);
        pager.setCurrentItem(3, false);
        later(100);
        // After the round trip the scene page has no receiver left, and the area page has exactly
        // one, not one for each view made.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(
                shadowOf(app).getReceiversForIntent(new Intent(com.qualetro.iot.fragment.SmartHomeSceneFragment.UPDATE_STATE)).size(),
                shadowOf(app).getReceiversForIntent(new Intent(com.qualetro.iot.fragment.SmartHomeGlobalFragment.SMARTHOMEGLOBALFRAGMENT_STATE)).size()));
    }

    @Test
    public void opensEachSensorsPageWithItsHistory() {
        SmartHomeControlActivity control = open(SmartHomeControlActivity.class);
        ListView list = (ListView) control.findViewById(R.id.message_listView1);
        Idle.until(() -> list.getAdapter().getCount() == 12);
        String[] uids = {"1004", "1006", "1010", "1011", "1012", "1013"};
        Class<?>[] screens = {SensorDoorActivity.class, SensorHumanActivity.class, SensorGasActivity.class, SensorSosActivity.class,
                SensorWaterActivity.class, SensorSmokeActivity.class};
        // The number of history rows each sensor's page should show, paired by index with uids.
        int[] alarms = {2, 1, 1, 0, 0, 0};
        List<String> shown = new java.util.ArrayList<>();
        // Positions are found by UID, so the test does not rely on the order of the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((com.qualetro.iot.vo.SmartControl) list.getAdapter().getItem(i)).getUID());
        }
        for (int i = 0; i < uids.length; i++) {
            click(list, shown.indexOf(uids[i]));
            Intent intent = started(control);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            android.app.Activity sensor = Robolectric.buildActivity((Class<? extends android.app.Activity>) screens[i], intent).setup().get();
            ListView history = (ListView) sensor.findViewById(R.id.lv_record);
            int expected = alarms[i];
            // Copied into a final local so the lambda can use it.
            Idle.until(() -> history.getAdapter() != null && history.getAdapter().getCount() == expected);
        }
        click(list, shown.indexOf("1005"));
        SensorThtbActivity climate = open(SensorThtbActivity.class, started(control));
        // Only checks that 26 appears in the temperature text.
        assertTrue(text(climate, R.id.tv_temperature).contains("26"));
    }

    @Test
    public void addsACustomSceneArmsDisarmsAndRunsScenesFromTheTab() {
        SmartHomeChangjingActivity scenes = open(SmartHomeChangjingActivity.class);
        ListView list = (ListView) scenes.findViewById(R.id.message_listView1);
        Idle.until(() -> list.getAdapter().getCount() == 4);
        scenes.findViewById(R.id.add).performClick();
        SmartQingjingAdd custom = open(SmartQingjingAdd.class, started(scenes));
        // The rows can be filled only once the 4 devices have loaded.
        Idle.until(() -> custom.shebeis.size() == 4);
        View tab = custom.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) tab.findViewById(R.id.linkage_name)).setText("观影");
        tab.findViewById(R.id.add).performClick();
        later(100);
        custom.findViewById(R.id.sure).performClick();
        Idle.until(custom::isFinishing); // the unit stored it and answered
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        Map<?, ?> item = (Map<?, ?>) ((List<?>) server.store.find("scenes", "SCENENAME", "观影").get("ITEMS")).get(0);
        // A row left as added holds device 1001, state 1 and delay 0.
        assertEquals(Arrays.asList("1001", "1", "0"), Arrays.asList(item.get("UID"), item.get("STATE"), item.get("DELAYTIME")));

        // arming: the light goes on when armed, off when disarmed
        SmartQingjingAdd arm = open(SmartQingjingAdd.class, new Intent(app, SmartQingjingAdd.class));
        Idle.until(() -> arm.shebeis.size() == 4);
        ((Spinner) arm.findViewById(R.id.linkage_type)).setSelection(1);
        later(100);
        View armTab = arm.getSupportFragmentManager().getFragments().get(1).getView();
        armTab.findViewById(R.id.add).performClick();
        armTab.findViewById(R.id.add).performClick(); // and a row for the door sensor
        later(100);
        LinearLayout armRows = (LinearLayout) armTab.findViewById(R.id.message_listView1);
        ((Spinner) armRows.getChildAt(1).findViewById(R.id.equipment1)).setSelection(3);
        later(100);
        Spinner lightState = (Spinner) armRows.getChildAt(0).findViewById(R.id.value2);
        lightState.setSelection(1);
        later(100);
        lightState.setSelection(0); // 开 again, from the light's own choices, not the door's
        later(100);
        arm.findViewById(R.id.sure).performClick();
        Idle.until(arm::isFinishing);

        SmartHome home = smartHomeTab();
        GridView tabScenes = (GridView) home.getActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.qualetro.iot.fragment.SmartHomeSceneFragment).findFirst().get()
                .getView().findViewById(R.id.message_listView1);
        // The 4 starting scenes plus 观影; saving the arm type rewrote 布防 rather than adding a
        // scene.
        Idle.until(() -> tabScenes.getAdapter().getCount() == 5);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < 5; i++) {
            names.add(((com.qualetro.iot.vo.SceneList) tabScenes.getAdapter().getItem(i)).getMaster().getSCENENAME());
        }
        // The "设置成功" left by the save above would satisfy toast() at once; clearing it makes the
        // wait see the scene's own answer.
        ShadowToast.reset();
        click(tabScenes, names.indexOf("布防"));
        toast("设置成功"); // the unit ran it and answered
        assertEquals("1", device(firstItemUid("布防")).get("DEVICESTATE"));
        click(tabScenes, names.indexOf("撤防"));
        Idle.until(() -> "0".equals(device(firstItemUid("撤防")).get("DEVICESTATE")));

        // an arm scene that turns the light off shows that when opened
        ((Map<String, Object>) ((List<?>) server.store.find("scenes", "SCENENAME", "布防").get("ITEMS")).get(0)).put("STATE", "0");
        SmartHomeChangjingActivity again = open(SmartHomeChangjingActivity.class);
        ListView listAgain = (ListView) again.findViewById(R.id.message_listView1);
        Idle.until(() -> listAgain.getAdapter().getCount() == 5);
        click(listAgain, 2); // 布防
        SmartQingjingAdd armed = open(SmartQingjingAdd.class, started(again));
        LinearLayout rows = (LinearLayout) armed.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.message_listView1);
        Idle.until(() -> rows.getChildCount() == 2);
        later(100);
        // The row shows 关 because the item's STATE was set to "0" on the server.
        assertEquals("关", ((Spinner) rows.getChildAt(0).findViewById(R.id.value2)).getSelectedItem());
    }

    private String firstItemUid(String scene) {
        return (String) ((Map<?, ?>) ((List<?>) server.store.find("scenes", "SCENENAME", scene).get("ITEMS")).get(0)).get("UID");
    }

    @Test
    public void picksTheHomePageScenes() {
        SmartHomeChangjingSetActivity pick = open(SmartHomeChangjingSetActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.message_listView1);
        Idle.until(() -> list.getAdapter().getCount() == 4);
        click(list, 2); // 布防 joins 回家 and 离家
        click(list, 0); // 回家 leaves
        pick.findViewById(R.id.sure).performClick();
        // Polls on the last change; the others are then checked at once.
        Idle.until(() -> "1".equals(server.store.find("scenes", "RID", 13).get("POSITION")));
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(server.store.find("scenes", "RID", 11).get("POSITION"),
                server.store.find("scenes", "RID", 12).get("POSITION")));
    }

    @Test
    public void showsTheAlarmsOnTheSecurityPageAndInTheAlarmRecords() {
        SmartHome home = smartHomeTab();
        home.getView().findViewById(R.id.layout_security).performClick();
        later(100);
        ListView page = (ListView) home.getActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.qualetro.iot.fragment.SmartHomeSecurityFragment).findFirst().get()
                .getView().findViewById(R.id.lv_smart_security);
        // The server holds 4 alarms at the start.
        Idle.until(() -> page.getAdapter() != null && page.getAdapter().getCount() == 4);
        assertEquals("检测到有人移动", text(row(page, 0), R.id.tv_content));

        // a sensor goes off: the unit sends its alarm, and the app's notification opens the alarm records
        server.alarm("A1:B2:C3:D4:E5:F6", "1004", "门磁报警:门被打开");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm raises exactly one notification.
        Idle.until(() -> shadowOf(notifications).size() == 1);
        Notification alarm = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(SmartHomeActivity.class.getName(), shadowOf(alarm.contentIntent).getSavedIntent().getComponent().getClassName());

        ListView records = (ListView) open(SmartHomeActivity.class).findViewById(R.id.lv_record);
        // The 4 earlier alarms plus the new one, newest first.
        Idle.until(() -> records.getAdapter() != null && records.getAdapter().getCount() == 5);
        assertEquals(Arrays.asList("入户门磁", "人体感应", "2024-05-03 02:00:00"), Arrays.asList(text(row(records, 0), R.id.tv_name),
                text(row(records, 1), R.id.tv_name), text(row(records, 1), R.id.tv_date)));
    }

    @Test
    public void learnsTestsAndSavesATvKeyThenSendsItAndAnAirConditionerKey() {
        Intent blaster = new Intent(app, SmartHomeHongwaiChildActivity.class).putExtra("CELLID", "1008").putExtra("NAME", "红外转发器");
        ActivityController<SmartHomeHongwaiChildActivity> remotesController = Robolectric.buildActivity(SmartHomeHongwaiChildActivity.class, blaster).setup();
        SmartHomeHongwaiChildActivity remotes = remotesController.get();
        remotes.findViewById(R.id.add).performClick();
        // Cell 6 of the type grid starts learning for a TV.
        click((GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv_ir_type), 6);
        StepStudyTVActivity learn = open(StepStudyTVActivity.class, started(remotes));
        learn.findViewById(R.id.text_fragment_step_study_tv_power).performClick();
        StepStudyTestActivity test = open(StepStudyTestActivity.class, started(learn)); // the unit captured the key
        test.findViewById(R.id.text_fragment_step_study_test_test).performClick();
        toast("测试成功");
        test.findViewById(R.id.text_fragment_step_study_test_next).performClick();
        Idle.until(test::isFinishing);
        // This button saves the learned remote and asks for its name.
        learn.findViewById(R.id.top_bt_verfiy).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("卧室电视");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(learn::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = server.store.find("remotes", "NAME", "卧室电视");
        assertEquals(Arrays.asList("D", "1008"), Arrays.asList(saved.get("TYPE"), saved.get("CELLID")));
        // The learned key is stored under the new remote's UID.
        assertEquals("8203", server.store.find("remotekeys", "UID", saved.get("UID")).get("ETKEY"));

        remotesController.pause().resume();
        ListView list = (ListView) remotes.findViewById(R.id.message_listView1);
        // The 2 remotes from the start plus the one saved gives 3; the new one is row 2.
        Idle.until(() -> list.getAdapter().getCount() == 3);
        click(list, 2);
        DeviceKnowTVActivity tv = open(DeviceKnowTVActivity.class, started(remotes));
        // The power key can be sent only once the remote's learned keys have loaded.
        Idle.until(() -> tv.keyModelContor.containsKey("8203"));
        tv.findViewById(R.id.text_fragment_step_study_tv_power).performClick();
        toast("操作成功");

        // Row 1 is the air conditioner.
        click(list, 1);
        DeviceKnowAirActivity air = open(DeviceKnowAirActivity.class, started(remotes));
        air.findViewById(R.id.text_fragment_step_know_air_tempadd).performClick();
        Idle.until(() -> "27".equals(text(air, R.id.text_fragment_step_know_air_temp)));
    }

    @Test
    public void aCommandThatGetsNoAnswerTimesOutWithTheAppsMessage() {
        server.store.find("indoorunits", "INDOORUNITID", 1).put("STATE", "F"); // the indoor unit is offline
        open(SmartHomeControlActivity.class); // asks the unit to refresh its devices, and waits 1 s for the answer
        // Just over the 1 s wait, so the timeout has fired.
        later(1100);
        toast("操作失败，请检查设备是否在线");
    }
}
