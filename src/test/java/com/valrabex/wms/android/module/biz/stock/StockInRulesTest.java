package com.valrabex.wms.android.module.biz.stock;

import android.view.KeyEvent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.inv.InputProduceBatchActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.inv.InputSnOrRemarkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valrabex.wms.android.module.biz.stock.StockDevice.merge;
import static com.valrabex.wms.android.module.biz.stock.StockDevice.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the stock-in jobs rest on: quantities over the apply, a serial number scanned twice, and
 * a draft kept by the server and taken up again.
 */
@RunWith(RobolectricTestRunner.class)
public class StockInRulesTest {

    private final StockDevice device = new StockDevice();

    @After
    public void tearDown() {
        device.stop();
    }

    private static JsonNode purchaseApply() {
        return StockDevice.sample("StockInApply", "applyType", "1121");
    }

    /** The apply's line with the smallest quantity. */
    private static JsonNode smallestLine(JsonNode apply) {
        JsonNode line = null;
        for (JsonNode detail : StockDevice.records("StockInDetail")) {
            if (apply.path("applyId").asText().equals(detail.path("applyId").asText())
                    && (line == null || detail.path("totalNum").asInt() < line.path("totalNum").asInt())) {
                line = detail;
            }
        }
        return line;
    }

    /**
     * Serves the storage with the given fields and the line serial managed (with its own further
     * fields), opens the apply in stock-in and scans the line's code, which asks for its serial numbers.
     */
    private void scanSerialManagedLine(JsonNode apply, JsonNode line, String storageFields, String lineFields) {
        device.startServerWith(
                merge("StorageProfile", "userId", "{\"userId\":\"" + StockDevice.sample("StorageProfile", null, null).path("userId").asText()
                        + "\"," + storageFields + "}"),
                merge("StockInDetail", "detailId", "{\"detailId\":\"" + line.path("detailId").asText() + "\",\"enableSn\":true" + lineFields + "}"),
                merge("Sku", "skuId", "{\"skuId\":\"" + line.path("skuId").asText() + "\",\"enableSn\":true}"));
        device.startAndLogIn();
        device.openModule("STOCK_IN", "STOCK_IN");
        device.waitFor(StockInApplyActivity.class);
        device.waitUntil(() -> device.shows(apply.path("supplierName").asText()), 10);
        device.clickText(apply.path("supplierName").asText());
        device.waitFor(StockInActivity.class);
        device.scan("et_input", line.path("barCode").asText());
        device.waitFor(InputSerialNumberActivity.class);
    }

    /** Opens the apply in stock-in and scans the line's code once more than the apply asks for. */
    private String scanOneOverTheApply(JsonNode apply, JsonNode line) {
        device.startAndLogIn();
        device.openModule("STOCK_IN", "STOCK_IN");
        device.waitFor(StockInApplyActivity.class);
        device.waitUntil(() -> device.shows(apply.path("supplierName").asText()), 10);
        device.clickText(apply.path("supplierName").asText());
        device.waitFor(StockInActivity.class);
        String refused = device.string(R.string.biz_inv_entry_notfound_entry);
        for (int i = 0; i < line.path("totalNum").asInt(); i++) {
            device.scan("et_input", line.path("barCode").asText());
            assertNotEquals("scan " + (i + 1) + " is within the apply", refused, device.toast());
        }
        device.scan("et_input", line.path("barCode").asText());
        return device.toast();
    }

    @Test
    public void quantityOverTheApplyIsRefusedWithoutTheOwnersExcessRule() {
        device.startServer();
        JsonNode apply = purchaseApply();
        assertEquals(device.string(R.string.biz_inv_entry_notfound_entry), scanOneOverTheApply(apply, smallestLine(apply)));
    }

