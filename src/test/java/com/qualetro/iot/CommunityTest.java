package com.qualetro.iot;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualetro.cropimage.ImageSelector;
import com.qualetro.cropimage.ImageSelectorActivity;
import com.qualetro.iot.fragment.BillListFragment;
import com.qualetro.iot.fragment.BillListFragment2;
import com.qualetro.stub.StubServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.qualetro.iot.Screens.click;
import static com.qualetro.iot.Screens.later;
import static com.qualetro.iot.Screens.open;
import static com.qualetro.iot.Screens.pickImage;
import static com.qualetro.iot.Screens.row;
import static com.qualetro.iot.Screens.saveUser;
import static com.qualetro.iot.Screens.started;
import static com.qualetro.iot.Screens.text;
import static com.qualetro.iot.Screens.toast;

/** The community screens: house verification, neighbour posts, guest passes, bills, wallet and repairs. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts with a fresh server holding only the seed data.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        String[][] prefs = {{"userId", "1"}, {"USERNAME", "zhangsan"}, {"MOBILE", "13800000001"}, {"photo", "head_1.png"},
                {"OPERID", "1"}, {"COMMUNITYID", "1"}, {"BLOCKID", "1"}, {"UNITID", "1"}, {"HOUSING", "阳光花园1栋101室"}};
        // These are the login and house values the screens read for their requests.
        saveUser(prefs);
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // this test's screens stay registered
    }

    @Test
    public void picksCityCommunityBlockCellAndRoomAndSubmitsItForVerification() throws Exception {
        HousingAuthorityActivity house = open(HousingAuthorityActivity.class);
        ListView[] steps = new ListView[4];
        int[] ids = {R.id.my_set_adresschoose_listview_1, R.id.my_set_adresschoose_listview_2, R.id.my_set_adresschoose_listview_3,
                R.id.my_set_adresschoose_listview_4};
        for (int i = 0; i < 4; i++) {
            steps[i] = (ListView) house.findViewById(ids[i]);
        }
        // Step 1 (the cities) loads on opening and must list two entries.
        Idle.until(() -> steps[0].getAdapter().getCount() == 2);
        assertEquals("深圳市", steps[0].getAdapter().getItem(0));
        click(steps[0], 0);
        Idle.until(() -> steps[1].getAdapter().getCount() == 2);
        // going back and picking again while the server is down: the next list is emptied, and a tap on it lays it out
        house.findViewById(R.id.my_set_adresschoose_sheng_2).performClick();
        offline(() -> click(steps[0], 0));
        tap(steps[1]);
        click(steps[0], 0);
        Idle.until(() -> steps[1].getAdapter().getCount() == 2);
        click(steps[1], 0);
        Idle.until(() -> steps[2].getAdapter().getCount() == 2);
        house.findViewById(R.id.my_set_adresschoose_shi_3).performClick();
        offline(() -> click(steps[1], 0));
        tap(steps[2]);
        click(steps[1], 0);
        Idle.until(() -> steps[2].getAdapter().getCount() == 2);
        // Step 3 lists two blocks. "2栋" at index 1 is the block that has cells.
        assertEquals("2栋", steps[2].getAdapter().getItem(1));
        click(steps[2], 1);
        // a block with cells: first its cells, then the rooms of the chosen cell
        Idle.until(() -> steps[3].getAdapter().getCount() > 0 && "1单元".equals(steps[3].getAdapter().getItem(0)));
        house.findViewById(R.id.my_set_adresschoose_shi_5).performClick();
        offline(() -> click(steps[2], 1));
        tap(steps[3]);
        click(steps[2], 1);
        Idle.until(() -> steps[3].getAdapter().getCount() > 0 && "1单元".equals(steps[3].getAdapter().getItem(0)));
        click(steps[3], 0);
        Idle.until(() -> "101室".equals(steps[3].getAdapter().getItem(0))); // the cells stay listed until the rooms come
        // Two rooms are listed, and index 1 is 102室, which the address below names.
        assertEquals(2, steps[3].getAdapter().getCount());
        click(steps[3], 1);

        Intent intent = started(house);
        assertEquals(HousingAuthorityDetailsActivity.class.getName(), intent.getComponent().getClassName());
        HousingAuthorityDetailsActivity details = open(HousingAuthorityDetailsActivity.class, intent);
        // The address joins city, community, block, cell and room with no separators.
        assertEquals("深圳市阳光花园2栋1单元102室", text(details, R.id.tv_address));
        details.findViewById(R.id.tv_submit).performClick();
        Idle.until(details::isFinishing);
        // Submitting also closes the picking screen, not only the details screen.
        assertTrue(house.isFinishing());
        Map<String, Object> request = server.store.find("housings", "UNITID", 4);
        // String.valueOf lets stored numbers and strings compare alike.
        assertEquals(Arrays.asList("4", "2", "1", "N"), Arrays.asList(String.valueOf(request.get("UNITID")),
                String.valueOf(request.get("BLOCKID")), String.valueOf(request.get("COMMUNITYID")), request.get("STATE")));

        // the same home again is refused
        HousingAuthorityDetailsActivity again = open(HousingAuthorityDetailsActivity.class, intent);
        again.findViewById(R.id.tv_submit).performClick();
        toast("您已提交过该房屋的认证");
        // On refusal the details screen stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void postsANeighbourMessageWithAnImageAndSeesItInTheFeed() throws Exception {
        ActivityController<NeighborhoodActivity> feedController = Robolectric.buildActivity(NeighborhoodActivity.class).setup();
        NeighborhoodActivity feed = feedController.get();
        ListView posts = (ListView) feed.findViewById(R.id.lv_nbh);
        Idle.until(() -> posts.getAdapter().getCount() == 2); // the header and the seeded post
        // Row 0 is the header, so posts start at row 1.
        assertEquals("lisi", text(row(posts, 1), R.id.tv_name));
        assertEquals("zhangsan: 我会去的", text(row(posts, 1), R.id.tv_comment));

        feed.findViewById(R.id.add_neighborhood).performClick();
        AddNeighborhoodActivity add = open(AddNeighborhoodActivity.class, started(feed));
        byte[] image = Files.readAllBytes(pickImage(add, R.id.iv_add).toPath());
        // One picked image shows as one thumbnail.
        assertEquals(1, ((LinearLayout) add.findViewById(R.id.llContainer)).getChildCount());
        ((EditText) add.findViewById(R.id.et_content)).setText("谁家的猫走丢了");
        // The first send fails while offline. Only the second send may create a post.
        offline(() -> add.findViewById(R.id.add_neighborhood).performClick());
        add.findViewById(R.id.add_neighborhood).performClick();
        Idle.until(add::isFinishing);

        feedController.pause().resume();
        // 3 rows means the header, the seeded post and exactly one new post. The failed send left
        // nothing behind.
        Idle.until(() -> posts.getAdapter().getCount() == 3);
        View mine = row(posts, 1);
        assertEquals(Arrays.asList("zhangsan", "谁家的猫走丢了"), Arrays.asList(text(mine, R.id.tv_name), text(mine, R.id.tv_content)));
        String url = (String) ((GridView) mine.findViewById(R.id.gv_images)).getAdapter().getItem(0);
        // Removing the image base leaves the key under which the stub stored the upload.
        assertArrayEquals(image, server.store.image(url.replace("http://203.0.113.7/images/", "")));

        // the own avatar opens the own space, with only the own posts
        row(posts, 0).findViewById(R.id.civ_userHead).performClick();
        Intent space = started(feed);
        assertEquals("zhangsan", space.getStringExtra("USERNAME"));
        ListView own = (ListView) open(SpaceActivity.class, space).findViewById(R.id.lv_space);
        Idle.until(() -> own.getAdapter() != null);
        // The seeded post belongs to lisi, so only the new post is listed.
        assertEquals(1, own.getAdapter().getCount());
    }

    @Test
    public void addsAGuestPassAndCancelsIt() {
        ActivityController<GuestPassActivity> controller = Robolectric.buildActivity(GuestPassActivity.class).setup();
        GuestPassActivity guests = controller.get();
        guests.findViewById(R.id.add_maintain).performClick();
        GuestPassAddActivity add = open(GuestPassAddActivity.class, started(guests));
        EditText phone = (EditText) add.findViewById(R.id.et_phone);
        // A 7-digit number is refused before any request is sent.
        phone.setText("1390000");
        add.findViewById(R.id.tv_submit).performClick();
        toast("请输入正确的手机号");
        phone.setText("13900000009");
        add.findViewById(R.id.tv_submit).performClick();
        Idle.until(add::isFinishing);

        controller.pause().resume();
        ListView passes = (ListView) guests.findViewById(R.id.message_listView1);
        Idle.until(() -> passes.getAdapter() != null && passes.getAdapter().getCount() == 1);
        Map<String, Object> pass = server.store.find("guests", "PHONE", "13900000009");
        View row = row(passes, 0);
        // The password shown is the one the server stored for the pass.
        assertEquals(pass.get("PASSWORD"), text(row, R.id.tv_password));

        // a cancelled pass leaves the list
        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Idle.until(() -> passes.getAdapter().getCount() == 0);
        // STATUE is the store's own key name, and "C" marks the cancelled pass.
        assertEquals("C", pass.get("STATUE"));
    }

    @Test
    public void listsBillsOpensOneAndItTurnsPaidOnlyAfterPayment() {
        ActivityController<BillList> billsController = Robolectric.buildActivity(BillList.class).setup();
        BillList bills = billsController.get();
        Idle.until(() -> "2".equals(text(bills, R.id.tv_count)));
        assertEquals("280.6元", text(bills, R.id.tv_price));
        ListView list = tab(bills, BillListFragment.class);
        assertEquals(1, list.getAdapter().getCount());
        click(list, 0);
        Intent intent = started(bills);
        // The price travels as a string, and index 0 is what a bill sends to PayActivity.
        assertEquals(Arrays.asList("B202405-1", "150.5", 0), Arrays.asList(intent.getStringExtra("uuid"), intent.getStringExtra("price"),
                intent.getIntExtra("index", -1)));

        ActivityController<BillDetails> detailsController = Robolectric.buildActivity(BillDetails.class, intent).setup();
        BillDetails details = detailsController.get();
        ListView lines = (ListView) details.findViewById(R.id.message_listView1);
        Idle.until(() -> lines.getAdapter() != null);
        assertEquals(Arrays.asList("物业费", "125.0元"), Arrays.asList(text(row(lines, 0), R.id.tv_name), text(row(lines, 0), R.id.tv_total)));
        View pay = details.findViewById(R.id.tv_pay);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        Intent payIntent = started(details);
        PayActivity unpaidPay = open(PayActivity.class, payIntent);
        // No paid answer is queued, so this payment ends cancelled and the bill stays N.
        unpaidPay.findViewById(R.id.login_textView04).performClick();
        toast("取消支付");
        Map<String, Object> bill = server.store.find("bills", "UUID", "B202405-1");
        assertEquals("N", bill.get("BILLSTATE"));

        PayActivity paid = open(PayActivity.class, payIntent);
        // The stub WeChat reports the next payment as paid.
        WXAPIFactory.answerNextPaid();
        paid.findViewById(R.id.login_textView04).performClick();
        Idle.until(paid::isFinishing);
        assertEquals("P", bill.get("BILLSTATE"));
        detailsController.pause().resume();
        // After the reload, a paid bill hides the pay button.
        Idle.until(() -> pay.getVisibility() == View.GONE);

        // a new bill arrives; pulled to refresh, the tabs show the reloaded lists
        Map<String, Object> next = new HashMap<>(bill);
        next.put("UUID", "B202406-1");
        next.put("BILLDATE", "2024-06");
        next.put("BILLSTATE", "N");
        server.store.insert("bills", next);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(bills.findViewById(R.id.main_srl_view), "mListener")).onRefresh();
        // Time is moved forward so any delayed work from the refresh can run before the wait
        // below.
        later(2000);
        Idle.until(() -> "3".equals(text(bills, R.id.tv_count)));
        ListView unpaid = tab(bills, BillListFragment.class);
        // Only the new bill is unpaid. The paid tab holds both 2024-05 bills.
        assertEquals(Arrays.asList(1, "2024-06"), Arrays.asList(unpaid.getAdapter().getCount(), text(row(unpaid, 0), R.id.tv_date)));
        ListView paidTab = tab(bills, BillListFragment2.class);
        assertEquals(Arrays.asList(2, "2024-05"), Arrays.asList(paidTab.getAdapter().getCount(), text(row(paidTab, 0), R.id.tv_date)));

        // turned, the screen is made anew: its tabs keep their lists
        BillList turned = billsController.recreate().get();
        Idle.until(() -> "3".equals(text(turned, R.id.tv_count)));
        assertEquals(1, tab(turned, BillListFragment.class).getAdapter().getCount());
    }

    /** A finger on the list's first row (long enough for the list to mark the row pressed). */
    private static void tap(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        later(200);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Sends while the server is down (it comes back with its seed): the loading dialog closes with the failure. */
    private void offline(Runnable send) throws IOException {
        server.stop();
        send.run();
        // The request must show the loading dialog, or getLatestDialog may be null or stale.
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The new server holds only the seed, and the field now points to it. Rows added and maps
        // taken from the old store are no longer seen here.
        server = StubServer.start();
    }

    /** The list of the bill tab (a fragment of that class) that the pager holds now. */
    private static ListView tab(BillList bills, Class<?> type) {
        // The one-element array lets the lambda hand back the list it found.
        ListView[] list = new ListView[1];
        // getFragments may hold null entries. A fragment's root view is taken to be its ListView.
        Idle.until(() -> (list[0] = bills.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f != null && f.getClass() == type && f.getView() != null).map(f -> (ListView) f.getView())
                .findFirst().orElse(null)) != null);
        return list[0];
    }

    @Test
    public void topsUpTheWalletAndSeesTheBalanceAndTheRecord() {
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        TextView balance = (TextView) wallet.findViewById(R.id.tv_val);
        Idle.until(() -> "0.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.tv_50).performClick();
        wallet.findViewById(R.id.tv_pay).performClick();
        Intent intent = started(wallet);
        // The wallet sends index 4 with the amount as a string. PayActivity treats index 4 as a
        // top-up.
        assertEquals(Arrays.asList(4, "50"), Arrays.asList(intent.getIntExtra("index", 0), intent.getStringExtra("price")));
        PayActivity pay = open(PayActivity.class, intent);
        WXAPIFactory.answerNextPaid();
        pay.findViewById(R.id.login_textView04).performClick();
        Idle.until(pay::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        // The balance shows two decimals here, but the records show one decimal (+50.0元).
        Idle.until(() -> "50.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.rel_record).performClick();
        ListView records = (ListView) open(RecordActivity.class, started(wallet)).findViewById(R.id.lv_record);
        Idle.until(() -> records.getAdapter() != null);
        assertEquals(Arrays.asList("+50.0元", "余额 50.0元"), Arrays.asList(text(row(records, 0), R.id.tv_price),
                text(row(records, 0), R.id.tv_balance)));
        wallet.findViewById(R.id.rel_consume_record).performClick();
        ListView spends = (ListView) open(ConsumeRecordActivity.class, started(wallet)).findViewById(R.id.lv_consume_record);
        Idle.until(() -> spends.getAdapter() != null);
        assertEquals(Arrays.asList("-3.5元", "余额 0.0元"), Arrays.asList(text(row(spends, 0), R.id.tv_price),
                text(row(spends, 0), R.id.tv_balance)));
    }

    @Test
    public void theWalletCreditsOnlyAPaidTopUp() {
        PayActivity pay = open(PayActivity.class, new Intent(app, PayActivity.class).putExtra("index", 4).putExtra("price", "20"));
        pay.findViewById(R.id.login_textView04).performClick();
        toast("取消支付");
        // a success notice for a top-up that WeChat never confirmed paid
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PayActivity.PAYWINXIN).putExtra("errCode", 0));
        toast("没有待入账的充值");
        assertTrue(server.store.table("walletrecords").isEmpty());
        assertTrue(server.store.table("wallets").isEmpty());
    }

    @Test
    public void reportsARepairWithAnImageSeesItListedAndRatesItOnceDone() throws Exception {
        ActivityController<MaintainList> listController = Robolectric.buildActivity(MaintainList.class).setup();
        MaintainList repairs = listController.get();
        repairs.findViewById(R.id.add_maintain).performClick();
        MaintainListAdd add = open(MaintainListAdd.class, started(repairs));
        byte[] image = Files.readAllBytes(pickImage(add, R.id.iv_add).toPath());
        // the picker made anew in a new process (back from the camera) has lost its settings: it closes
        ReflectionHelpers.setStaticField(ImageSelector.class, "config", null);
        // Opened with no config, the picker must close at once instead of crashing.
        assertTrue(open(ImageSelectorActivity.class).isFinishing());
        assertEquals(1, ((LinearLayout) add.findViewById(R.id.llContainer)).getChildCount());
        ((EditText) add.findViewById(R.id.et_title)).setText("厨房漏水");
        ((EditText) add.findViewById(R.id.et_content)).setText("水槽下的水管漏水");
        // Sending offline happens before the ticket is looked up, because the restart resets the
        // store.
        offline(() -> add.findViewById(R.id.lv_sumbut).performClick());
        add.findViewById(R.id.lv_sumbut).performClick();
        Idle.until(add::isFinishing);
        Map<String, Object> ticket = server.store.find("troubles", "TROUBLETITLE", "厨房漏水");
        // IMAGES holds the key of the uploaded image in the store.
        assertArrayEquals(image, server.store.image((String) ticket.get("IMAGES")));

        ListView list = (ListView) repairs.findViewById(R.id.message_listView1);
        listController.pause().resume();
        Idle.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("待受理", text(row(list, 0), R.id.tv_state));
        // The store row is changed directly, with no app screen involved.
        ticket.put("STATE", "W"); // the property has done the repair
        listController.pause().resume();
        Idle.until(() -> "待评价".equals(text(row(list, 0), R.id.tv_state)));
        click(list, 0);
        Intent intent = started(repairs);
        MaintainInfo info = open(MaintainInfo.class, intent);
        assertEquals("厨房漏水", text(info, R.id.repInfo_textView03));
        // The score area shows only while the repair can be rated.
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_score).getVisibility());
        ((RatingBar) info.findViewById(R.id.ratingbar)).setRating(4);
        info.findViewById(R.id.tv_save).performClick();
        Idle.until(info::isFinishing);
        // The rating is stored as the string "4", and STATE moves on to D.
        assertEquals(Arrays.asList("4", "D"), Arrays.asList(ticket.get("MARK"), ticket.get("STATE")));

        // a repair is rated only in its rateable state: the same (stale) screen can't rate it again
        MaintainInfo stale = open(MaintainInfo.class, intent);
        ((RatingBar) stale.findViewById(R.id.ratingbar)).setRating(1);
        stale.findViewById(R.id.tv_save).performClick();
        toast("该报修单当前不能评价");
        // The refused rating leaves the earlier mark unchanged.
        assertEquals("4", ticket.get("MARK"));
    }
}
