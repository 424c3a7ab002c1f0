/*
 * Checks how PushService filters push messages before it passes type-1 order ids on as a
 * ReleaseTaskEvent, whose text the test subscriber records. pushIntent builds an intent in the
 * shape the push SDK delivers, and deliver hands it straight to onMessage of a newly set-up
 * service. The login flag in PreferenceStore decides whether orders pass, so each test sets it
 * before delivering. The last test instead runs the whole app through Driver and hands the message
 * over with PushAgent.deliver.
 */
package com.valrabex.wms.android.service;

import android.content.Intent;

import com.umeng.message.PushAgent;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.module.biz.security.Driver;
import com.valrabex.wms.android.module.biz.trade.PrintOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A push message reaches PushService as the push SDK delivers it (an intent whose "body" holds the
 * message JSON). Type 1 carries order ids, which go on to printing only while auto print is on.
 * Auto print follows the session (SessionStore.isLogin reads PreferenceStore.isLogin).
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * A plain list is enough because each test asserts right after deliver, which relies on the
     * event being posted during onMessage on the test thread.
     */
    private final List<String> forwarded = new ArrayList<>();

    @Subscribe
    public void onOrdersToPrint(ReleaseTaskEvent event) {
        forwarded.add(event.getText());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The custom object (type, content, optional versionList) is serialised to a string and put in
     * body.custom, so it arrives as JSON text, not as a nested object. The body object is then
     * nested under "body" in the JSON that goes into the extra "body".
     */
    private static Intent pushIntent(int type, String content, String... versions) throws Exception {
        JSONObject custom = new JSONObject().put("type", type).put("content", content);
        if (versions.length > 0) {
            custom.put("versionList", new JSONArray(versions));
        }
        JSONObject body = new JSONObject().put("custom", custom.toString()).put("title", "orders");
        return new Intent().putExtra("body", new JSONObject().put("body", body).toString());
    }

    private void deliver(Intent intent) {
        PushService service = Robolectric.setupService(PushService.class);
        service.onMessage(service, intent);
    }

    @Test
    public void type1OrdersReachPrintingOnlyWhileAutoPrintIsOn() throws Exception {
        PreferenceStore.getInstance().setLogin(true);
        deliver(pushIntent(1, "T1001,T1002"));
        assertEquals(1, forwarded.size());
        assertEquals("T1001,T1002", forwarded.get(0));

        // After logout the T1003 message must add nothing, so the count stays at the 1 from the
        // first delivery.
        PreferenceStore.getInstance().setLogin(false);
        deliver(pushIntent(1, "T1003"));
        assertEquals(1, forwarded.size());
    }

    @Test
    public void otherTypesAndEmptyOrdersAreNotPrinted() throws Exception {
        PreferenceStore.getInstance().setLogin(true);
        deliver(pushIntent(2, "T1001"));
        // Type 1 with empty content must not post an event either.
        deliver(pushIntent(1, ""));
        assertTrue(forwarded.isEmpty());
    }

    /** A message that lists versions acts only on those versions (1.0.0 is the manifest's versionName). */
    @Test
    public void aMessageListingVersionsActsOnlyOnTheListedVersions() throws Exception {
        PreferenceStore.getInstance().setLogin(true);
        // This list lacks 1.0.0, so the message is ignored. The next one lists 1.0.0 and is the
        // only one forwarded.
        deliver(pushIntent(1, "T1001", "0.9.0"));
        deliver(pushIntent(1, "T1002", "0.9.0", "1.0.0"));
        assertEquals(1, forwarded.size());
        assertEquals("T1002", forwarded.get(0));
    }

    /**
     * A type-1 push naming the pick task open on Print order, handed over as the push SDK does,
     * reaches that screen: its finish dialog shows.
     */
    @Test
    public void aPushNamingTheOpenPickTaskReachesPrintOrder() throws Exception {
        Driver driver = new Driver();
        try {
            driver.startServer();
            driver.startAndLogIn();
            driver.openModule("STOCK_OUT", "PRINT_ORDER");
            driver.waitForScreen(PrintOrderActivity.class);
            driver.scan(R.id.trade_et_workbench_code, "WB01");
            driver.waitUntil("the pick task", () -> driver.shows("P20240001"));

            // Reuses the "body" JSON built by pushIntent, but hands it to PushAgent.deliver, which
            // starts the registered service. The message therefore takes the app's own
            // registration path instead of a direct onMessage call.
            PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(pushIntent(1, "P20240001").getStringExtra("body"));
            String title = driver.top().getString(R.string.finish_print_order_title);
            driver.waitUntil("the finish dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(
                    d -> d.isShowing() && Driver.findText(d.getWindow().getDecorView(), R.id.tv_title, title) != null));
        } finally {
            // Runs even when a wait fails, so the driver is stopped after every outcome.
            driver.stop();
        }
    }
}
