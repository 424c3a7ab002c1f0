/*
 * Opens each common selector or the text editor over the screen on top, taps a choice, waits until
 * the main frame is back on top, then checks the newest event of the expected type that the Events
 * subscriber recorded. Each test gets a fresh Driver and Events, since JUnit builds a new instance
 * per test. Setup starts the server and logs in before registering on the default EventBus, so
 * only events posted after login are kept. Teardown unregisters before stopping the driver.
 */
package com.valrabex.wms.android.module.biz.common;

import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.ChangeShopEvent;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.module.biz.goods.GoodsInfoActivity;
import com.valrabex.wms.android.event.ChangeDeliveryEvent;
import com.valrabex.wms.android.event.UserHolder;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The common selectors and the text editor as the other parts' screens open them: each hands the
 * choice on through the event its callers subscribe to, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    /** Keeps the events posted while a test runs. */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        /**
         * The parameter type is Object, so with EventBus's default event inheritance every posted
         * event of any class reaches this subscriber.
         */
        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }

        <T> T last(Class<T> type) {
            // Walks from newest to oldest, so if posted holds [A1, B, A2], last(A) returns A2.
            for (int i = posted.size() - 1; i >= 0; i--) {
                if (type.isInstance(posted.get(i))) return type.cast(posted.get(i));
            }
            // Null means no event of that type was posted since registration; the editor test
            // depends on this.
            return null;
        }
    }

    private final Driver driver = new Driver();
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        driver.startServer();
        driver.startAndLogIn();
        // The default EventBus lives for the whole process, so this subscription has to be undone
        // in tearDown.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregisters first, so a later test's bus never keeps this instance and its list.
        EventBus.getDefault().unregister(events);
        driver.stop();
    }

    @Test
    public void theUserSelectorHandsTheChosenUserOn() {
        UserSelectorActivity.start(driver.top(), null);
        // Settles pending work before waiting, so the screen started above has a chance to come
        // up.
        driver.settle();
        driver.waitForScreen(UserSelectorActivity.class);
        driver.waitUntil("the users", () -> driver.shows("Operator One"));
        driver.clickText("Operator One");
        // The selector has closed once the main frame is back on top, so its event must already be
        // in the list.
        driver.waitForScreen(MainFrameActivity.class);
        assertEquals("u1001", events.last(UserHolder.class).getUser().getUserId());
    }

    @Test
    public void theDeliverySelectorHandsTheChosenDeliveryOn() {
        DeliverySelectorActivity.launch(driver.top(), false, false, false, null, false, null, null);
        driver.settle();
        driver.waitForScreen(DeliverySelectorActivity.class);
        driver.waitUntil("the deliveries", () -> driver.shows("Sample Express"));
        driver.clickText("Sample Express");
        driver.waitForScreen(MainFrameActivity.class);
        assertEquals("dl1001", events.last(ChangeDeliveryEvent.class).getDelivery().getDeliveryId());
    }

    /** The shop selector of the puzzle stock-in lists the owner's shops and hands the one tapped on. */
    @Test
    public void theShopSelectorHandsTheChosenShopOn() {
        Owner owner = new Owner();
        owner.setOwnerId("o1001");
        // Only the owner id is set; it picks whose shops the selector lists.
        ShopSelectorActivity.start(driver.top(), false, null, owner);
        driver.settle();
        driver.waitForScreen(ShopSelectorActivity.class);
        driver.waitUntil("the shops", () -> driver.shows("Sample Shop"));
        driver.clickText("Sample Shop");
        driver.waitForScreen(MainFrameActivity.class);
        assertEquals("sh1001", events.last(ChangeShopEvent.class).getShop().getShopId());
    }

    /** A goods picture shows its goods and jumps to the goods info of that goods, closing behind it. */
    @Test
    public void thePictureViewJumpsToTheGoodsInfoOfItsGoods() {
        Sku sku = new Sku();
        sku.setSkuId("k1001");
        sku.setGoodsName("Blue T-shirt");
        sku.setSkuCode("TS-BLUE-M");
        sku.setBarCode("6900000000011");
        PictureViewWithFastJumpActivity.start(driver.top(), sku, null);
        driver.settle();
        driver.waitForScreen(PictureViewWithFastJumpActivity.class);
        assertEquals("Blue T-shirt", ((TextView) driver.view(R.id.tv_name)).getText().toString());
        assertTrue(driver.view(R.id.tv_goods_info).isShown());
        driver.click(R.id.tv_goods_info);
        driver.waitForScreen(GoodsInfoActivity.class);
        // A count of zero shows that the picture view closed when it jumped to goods info.
        assertEquals(0, driver.screens(PictureViewWithFastJumpActivity.class));
        driver.waitUntil("the goods", () -> driver.shows("Blue T-shirt"));
    }

    /** The text of an inventory property reaches the property screen's subscription. */
    @Test
    public void theEditorHandsAnInventoryPropertyTextOn() {
        EditTextActivity.start(driver.top(), EditTextType.INV_PROP_EXT_PROP.key, "", 20);
        driver.settle();
        driver.waitForScreen(EditTextActivity.class);
        driver.type(R.id.et_text, "Lot A");
        driver.click(R.id.layout_right);
        driver.waitForScreen(MainFrameActivity.class);
        assertEquals("Lot A", events.last(com.valrabex.wms.android.event2.SubmitInvPropExtPropTextValueEvent.class).getText());
        // For this editor type key, only the inventory-property event is posted and no TextHolder,
        // so last returns null.
        assertTrue(events.last(com.valrabex.wms.android.event.TextHolder.class) == null);
    }
}
