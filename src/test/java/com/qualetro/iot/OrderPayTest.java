package com.qualetro.iot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.pay.weixin.WxPay;
import com.qualetro.stub.StubServer;
import com.qualetro.util.PrefrenceUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs against its own freshly started StubServer, which tearDown stops.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    private StubServer server;
    private ShopsCartDao cart;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        cart = new ShopsCartDao(app);
        // The screens read the signed-in user from these preferences. userId 1 and OPERID 7 match
        // the USERID and OPERID of the address row from defaultAddress(), and orders() looks up
        // CUSTOMID 1.
        PrefrenceUtils.saveUser("userId", "1", app);
        PrefrenceUtils.saveUser("OPERID", "7", app);
        PrefrenceUtils.saveUser("COMMUNITYID", "1", app);
        PrefrenceUtils.saveUser("MOBILE", "13800000001", app);
        PrefrenceUtils.saveUser("USERNAME", "zhangsan", app);
        PrefrenceUtils.saveUser("REALNAME", "张三", app);
        PrefrenceUtils.saveUser("HOUSING", "阳光花园1栋101室", app);
    }

    @After
    public void tearDown() {
        server.stop();
        // mInstance is LocalBroadcastManager's static singleton; clearing it makes the next test
        // build a fresh manager instead of reusing this one.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // this test's screens stay registered
    }

    private void defaultAddress() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("NAME", "张三");
        row.put("MOBILE", "13800000001");
        row.put("PROVINCE", "广东省");
        row.put("CITY", "深圳市");
        row.put("DISTRICT", "南山区");
        row.put("ADDRESS", "科技园1号");
        // ISDEFAULT "T" marks the default address, the one the confirm screen shows in
        // rel_is_address.
        row.put("ISDEFAULT", "T");
        row.put("OPERID", "7");
        row.put("USERID", "1");
        server.store.insert("addresses", row);
    }

    /** Opens shop 1's confirm screen with the extras SaleDetailsGoodActivity gives it. */
    private ActivityController<SaleDetailsConfirmOrderActivity> openConfirm() {
        // The shop id goes under lower-case "shopid" here, while the list and details screens use
        // "SHOPID".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleDetailsConfirmOrderActivity.class)
                .putExtra("shopid", 1).putExtra("NAME", "邻里便利店").putExtra("IMG", "shop_1.png");
        return Robolectric.buildActivity(SaleDetailsConfirmOrderActivity.class, intent).setup();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the first non-null one is kept in
     * the array; a lambda cannot assign a local.
     */
    private static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static PayActivity pay(Intent intent) {
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /**
     * index picks the kind of payment: 0 pays a bill (with a "uuid" extra), 3 an order, 4 a
     * balance top-up.
     */
    private static Intent payIntent(int index, String price) {
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("index", index).putExtra("price", price);
    }

    private static void toast(String text) {
        // Only the latest toast is compared; earlier toasts are ignored.
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<Map<String, Object>> orders() {
        return server.store.findAll("orders", "CUSTOMID", 1);
    }

    @Test
    public void confirmsAnOrderAndPaysIt() {
        // Shop 1 gets two waters at 2.0 and one chips at 8.8; shop 2's apple must stay out of this
        // order.
        cart.update(1, 11, "矿泉水", "2.0", 2);
        cart.update(1, 13, "薯片", "8.8", 1);
        cart.update(2, 21, "苹果", "12.0", 1);
        defaultAddress();
        SaleDetailsConfirmOrderActivity confirm = openConfirm().get();
        Idle.until(() -> confirm.findViewById(R.id.rel_is_address).getVisibility() == View.VISIBLE);
        assertEquals("邻里便利店", text(confirm, R.id.shop_name));
        assertEquals("广东省深圳市南山区科技园1号", text(confirm, R.id.tv_address));
        ListView rows = (ListView) confirm.findViewById(R.id.list_order);
        assertEquals(2, rows.getAdapter().getCount());
        View water = rows.getAdapter().getView(0, null, rows);
        assertEquals(Arrays.asList("矿泉水", "x2", "￥2.0"), Arrays.asList(text(water, R.id.name), text(water, R.id.num), text(water, R.id.price)));
        // 2 × 2.0 + 1 × 8.8 = 12.8, shown with two decimals.
        assertEquals("￥12.80", text(confirm, R.id.distribution_price));

        ((EditText) confirm.findViewById(R.id.et_remark)).setText("放门口");
        confirm.findViewById(R.id.distribution_iv).performClick();
        Intent intent = started(confirm);
        // This map is the stored row itself, so reading STATE again after paying shows the
        // server's update.
        Map<String, Object> order = orders().get(0);
        assertEquals(Arrays.asList("NEW", 12.8, "张三", "13800000001", "广东省深圳市南山区科技园1号", "放门口"),
                Arrays.asList(order.get("STATE"), order.get("TOTALVAL"), order.get("CUSTOMNAME"), order.get("CUSTOMPHONE"),
                        order.get("ADDRESS"), order.get("REMARKS")));
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("index", 0));
        assertEquals("1", intent.getStringExtra("SHOPID"));
        // The price travels as a string without the trailing zero shown on the confirm screen.
        assertEquals("12.8", intent.getStringExtra("price"));
        assertEquals(order.get("ORDERNUM"), intent.getStringExtra("ORDERNO"));

        PayActivity pay = pay(intent);
        assertEquals("确认支付￥12.8", text(pay, R.id.login_textView04));
        assertEquals("邻里便利店", text(pay, R.id.tv_shangjia));
        // The countdown starts at 15 minutes; the clock is not advanced here, so it still reads
        // the start.
        assertEquals("15:00", text(pay, R.id.id_cv_home_count_down));
        // WeChat answers unpaid by default: the order stays unpaid, the cart stays
        pay.findViewById(R.id.login_textView04).performClick();
        toast("取消支付");
        assertEquals("NEW", order.get("STATE"));
        // Even a cancelled WeChat payment leaves a payments row for the order, in state N.
        assertEquals("N", server.store.findAll("payments", "ORDERNUM", order.get("ORDERNUM")).get(0).get("STATE"));
        // 3 is the summed count of shop 1's lines: 2 waters + 1 chips.
        assertEquals(3, cart.queryBySidAll(1));
        assertFalse(pay.isFinishing());

        // Only the next WeChat answer is paid; the click above got the default unpaid one.
        WXAPIFactory.answerNextPaid();
        pay.findViewById(R.id.login_textView04).performClick();
        Idle.until(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Paying updates the existing order instead of adding another.
        assertEquals(1, orders().size());
        assertEquals("PSZ", order.get("STATE"));
        // The two waters come off stock: 50 − 2 = 48.
        assertEquals(48L, server.store.find("goods", "RID", 11).get("STOCK"));
        assertTrue(cart.queryBySidGoodAll(1).isEmpty());
        // Shop 2's single apple stays in the cart.
        assertEquals(1, cart.queryBySidAll(2));
        // A successful payment also closes the confirm screen behind it.
        assertTrue(confirm.isFinishing());
    }

    /**
     * ORDERNUM is N plus every digit of the creation time, so a "yyyy-MM-dd HH:mm:ss" time yields
     * 14 digits.
     */
    private void order(String state, String created) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("CUSTOMID", 1);
        order.put("CUSTOMNAME", "张三");
        order.put("CUSTOMPHONE", "13800000001");
        order.put("ADDRESS", "广东省深圳市南山区科技园1号");
        order.put("REMARKS", "放门口");
        order.put("SHOPID", 1);
        order.put("SHOPNAME", "邻里便利店");
        order.put("SHOPIMAGE", "shop_1.png");
        order.put("TOTALNUM", 3);
        order.put("TOTALVAL", 12.8);
        order.put("OPERTYPE", 1);
        order.put("PLATFORM", 1);
        order.put("STATE", state);
        order.put("CRETIME", created);
        order.put("ORDERNUM", "N" + created.replaceAll("\\D", ""));
        // 2 × 2.3 + 1 × 8.2 = 12.8 and 2 + 1 = 3, matching TOTALVAL and TOTALNUM.
        order.put("DETAIL", Arrays.asList(line("11", "矿泉水", 2, 2.3), line("13", "薯片", 1, 8.2)));
        server.store.insert("orders", order);
    }

    private static Map<String, Object> line(String prodId, String name, int count, double val) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("PRODID", prodId);
        line.put("PRODNAME", name);
        line.put("COUNT", count);
        line.put("VAL", val);
        return line;
    }

    @Test
    public void theOrderListOpensAnOrdersDetailsWhoseUnpaidOrderGoesToPay() {
        order("PSZ", "2024-05-01 10:00:00");
        order("NEW", "2024-05-02 10:00:00");
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_order);
        // Both orders are listed, the later-created one first.
        Idle.until(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("邻里便利店", "新订单", "2024-05-02 10:00:00", "￥12.80"), Arrays.asList(text(rows.getChildAt(0), R.id.shop_name),
                text(rows.getChildAt(0), R.id.tv_state), text(rows.getChildAt(0), R.id.tv_date), text(rows.getChildAt(0), R.id.tv_price)));
        // PSZ shows as 配送中, NEW as 新订单.
        assertEquals("配送中", text(rows.getChildAt(1), R.id.tv_state));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, started(list)).setup().get();
        assertEquals("张三", text(details, R.id.tv_address_name));
        assertEquals("13800000001", text(details, R.id.tv_address_pnone));
        assertEquals("备注：放门口", text(details, R.id.remark));
        assertEquals("￥12.8", text(details, R.id.distribution_price));
        assertEquals(2, ((ListView) details.findViewById(R.id.list_order)).getAdapter().getCount());
        assertEquals("去支付", text(details, R.id.distribution_iv));
        details.findViewById(R.id.distribution_iv).performClick();
        Intent intent = started(details);
        // The details screen closes as it hands over to payment.
        assertTrue(details.isFinishing());
        assertEquals(3, intent.getIntExtra("index", 0));
        // The order number that order() derived for the NEW order.
        assertEquals("N20240502100000", intent.getStringExtra("ORDERNO"));
        assertEquals("1", intent.getStringExtra("SHOPID"));

        // paying it pays that same order
        PayActivity pay = pay(intent);
        WXAPIFactory.answerNextPaid();
        pay.findViewById(R.id.login_textView04).performClick();
        Idle.until(pay::isFinishing);
        // Paying from the details screen updates that order; no new one is created.
        assertEquals(2, orders().size());
        assertEquals("PSZ", server.store.find("orders", "ORDERNUM", "N20240502100000").get("STATE"));

        // Row 1 is the PSZ order, already paid.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        OrderDetailsActivity paid = Robolectric.buildActivity(OrderDetailsActivity.class, started(list)).setup().get();
        assertEquals("已支付", text(paid, R.id.distribution_iv));
        paid.findViewById(R.id.distribution_iv).performClick();
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    @Test
    public void theConfirmScreenNeedsADefaultAddressAndTheServerChecksPrices() {
        cart.update(1, 11, "矿泉水", "1.5", 1);
        ActivityController<SaleDetailsConfirmOrderActivity> controller = openConfirm();
        SaleDetailsConfirmOrderActivity confirm = controller.get();
        Idle.until(() -> confirm.findViewById(R.id.lin_not_address).getVisibility() == View.VISIBLE);
        confirm.findViewById(R.id.distribution_iv).performClick();
        // Without an address the order button only toasts.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.lin_not_address).performClick();
        assertEquals(AddressEditActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        defaultAddress();
        // Pausing and resuming makes the screen fetch the now-present default address.
        controller.pause().resume();
        Idle.until(() -> confirm.findViewById(R.id.rel_is_address).getVisibility() == View.VISIBLE);
        confirm.findViewById(R.id.rel_is_address).performClick();
        // Once an address is shown, the row opens the address manager instead of the editor.
        assertEquals(AddressManageActivity1.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        confirm.findViewById(R.id.distribution_iv).performClick();
        // 1.5 differs from the 2.0 the server accepted in confirmsAnOrderAndPaysIt, so the order
        // is refused.
        toast("矿泉水价格已变动");
        assertTrue(orders().isEmpty());
        // A refused order stores nothing and opens no pay screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void weChatAnswersUnpaidByDefaultAndIsWalletIsSetAnewOnEveryPayment() {
        PayActivity topUp = pay(payIntent(4, "20"));
        assertEquals("充值余额", text(topUp, R.id.bill));
        topUp.findViewById(R.id.login_textView04).performClick();
        toast("取消支付");
        // The top-up sets isWallet even though it was cancelled.
        assertTrue(WxPay.isWallet);
        Map<String, Object> pending = server.store.find("payments", "TYPE", "CZ");
        // The cancelled top-up is kept as a CZ payment of 20.0 in state N.
        assertEquals(Arrays.asList("1", 20.0, "N"), Arrays.asList(pending.get("USERID"), pending.get("VAL"), pending.get("STATE")));

        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("UUID", "B-2024-05");
        bill.put("UNITID", 5);
        bill.put("BILLTOTAL", 120.5);
        bill.put("BILLSTATE", "N");
        server.store.insert("bills", bill);
        // Index 0 pays the bill named by "uuid"; the price extra matches its BILLTOTAL.
        PayActivity billPay = pay(payIntent(0, "120.5").putExtra("uuid", "B-2024-05"));
        WXAPIFactory.answerNextPaid();
        billPay.findViewById(R.id.login_textView04).performClick();
        // a stale isWallet would send this bill's money to addWallet.do instead of finishing the payment
        Idle.until(billPay::isFinishing);
        // The bill payment cleared the isWallet the top-up had left set.
        assertFalse(WxPay.isWallet);
        assertEquals("P", server.store.find("bills", "UUID", "B-2024-05").get("BILLSTATE"));
        // pending is the stored row, so this shows the bill payment left the top-up unpaid.
        assertEquals("N", pending.get("STATE"));
    }
}
