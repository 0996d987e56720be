package com.qualetro.iot;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualetro.iot.base.db.dao.ShopsCartDao;
import com.qualetro.iot.base.db.dao.ShopsDao;
import com.qualetro.iot.pay.weixin.Constants;
import com.qualetro.stub.StubServer;
import com.qualetro.util.PrefrenceUtils;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityTest {

    private StubServer server;
    /**
     * A plain FragmentActivity hosts Sale_Activity the way Start_Main does.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The shop tab as Start_Main shows it, for a user of the community and operator given. */
    private View showTab(String communityId, String operId) {
        PrefrenceUtils.saveUser("COMMUNITYID", communityId, host);
        PrefrenceUtils.saveUser("OPERID", operId, host);
        Sale_Activity sale = new Sale_Activity();
        // commitNow runs the transaction at once, so getView() is set on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sale).commitNow();
        return sale.getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCommunitysShopsWithCartBadgesAndOpensOne() {
        // Three waters in shop 1's cart give that shop a badge of 3.
        new ShopsCartDao(host).update(1, 11, "矿泉水", "2.0", 3);
        ListView list = (ListView) showTab("1", "0").findViewById(R.id.sale_listView1);
        ShopsDao shopsDao = new ShopsDao(host);
        // Waits for the list and for both shops to be cached locally.
        Idle.until(() -> list.getAdapter() != null && shopsDao.isExistShops(1) && shopsDao.isExistShops(2));

        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("邻里便利店", text(first, R.id.sale_item_textView01));
        assertEquals("日用百货, 送货上门", text(first, R.id.sale_item_textView02));
        assertEquals("3", text(first, R.id.num));
        assertEquals(View.VISIBLE, first.findViewById(R.id.num).getVisibility());
        // Shop 2 has nothing in the cart, so its badge is hidden.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.num).getVisibility());
        // Shop 3 is not in community 1 and is not cached.
        assertFalse(shopsDao.isExistShops(3));

        list.performItemClick(first, 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SaleDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("SHOPID", 0));
        assertEquals("shop_1.png", intent.getStringExtra("IMG"));
        assertEquals("邻里便利店", intent.getStringExtra("NAME"));
        assertEquals("日用百货, 送货上门", intent.getStringExtra("REMARK"));
    }

    @Test
    public void bannerShowsTheOperatorsAdsAndOpensTheTappedOnesPage() {
        // Operator 1 has ads; operator 0 is used where the banner does not matter.
        Banner banner = (Banner) showTab("1", "1").findViewById(R.id.sale_banner);
        // The banner drops its background once its ads are loaded.
        Idle.until(() -> banner.getBackground() == null);

        banner.performClick();
        // Tapping an ad sets htmlstatus to 3 before HtmlLoad opens.
        assertEquals(3, Constants.htmlstatus);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(HtmlLoad.class.getName(), intent.getComponent().getClassName());
        assertEquals("商城开业", intent.getStringExtra("TITLE"));
        HtmlLoad page = Robolectric.buildActivity(HtmlLoad.class, intent).setup().get();
        assertEquals("商城开业", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://203.0.113.7/images/ad_shop.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // the second ad, shown after the delay, has no link
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        banner.performClick();
        assertEquals("无广告链接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void communityWithoutShopsHidesTheListWithTheServersMessage() {
        // Community 9 has no shops on the server.
        ListView list = (ListView) showTab("9", "0").findViewById(R.id.sale_listView1);
        Idle.until(() -> "当前位置暂无商家".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, list.getVisibility());
        assertTrue(server.store.findAll("shops", "COMMUNITYID", "9").isEmpty());
    }
}
