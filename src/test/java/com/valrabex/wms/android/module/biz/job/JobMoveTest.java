/*
 * Tests the move jobs (guided, free, stock and fast moves) from the module grid through take-off,
 * put-on and submit. The results are read from the records the server kept under submitInvMove.
 * Guided and free moves share one take-off path, from A-01-01 through the off, to-do and on
 * screens. The last test checks that a line's count cannot be raised past the stock its locator
 * holds.
 */
package com.valrabex.wms.android.module.biz.job;

import com.fasterxml.jackson.databind.JsonNode;
import com.valrabex.wms.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The move jobs, each from the main frame's module grid to its result against the server
 * stand-in's sample data (goods 6900000000011 on locator A-01-01, A-01-02 beside it).
 */
@RunWith(RobolectricTestRunner.class)
public class JobMoveTest {

    private final JobMoveDevice device = new JobMoveDevice();

    @Before
    public void setUp() {
        // Each test gets a fresh server and login, so the kept submitInvMove records hold only
        // that test's submits.
        device.startServer();
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** The goods of the sample source locator taken off onto the move list. */
    private void takeOffFromSource() {
        // Scanning the source locator on the to-do screen opens the take-off screen; the scanned
        // goods are then listed and carried back to the to-do screen and on to the put-on screen.
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(GuideMoveOffActivity.class);
        device.scan("et_keywords", "6900000000011");
        device.click("layout_right");
        device.waitFor(GuideMoveTodoActivity.class);
        device.click("layout_right");
        device.waitFor(GuideMoveOnActivity.class);
    }

    @Test
    public void guideMove() {
        device.openModule("INVENTORY", "GUIDE_MOVE");
        device.waitFor(GuideMoveTodoActivity.class);
        takeOffFromSource();
        // The guided move suggests its target, so the test waits until A-01-02 shows before
        // scanning it.
        device.waitUntil(() -> device.shows("A-01-02"), 10);
        device.scan("et_locator_code", "A-01-02");
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.guide_move_on_success).equals(device.toast()), 10);
        device.waitFor(GuideMoveTodoActivity.class);
        List<JsonNode> moves = device.kept("submitInvMove");
        // One submit made one record; its first detail carries the whole 20 pieces from A-01-01 to
        // A-01-02.
        assertEquals(1, moves.size());
        JsonNode detail = moves.get(0).path("detailList").path(0);
        assertEquals("A-01-01", detail.path("sourceLocatorCode").asText());
        assertEquals("A-01-02", detail.path("targetLocatorCode").asText());
        assertEquals("20", detail.path("currentNum").asText());
    }

    @Test
    public void freeMove() {
        device.openModule("INVENTORY", "FREE_MOVE");
        device.waitFor(GuideMoveTodoActivity.class);
        // The same take-off as the guided move, but the target is scanned straight away without
        // waiting for a suggestion.
        takeOffFromSource();
        device.scan("et_locator_code", "A-01-02");
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.free_move_on_success).equals(device.toast()), 10);
        JsonNode detail = device.kept("submitInvMove").get(0).path("detailList").path(0);
        assertEquals("A-01-02", detail.path("targetLocatorCode").asText());
        assertEquals("20", detail.path("currentNum").asText());
    }

    /** Stock move: the locator's goods chosen (the medium size only), then put on A-01-02. */
    @Test
    public void invMove() {
        device.openModule("INVENTORY", "INV_MOVE");
        device.waitFor(InvMoveOffActivity.class);
        device.scan("module_biz_et_code", "A-01-01");
        device.waitFor(ChooseLocInvActivity.class);
        // Leaves TS-BLUE-L out of the selection, so only the medium size is moved, as the skuCode
        // check below confirms.
        device.clickText("TS-BLUE-L", 1);
        device.click("layout_right");
        device.waitFor(InvMoveOffActivity.class);
        // This screen's buttons use their own ids (module_biz_…, base_layout_title_right) and not
        // the layout_right of the others.
        device.click("module_biz_layout_right");
        device.waitFor(InvMoveOnActivity.class);
        device.scan("et_locator_code", "A-01-02");
        device.click("base_layout_title_right");
        device.click("tv_positive");
        device.waitUntil(() -> !device.kept("submitInvMove").isEmpty(), 10);
        JsonNode detail = device.kept("submitInvMove").get(0).path("detailList").path(0);
        assertEquals("TS-BLUE-M", detail.path("skuCode").asText());
        assertEquals("A-01-02", detail.path("targetLocatorCode").asText());
        assertEquals("20", detail.path("currentNum").asText());
    }

    /** Fast move: source locator chosen, one piece scanned, the target locator scanned, submitted. */
    @Test
    public void fastMove() {
        device.openModule("INVENTORY", "FAST_MOVE");
        device.waitFor(com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity.class);
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(FastMoveActivity.class);
        device.scan("et_keywords", "6900000000011");
        // On this screen a scanned locator code, after one scanned piece, becomes the target; so
        // currentNum is 1.
        device.scan("et_keywords", "A-01-02");
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> !device.kept("submitInvMove").isEmpty(), 10);
        JsonNode detail = device.kept("submitInvMove").get(0).path("detailList").path(0);
        assertEquals("A-01-01", detail.path("sourceLocatorCode").asText());
        assertEquals("A-01-02", detail.path("targetLocatorCode").asText());
        assertEquals("1", detail.path("currentNum").asText());
    }

    /** Taking more off than the locator holds: the count of a line raised past its stock is refused. */
    @Test
    public void movingMoreThanTheLocatorHoldsIsRefused() {
        device.openModule("INVENTORY", "INV_MOVE");
        device.waitFor(InvMoveOffActivity.class);
        device.scan("module_biz_et_code", "A-01-01");
        device.waitFor(ChooseLocInvActivity.class);
        device.clickText("TS-BLUE-L", 1);
        device.click("layout_right");
        device.waitFor(InvMoveOffActivity.class);
        // the line's count (the total above it also counts A-01-01's defective mugs)
        device.clickText("20", 1);
        // Tapping the line's count opens the count dialog.
        assertTrue(device.texts(), device.dialogShowing());
        device.typeAndDone("et_num", "21");
        // 21 is over the line's stock of 20, so the toast joins the exceed message with 20 and the
        // dialog stays open.
        assertEquals(device.string(R.string.message_exceed_fmt) + "20", device.toast());
        assertTrue(device.dialogShowing());
        // A count equal to the stock is taken and closes the dialog.
        device.typeAndDone("et_num", "20");
        assertFalse(device.dialogShowing());
        // the medium size's 20 and the 4 defective mugs
        assertEquals("24", ((android.widget.TextView) device.top().findViewById(R.id.module_biz_tv_num)).getText().toString());
    }
}
