/*
 * Tests the inventory queries (SKU by locator, locator inventory, box at locator) and the area
 * stock alarm, each opened from the module list and driven by scans and clicks against the
 * server's sample data. Results are read from the window's texts, list adapter counts and toasts.
 * One test restarts the server with 20 extra stock rows for the box, so it can check that a
 * pull-up gesture loads a second page.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.storage.SimpleAreaSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The inventory query jobs, each opened as the main frame opens it and run against the stand-in's
 * sample data (SKU 6900000000011 "Blue T-shirt" stocked at locator A-01-01; box BX001 of
 * 6900000000028 stored at B-01-01; area A1 under Zone A).
 */
@RunWith(RobolectricTestRunner.class)
public class InvQueryJobsTest {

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
    public void skuLocatorInventoryListsTheLocatorsHoldingTheSku() {
        // The SKU's barcode is scanned; the list must show its name and the locator holding it.
        SkuLocActivity screen = support.openModule("SKU_LOC_INV", "QUERY", SkuLocActivity.class);

        support.scan(screen, R.id.et_keywords, "6900000000011");

        String texts = InvTestSupport.texts(screen);
        assertTrue(texts, texts.contains("Blue T-shirt") && texts.contains("A-01-01"));
    }

    @Test
    public void locatorInventoryListsTheGoodsOfTheScannedLocator() {
        LocInvActivity screen = support.openModule("LOC_INV", "QUERY", LocInvActivity.class);

        support.scan(screen, R.id.id_et_locator_code, "A-01-01");

        String texts = InvTestSupport.texts(screen);
        assertTrue(texts, texts.contains("A-01-01") && texts.contains("Blue T-shirt"));
    }

    @Test
    public void locatorBoxShowsTheBoxAndWhereItsStockLies() {
        LocBoxActivity screen = support.openModule("LOC_BOX", "QUERY", LocBoxActivity.class);

        // Scanning the box code fills the box header and lists one stock line, at B-01-01.
        support.scan(screen, R.id.et_box_code, "BX001");

        assertEquals("BX001", ((TextView) screen.findViewById(R.id.tv_box_code)).getText().toString());
        RecyclerView stock = screen.findViewById(R.id.rv_inv_list);
        assertEquals(1, stock.getAdapter().getItemCount());
        assertTrue(InvTestSupport.texts(screen).contains("B-01-01"));
    }

    @Test
    public void locatorBoxPullUpAddsTheNextPageOfItsStock() {
        // BX001's stock on 20 more locators: 21 rows, two pages of 20
        StringBuilder rows = new StringBuilder("[");
        for (int i = 10; i < 30; i++) {
            // The separator is added before every row but the first, so the array stays valid
            // JSON: rows B-02-10 to B-02-29.
            rows.append(i > 10 ? ", " : "").append("{\"skuId\": \"k1002\", \"goodsName\": \"Blue T-shirt\", \"barCode\": \"6900000000028\",")
                    .append(" \"boxRuleId\": \"br1001\", \"boxCode\": \"BX001\", \"locatorCode\": \"B-02-").append(i).append("\", \"totalNum\": \"1\"}");
        }
        // setUp already started the server on the plain sample data, so it is stopped and started
        // again with the extra LocInv rows before the screen opens.
        support.stop();
        support.start("LocInv", rows.append("]").toString());
        LocBoxActivity screen = support.openModule("LOC_BOX", "QUERY", LocBoxActivity.class);
        support.scan(screen, R.id.et_box_code, "BX001");
        RecyclerView stock = screen.findViewById(R.id.rv_inv_list);
        // Only the first page arrives: 20 of the 21 lines.
        assertEquals(20, stock.getAdapter().getItemCount());

        // the operator scrolls to the end and pulls the list up for the next page
        stock.scrollToPosition(19);
        // The list must reach its end before the pull-up gesture asks for more.
        InvTestSupport.settle();
        View pull = screen.findViewById(R.id.layout_inv_list);
        // The drag starts at the last pixel row and moves to y 0, an upward pull across the whole
        // list area; down, move and up share one down time, as one gesture.
        int bottom = pull.getHeight() - 1;
        long down = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, bottom, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 0, 0));
        InvTestSupport.settle();

        // The second page adds the one remaining line: 20 + 1.
        assertEquals(21, stock.getAdapter().getItemCount());
    }

    @Test
    public void areaInventoryAlarmIsSavedForTheChosenAreaAndSku() {
        AreaInvAlarmActivity screen = support.openModule("STORAGE_AREA_INV_ALARM", "BASE_INFO",
                AreaInvAlarmActivity.class);

        support.click(screen, R.id.layout_area);
        // Tapping the area field opens the area selector; once laid out its rows can be searched
        // for area A1.
        SimpleAreaSelectorActivity areas = support.next(screen, SimpleAreaSelectorActivity.class);
        RecyclerView list = areas.findViewById(R.id.rv_area_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The area code may be shown in ASCII or full-width brackets, so both forms are
            // matched.
            if (InvTestSupport.textsOf(list.findViewHolderForAdapterPosition(i).itemView).contains("(A1)")
                    || InvTestSupport.textsOf(list.findViewHolderForAdapterPosition(i).itemView).contains("（A1）")) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                InvTestSupport.settle();
                break;
            }
        }
        support.scan(screen, R.id.et_keywords, "6900000000011");
        ((EditText) screen.findViewById(R.id.et_alarm_min)).setText("5");
        ((EditText) screen.findViewById(R.id.et_alarm_max)).setText("50");
        support.click(screen, R.id.layout_right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog is clicked only if one is showing, so the test runs either way.
        if (confirm != null && confirm.isShowing()) {
            confirm.findViewById(R.id.tv_positive).performClick();
            InvTestSupport.settle();
        }

        // The chosen area's name stays on the screen after the save, and the toast ends with
        // "saved".
        assertTrue(InvTestSupport.texts(screen).contains("Zone A aisle 1"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("saved"));
    }
}
