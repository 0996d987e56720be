package com.qualetro.iot;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    private StubServer server;
    private ActivityController<AddressManageActivity1> manageController;
    private AddressManageActivity1 manage;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // userId and OPERID are what the app sends for new rows. HOUSING becomes the default
        // detail address on the add screen.
        PrefrenceUtils.saveUser("userId", "1", app);
        PrefrenceUtils.saveUser("OPERID", "7", app);
        PrefrenceUtils.saveUser("HOUSING", "阳光花园1栋101室", app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Map<String, Object> seed(String userId, String name, String isDefault) {
        // The row is stored with string values, as the app's own rows are.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("NAME", name);
        row.put("MOBILE", "13800000001");
        row.put("PROVINCE", "广东省");
        row.put("CITY", "深圳市");
        row.put("DISTRICT", "南山区");
        row.put("ADDRESS", "科技园1号");
        row.put("ISDEFAULT", isDefault);
        row.put("OPERID", "7");
        row.put("USERID", userId);
        // insert returns the stored row itself, so later checks on it see the server's changes.
        return server.store.insert("addresses", row);
    }

    private Map<String, Object> row(String name) {
        return server.store.find("addresses", "NAME", name);
    }

    /** Opens the address list (as Me_Activity does) and waits for it to show the given number of rows. */
    private ListView openList(int rows) {
        manageController = Robolectric.buildActivity(AddressManageActivity1.class).setup();
        manage = manageController.get();
        return waitForRows(rows);
    }

    private ListView waitForRows(int rows) {
        ListView list = manage.lv_address_manage;
        // The child count must match as well as the adapter count, because the tests click rows
        // through getChildAt.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** Starts the edit screen with the Intent the list built. */
    private AddressEditActivity nextEditScreen() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen started.
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
    }

    private static void type(AddressEditActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags a wheel up by the given number of items, as a finger does. */
    private static void drag(View wheel, int items) {
        // One step is taken as one wheel row in dp, converted to pixels, so the drag covers the
        // same rows at any density.
        float step = 40 * wheel.getResources().getDisplayMetrics().density;
        float y = 300;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y - items * step, 0));
    }

    private static void save(AddressEditActivity edit) {
        edit.findViewById(R.id.tv_save).performClick();
        // Saving goes through the server, so the test waits until the screen finishes.
        Idle.until(edit::isFinishing);
    }

    @Test
    public void addsAnAddressWithTheRegionPickedOnTheWheels() {
        openList(0);
        // An empty list must not show any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        manage.findViewById(R.id.tv_add_address).performClick();
        AddressEditActivity edit = nextEditScreen();
        assertEquals("阳光花园1栋101室", text(edit.getWindow().getDecorView(), R.id.et_details_address));

        type(edit, R.id.et_consignee, "王五");
        // The spaces are typed on purpose: the stored MOBILE has them removed.
        type(edit, R.id.et_contact, "139 0000 0003");
        edit.findViewById(R.id.rel_region).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pick = window.getContentView();
        drag(pick.findViewById(R.id.wv_province), 2);
        drag(pick.findViewById(R.id.wv_city), 1);
        drag(pick.findViewById(R.id.wv_district), 2);
        pick.findViewById(R.id.tv_confirm).performClick();
        assertFalse(window.isShowing());
        assertEquals("广东省 深圳市 南山区", text(edit.getWindow().getDecorView(), R.id.et_region));
        // The switch starts off, so one click makes the new address the default.
        edit.findViewById(R.id.sb_set_default).performClick();
        save(edit);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = row("王五");
        assertEquals("13900000003", row.get("MOBILE"));
        assertEquals("广东省", row.get("PROVINCE"));
        assertEquals("深圳市", row.get("CITY"));
        assertEquals("南山区", row.get("DISTRICT"));
        assertEquals("阳光花园1栋101室", row.get("ADDRESS"));
        assertEquals("T", row.get("ISDEFAULT"));
        assertEquals("1", row.get("USERID"));
        assertEquals("7", row.get("OPERID"));

        // Pausing and resuming makes the list reload from the server.
        manageController.pause().resume();
        ListView list = waitForRows(1);
        // The list row joins province, city, district and detail with no separators.
        assertEquals("广东省深圳市南山区阳光花园1栋101室", text(list.getChildAt(0), R.id.tv_address));
    }

    @Test
    public void editingAnAddressKeepsWhatWasNotChanged() {
        Map<String, Object> home = seed("1", "张三", "T");
        ListView list = openList(1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AddressEditActivity edit = nextEditScreen();
        View screen = edit.getWindow().getDecorView();
        assertEquals("广东省 深圳市 南山区", text(screen, R.id.et_region));
        assertEquals("科技园1号", text(screen, R.id.et_details_address));
        assertTrue(((SwitchButton) edit.findViewById(R.id.sb_set_default)).isOn());

        type(edit, R.id.et_consignee, "张三丰");
        save(edit);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Editing updates the existing row in place and never adds a second row.
        assertEquals(1, server.store.table("addresses").size());
        assertEquals("张三丰", home.get("NAME"));
        assertEquals("深圳市", home.get("CITY"));
        assertEquals("南山区", home.get("DISTRICT"));
        assertEquals("科技园1号", home.get("ADDRESS"));
        assertEquals("T", home.get("ISDEFAULT"));
    }

    @Test
    public void tickingAnAddressMakesItTheOnlyDefault() {
        Map<String, Object> home = seed("1", "张三", "T");
        Map<String, Object> office = seed("1", "张三公司", "F");
        seed("2", "李四", "T");
        ListView list = openList(2);

        // Row 1 is office. Ticking it moves the default away from home.
        list.getChildAt(1).findViewById(R.id.isdefault).performClick();
        Idle.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("T", office.get("ISDEFAULT"));
        assertEquals("F", home.get("ISDEFAULT"));

        // Ticking the current default again clears it and leaves the user with no default. The
        // other user's default is never touched.
        list.getChildAt(1).findViewById(R.id.isdefault).performClick();
        Idle.until(() -> "F".equals(office.get("ISDEFAULT")));
        assertEquals("F", home.get("ISDEFAULT"));
        assertEquals("T", row("李四").get("ISDEFAULT"));

        // an address deleted meanwhile (on another phone) can't be ticked: the server's answer is shown
        server.store.remove("addresses", office);
        // The row is still on screen, but it is gone on the server.
        list.getChildAt(1).findViewById(R.id.isdefault).performClick();
        Idle.until(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressDeletesTheAddressOnlyAfterConfirming() {
        seed("1", "张三", "T");
        ListView list = openList(1);

        // The long-click listener is called directly. Cancel must leave the row on the server.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(1, server.store.table("addresses").size());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitForRows(0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("addresses").isEmpty());
    }

    @Test
    public void aUserHasOneDefaultAddress() {
        Map<String, Object> home = seed("1", "张三", "T");
        Map<String, Object> other = seed("2", "李四", "T");
        // Only user 1's rows are listed. User 2's row is hidden.
        openList(1);

        manage.findViewById(R.id.tv_add_address).performClick();
        AddressEditActivity edit = nextEditScreen();
        type(edit, R.id.et_consignee, "张三公司");
        type(edit, R.id.et_contact, "13800000001");
        save(edit);
        // A new address saved without the switch on does not take the default.
        assertEquals("F", row("张三公司").get("ISDEFAULT"));
        assertEquals("T", home.get("ISDEFAULT"));

        manage.findViewById(R.id.tv_add_address).performClick();
        edit = nextEditScreen();
        type(edit, R.id.et_consignee, "张三父母");
        type(edit, R.id.et_contact, "13800000001");
        edit.findViewById(R.id.sb_set_default).performClick();
        save(edit);
        List<Map<String, Object>> defaults = server.store.findAll("addresses", "ISDEFAULT", "T");
        // Saving a new default clears home's flag. Only user 2's default and the new one remain.
        assertEquals(2, defaults.size());
        assertTrue(defaults.contains(row("张三父母")));
        assertTrue(defaults.contains(other));
    }
}
