/*
 * Drives the locator tag pair selector under Robolectric, with InvTestSupport set up for
 * SelectLocatorTagPairEvent, started before and stopped after each test. Each test opens the
 * selector from the support's host through its static start, picks up the screen it opened, checks
 * tags and taps layout_right to confirm. The pair comes back in the last posted
 * SelectLocatorTagPairEvent, whose per-side lists are asserted.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.SelectLocatorTagPairEvent;
import com.valrabex.wms.android.module.biz.inv.InvTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The locator tag pair selector as the replenish filter opens it: the tags checked per side come
 * back as a LocatorTagPair (a side with none or all of them checked comes back as null).
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorTagPairSelectorActivityTest {

    private final InvTestSupport support = new InvTestSupport(SelectLocatorTagPairEvent.class);

    @Before
    public void setUp() {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void checkedSourceTagAndPreselectedTargetTagAreHandedBack() {
        Activity host = support.host();
        // No source tags are preselected, and tg1002 is preselected on the target side, so it
        // comes back as the target list without being tapped.
        LocatorTagPairSelectorActivity.start(host, null, Collections.singletonList("tg1002"));
        LocatorTagPairSelectorActivity selector = support.next(host, LocatorTagPairSelectorActivity.class);

        RecyclerView sources = selector.findViewById(R.id.rv_source_tag_list);
        // Measuring and laying out the list gives it view holders; before that,
        // findViewHolderForAdapterPosition has none to click.
        sources.measure(0, 0);
        sources.layout(0, 0, 480, 800);
        assertEquals(2, sources.getAdapter().getItemCount());
        // The first of the two source tags is tg1001, the one the event carries.
        sources.findViewHolderForAdapterPosition(0).itemView.performClick();
        InvTestSupport.settle();
        support.click(selector, R.id.layout_right);

        SelectLocatorTagPairEvent box = support.lastPosted(SelectLocatorTagPairEvent.class);
        assertEquals(Collections.singletonList("tg1001"), box.getPair().getSourceLocatorTagIdList());
        assertEquals(Collections.singletonList("tg1002"), box.getPair().getTargetLocatorTagIdList());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void sideWithEveryTagCheckedComesBackUnlimited() {
        Activity host = support.host();
        LocatorTagPairSelectorActivity.start(host, null, null);
        LocatorTagPairSelectorActivity selector = support.next(host, LocatorTagPairSelectorActivity.class);

        // Checks both source tags, so the count reads 2 and the source side comes back as null.
        support.click(selector, R.id.layout_source_select_all);
        assertEquals("2", ((TextView) selector.findViewById(R.id.tv_source_total_count)).getText().toString());
        support.click(selector, R.id.layout_right);

        assertNull(support.lastPosted(SelectLocatorTagPairEvent.class).getPair().getSourceLocatorTagIdList());
    }
}
