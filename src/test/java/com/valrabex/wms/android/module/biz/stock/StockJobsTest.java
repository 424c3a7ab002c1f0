/*
 * Drives the stock-in and stock-out modules end to end under Robolectric. Each test opens one
 * module from the grid, scans codes read from the sample records and waits for a screen or a toast
 * that marks the result. The single StockDevice field is shared by the helpers. setUp starts the
 * server and logs in before every test body, and tearDown stops the device, so each test begins
 * logged in on the default sample data. openSampleApply, openOriginTrade and openHandover carry a
 * flow up to the screen where scanning starts. putAwayAndSubmit carries it from the guide screen
 * to the submitted toast.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.common.DeliverySelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SupplierSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each stock job from the main frame's module grid to its result, against the server stand-in's
 * sample data: the codes scanned are the sample's.
 */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {

    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own device and no
     * state leaks between tests through this field.
     */
    private final StockDevice device = new StockDevice();

    @Before
    public void setUp() {
        // The server is started before the log-in, in the same order StockInRulesTest uses.
        // Because this runs before every test, no test in this class can serve data other than the
        // default sample.
        device.startServer();
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Each call looks up a sample Locator with locatorUseMode "1" afresh. Put-away, packing and
     * origin-trade tests therefore all scan or pick the same locator code.
     */
    private static String locatorCode() {
        return StockDevice.sample("Locator", "locatorUseMode", "1").path("locatorCode").asText();
    }

    /** Free put-away on the guide screen: scan a locator for the lines, submit, confirm. */
    private void putAwayAndSubmit() {
        // The caller must already have clicked its put-away button ("tv_on" or "id_tv_on"). This
        // helper only waits for the guide screen, which is why apply, examine, multi and no-apply
        // stock-ins can all share it.
        device.waitFor(NormalModeStockInGuideOnActivity.class);
        device.click("tv_free_stock_in");
        device.scan("et_locator_code", locatorCode());
        device.click("layout_right");
        // The positive button confirms the submit. Without it the submitted toast never shows, and
        // the wait below fails once its limit of 10 runs out.
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.message_stock_in_submitted).equals(device.toast()), 10);
    }

    /** Opens stock in on the sample apply of type 1121 and returns its detail. */
    private JsonNode openSampleApply() {
        // The detail is found by the apply's applyId, so its barCode belongs to a line of the
        // apply opened below.
        JsonNode apply = StockDevice.sample("StockInApply", "applyType", "1121");
        JsonNode detail = StockDevice.sample("StockInDetail", "applyId", apply.path("applyId").asText());
        device.openModule("STOCK_IN", "STOCK_IN");
        device.waitFor(StockInApplyActivity.class);
        // The apply list is matched by supplier name and fills only after loading, so the name is
        // waited for before it is clicked.
        device.waitUntil(() -> device.shows(apply.path("supplierName").asText()), 10);
        device.clickText(apply.path("supplierName").asText());
        device.waitFor(StockInActivity.class);
        return detail;
    }

    /** Opens the row's choice wheel, turns it to the position, confirms, and returns the text that shows the choice. */
    private String chooseOnTheWheel(String row, int position, String shown) {
        // Clicking the row opens a dialog holding the wheel. The wheel is found among the dialog's
        // views by resource id and turned with setInitPosition instead of a swipe. tv_submit then
        // confirms the choice, and the returned text is read after the dialog closes.
        device.click(row);
        ((LoopView) device.dialogView(StockDevice.id("loop_condition"))).setInitPosition(position);
        device.clickDialog("tv_submit");
        return device.text(shown);
    }

    /** Opens the trade in origin trade stock-in by its number. */
    private void openOriginTrade(JsonNode trade) {
        device.openModule("STOCK_IN", "ORIGIN_TRADE_STOCK_IN");
        device.waitFor(OriginTradeListActivity.class);
        // Scanning the trade number into the list's keyword field opens the trade screen by
        // itself, so no row is clicked before the wait.
        device.scan("module_biz_stock_in_origin_trade_list_et_keywords", trade.path("tradeNo").asText());
        device.waitFor(OriginTradeStockInActivity.class);
    }

    private void openHandover(JsonNode delivery) {
        device.openModule("STOCK_IN", "STOCK_IN_HANDOVER");
        device.waitFor(DeliverySelectorActivity.class);
        // The selector matches the delivery by its deliveryName. The name is waited for because
        // the list fills only after loading.
        device.waitUntil(() -> device.shows(delivery.path("deliveryName").asText()), 10);
        device.clickText(delivery.path("deliveryName").asText());
        device.waitFor(StockInHandoverActivity.class);
    }

    @Test
    public void stockInByApply() {
        JsonNode detail = openSampleApply();
        device.scan("et_input", detail.path("barCode").asText());
        device.scan("et_input", detail.path("barCode").asText());
        // the quantity entered on the line's number replaces the two scanned
        device.click("goods_card_layout_operable_num");
        device.scan("et_num", "5");
        // The line shows its receivedNum followed by this session's count. For example, a line
        // with receivedNum 3 must read "3+5" here. If the two scans had been added to the entered
        // 5, it would read "3+7" and the wait would time out.
        device.waitUntil(() -> device.shows(detail.path("receivedNum").asText() + "+5"), 5);
        device.click("tv_on");
        putAwayAndSubmit();
        // After the submit the flow returns to the apply list, ready for the next apply.
        device.waitFor(StockInApplyActivity.class);
    }

    /** The locator use mode chosen on the guide screen is the one it shows when opened again. */
    @Test
    public void theChosenLocatorUseModeIsKeptForTheNextGuidedStockIn() {
        JsonNode detail = openSampleApply();
        device.scan("et_input", detail.path("barCode").asText());
        device.click("tv_on");
        device.waitFor(NormalModeStockInGuideOnActivity.class);
        device.click("tv_guide_stock_in");
        String first = device.text("tv_use_mode");
        // the operator turns the wheel to the fifth mode and confirms
        String chosen = chooseOnTheWheel("layout_use_mode", 4, "tv_use_mode");
        // This guards against the wheel already resting on the fifth mode, which would let the
        // final check pass without any choice being kept.
        assertNotEquals(first, chosen);
        // Leaving the guide screen and opening it again from the same stock-in screen shows
        // whether the mode survives a new guide screen.
        device.click("layout_left");
        device.waitFor(StockInActivity.class);
        device.click("tv_on");
        device.waitFor(NormalModeStockInGuideOnActivity.class);
        device.click("tv_guide_stock_in");
        assertEquals(chosen, device.text("tv_use_mode"));
    }

    /** The soft keyboard's Next on the goods input comes with no key event: the screen goes on taking scans. */
    @Test
    public void aSoftKeyboardActionOtherThanDoneOnTheGoodsInputIsIgnored() {
        JsonNode detail = openSampleApply();
        device.type("et_input", detail.path("barCode").asText());
        ((TextView) device.view("et_input")).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        device.scan("et_input", detail.path("barCode").asText());
        device.waitUntil(() -> device.shows(detail.path("receivedNum").asText() + "+1"), 5);
    }

    @Test
    public void examineStockIn() {
        JsonNode sku = StockDevice.sample("Sku", null, null);
        JsonNode supplier = StockDevice.sample("Supplier", null, null);
        device.openModule("STOCK_IN", "EXAMINE_STOCK_IN");
        device.waitFor(ExamineStockInActivity.class);
        // Examine stock-in needs no apply. The scanned SKU barcode and the chosen supplier are
        // what it puts away.
        device.scan("id_et_keywords", sku.path("barCode").asText());
        device.click("id_click_supplier");
        device.waitFor(SupplierSelectorActivity.class);
        device.waitUntil(() -> device.shows(supplier.path("supplierName").asText()), 10);
        device.clickText(supplier.path("supplierName").asText());
        device.waitFor(ExamineStockInActivity.class);
        device.click("id_tv_on");
        putAwayAndSubmit();
        // After the submit the screen stays on examine stock-in, ready for the next goods.
        device.waitFor(ExamineStockInActivity.class);
    }

    /** The put-away mode chosen on examine stock in is the one it shows when opened again. */
    @Test
    public void theChosenExamineOnModeIsKeptForTheNextExamineStockIn() {
        device.openModule("STOCK_IN", "EXAMINE_STOCK_IN");
        device.waitFor(ExamineStockInActivity.class);
        String first = device.text("id_tv_on_mode");
        // the operator turns the wheel to the second mode and confirms
        String chosen = chooseOnTheWheel("id_layout_on_mode", 1, "id_tv_on_mode");
        assertNotEquals(first, chosen);
        // The screen is closed and the module opened afresh from the grid. The check below
        // therefore shows that the mode outlives the screen instance.
        device.click("id_layout_left");
        device.openModule("STOCK_IN", "EXAMINE_STOCK_IN");
        device.waitFor(ExamineStockInActivity.class);
        assertEquals(chosen, device.text("id_tv_on_mode"));
    }

    @Test
    public void multiStockIn() {
        JsonNode apply = StockDevice.sample("StockInApply", "applyType", "1121");
        JsonNode detail = StockDevice.sample("StockInDetail", "applyId", apply.path("applyId").asText());
        device.openModule("STOCK_IN", "MULTI_STOCK_IN");
        device.waitFor(StockInApplyActivity.class);
        device.waitUntil(() -> device.shows(apply.path("supplierName").asText()), 10);
        device.clickText(apply.path("supplierName").asText());
        // Multi stock-in opens its own screen with an "et_barcode" input, not the single stock-in
        // screen, even though the apply list is the same.
        device.waitFor(InventoryStockInActivity.class);
        device.scan("et_barcode", detail.path("barCode").asText());
        device.click("tv_on");
        putAwayAndSubmit();
    }

    /** Multi stock-in switched to its mode without an apply: goods and supplier, put away, submit. */
    @Test
    public void multiStockInWithoutAnApply() {
        JsonNode sku = StockDevice.sample("Sku", null, null);
        JsonNode supplier = StockDevice.sample("Supplier", null, null);
        device.openModule("STOCK_IN", "MULTI_STOCK_IN");
        device.waitFor(StockInApplyActivity.class);
        // The mode switch on the apply list leads straight to the no-apply screen. Pressed there
        // again below, it leads back to the apply list.
        device.click("layout_stock_in_mode");
        device.waitFor(NoApplyStockInActivity.class);
        device.scan("et_keywords", sku.path("barCode").asText());
        device.click("layout_stock_in_supplier");
        device.waitFor(SupplierSelectorActivity.class);
        device.waitUntil(() -> device.shows(supplier.path("supplierName").asText()), 10);
        device.clickText(supplier.path("supplierName").asText());
        device.waitFor(NoApplyStockInActivity.class);
        device.click("tv_on");
        putAwayAndSubmit();
        device.waitFor(NoApplyStockInActivity.class);
        // and back to the mode with an apply, which the module remembers as well
        device.click("layout_stock_in_mode");
        device.waitFor(StockInApplyActivity.class);
    }

    /** A supplier ticked in the filter's selector is handed back although a search then hides it. */
    @Test
    public void supplierTickedBeforeASearchIsKept() {
        String name = StockDevice.sample("Supplier", null, null).path("supplierName").asText();
        device.openModule("STOCK_IN", "MULTI_STOCK_IN");
        device.waitFor(StockInApplyActivity.class);
        device.click("layout_right");
        device.waitFor(StockInApplyFilterActivity.class);
        device.clickText(device.string(R.string.supplier));
        device.waitFor(SupplierSelectorActivity.class);
        device.waitUntil(() -> device.shows(name), 10);
        // Clicking the name ticks the supplier. The search typed next matches no supplier, so the
        // ticked row leaves the list before the selector is confirmed.
        device.clickText(name);
        device.type("et_supplier_name", "no such supplier");
        // The idle gives the typed search time to run before the confirm, so the ticked row is
        // really hidden when it is handed back.
        device.idle(1);
        device.click("layout_right");
        device.waitFor(StockInApplyFilterActivity.class);
        assertTrue(device.texts(), device.shows(name));
    }

    @Test
    public void packBox() {
        JsonNode apply = StockDevice.sample("StockInApply", "applyType", "1121");
        JsonNode detail = StockDevice.sample("StockInDetail", "applyId", apply.path("applyId").asText());
        device.openModule("STOCK_IN", "PACK_BOX");
        device.waitFor(StockInApplyActivity.class);
        device.waitUntil(() -> device.shows(apply.path("supplierName").asText()), 10);
        device.clickText(apply.path("supplierName").asText());
        // Pack box asks for a locator right after the apply is chosen, before the packing screen
        // opens.
        device.waitFor(LocatorSelectorActivity.class);
        device.waitUntil(() -> device.shows(locatorCode()), 10);
        device.clickText(locatorCode());
        device.waitFor(InventoryPackBoxActivity.class);
        // a box code first, then the goods packed into it
        device.scan("et_barcode", "BOX-T-0001");
        device.scan("et_barcode", detail.path("barCode").asText());
        device.scan("et_barcode", detail.path("barCode").asText());
        // No confirmation is clicked here. The success toast follows the submit button alone,
        // unlike the put-away flows.
        device.click("layout_btn_right");
        device.waitUntil(() -> device.string(R.string.stock_in_success).equals(device.toast()), 10);
    }

    @Test
    public void fastStockIn() {
        // This apply has applyType "1111", not the "1121" of the other apply tests, and it is
        // found by its express number rather than from a list.
        JsonNode apply = StockDevice.sample("StockInApply", "applyType", "1111");
        device.openModule("STOCK_IN", "FAST_STOCK_IN");
        device.waitFor(FastStockInApplyActivity.class);
        device.scan("et_keywords", apply.path("expressNo").asText());
        device.waitFor(FastStockInActivity.class);
        // The idle lets the fast stock-in screen finish loading before its submit is pressed.
        device.idle(1);
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.ecoe_0009).equals(device.toast()), 10);
        device.waitFor(FastStockInApplyActivity.class);
    }

    @Test
    public void originTradeStockIn() {
        JsonNode trade = StockDevice.sample("OriginalTrade", null, null);
        // The detail is found by the trade's tradeId, so its barCode belongs to the opened trade.
        JsonNode detail = StockDevice.sample("StockInDetail", "tradeId", trade.path("tradeId").asText());
        openOriginTrade(trade);
        device.scan("et_bar_code", detail.path("barCode").asText());
        // The locator row is found by its label text, and the locator selector then hands back the
        // clicked code.
        device.clickText(device.string(R.string.stock_in_locator));
        device.waitFor(LocatorSelectorActivity.class);
        device.waitUntil(() -> device.shows(locatorCode()), 10);
        device.clickText(locatorCode());
        device.waitFor(OriginTradeStockInActivity.class);
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.submit_success).equals(device.toast()), 10);
        // A successful submit returns to the trade list.
        device.waitFor(OriginTradeListActivity.class);
    }

    /** A trade opened and submitted with nothing scanned has no goods to stock in. */
    @Test
    public void anOriginTradeSubmittedWithNothingScannedHasNoGoods() {
        JsonNode trade = StockDevice.sample("OriginalTrade", null, null);
        openOriginTrade(trade);
        device.click("layout_right");
        // The toast is read straight after the click, with no wait before it.
        assertEquals(device.string(R.string.no_stock_in_sku), device.toast());
    }

    @Test
    public void stockInHandover() {
        JsonNode delivery = StockDevice.sample("Delivery", null, null);
        // The apply is chosen by the delivery's name, so scanning its express number lists it
        // under the delivery being handed over.
        JsonNode apply = StockDevice.sample("StockInApply", "deliveryName", delivery.path("deliveryName").asText());
        openHandover(delivery);
        device.scan("et_keywords", apply.path("expressNo").asText());
        device.waitUntil(() -> device.shows(apply.path("applyCode").asText()), 10);
        // The handover is submitted without a confirmation click.
        device.click("layout_right");
        device.waitUntil(() -> device.string(R.string.toast_handover_submitted).equals(device.toast()), 10);
    }

    /** A delivery typed by name has no code, so it is no delivery: a listed apply can still be taken off. */
    @Test
    public void anApplyIsTakenOffTheHandoverAfterADeliveryTypedByName() {
        JsonNode delivery = StockDevice.sample("Delivery", null, null);
        JsonNode apply = StockDevice.sample("StockInApply", "applyType", "1121");
        // Two applies of different types give two separate express numbers, so two scans list two
        // applies.
        JsonNode other = StockDevice.sample("StockInApply", "applyType", "1111");
        openHandover(delivery);
        device.scan("et_keywords", apply.path("expressNo").asText());
        device.scan("et_keywords", other.path("expressNo").asText());
        // "tv_pageSize" counts the listed applies: 2 after the two scans, and 1 once one is taken
        // off below.
        device.waitUntil(() -> "2".equals(device.text("tv_pageSize")), 10);
        device.click("layout_right_delivery");
        device.waitFor(DeliverySelectorActivity.class);
        // A name is typed instead of a listed delivery being picked, and the selector is confirmed
        // with that name alone.
        device.type("et_delivery_name", "Walk-in courier");
        device.click("layout_right");
        device.waitFor(StockInHandoverActivity.class);
        device.click("layout_operate");
        device.waitUntil(() -> "1".equals(device.text("tv_pageSize")), 5);
    }

    @Test
    public void stockOut() {
        // The trade is chosen by tradeStatus "5". Scanning its express number submits the
        // stock-out directly, with no submit or confirm click.
        JsonNode trade = StockDevice.sample("Trade", "tradeStatus", "5");
        device.openModule("STOCK_OUT", "STOCK_OUT");
        device.waitFor(StockOutActivity.class);
        device.scan("et_bill_code", trade.path("expressNo").asText());
        device.waitUntil(() -> device.string(R.string.toast_stock_out_submitted).equals(device.toast()), 10);
        assertEquals(true, device.shows(trade.path("tradeNo").asText()));
    }

    @Test
    public void bulkStockOut() {
        JsonNode trade = StockDevice.sample("BulkTrade", null, null);
        device.openModule("BULK", "BULK_STOCK_OUT");
        device.waitFor(BulkStockOutTodoActivity.class);
        // The scan on the to-do screen opens the bulk stock-out screen for that trade.
        device.scan("et_bill_code", trade.path("expressNo").asText());
        device.waitFor(BulkStockOutActivity.class);
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.success_stock_out).equals(device.toast()), 10);
        // After the confirmed submit the flow returns to the to-do list.
        device.waitFor(BulkStockOutTodoActivity.class);
    }

    /** The soft keyboard's Next key on the bill code (an editor action without a key event) does not end the job. */
    @Test
    public void bulkStockOutTakesTheKeyboardsNextKey() {
        JsonNode trade = StockDevice.sample("BulkTrade", null, null);
        device.openModule("BULK", "BULK_STOCK_OUT");
        device.waitFor(BulkStockOutTodoActivity.class);
        device.type("et_bill_code", trade.path("expressNo").asText());
        ((TextView) device.view(StockDevice.id("et_bill_code"))).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        device.scan("et_bill_code", trade.path("expressNo").asText());
        device.waitFor(BulkStockOutActivity.class);
    }
}
