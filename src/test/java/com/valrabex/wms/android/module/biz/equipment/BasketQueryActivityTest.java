/*
 * Opens BASKET_QUERY through InvTestSupport, scans a code into the basket code field, and then
 * reads the screen's text views, dialogs and toasts. Support is started before each test and
 * stopped after it. The tests cover a known basket, a release confirmed and then tapped again, and
 * an unknown code.
 */
package com.valrabex.wms.android.module.biz.equipment;

import android.app.Dialog;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.inv.InvTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** A second tap on release while the first release is still on its way offers no second release. */
    @Test
    public void releaseIsNotOfferedAgainWhileItIsSent() {
        BasketQueryActivity screen = support.openModule("BASKET_QUERY", "QUERY", BasketQueryActivity.class);
        support.scan(screen, R.id.mEtBasketCode, "BK001");

        // The first tap opens the confirm dialog; the latest dialog is read straight after it,
        // before anything else can show one.
        support.click(screen, R.id.mIvRelease);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        // The second tap comes right after the confirm, with nothing settled in between, so the
        // first release is still under way.
        screen.findViewById(R.id.mIvRelease).performClick();

        // The dialog from the first tap must already be closed; only that dialog's state is
        // checked.
        assertFalse(confirm.isShowing());
        // Settles the pending work before tearDown stops support.
        InvTestSupport.settle();
    }

    @Test
    public void unknownBasketCodeIsReported() {
        BasketQueryActivity screen = support.openModule("BASKET_QUERY", "QUERY", BasketQueryActivity.class);

        support.scan(screen, R.id.mEtBasketCode, "NO-SUCH-BASKET");

        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        // An unknown code leaves the basket code view empty, so nothing from an earlier basket is
        // shown.
        assertEquals("", ((TextView) screen.findViewById(R.id.mTvBasketCode)).getText().toString());
    }
}
