package com.qualetro.iot;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualetro.chad4.AudioConverseActivity;
import com.qualetro.chad4.VideoDoorActivity;
import com.qualetro.face.AddFaceActivity;
import com.qualetro.face.FaceListActivity;
import com.qualetro.iot.adapter.BlueToothAdapter;
import com.qualetro.iot.popuwindow.Main_UnLockPopuWindow;
import com.qualetro.stub.StubServer;
import com.qualetro.util.PrefrenceUtils;
import com.lanlevio.service.ConnectionService;
import com.yzxtcp.UCSManager;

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

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.qualetro.iot.Screens.click;
import static com.qualetro.iot.Screens.later;
import static com.qualetro.iot.Screens.open;
import static com.qualetro.iot.Screens.pickImage;
import static com.qualetro.iot.Screens.row;
import static com.qualetro.iot.Screens.saveUser;
import static com.qualetro.iot.Screens.started;
import static com.qualetro.iot.Screens.text;
import static com.qualetro.iot.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Door opening, the intercom, the lift call, faces, the door log and the fixed phone. */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {

    /**
     * Started fresh for every test and stopped in tearDown, so records from one test never reach
     * another.
     */
    private StubServer server;
    private Application app;
    private ServiceController<ConnectionService> calls;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The screens read the signed-in user from these preferences. DEVICEID and FLOOR are what
        // a lift call sends, as callsTheLiftUpAndDown checks.
        String[][] prefs = {{"userId", "1"}, {"MOBILE", "13800000001"}, {"OPERID", "1"}, {"COMMUNITYID", "1"}, {"BLOCKID", "1"},
                {"UNITID", "1"}, {"LOGINTOKEN", "token-1"}, {"DEVICEID", "LIFT-1-1"}, {"FLOOR", "5"}};
        saveUser(prefs);
        // Start_Main starts the call service at launch: it logs in to the call cloud
        calls = Robolectric.buildService(ConnectionService.class).create();
    }

    @After
    public void tearDown() {
        calls.destroy();
        server.stop();
    }

    /**
     * The last row of the stub's "opens" table. Callers read it right after a success toast.
     */
    private Map<String, Object> lastOpen() {
        return server.store.table("opens").get(server.store.table("opens").size() - 1);
    }

    /**
     * Builds a new dialog on each call. The door list comes from the server, so the adapter is
     * only set once the reply has run.
     */
    private GridView unlockDialog(Activity host) {
        Main_UnLockPopuWindow dialog = new Main_UnLockPopuWindow(host, 0);
        dialog.show();
        GridView keys = (GridView) dialog.findViewById(R.id.unlock_gridview);
        Idle.until(() -> keys.getAdapter() != null);
        return keys;
    }

    @Test
    public void opensDoorsFromTheOneTapDialogAndEarnsPoints() {
        Activity host = Robolectric.buildActivity(FixedPhoneActivity.class).setup().get();
        GridView keys = unlockDialog(host);
        assertEquals(3, keys.getAdapter().getCount()); // the door stations; the Bluetooth locks are not listed
        assertEquals("在线", text(keys.getAdapter().getView(0, null, keys), R.id.state));

        // a door without a network module is opened by the server
        click(keys, 2);
        // Door 103 was opened by the server for user 1 with TYPE "A".
        toast("开门成功");
        assertEquals(Arrays.asList(103L, "A", "1"), Arrays.asList(lastOpen().get("LOCKID"), lastOpen().get("TYPE"), lastOpen().get("USERID")));

        // an online door station gets the open message over the call cloud; its acknowledgement earns 5 points
        click(unlockDialog(host), 0);
        // Moves the clock past the call-cloud exchange so the acknowledgement can arrive.
        later(1600);
        // Locally the points are kept as the string "5.0". The server keeps the number 5.
        Idle.until(() -> "5.0".equals(PrefrenceUtils.getStringUser("PTNADDUP", app)));
        assertEquals(5L, ((Number) server.store.find("accounts", "RID", 1).get("PTNADDUP")).longValue());
        assertEquals("恭喜您获得5积分", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tip));

        GridView again = unlockDialog(host);
        // Index 1 is the door station that is not online.
        click(again, 1);
        toast("请稍后，当前设备不在线");
        // opening without a key is refused
        server.store.remove("keys", server.store.find("keys", "LOCKID", 103));
        // The same dialog is still open and still lists door 103. Only the server's answer
        // changes.
        click(again, 2);
        toast("您没有该门的钥匙");
        // while the call cloud is down the server opens a door station, and its refusal is shown as such
        GridView last = unlockDialog(host);
        // Without the key to 101 as well, the server-side open of that door station has to fail.
        server.store.remove("keys", server.store.find("keys", "LOCKID", 101));
        UCSManager.connect("", reason -> { });
        // The same refusal text was already shown above. Clearing the toasts makes sure the check
        // sees a new toast.
        ShadowToast.reset();
        click(last, 0);
        toast("您没有该门的钥匙");
    }

    @Test
    public void opensByServerFromTheBluetoothList() {
        BlueToothOpenActivity locks = open(BlueToothOpenActivity.class);
        ListView list = (ListView) locks.findViewById(R.id.lv_bluetooth);
        Idle.until(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("地库门", "东门"), Arrays.asList(text(row(list, 0), R.id.tv_name), text(row(list, 1), R.id.tv_name)));
        PrefrenceUtils.saveUser("COMMUNITYID", "2", app); // the reload after the open finds no lock: the rows shown stay
        click(list, 0);
        toast("开门成功");
        assertEquals(104L, lastOpen().get("LOCKID"));
        // Waiting for the reload to empty the data means the second click runs against emptied
        // data while the old rows still show.
        Idle.until(() -> locks.rsBlueToothVO.getData().isEmpty());
        click(list, 1);
        toast("设备不在线");
    }

    @Test
    public void opensByBluetoothReadsTheLockAndSetsItsWifi() {
        // Robolectric's Bluetooth adapter is off unless it is switched on here.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BlueToothActivity ble = open(BlueToothActivity.class);
        ListView list = (ListView) ble.findViewById(R.id.device_listview);
        // Waits for both locks, not just the first reply, because later clicks use row 1.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        BlueToothAdapter locks = (BlueToothAdapter) list.getAdapter();
        assertEquals("D8B04C000104", locks.getDev(0).devSn);

        click(list, 0);
        toast("开门成功");
        assertEquals(104L, lastOpen().get("LOCKID"));
        click(list, 1); // out of range
        toast("开门超时");

        // A long press on a row shows that lock's settings as the message of an alert dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("开门时间:3\n控制方式:电锁"));

        row(list, 0).findViewById(R.id.set_wifi).performClick();
        Intent intent = started(ble);
        // The lock's eKey travels with the intent to the Wi-Fi screen.
        assertEquals("ekey-104", intent.getStringExtra("eKey"));
        BlueToothSetWIFIActivity wifi = open(BlueToothSetWIFIActivity.class, intent);
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("home-wifi");
        wifi.findViewById(R.id.tv_set_wifi).performClick();
        toast("WIFI设置成功");
        // The Wi-Fi name typed here ends up on lock 104's record in the stub.
        assertEquals("home-wifi", server.store.find("locks", "RID", 104).get("SSID"));

        server.on("appcity/getBlueTooth", request -> null); // a reply that isn't a key list
        open(BlueToothActivity.class);
        toast("当前没有蓝牙钥匙");
    }

    @Test
    public void watchesADoorStationsVideoAndHangsUp() {
        MACDoorActivity doors = open(MACDoorActivity.class);
        ListView list = (ListView) doors.findViewById(R.id.lv_mac_door);
        Idle.until(() -> list.getAdapter() != null);
        click(list, 0);
        Intent intent = started(doors);
        assertEquals(Arrays.asList("南门", "AABBCC000001"), Arrays.asList(intent.getStringExtra("MacName"), intent.getStringExtra("MacId")));

        ActivityController<VideoDoorActivity> screen = Robolectric.buildActivity(VideoDoorActivity.class, intent).setup();
        VideoDoorActivity video = screen.get();
        LinearLayout remote = (LinearLayout) video.findViewById(R.id.remotelayout);
        Idle.until(() -> remote.getChildCount() == 1); // the door station answered: its video shows
        assertEquals("南门", text(video, R.id.converse_client));
        // The call countdown starts at 61.
        assertEquals("61", text(video, R.id.tv_countdown));
        video.findViewById(R.id.rel_hanup).performClick();
        later(1000);
        assertTrue(video.isFinishing());
        assertEquals(0, remote.getChildCount());
        screen.destroy(); // the call's countdown ends with the screen
        // Taken after destroy. If three seconds pass and the text is unchanged, no timer is still
        // ticking.
        String left = text(video, R.id.tv_countdown);
        later(3000);
        assertEquals(left, text(video, R.id.tv_countdown));
    }

    @Test
    public void dialsAUnitOnTheIntercomKeypad() {
        HuhutongActivity keypad = open(HuhutongActivity.class);
        EditText number = (EditText) keypad.findViewById(R.id.edtNumber);
        // A keypad press appends its digit to the typed text, giving "01000909", a unit the server
        // doesn't have.
        number.setText("0100090");
        keypad.findViewById(R.id.btn_9).performClick();
        keypad.findViewById(R.id.huhubohao).performClick();
        toast("该房号不存在"); // an unknown unit is reported

        number.setText("0100010");
        keypad.findViewById(R.id.btn_2).performClick();
        // "0100010" plus the digit 2 gives "01000102", which the server names 1栋0102室.
        assertEquals("01000102", number.getText().toString());
        keypad.findViewById(R.id.huhubohao).performClick();
        Intent intent = started(keypad);
        assertEquals(Arrays.asList("1栋0102室", "13800000003", "13800000001"), Arrays.asList(intent.getStringExtra("userName"),
                intent.getStringExtra("userId"), intent.getStringExtra("call_phone")));
        // The unit's phone numbers are saved joined by "|", in the order they are dialled.
        assertEquals("13800000003|13800000004", PrefrenceUtils.getStringUser("PHONE_ARRAY", app));

        // 13800000003 has no account, so that dial fails and the call goes on to 13800000004, a user of the app, who answers
        server.store.insert("accounts", Collections.singletonMap("MOBILE", "13800000004"));
        AudioConverseActivity call = open(AudioConverseActivity.class, intent);
        Idle.until(() -> "通话中".equals(text(call, R.id.tv_state)));
        // The count of intercom calls made rises to 1.
        assertEquals("1", PrefrenceUtils.getStringUser("CALL_HUHU_COUNT", app));
        call.findViewById(R.id.rel_hanup).performClick();
        Idle.until(() -> "通话结束".equals(text(call, R.id.tv_state)));
        later(1000);
        assertTrue(call.isFinishing());
    }

    @Test
    public void callsTheLiftUpAndDown() {
        CallLiftActivity lift = open(CallLiftActivity.class);
        lift.findViewById(R.id.up).performClick();
        toast("呼梯成功，请等待");
        lift.findViewById(R.id.down).performClick();
        Idle.until(() -> server.store.table("liftcalls").size() == 2);
        // Both calls send the same group and floor. DIRECTION is "2" going up and "1" going down.
        Map<String, Object> up = server.store.table("liftcalls").get(0), down = server.store.table("liftcalls").get(1);
        assertEquals(Arrays.asList("LIFT-1-1", "5", "2", "1", "1"), Arrays.asList(up.get("GROUPID"), up.get("FLOOR"), up.get("DIRECTION"),
                down.get("FLOOR"), down.get("DIRECTION")));
        // the lift server answers 201 for a group it doesn't know
        PrefrenceUtils.saveUser("DEVICEID", "LIFT-9", app);
        lift.findViewById(R.id.up).performClick();
        toast("呼梯失败，请等待");
        server.on("appSend2device/landing.do", request -> null); // a reply that isn't the lift server's answer
        // The same failure text was shown just before, so the toasts are cleared to catch the new
        // one.
        ShadowToast.reset();
        lift.findViewById(R.id.up).performClick();
        toast("呼梯失败，请等待");
    }

    @Test
    public void registersAFaceAndSeesItListed() throws Exception {
        // The controller is kept so that pause and resume can make the list reload later.
        ActivityController<FaceListActivity> controller = Robolectric.buildActivity(FaceListActivity.class).setup();
        FaceListActivity faces = controller.get();
        ListView list = (ListView) faces.findViewById(R.id.lv_face);
        Idle.until(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("张三", "业主"), Arrays.asList(text(row(list, 0), R.id.tv_name), text(row(list, 0), R.id.tv_type)));

        File photo = pickImage(faces, R.id.tv_add);
        Intent intent = started(faces);
        assertEquals(Arrays.asList("13800000001", "1", photo.getAbsolutePath()), Arrays.asList(intent.getStringExtra("MOBILE"),
                intent.getStringExtra("UNITID"), intent.getStringExtra("IMG")));
        AddFaceActivity add = open(AddFaceActivity.class, intent);
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        add.findViewById(R.id.btn_commit_face).performClick();
        // Committing before an identity is picked is refused on the screen.
        toast("请选择身份");
        add.findViewById(R.id.tv_identity).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        add.findViewById(R.id.btn_commit_face).performClick();
        Idle.until(add::isFinishing);
        assertEquals("人脸认证成功", ShadowToast.getTextOfLatestToast());

        // Coming back to the list reloads it. The new face is then listed first.
        controller.pause().resume();
        Idle.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("李四", "家属"), Arrays.asList(text(row(list, 0), R.id.tv_name), text(row(list, 0), R.id.tv_type)));
        // The reload clears the refresh flag.
        assertFalse(FaceListActivity.isRefresh);

        // with the network down the upload fails: the screen says so and closes
        System.setProperty("http.proxyPort", "9");
        AddFaceActivity again = open(AddFaceActivity.class, intent);
        ((EditText) again.findViewById(R.id.et_name)).setText("王五");
        again.findViewById(R.id.tv_identity).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        again.findViewById(R.id.btn_commit_face).performClick();
        toast("人脸认证失败");
        assertTrue(again.isFinishing());
    }

    @Test
    public void showsTheDoorLogTheQrCodeAndTheFixedPhone() {
        ListView log = (ListView) open(OpenDoorRecordActivity.class).findViewById(R.id.lv_record);
        Idle.until(() -> log.getAdapter() != null);
        assertEquals(Arrays.asList("人脸", "1栋大门", "刷卡"), Arrays.asList(text(row(log, 0), R.id.title), text(row(log, 0), R.id.tv_LockName),
                text(row(log, 1), R.id.title)));

        assertTrue(((android.widget.ImageView) open(QrCodeDoorActivity.class).findViewById(R.id.iv_qrcode)).getDrawable() != null);
        assertEquals("13800000001", text(open(FixedPhoneActivity.class), R.id.tv_current_number));
    }
}
