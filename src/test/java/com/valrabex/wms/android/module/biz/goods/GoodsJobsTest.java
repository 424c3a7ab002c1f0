package com.valrabex.wms.android.module.biz.goods;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The goods jobs, each opened as the main frame opens it and run against the stand-in's sample
 * data (SKU k1001, barcode 6900000000011, "Blue T-shirt"; locators A-01-01, A-01-02).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    private static final String BARCODE = "6900000000011";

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
    public void goodsInfoShowsTheSkuFoundByItsBarcode() {
        GoodsInfoActivity screen = support.openModule("GOODS_INFO", "BASE_INFO", GoodsInfoActivity.class);

        support.scan(screen, R.id.et_keywords, BARCODE);

        TextView goodsName = screen.findViewById(R.id.et_goods_name);
        assertEquals("Blue T-shirt", goodsName.getText().toString());
    }

    @Test
    public void goodsInfoReportsABarcodeNoSkuHas() {
        GoodsInfoActivity screen = support.openModule("GOODS_INFO", "BASE_INFO", GoodsInfoActivity.class);

        support.scan(screen, R.id.et_keywords, "0000000000000");

        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals("", ((TextView) screen.findViewById(R.id.et_goods_name)).getText().toString());
    }

    @Test
    public void priorityLocatorIsBoundToTheScannedSku() {
        GoodsPriorityLocatorActivity screen = support.openModule("PRIORITY_LOCATOR", "BASE_INFO",
                GoodsPriorityLocatorActivity.class);

        support.scan(screen, R.id.et_keywords, BARCODE);
        assertTrue(InvTestSupport.texts(screen).contains("Blue T-shirt"));
        support.scan(screen, R.id.et_keywords, "A-01-02");

        assertEquals(screen.getString(2131757358, "A-01-02"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barcodePrintListsTheScannedSku() {
        GoodsPrintActivity screen = support.openModule("BARCODE_PRINT", "BASE_INFO", GoodsPrintActivity.class);

        support.scan(screen, R.id.et_keywords, BARCODE);

        RecyclerView details = screen.findViewById(R.id.rv_print_list);
        assertEquals(1, details.getAdapter().getItemCount());
        assertTrue(InvTestSupport.texts(screen).contains("Blue T-shirt"));
    }

    @Test
    public void goodsWeightIsSubmittedForTheScannedSku() {
        GoodsWeightActivity screen = support.openModule("GOODS_WEIGHT", "BASE_INFO", GoodsWeightActivity.class);

        support.scan(screen, R.id.et_input, BARCODE);
        support.scan(screen, R.id.et_input, "0.3");
        support.click(screen, R.id.layout_right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_positive).performClick();
        InvTestSupport.settle();

        assertEquals(screen.getString(R.string.msg_submit_success), ShadowToast.getTextOfLatestToast());
    }
}
