/*
 * Opens LocatorSelectorActivity from a host activity through its static launch methods, drives it
 * by scanning a code or tapping a row, and checks what it posts on the event bus. A
 * ChangeLocatorEvent carries ordinary choices, and a LocatorQuantity carries the video monitor
 * scene. InvTestSupport records the two event types it is built with, starts before each test and
 * stops after it. lastPosted returns null when nothing of that type was posted. The sample
 * locators used are code "A-01-01" with id "l1001" and code "A-01-02" with id "l1002".
 */
package com.valrabex.wms.android.module.biz.storage;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.storage.LocatorSelectorScene;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.module.biz.inv.InvTestSupport;
import com.valrabex.wms.android.storage.LocatorQuantity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The locator selector as the other parts' screens open it: the choice comes back on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorSelectorActivityTest {

    /**
     * These two classes are the event types that lastPosted is asked about below.
     */
    private final InvTestSupport support = new InvTestSupport(ChangeLocatorEvent.class, LocatorQuantity.class);

    @Before
    public void setUp() {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private LocatorSelectorActivity openAsStockIn() {
        Activity host = support.host();
        // The use-mode list holds only DEFECTIVE's key. support.next returns the selector activity
        // that the host started.
        LocatorSelectorActivity.launch(host, null, null, true, false, null,
                Collections.singletonList(LocatorUseMode.DEFECTIVE.key), null, null);
        return support.next(host, LocatorSelectorActivity.class);
    }

    @Test
    public void scannedLocatorCodeIsHandedBack() {
        LocatorSelectorActivity selector = openAsStockIn();

        support.scan(selector, R.id.et_locator_code, "A-01-01");

        ChangeLocatorEvent box = support.lastPosted(ChangeLocatorEvent.class);
        // The scanned code "A-01-01" maps to id "l1001" in the sample locators. Finishing shows
        // the selector closes once it has handed the locator back.
        assertEquals("l1001", box.getLocator().getLocatorId());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void unknownLocatorCodeIsRefusedAndTheSelectorStays() {
        LocatorSelectorActivity selector = openAsStockIn();

        support.scan(selector, R.id.et_locator_code, "Z-99-99");

        assertNull(support.lastPosted(ChangeLocatorEvent.class));
        assertFalse(selector.isFinishing());
        // The toast text is checked only for being non-empty.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void excludedLocatorIsNotOfferedNorAccepted() {
        Activity host = support.host();
        // The excluded id "l1001" is the locator behind "A-01-01". It is therefore missing from
        // the list, and scanning its code is refused with the message formatted with that code.
        LocatorSelectorActivity.launchWithExcludedIds(host, null, null, true, false, false,
                Collections.singletonList("l1001"), null, null);
        LocatorSelectorActivity selector = support.next(host, LocatorSelectorActivity.class);

        assertFalse(InvTestSupport.texts(selector).contains("A-01-01"));
        support.scan(selector, R.id.et_locator_code, "A-01-01");

        assertNull(support.lastPosted(ChangeLocatorEvent.class));
        assertEquals(selector.getString(R.string.locator_selector_locator_not_allowed, "A-01-01"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedRowOfTheListIsHandedBack() {
        LocatorSelectorActivity selector = openAsStockIn();
        RecyclerView list = selector.findViewById(R.id.rv_locator_list);
        assertTrue(list.getAdapter().getItemCount() > 0);

        // Under Robolectric the RecyclerView must be measured and laid out before it creates view
        // holders. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // settle lets the click's work run before the bus is read. Row 0 is locator "A-01-01".
        InvTestSupport.settle();

        ChangeLocatorEvent box = support.lastPosted(ChangeLocatorEvent.class);
        assertEquals("A-01-01", box.getLocator().getLocatorCode());
    }

    @Test
    public void videoMonitorSceneHandsBackTheLocatorWithTheMonitorType() {
        Activity host = support.host();
        // The scene key is BIZ_VIDEO_MONITOR and the last argument is 7. The 7 comes back as the
        // quantity, and in this scene no ChangeLocatorEvent is posted.
        LocatorSelectorActivity.launchForScene(host, "Locate", null, true, true, false, null,
                null, null, LocatorSelectorScene.BIZ_VIDEO_MONITOR.key, 7);
        LocatorSelectorActivity selector = support.next(host, LocatorSelectorActivity.class);

        support.scan(selector, R.id.et_locator_code, "A-01-02");

        LocatorQuantity chosen = support.lastPosted(LocatorQuantity.class);
        assertEquals("l1002", chosen.getLocator().getLocatorId());
        assertEquals(7, chosen.getQuantity());
        assertNull(support.lastPosted(ChangeLocatorEvent.class));
    }
}
