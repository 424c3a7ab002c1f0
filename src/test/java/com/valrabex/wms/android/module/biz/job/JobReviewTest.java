/*
 * Runs the review and fast-review modules on a JobMoveDevice whose server and logged-in app setUp
 * starts and tearDown stops. Tests that need other data stop it first, then start again with extra
 * rows or with an endpoint left out. openReviewLocator brings a task test to the counting screen
 * of locator A-01-01 through task RV-0001. remindDifferences puts the saved difference switch in a
 * known state. submittedLine reads back the first submitInvReview request the server kept and
 * picks one SKU's line from it. The tests assert on the counted num, actualNum and diffNum in that
 * request.
 */
package com.valrabex.wms.android.module.biz.job;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The review jobs against the stand-in's sample review task RV-0001 (locator A-01-01, which holds
 * 20 of 6900000000011).
 */
@RunWith(RobolectricTestRunner.class)
public class JobReviewTest {

    /**
     * A new device per test, since JUnit builds a new instance for each test method.
     */
    private final JobMoveDevice device = new JobMoveDevice();

    @Before
    public void setUp() {
        // The server must be running before the app starts and logs in against it.
        device.startServer();
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        // Also stops a device that a test restarted with its own server data.
        device.stop();
    }

    /** The sample task's locator opened for counting. */
    private void openReviewLocator() {
        device.openModule("INVENTORY", "INV_REVIEW");
        device.waitFor(InvReviewTodoActivity.class);
        device.scan("et_job_no", "RV-0001");
        device.waitFor(InvReviewDetailActivity.class);
        // The task's locators load after the detail screen opens, so the test polls until A-01-01
        // is shown before tapping it.
        device.waitUntil(() -> device.shows("A-01-01"), 10);
        device.clickText("A-01-01");
        device.waitFor(InvReviewActivity.class);
        // Waits for the task's goods line, so scans made after this find it on screen.
        device.waitUntil(() -> device.shows("TS-BLUE-M"), 10);
    }

    /** The counted line of the goods in the review the stand-in kept. */
    private JsonNode submittedLine(String skuCode) {
        // Waits for at least one kept submit; only the first kept request is read.
        device.waitUntil(() -> !device.kept("submitInvReview").isEmpty(), 10);
        // Jackson's path gives a missing node for an absent skuList, which iterates as empty, so
        // that case also ends in the AssertionError below.
        for (JsonNode line : device.kept("submitInvReview").get(0).path("skuList")) {
            if (skuCode.equals(line.path("skuCode").asText())) return line;
        }
        // The message carries every kept request, so a failure shows what was actually sent.
        throw new AssertionError("no " + skuCode + " in " + device.kept("submitInvReview"));
    }

    /** Sets the difference reminder switch (a saved setting) as the test needs it. */
    private void remindDifferences(boolean on) {
        // The switch is a saved setting and may start either way, so it is tapped only when it
        // differs; for example checked with on false gives one tap, turning it off.
        if (((android.widget.Switch) device.top().findViewById(com.valrabex.wms.android.R.id.switch_diff)).isChecked() != on) {
            device.click("switch_diff");
        }
    }

    @Test
    public void invReview() {
        // With the reminder off, layout_right goes straight to the confirm dialog, not the result
        // screen.
        openReviewLocator();
        remindDifferences(false);
        device.scan("et_keywords", "6900000000011");
        device.click("layout_right");
        device.click("tv_positive");
        JsonNode line = submittedLine("TS-BLUE-M");
        // One scan of the barcode counts one piece.
        assertEquals("1", line.path("num").asText());
        assertEquals("A-01-01", device.kept("submitInvReview").get(0).path("locatorCode").asText());
        device.waitFor(InvReviewDetailActivity.class);
    }

