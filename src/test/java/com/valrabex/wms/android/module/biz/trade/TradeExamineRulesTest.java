package com.valrabex.wms.android.module.biz.trade;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.stock.StockDevice;
import com.valrabex.wms.android.module.biz.trade.examine.SeedExamineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Goods that the trade (or wave) does not hold, scanned while examining it: refused with a
 * message, counted on no line. 6900000000028 is a sample SKU that neither SO20240001 nor wave
 * W20240001 holds.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeExamineRulesTest {

    private static final String OTHER_GOODS = "6900000000028";

    private final StockDevice device = new StockDevice();

    @Before
    public void setUp() {
        device.startServer();
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void wrongGoodsScannedWhileExaminingATradeCountNowhere() {
        device.openModule("STOCK_OUT", "EXAMINE");
        device.waitFor(ExamineTodoActivity.class);
        device.scan("etBillCode", "SO20240001");
        device.waitFor(ExamineActivity.class);
        device.waitUntil(() -> device.shows("Coffee Mug"), 10);

        device.scan("layout_move_off_mode", OTHER_GOODS);
        assertEquals(device.string(R.string.err_code_not_matched), device.toast());

        // one shirt and the mug: a shirt is still missing, so nothing asks to submit yet
        device.scan("layout_move_off_mode", TradeExamineJobsTest.SHIRT);
        device.scan("layout_move_off_mode", TradeExamineJobsTest.MUG);
        assertFalse(device.shows(device.string(R.string.msg_submit_examine)));
        device.scan("layout_move_off_mode", TradeExamineJobsTest.SHIRT);
        assertTrue(device.shows(device.string(R.string.msg_submit_examine)));
    }

    @Test
    public void wrongGoodsScannedWhileSeedExaminingAWaveCountNowhere() {
        device.openModule("STOCK_OUT", "SEED_EXAMINE");
        device.waitFor(SeedExamineTodoActivity.class);
        device.scan("et_bill_code", "W20240001");
        device.waitFor(SeedExamineActivity.class);
        device.click("tv_positive");

        device.scan("et_scan_code", OTHER_GOODS);
        assertEquals(device.string(R.string.error_pick_backup_detail), device.toast());
        assertEquals("0", device.text("tv_examined_num"));
        assertFalse(device.has("tv_basket_no"));
    }
}
