package com.qualetro.iot.base.db.dao;

import com.qualetro.iot.base.db.entity.ShopsCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopsCartDaoTest {

    private final ShopsCartDao cart = new ShopsCartDao(RuntimeEnvironment.getApplication());

    @Test
    public void updateInsertsSetsTheCountAndDeletesAtZeroPerShop() {
        cart.update(1, 11, "矿泉水", "2.0", 1);
        cart.update(1, 12, "鲜牛奶", "6.5", 2);
        cart.update(2, 21, "苹果", "12.0", 4);
        // An existing shop/good pair has its count replaced, 1 becoming 3 rather than 4, so shop 1
        // totals 3+2 = 5.
        cart.update(1, 11, "矿泉水", "2.0", 3);

        List<ShopsCart> rows = cart.queryBySidGoodAll(1);
        assertEquals(2, rows.size());
        assertEquals(11, rows.get(0).getGid());
        assertEquals(3, rows.get(0).getNum());
        assertEquals(5, cart.queryBySidAll(1));
        assertEquals(4, cart.queryBySidAll(2));

        // A count of 0 removes the row, leaving shop 1 with only the 2 milk.
        cart.update(1, 11, "矿泉水", "2.0", 0);
        assertEquals(0, cart.queryByGidAll(11));
        assertEquals(2, cart.queryBySidAll(1));
    }

    @Test
    public void deleteGoodAndDeleteShopsTakeOnlyTheirRows() {
        cart.update(1, 11, "矿泉水", "2.0", 1);
        cart.update(1, 12, "鲜牛奶", "6.5", 2);
        cart.update(2, 21, "苹果", "12.0", 4);

        cart.deleteGood(12);
        assertEquals(1, cart.queryBySidAll(1));
        cart.deleteShops(1);
        assertEquals(0, cart.queryBySidAll(1));
        assertEquals(4, cart.queryByGidAll(21));
    }
}