    @Test
    public void quantityOverTheApplyIsTakenWhenTheOwnerAllowsExcessForTheApplyType() {
        JsonNode apply = purchaseApply();
        device.startServerWith(put("StorageOwnerPolicy", "ownerId",
                "{\"ownerId\":\"" + apply.path("ownerId").asText() + "\",\"excessStockInApplyType\":\""
                        + apply.path("applyType").asText() + "\"}"));
        assertNotEquals(device.string(R.string.biz_inv_entry_notfound_entry), scanOneOverTheApply(apply, smallestLine(apply)));
        // the extra piece goes through put-away and submit like the others
        device.click("tv_on");
        device.waitFor(NormalModeStockInGuideOnActivity.class);
        device.click("tv_free_stock_in");
        device.scan("et_locator_code", StockDevice.sample("Locator", "locatorUseMode", "1").path("locatorCode").asText());
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.message_stock_in_submitted).equals(device.toast()), 10);
    }

    @Test
    public void aSerialNumberScannedTwiceIsRefusedTheSecondTime() {
        // serial numbers registered by scanning at stock-in: the scanned code is the serial number,
        // and the stand-in finds the SKU by it as its code
        JsonNode sku = StockDevice.sample("Sku", null, null);
        ObjectNode snSku = ((ObjectNode) sku.deepCopy()).put("enableSn", true).put("barCode", "SN-T-0001");
        snSku.putArray("totalBarCodeList").add("SN-T-0001");
        device.startServerWith(
                merge("StorageProfile", "userId", "{\"userId\":\"" + StockDevice.sample("StorageProfile", null, null).path("userId").asText()
                        + "\",\"storagePolicy\":{\"enableSn\":true,\"enableStandardSn\":true,\"enableScanSnAndRegist\":true}}"),
                put("Sku", "skuId", snSku.toString()));
        device.startAndLogIn();
        device.openModule("STOCK_IN", "EXAMINE_STOCK_IN");
        device.waitFor(ExamineStockInActivity.class);
        device.scan("id_et_keywords", "SN-T-0001");
        String duplicate = device.string(R.string.stock_in_sn_scan_seamed_inner);
        assertNotEquals(duplicate, device.toast());
        device.scan("id_et_keywords", "SN-T-0001");
        assertEquals(duplicate, device.toast());
    }

    @Test
    public void aDraftKeptByTheServerIsTakenUpAgainAndFinished() {
        // a stock-in left as a draft: its apply with the stock-in locator, and one line with a
        // quantity entered
        JsonNode apply = purchaseApply();
        JsonNode line = smallestLine(apply);
        JsonNode locator = StockDevice.sample("Locator", "locatorUseMode", "1");
        ObjectNode draftBill = ((ObjectNode) apply.deepCopy()).put("draftId", "dr-T-1")
                .put("locatorId", locator.path("locatorId").asText()).put("locatorCode", locator.path("locatorCode").asText());
        ObjectNode draftLine = ((ObjectNode) line.deepCopy()).put("draftId", "dr-T-1").put("stockNum", "1")
                .put("locatorId", locator.path("locatorId").asText()).put("locatorCode", locator.path("locatorCode").asText());
        device.startServerWith(put("StockInDraftBill", "applyId", draftBill.toString()),
                put("StockInDraftDetail", "detailId", draftLine.toString()));
        device.startAndLogIn();
        device.openModule("STOCK_IN", "STOCK_IN");
        // the kept draft opens by itself, on its apply and locator
        device.waitFor(StockInActivity.class);
        device.waitUntil(() -> device.shows(apply.path("applyCode").asText())
                && device.shows(locator.path("locatorCode").asText()), 10);
        // and stays kept: leaving it is refused
        device.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        device.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        device.idle(1);
        assertEquals(device.string(R.string.biz_input_warning), device.toast());
        device.waitFor(StockInActivity.class);
        // taken up again: submitted as it stands
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.toast_stock_in_done).equals(device.toast()), 10);
    }

    @Test
    public void aBatchManagedLineTakesItsProduceBatchBeforeItCountsAndGoesWithTheSubmit() {
        // produce batches on in the storage, and one line of the apply batch managed; the batch
        // entered is one the server knows (its dates come with it)
        JsonNode apply = purchaseApply();
        JsonNode line = smallestLine(apply);
        device.startServerWith(
                merge("StorageProfile", "userId", "{\"userId\":\"" + StockDevice.sample("StorageProfile", null, null).path("userId").asText()
                        + "\",\"storagePolicy\":{\"enableProduceBatchSn\":true}}"),
                merge("StockInDetail", "detailId", "{\"detailId\":\"" + line.path("detailId").asText() + "\",\"enableProduceBatchSn\":true}"),
                merge("Sku", "skuId", "{\"skuId\":\"" + line.path("skuId").asText() + "\",\"enableProduceBatchSn\":true}"),
                put("ProduceBatch", "batchId", "{\"batchId\":\"pb-T-1\",\"batchNo\":\"B-T-2024\",\"skuId\":\"" + line.path("skuId").asText()
                        + "\",\"produceDate\":\"2024-01-01\",\"expireDate\":\"2029-01-01\"}"));
        device.startAndLogIn();
        device.openModule("STOCK_IN", "STOCK_IN");
        device.waitFor(StockInApplyActivity.class);
        device.waitUntil(() -> device.shows(apply.path("supplierName").asText()), 10);
        device.clickText(apply.path("supplierName").asText());
        device.waitFor(StockInActivity.class);
        // the scan asks for the batch first
        device.scan("et_input", line.path("barCode").asText());
        device.waitFor(InputProduceBatchActivity.class);
        device.scan("et_produce_batch_sn", "B-T-2024");
        device.waitUntil(() -> device.shows("2029-01-01"), 5);
        device.click("layout_submit");
        // the line's batches: the one entered, with one piece
        device.waitFor(MergeStockInProduceBatchListActivity.class);
        device.waitUntil(() -> device.shows("B-T-2024"), 5);
        device.click("layout_left");
        device.waitFor(StockInActivity.class);
        device.waitUntil(() -> device.shows(line.path("receivedNum").asText() + "+1"), 5);
        device.click("tv_on");
        device.waitFor(NormalModeStockInGuideOnActivity.class);
        device.click("tv_free_stock_in");
        device.scan("et_locator_code", StockDevice.sample("Locator", "locatorUseMode", "1").path("locatorCode").asText());
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.message_stock_in_submitted).equals(device.toast()), 10);
    }

    @Test
    public void serialNumbersOfAStockInLineAreTakenOnceEachAndGoWithTheSubmit() {
        // standard serial numbers in the storage, and one line of the apply serial managed
        JsonNode apply = purchaseApply();
        JsonNode line = smallestLine(apply);
        scanSerialManagedLine(apply, line, "\"storagePolicy\":{\"enableSn\":true,\"enableStandardSn\":true}", "");
        String duplicate = device.string(R.string.inv_module_duplicate_sn);
        device.scan("et_sn", "SN-T-0001");
        assertNotEquals(duplicate, device.toast());
        device.scan("et_sn", "SN-T-0001");
        assertEquals(duplicate, device.toast());
        device.scan("et_sn", "SN-T-0002");
        device.click("layout_right");
        // two pieces, one a serial number
        device.waitFor(StockInActivity.class);
        device.waitUntil(() -> device.shows(line.path("receivedNum").asText() + "+2"), 5);
        device.click("tv_on");
        device.waitFor(NormalModeStockInGuideOnActivity.class);
        device.click("tv_free_stock_in");
        device.scan("et_locator_code", StockDevice.sample("Locator", "locatorUseMode", "1").path("locatorCode").asText());
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.message_stock_in_submitted).equals(device.toast()), 10);
    }

    @Test
    public void serialNumbersScannedTogetherTakeARemarkEach() {
        // serial numbers with business remarks on a stock-in line
        JsonNode apply = purchaseApply();
        JsonNode line = smallestLine(apply);
        scanSerialManagedLine(apply, line, "\"profile\":{\"enableGoodsSnCustomRemark\":true},"
                + "\"storagePolicy\":{\"enableSn\":true,\"enableStandardSn\":true}", ",\"enableSnCustomRemark\":true");
        // two codes in one scan: a remark asked for each in turn
        device.scan("et_sn", "SN-T-0001;SN-T-0002");
        device.waitFor(InputSnOrRemarkActivity.class);
        device.scan("et_sn", "R-1");
        device.waitFor(InputSnOrRemarkActivity.class);
        device.scan("et_sn", "R-2");
        device.waitFor(InputSerialNumberActivity.class);
        assertTrue(device.texts(), device.shows("SN-T-0001") && device.shows("R-1")
                && device.shows("SN-T-0002") && device.shows("R-2"));
    }
}
