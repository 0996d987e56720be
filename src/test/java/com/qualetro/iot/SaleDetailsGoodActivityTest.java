package com.qualetro.iot;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a shop's good page against the stub server and checks the cart that ShopsCartDao stores,
 * both through the page and through the DAO.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleDetailsGoodActivityTest {

    private StubServer server;
    private ShopsCartDao cart;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The DAO uses the same application as the screens, so what the screens write can be read
        // back here.
        cart = new ShopsCartDao(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens shop 1's goods as Sale_Activity does, taps the good in the given row, and opens its page. */
    private SaleDetailsGoodActivity openGood(int row) {
        // The extras carry the keys that SaleDetailsActivity reads, with shop 1's values; the
        // checkout test reads NAME and IMG back out.
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), SaleDetailsActivity.class)
                .putExtra("SHOPID", 1).putExtra("IMG", "shop_1.png")
                .putExtra("NAME", "邻里便利店").putExtra("REMARK", "日用百货, 送货上门");
        SaleDetailsActivity shopPage = Robolectric.buildActivity(SaleDetailsActivity.class, shop).setup().get();
        ListView goods = (ListView) shopPage.findViewById(R.id.lv_goods);
        // Rows 0 and 1 only exist once both of shop 1's goods have loaded from the server.
        Idle.until(() -> goods.getChildCount() == 2);
        goods.performItemClick(goods.getChildAt(row), row, row);
        // The good page is built from the intent the shop page started, so it sees exactly the
        // extras the shop page passes on.
        Intent good = shadowOf(shopPage).getNextStartedActivity();
        return Robolectric.buildActivity(SaleDetailsGoodActivity.class, good).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void addsGoodsToTheCartTheBadgeCountsThemAndTheCartWindowEditsThem() {
        // One bag of chips (good 13) is already in shop 1's cart, so the badge reads 1 before any
        // tap.
        cart.update(1, 13, "薯片", "8.8", 1);
        SaleDetailsGoodActivity page = openGood(0); // 矿泉水, stock 50
        View screen = page.getWindow().getDecorView();
        assertEquals("矿泉水", text(screen, R.id.title));
        assertEquals("1", text(screen, R.id.num));

        page.findViewById(R.id.add_car).performClick();
        page.findViewById(R.id.add_car).performClick();
        assertEquals(2, cart.queryByGidAll(11));
        // The badge counts every good of the shop: 1 chips plus 2 water gives 3.
        assertEquals("3", text(screen, R.id.num));
        // The stock shown drops by what is in the cart: 50 minus 2 gives 48.
        assertEquals("库存 48", text(screen, R.id.yueshou));
        page.findViewById(R.id.add_minus).performClick();
        assertEquals(1, cart.queryByGidAll(11));
        assertEquals("2", text(screen, R.id.num));
        assertEquals("库存 49", text(screen, R.id.yueshou));

        page.findViewById(R.id.cart_layout).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();
        ListView rows = (ListView) content.findViewById(R.id.lv_cart);
        assertEquals("邻里便利店", text(content, R.id.shop_name));
        // The cart window lists one row per good in the cart, chips first.
        assertEquals(2, rows.getAdapter().getCount());
        // A row built with no recycled view is still wired to the cart: its plus makes 2 chips,
        // and the page's badge shows 1 water plus 2 chips.
        View chips = rows.getAdapter().getView(0, null, rows);
        assertEquals("薯片", text(chips, R.id.name));
        chips.findViewById(R.id.add_car).performClick();
        assertEquals(2, cart.queryByGidAll(13));
        assertEquals("3", text(screen, R.id.num));

        // Clearing empties the shop's cart, hides the badge, disables checkout and closes the
        // window.
        content.findViewById(R.id.tv_clear).performClick();
        assertTrue(cart.queryBySidGoodAll(1).isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.num).getVisibility());
        assertFalse(page.findViewById(R.id.distribution_iv).isEnabled());
        assertFalse(window.isShowing());
    }

    @Test
    public void checkoutOpensTheConfirmScreenAndBackCloses() {
        SaleDetailsGoodActivity page = openGood(0);
        page.findViewById(R.id.add_car).performClick();
        page.findViewById(R.id.distribution_iv).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SaleDetailsConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The confirm screen's extra key is "shopid", lower case, unlike the "SHOPID" that opens
        // the shop page.
        assertEquals(1, intent.getIntExtra("shopid", 0));
        assertEquals("邻里便利店", intent.getStringExtra("NAME"));
        assertEquals("shop_1.png", intent.getStringExtra("IMG"));

        page.findViewById(R.id.regis_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void plusStopsAtTheStockAndMinusToZeroTakesTheGoodOut() {
        // Stock 2: the third plus is refused with a toast and the plus button is hidden, so the
        // cart holds 2.
        SaleDetailsGoodActivity page = openGood(1); // 鲜牛奶, stock 2
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.add_car).performClick();
        }
        assertEquals("库存不够", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.add_car).getVisibility());
        assertEquals(2, cart.queryByGidAll(12));

        page.findViewById(R.id.add_minus).performClick();
        page.findViewById(R.id.add_minus).performClick();
        // Two minuses take the good back to zero and out of the shop's cart, which hides minus and
        // the badge.
        assertEquals(0, cart.queryBySidAll(1));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.add_minus).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.num).getVisibility());
    }
}
