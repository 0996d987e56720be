package com.qualetro.iot;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.vo.DetailsListVo;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaleDetailsActivityTest {

    private StubServer server;
    private SaleDetailsActivity activity;
    private ListView goods;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // the Intent Sale_Activity builds for the first shop
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleDetailsActivity.class)
                .putExtra("SHOPID", 1).putExtra("IMG", "shop_1.png")
                .putExtra("NAME", "邻里便利店").putExtra("REMARK", "日用百货, 送货上门");
        activity = Robolectric.buildActivity(SaleDetailsActivity.class, intent).setup().get();
        goods = (ListView) activity.findViewById(R.id.lv_goods);
        // The first category, 饮品, has two goods: 矿泉水 and 鲜牛奶.
        Idle.until(() -> goods.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheShopsGoodsByCategoryAndOpensAGood() {
        assertEquals("邻里便利店", ((TextView) activity.findViewById(R.id.sale_register)).getText().toString());
        ListView categories = (ListView) activity.findViewById(R.id.lv_category);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("饮品", text(categories.getChildAt(0), R.id.name));
        assertEquals("零食", text(categories.getChildAt(1), R.id.name));
        assertEquals("矿泉水", text(goods.getChildAt(0), R.id.sale_item_textView01));
        assertEquals("库存 50", text(goods.getChildAt(0), R.id.sale_item_textView02));
        // Row 1 is 鲜牛奶, priced with two decimals.
        assertEquals("￥6.50", text(goods.getChildAt(1), R.id.tv_price));

        // Choosing 零食 reloads the goods with its single item.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Idle.until(() -> goods.getChildCount() == 1);
        assertEquals("薯片", text(goods.getChildAt(0), R.id.sale_item_textView01));

        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleDetailsGoodActivity.class.getName(), intent.getComponent().getClassName());
        DetailsListVo good = (DetailsListVo) intent.getSerializableExtra("data");
        // RID 13 is 薯片; the good travels as a DetailsListVo under "data".
        assertEquals(13, good.getRID());
        assertEquals(1, good.getSHOPID());
        assertEquals(1, intent.getIntExtra("SHOPID", 0));
        assertEquals("邻里便利店", intent.getStringExtra("NAME"));
        assertEquals("shop_1.png", intent.getStringExtra("IMG"));
    }

    @Test
    public void plusAndMinusOnARowKeepTheLocalCartWithinTheStock() {
        ShopsCartDao cart = new ShopsCartDao(activity);
        View milk = goods.getChildAt(1); // 鲜牛奶, stock 2
        milk.findViewById(R.id.add_car).performClick();
        milk.findViewById(R.id.add_car).performClick();
        // Good 12 is 鲜牛奶; two plus clicks reach its whole stock of 2.
        assertEquals(2, cart.queryByGidAll(12));
        // The cart keeps the price as the string "6.5", not as shown on screen.
        assertEquals("6.5", cart.queryBySidGoodAll(1).get(0).getPrice());

        // A third plus would exceed the stock of 2, so it is refused and the count stays 2.
        milk.findViewById(R.id.add_car).performClick();
        assertEquals("库存不够", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cart.queryBySidAll(1));

        milk.findViewById(R.id.add_minus).performClick();
        milk.findViewById(R.id.add_minus).performClick();
        // At zero the line is removed from the cart rather than kept with count 0, and the count
        // view is hidden.
        assertTrue(cart.queryBySidGoodAll(1).isEmpty());
        assertEquals(View.INVISIBLE, milk.findViewById(R.id.tv_num).getVisibility());
    }
}
