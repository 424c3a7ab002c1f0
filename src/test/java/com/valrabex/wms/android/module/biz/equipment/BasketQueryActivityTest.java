package com.valrabex.wms.android.module.biz.equipment;

import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.inv.InvTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * BASKET_QUERY opened as the main frame opens it, against the stand-in's basket BK001 (bound to
 * wave W1001).
 */
@RunWith(RobolectricTestRunner.class)
public class BasketQueryActivityTest {

    private final InvTestSupport support = new InvTestSupport();

    @Before
    public void setUp() {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void scannedBasketShowsItsWave() {
        BasketQueryActivity screen = support.openModule("BASKET_QUERY", "QUERY", BasketQueryActivity.class);

        support.scan(screen, R.id.mEtBasketCode, "BK001");

        assertEquals("BK001", ((TextView) screen.findViewById(R.id.mTvBasketCode)).getText().toString());
        assertEquals("W1001", ((TextView) screen.findViewById(R.id.mTvBindWaveNo)).getText().toString());
    }

    @Test
    public void unknownBasketCodeIsReported() {
        BasketQueryActivity screen = support.openModule("BASKET_QUERY", "QUERY", BasketQueryActivity.class);

        support.scan(screen, R.id.mEtBasketCode, "NO-SUCH-BASKET");

        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals("", ((TextView) screen.findViewById(R.id.mTvBasketCode)).getText().toString());
    }
}
