/*
 * Tests the single- and multi-owner selectors as another screen starts them from a host activity.
 * Each test taps a list row, optionally submits, and reads the event the selector posted on the
 * app's bus. The support object records only the two owner event types.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerListEvent;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.module.biz.inv.InvTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The owner selectors as the other parts' screens open them: the chosen owner (or owners) comes
 * back on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerSelectorActivityTest {

    /**
     * Only these two event types are recorded, so lastPosted sees the selectors' answers and no
     * other traffic.
     */
    private final InvTestSupport support = new InvTestSupport(SubmitSelectedOwnerEvent.class, SubmitSelectedOwnerListEvent.class);

    @Before
    public void setUp() {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private static void tapRow(Activity selector, int position) {
        RecyclerView list = selector.findViewById(R.id.rv_owner_list);
        // A RecyclerView builds no view holders until it is measured and laid out; the 480x800
        // layout makes row holders exist, so findViewHolderForAdapterPosition does not return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the click's bus post and the screen's finish run before the test reads them.
        InvTestSupport.settle();
    }

    @Test
    public void chosenOwnerIsHandedBack() {
        Activity host = support.host();
        // With false the list opens on the first sample owner, so row 0 is o1001; the next test
        // passes true and gets the unlimited owner in row 0.
        SingleOwnerSelectorActivity.start(host, null, false);
        SingleOwnerSelectorActivity selector = support.next(host, SingleOwnerSelectorActivity.class);

        tapRow(selector, 0);

        SubmitSelectedOwnerEvent box = support.lastPosted(SubmitSelectedOwnerEvent.class);
        assertEquals("o1001", box.getOwner().getOwnerId());
        // Choosing an owner closes the selector as well as posting it.
        assertTrue(selector.isFinishing());
    }

    @Test
    public void unlimitedOwnerLeadsTheListWhenAllowed() {
        Activity host = support.host();
        SingleOwnerSelectorActivity.start(host, null, true);
        SingleOwnerSelectorActivity selector = support.next(host, SingleOwnerSelectorActivity.class);

        tapRow(selector, 0);

        assertTrue(Owner.isUnlimitedOwner(support.lastPosted(SubmitSelectedOwnerEvent.class).getOwner().getOwnerId()));
    }

    @Test
    public void ownersCheckedAreSubmittedTogether() {
        Activity host = support.host();
        // An empty preselection leaves every row unchecked, so tapping row 0 checks it and the
        // right-hand button submits just that owner.
        MultiOwnerSelectorActivity.start(host, Collections.emptyList());
        MultiOwnerSelectorActivity selector = support.next(host, MultiOwnerSelectorActivity.class);

        tapRow(selector, 0);
        support.click(selector, R.id.layout_right);

        SubmitSelectedOwnerListEvent holder = support.lastPosted(SubmitSelectedOwnerListEvent.class);
        assertEquals(1, holder.getOwners().size());
        assertEquals("o1001", holder.getOwners().get(0).getOwnerId());
    }
}