    /** With the difference reminder on, a count that differs from stock is shown, then submitted with its difference. */
    @Test
    public void reviewDifferingFromStockIsRecordedAsDifference() {
        openReviewLocator();
        remindDifferences(true);
        device.scan("et_keywords", "6900000000011");
        device.click("layout_right");
        // With the reminder on, the count is shown on the result screen before it is submitted.
        device.waitFor(InvReviewResultActivity.class);
        assertTrue(device.texts(), device.shows("TS-BLUE-M"));
        device.click("layout_right");
        JsonNode line = submittedLine("TS-BLUE-M");
        assertEquals("1", line.path("num").asText());
        // The locator holds 20, one piece is counted, so the difference is 1 minus 20, which is
        // -19.
        assertEquals("20", line.path("actualNum").asText());
        assertEquals("-19", line.path("diffNum").asText());
    }

    /** A box whose goods are not all found is refused whole: none of its goods is counted. */
    @Test
    public void boxWithGoodsNotFoundIsNotCounted() {
        // Stops the device setUp started, so the server can restart with box mode on and box BOX-2
        // holding two TS-BLUE-M and three of SKU k9001.
        device.stop();
        device.startServerWith(JobMoveDevice.merge("StorageProfile", "userId",
                        "{\"userId\": \"u1001\", \"storagePolicy\": {\"locatorBoxMode\": 1}}"),
                JobMoveDevice.put("BoxRuleDetail", "skuId", "{\"ruleId\": \"br3001\", \"boxCode\": \"BOX-2\","
                        + " \"skuId\": \"k1001\", \"skuCode\": \"TS-BLUE-M\", \"ownerId\": \"o1001\", \"num\": \"2\"}"),
                JobMoveDevice.put("BoxRuleDetail", "skuId", "{\"ruleId\": \"br3001\", \"boxCode\": \"BOX-2\","
                        + " \"skuId\": \"k9001\", \"skuCode\": \"TS-GONE\", \"ownerId\": \"o1001\", \"num\": \"3\"}"));
        device.startAndLogIn();
        openReviewLocator();
        remindDifferences(false);

        device.scan("et_keywords", "BOX-2");
        assertEquals(device.string(2131757412), device.toast());
        device.click("layout_right");
        device.click("tv_positive");

        // The two TS-BLUE-M inside the refused box are not counted, so the line goes out with 0.
        assertEquals("0", submittedLine("TS-BLUE-M").path("num").asText());
    }

    /** The stock query failing as the locator opens: the task's goods are still listed and counted. */
    @Test
    public void linesAreListedWhenTheStockQueryFails() {
        device.stop();
        // The server runs without the locator stock list endpoint, so that query fails when the
        // locator opens.
        device.startServerWithout("inv/v1/locInv/getLocInvList");
        device.startAndLogIn();
        openReviewLocator();
        remindDifferences(false);
        device.scan("et_keywords", "6900000000011");
        device.click("layout_right");
        device.click("tv_positive");
        // The count still reaches the submit even though the stock query failed.
        assertEquals("1", submittedLine("TS-BLUE-M").path("num").asText());
    }

    /** Fast review: a locator chosen, one piece counted, submitted without a task. */
    @Test
    public void invFastReview() {
        device.openModule("INVENTORY", "INV_FAST_REVIEW");
        // Fast review starts on the locator selector; a scanned locator opens the counting screen.
        device.waitFor(com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity.class);
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(InvFastReviewActivity.class);
        // This screen's reminder switch has its own id; it is turned off so layout_right leads to
        // the confirm dialog.
        if (((android.widget.Switch) device.top().findViewById(com.valrabex.wms.android.R.id.switch_enable_remind_diff)).isChecked()) {
            device.click("switch_enable_remind_diff");
        }
        device.scan("et_keywords", "6900000000011");
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> !device.kept("submitInvFastReview").isEmpty(), 10);
        JsonNode review = device.kept("submitInvFastReview").get(0);
        assertEquals("A-01-01", review.path("locatorCode").asText());
        // findValue finds the first num field anywhere in the request tree; the request is the
        // failure message.
        assertEquals(review.toString(), "1", review.findValue("num").asText());
    }
}
