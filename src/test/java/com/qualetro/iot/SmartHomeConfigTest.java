package com.qualetro.iot;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.qualetro.iot.vo.SmartControl;
import com.qualetro.stub.StubServer;
import com.qualetro.util.DataPaser;
import com.qualetro.util.PrefrenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.qualetro.iot.Screens.click;
import static com.qualetro.iot.Screens.later;
import static com.qualetro.iot.Screens.open;
import static com.qualetro.iot.Screens.row;
import static com.qualetro.iot.Screens.started;
import static com.qualetro.iot.Screens.text;
import static com.qualetro.iot.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart home, configuration: linkages, scene switches and infrared remotes. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeConfigTest {

    private StubServer server;
    private Application app;
    private final List<Intent> sent = new ArrayList<>();
    /**
     * Collects every "smart.control" broadcast, the commands the screens send towards the device
     * link.
     */
    private final BroadcastReceiver commands = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sent.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        PrefrenceUtils.saveUser("userId", "1", app);
        PrefrenceUtils.saveUser("INDOORUNITID", "1", app);
        PrefrenceUtils.saveUser("MAC", "A1:B2:C3:D4:E5:F6", app);
        // Registered with the local broadcast manager, where the screens send their commands;
        // tearDown unregisters it.
        LocalBroadcastManager.getInstance(app).registerReceiver(commands, new IntentFilter("smart.control"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(commands);
        server.stop();
    }

    private Map<String, Object> linkage(String name) {
        return server.store.find("linkages", "NAME", name);
    }

    private static Map<?, ?> firstDetail(Map<String, Object> linkage) {
        // Only the first row of a linkage is checked; a linkage with no DETAIL list throws here.
        return (Map<?, ?>) ((List<?>) linkage.get("DETAIL")).get(0);
    }

    private static View tab(SmartLinkageAddActivity screen, int index) {
        // Fragments are read in the order they were added, one tab per linkage type.
        return screen.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Names the linkage on a tab and adds one row, with its spinners at the given positions (-1: left as is). */
    private static void fill(View tab, String name, int... spinners) {
        ((EditText) tab.findViewById(R.id.linkage_name)).setText(name);
        // Each tap adds a row at the end, so the new row is the last child.
        tab.findViewById(R.id.add).performClick();
        LinearLayout rows = (LinearLayout) tab.findViewById(R.id.message_listView1);
        View row = rows.getChildAt(rows.getChildCount() - 1);
        // Spinner positions map in order to equipment1, equipment2, value1 and value2; more than
        // four throws.
        int[] ids = {R.id.equipment1, R.id.equipment2, R.id.value1, R.id.value2};
        for (int i = 0; i < spinners.length; i++) {
            if (spinners[i] >= 0) {
                ((Spinner) row.findViewById(ids[i])).setSelection(spinners[i]);
            }
        }
        // Gives the spinners' selection callbacks time to run before the next step reads the
        // choices.
        later(100);
    }

    /** Taps the linkage's icon and picks the first icon offered. */
    private void pickIcon(View tab) {
        tab.findViewById(R.id.img).performClick();
        PopupWindow icons = shadowOf(app).getLatestPopupWindow();
        assertTrue(icons.isShowing());
        click((ListView) icons.getContentView().findViewById(R.id.popu_content), 0);
    }

    /** Opens the first linkage of the list for editing and makes it editable. */
    private static SmartLinkageAddActivity editFirst(SmartLinkageMainActivity main, ListView list) {
        click(list, 0);
        SmartLinkageAddActivity edit = open(SmartLinkageAddActivity.class, started(main));
        // The rows' spinners have their choices only once all 6 devices and scenes have loaded.
        Idle.until(() -> edit.deviceScenarios.size() == 6);
        edit.findViewById(R.id.sure).performClick(); // 修改 → editable
        later(100);
        return edit;
    }

    @Test
    public void addsALinkageOfEachTypeAndEditsOne() {
        ActivityController<SmartLinkageMainActivity> mainController = Robolectric.buildActivity(SmartLinkageMainActivity.class).setup();
        SmartLinkageMainActivity main = mainController.get();
        ListView list = (ListView) main.findViewById(R.id.lv_linkage);
        // The server starts with one linkage.
        Idle.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("早上开灯", "定时联动"), Arrays.asList(text(row(list, 0), R.id.tv_name), text(row(list, 0), R.id.tv_type)));

        main.findViewById(R.id.add).performClick();
        SmartLinkageAddActivity add = open(SmartLinkageAddActivity.class, started(main));
        Idle.until(() -> add.deviceScenarios.size() == 6); // the 2 switches, then the 4 scenes
        later(100);
        Spinner type = (Spinner) add.findViewById(R.id.linkage_type);
        fill(tab(add, 0), "报警回家", 1, 2, 0, 0); // 窗帘开关 alarms → scene 回家 on
        pickIcon(tab(add, 0));
        // The type spinner switches the screen to the tab of that index; the tab's views are read
        // only after the later(100).
        type.setSelection(1);
        later(100);
        fill(tab(add, 1), "晚上关灯", -1, 0, -1, 1); // 客厅灯 off
        pickIcon(tab(add, 1));
        type.setSelection(2);
        later(100);
        fill(tab(add, 2), "联动关窗帘", 0, 1, -1, 1); // 客厅灯 on → 窗帘开关 off
        add.findViewById(R.id.sure).performClick();
        Idle.until(add::isFinishing);

        Map<?, ?> alarm = firstDetail(linkage("报警回家"));
        // Each tab saves its own type: tab 0 gives A, tab 1 gives B, tab 2 gives C.
        assertEquals(Arrays.asList("A", "1003", "T", "回家", "B", "T"), Arrays.asList(linkage("报警回家").get("TYPE"), alarm.get("SRCCELLID"),
                alarm.get("SRCSTATE"), alarm.get("EXECELLID"), alarm.get("EXETYPE"), alarm.get("EXESTATE")));
        Map<?, ?> timed = firstDetail(linkage("晚上关灯"));
        assertEquals(Arrays.asList("B", "1001", "A", "F"), Arrays.asList(linkage("晚上关灯").get("TYPE"), timed.get("EXECELLID"),
                timed.get("EXETYPE"), timed.get("EXESTATE")));
        Map<?, ?> condition = firstDetail(linkage("联动关窗帘"));
        assertEquals(Arrays.asList("C", "1001", "T", "1003", "F"), Arrays.asList(linkage("联动关窗帘").get("TYPE"), condition.get("SRCCELLID"),
                condition.get("SRCSTATE"), condition.get("EXECELLID"), condition.get("EXESTATE")));

        // edit the timed linkage: its row now turns the light off
        mainController.pause().resume();
        // Resuming the list reloads it: the first linkage plus the three saved gives 4.
        Idle.until(() -> list.getAdapter().getCount() == 4);
        // Row 0 is 早上开灯, the linkage that was there from the start.
        SmartLinkageAddActivity edit = editFirst(main, list);
        LinearLayout rows = (LinearLayout) tab(edit, 0).findViewById(R.id.message_listView1);
        assertEquals(1, rows.getChildCount());
        ((Spinner) rows.getChildAt(0).findViewById(R.id.value2)).setSelection(1);
        later(100);
        edit.findViewById(R.id.sure).performClick();
        Idle.until(edit::isFinishing);
        // The edit changes only the state and keeps the linkage's time.
        assertEquals(Arrays.asList("F", "7:30"), Arrays.asList(firstDetail(linkage("早上开灯")).get("EXESTATE"),
                firstDetail(linkage("早上开灯")).get("TIME")));
        // An edit replaces its linkage, so the count stays at 4.
        assertEquals(4, server.store.table("linkages").size());

        // an edit matches its linkage by name: a renamed one matches none and changes nothing
        SmartLinkageAddActivity rename = editFirst(main, list);
        ((EditText) tab(rename, 0).findViewById(R.id.linkage_name)).setText("晚间开灯");
        rename.findViewById(R.id.sure).performClick();
        // The server refuses an edit whose name matches no linkage, and the screen stays open.
        toast("联动不存在");
        assertFalse(rename.isFinishing());
        assertEquals(4, server.store.table("linkages").size());
    }

    @Test
    public void bindsAScenesSwitchsButtonsAndKeepsTheBinding() {
        // Built from JSON, so the screen gets the device with the fields set there and no others.
        SmartControl sceneSwitch = DataPaser.json2Bean("{\"UID\":\"1007\",\"TYPE\":\"A3\",\"DEVICEID\":\"515\",\"DEVICENAME\":\"情景开关\"}",
                SmartControl.class);
        // SmartHomeControlActivity opens a scene switch with its device as "info"
        ActivityController<SmartSceneSwichActivity> switchController = Robolectric.buildActivity(SmartSceneSwichActivity.class,
                new Intent(app, SmartSceneSwichActivity.class).putExtra("info", sceneSwitch)).setup();
        SmartSceneSwichActivity switchScreen = switchController.get();
        assertEquals("情景开关", text(switchScreen, R.id.title));
        switchScreen.findViewById(R.id.bind).performClick();
        Intent intent = started(switchScreen);
        SmartSceneSwichControlActivity control = open(SmartSceneSwichControlActivity.class, intent);
        ListView scenes = (ListView) control.findViewById(R.id.lv_sence), devices = (ListView) control.findViewById(R.id.lv_device);
        // Both lists must be loaded before their rows can be ticked.
        Idle.until(() -> scenes.getAdapter().getCount() == 4 && devices.getAdapter().getCount() == 3);
        row(scenes, 0).findViewById(R.id.cb_bind).performClick();   // 回家
        row(devices, 1).findViewById(R.id.cb_bind).performClick();  // 卧室灯
        // Each tick is stored on the server at once as its own cellonoff row.
        Idle.until(() -> server.store.table("cellonoff").size() == 2);

        // back on the switch's screen, which re-posts its (empty) lists after 2 s: the bindings stay
        switchController.pause().resume();
        // A little over the 2 s re-post, so the empty lists have been posted before the count is
        // checked again.
        later(2100);
        Idle.until(() -> server.store.table("cellonoff").size() == 2);
        // A scene binding is type A and keeps the scene's name; a device binding is type B and
        // keeps the device's UID.
        assertEquals(Arrays.asList("回家", "1002"), Arrays.asList(server.store.find("cellonoff", "TYPE", "A").get("SCENENAME"),
                server.store.find("cellonoff", "TYPE", "B").get("EXEUID")));

        // Reopened with the same intent, the boxes are ticked from what the server stored.
        SmartSceneSwichControlActivity again = open(SmartSceneSwichControlActivity.class, intent);
        ListView scenesAgain = (ListView) again.findViewById(R.id.lv_sence);
        Idle.until(() -> scenesAgain.getAdapter().getCount() == 4);
        CheckBox home = (CheckBox) row(scenesAgain, 0).findViewById(R.id.cb_bind);
        assertTrue(home.isChecked());
        assertFalse(((CheckBox) row(scenesAgain, 1).findViewById(R.id.cb_bind)).isChecked());
        home.performClick(); // unbind
        // Unticking removes the binding from the server.
        Idle.until(() -> server.store.table("cellonoff").size() == 1);
        // a scene deleted meanwhile: the server refuses its binding, and the box stays unticked
        server.store.remove("scenes", server.store.find("scenes", "SCENENAME", "离家"));
        row(scenesAgain, 1).findViewById(R.id.cb_bind).performClick();
        // Gives the server's refusal time to come back before the box is checked.
        later(100);
        assertFalse(((CheckBox) row(scenesAgain, 1).findViewById(R.id.cb_bind)).isChecked());
    }

    @Test
    public void listsTheBlastersAndRemotesRenamesAndDeletesARemote() {
        SmartHomeHongwaiActivity blasters = open(SmartHomeHongwaiActivity.class);
        ListView list = (ListView) blasters.findViewById(R.id.message_listView1);
        Idle.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("客厅红外", text(row(list, 0), R.id.tv_name));
        click(list, 0);
        Intent intent = started(blasters);
        // The blaster's cell ID goes to the remotes screen as an extra.
        assertEquals("1008", intent.getStringExtra("CELLID"));
        ActivityController<SmartHomeHongwaiChildActivity> remotesController = Robolectric.buildActivity(SmartHomeHongwaiChildActivity.class, intent).setup();
        SmartHomeHongwaiChildActivity remotes = remotesController.get();
        ListView remoteList = (ListView) remotes.findViewById(R.id.message_listView1);
        Idle.until(() -> remoteList.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("客厅电视", "电视"), Arrays.asList(text(row(remoteList, 0), R.id.tv_name), text(row(remoteList, 0), R.id.tv_type)));

        // rename the TV: it stays a TV remote
        remoteList.getOnItemLongClickListener().onItemLongClick(remoteList, null, 0, 0);
        // In this dialog the positive button renames.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent editIntent = started(remotes);
        IREditActivity edit = open(IREditActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.et_irname)).setText("卧室电视+盒");
        edit.findViewById(R.id.tv_finsh).performClick();
        Idle.until(edit::isFinishing);
        Map<String, Object> tv = server.store.find("remotes", "UID", "2001");
        assertEquals(Arrays.asList("卧室电视+盒", "D"), Arrays.asList(tv.get("NAME"), tv.get("TYPE")));

        // delete the air conditioner: its learned keys go too
        remoteList.getOnItemLongClickListener().onItemLongClick(remoteList, null, 1, 1);
        // In this dialog the negative button deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        toast("删除成功");
        Idle.until(() -> remoteList.getAdapter().getCount() == 1);
        assertTrue(server.store.findAll("remotekeys", "UID", "2002").isEmpty());
        // Only the deleted remote's keys are removed; the TV keeps both of its own.
        assertEquals(2, server.store.findAll("remotekeys", "UID", "2001").size());
    }

    /** The commands sent to the device link (in-app broadcasts, delivered on the main looper). */
    private List<Intent> commands() {
        // Local broadcasts are delivered through the main looper, so it is drained first; without
        // this the latest command may still be missing from the list.
        shadowOf(Looper.getMainLooper()).idle();
        return sent;
    }

    @Test
    public void theInfraredScreensOpenAndSendTheirCommands() {
        // Opened with the extras the blaster list passes on.
        Intent blaster = new Intent(app, SmartHomeHongwaiChildActivity.class).putExtra("CELLID", "1008").putExtra("NAME", "红外转发器");
        SmartHomeHongwaiChildActivity remotes = open(SmartHomeHongwaiChildActivity.class, blaster);
        ListView remoteList = (ListView) remotes.findViewById(R.id.message_listView1);
        Idle.until(() -> remoteList.getAdapter().getCount() == 2);

        click(remoteList, 0);
        DeviceKnowTVActivity tv = open(DeviceKnowTVActivity.class, started(remotes));
        tv.findViewById(R.id.text_fragment_step_study_tv_power).performClick();
        // Only the latest command is checked; commands sent while the screen opened are ignored.
        Intent key = commands().get(commands().size() - 1);
        assertEquals(Arrays.asList(9, "2001", "8203"), Arrays.asList(key.getIntExtra("type", 0), key.getStringExtra("uid"), key.getStringExtra("mKey")));

        click(remoteList, 1);
        ActivityController<DeviceKnowAirActivity> airScreen = Robolectric.buildActivity(DeviceKnowAirActivity.class, started(remotes)).setup();
        DeviceKnowAirActivity air = airScreen.get();
        air.findViewById(R.id.text_fragment_step_know_air_power).performClick();
        key = commands().get(commands().size() - 1);
        assertEquals(Arrays.asList(9, "2002"), Arrays.asList(key.getIntExtra("type", 0), key.getStringExtra("uid")));
        airScreen.destroy(); // a later answer no longer reaches the closed screen
        // The answer is a global broadcast. With the screen destroyed its receiver is gone, so the
        // 30 is never shown and the temperature stays 25.
        app.sendBroadcast(new Intent(DeviceKnowTVActivity.UPDATE_STATE).putExtra("type", "1").putExtra("content", "30"));
        later(100);
        assertEquals("25", text(air, R.id.text_fragment_step_know_air_temp));

        // adding a remote: the TV type starts learning its keys
        remotes.findViewById(R.id.add).performClick();
        PopupWindow types = shadowOf(app).getLatestPopupWindow();
        // Cell 6 of the type grid starts learning for a TV.
        click((GridView) types.getContentView().findViewById(R.id.gv_ir_type), 6);
        StepStudyTVActivity learn = open(StepStudyTVActivity.class, started(remotes));
        learn.findViewById(R.id.text_fragment_step_study_tv_power).performClick();
        key = commands().get(commands().size() - 1);
        // A learning command names the blaster's cell from the opening intent, 1008, and the key
        // being learned.
        assertEquals(Arrays.asList(6, "1008", "8203"), Arrays.asList(key.getIntExtra("type", 0), key.getStringExtra("currentCellid"),
                key.getStringExtra("mKey")));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the 20 s learning prompt
    }
}
