/*
 * Drives the main screen through a shared Driver. Before each test, setUp starts the warehouse
 * server, starts the app, logs in with the sample account and waits for MainFrameActivity. The
 * tests then act by view id or visible text and wait on the screen in front, the latest dialog or
 * the latest toast. The tile helper climbs from a module's label to the list item that holds it,
 * so clicks and child lookups hit the whole tile. Driver.stop after each test ends what setUp
 * started.
 */
package com.valrabex.wms.android.module.biz.main;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.module.biz.security.Driver;
import com.valrabex.wms.android.module.biz.security.SecurityActivity;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main frame after login: its modules with their task counts, the favourites, the fast jump
 * by number keys and the prompt to set a lock pattern, against the warehouse server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

    /**
     * JUnit 4 makes a new instance for each test, so each test gets a fresh Driver.
     */
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        // The server comes up before the app so the login has a server to answer it.
        driver.startServer();
        driver.startApp();
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        // Every test starts from the main frame; waiting here keeps a test from acting on the
        // login screen.
        driver.waitForScreen(MainFrameActivity.class);
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server and app are stopped either way.
        driver.stop();
    }

    /** The tile of a module in the page shown (all modules or favourites). */
    private View tile(int pageId, String name) {
        // The label is searched for only inside the given page, so the same module name on another
        // page is not matched.
        View page = driver.view(pageId);
        View text = Driver.findText(page, R.id.tv_module, name);
        // Asserting here, with the name in the message, reports a missing tile clearly instead of
        // failing later in the climb below.
        assertTrue("no tile " + name, text != null);
        // Climbs until the parent is the RecyclerView, so the view returned is the list's item;
        // the tests click it and look up its tv_count child.
        while (!(text.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** Stock in counts the stock-in applies of the sample data (the other parts add theirs). */
    @Test
    public void aModuleShowsItsTaskCountAndOpensItsFirstScreen() throws Exception {
        // The expected count is the number of top-level entries in the server's StockInApply data
        // file. For a file holding three applies, size() gives 3 and the text to match is "3". The
        // path is relative to the test's working directory.
        String applies = String.valueOf(new ObjectMapper().readTree(new File("stubs/server/data/collections/StockInApply.json")).size());
        // The counts arrive after the frame is shown, so the check is polled until the count is
        // visible and matches, not made once.
        driver.waitUntil("the task counts", () -> {
            TextView count = tile(R.id.vp_module, "Stock in").findViewById(R.id.tv_count);
            return count.isShown() && applies.equals(count.getText().toString());
        });
        tile(R.id.vp_module, "Stock in").performClick();
        driver.settle();
        // The stock-in screen is matched by its simple class name, not by a class reference.
        driver.waitUntil("the stock-in screen", () -> "StockInApplyActivity".equals(driver.top().getClass().getSimpleName()));
    }

    /**
     * Adds Batch pick, restarts and logs in again. Both Batch pick and Stock in must then be
     * favourites; the test never adds Stock in, so it has to come from the sample data.
     */
    @Test
    public void anAddedFavouriteIsKeptAfterARestart() throws Exception {
        // the lock pattern prompt put off first
        driver.clickDialog(R.id.tv_negative);
        driver.click(R.id.layout_fav_module);
        driver.clickText("Add");
        driver.waitForScreen(AddFavModuleActivity.class);
        driver.clickText("Batch pick");
        driver.click(R.id.rl_right);
        driver.waitForScreen(MainFrameActivity.class);
        // The expected toast is read from the app's string resources, so it matches whatever text
        // those resources hold.
        assertEquals(driver.top().getString(R.string.module_hint_add_fav_module_success), driver.toast());

        // After the restart the login is needed again, and the favourites must come back from what
        // was saved.
        driver.restart();
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        driver.waitForScreen(MainFrameActivity.class);
        driver.click(R.id.layout_fav_module);
        // get() throws if no FavModuleFragment is attached, which fails the test.
        FavModuleFragment favourites = (FavModuleFragment) ((MainFrameActivity) driver.top()).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FavModuleFragment).findFirst().get();
        assertTrue(Driver.findText(favourites.getView(), "Batch pick") != null);
        assertTrue(Driver.findText(favourites.getView(), "Stock in") != null);
    }

    /** A long press on a favourite turns on editing; its delete icon takes it off, and Done saves the rest. */
    @Test
    public void aFavouriteIsDeletedAfterALongPress() {
        // The favourites tab is opened first so that the fragment and its view exist.
        driver.click(R.id.layout_fav_module);
        View favourites = ((MainFrameActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavModuleFragment).findFirst().get().getView();
        View tile = Driver.findText(favourites, R.id.tv_module, "Stock in");
        // Same climb as in tile, up to the list item under the RecyclerView.
        while (!(tile.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            tile = (View) tile.getParent();
        }
        // getX and getY are relative to the parent, and the events below go to that parent, so the
        // tile's centre is in the right coordinates.
        float x = tile.getX() + tile.getWidth() / 2f;
        float y = tile.getY() + tile.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View list = (View) tile.getParent();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper is advanced past the long-press timeout, plus a 100 ms margin, between
        // DOWN and UP. This lets the long-press callback fire and turn on editing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        driver.settle();
        // The delete icon is clicked only after the long press has been handled and settled.
        tile.findViewById(R.id.iv_delete).performClick();
        driver.settle();
        // layout_right is Done: it saves the remaining favourites, and the success toast confirms
        // the save.
        driver.click(R.id.layout_right);
        driver.waitUntil("the favourites saved", () -> driver.top().getString(R.string.module_hint_update_fav_module_success).equals(driver.toast()));
        assertNull(Driver.findText(favourites, R.id.tv_module, "Stock in"));
    }

    /** The n-th module of the fast-jump screen opens with the number key n. */
    @Test
    public void aNumberKeyOpensTheModuleOfThatPlace() {
        // The modules are passed in the order STOCK_IN, BATCH_PICK. Key 2 therefore picks the
        // second one, and batch pick opens PickTodoActivity.
        ModuleFastJumpActivity.start(driver.top(),
                PreferenceStoreImpl.getInstance().getModules(Arrays.asList("STOCK_IN", "BATCH_PICK")),
                new ModuleFastJumpData());
        driver.settle();
        driver.waitForScreen(ModuleFastJumpActivity.class);
        driver.key(KeyEvent.KEYCODE_2);
        driver.waitUntil("the batch pick screen", () -> "PickTodoActivity".equals(driver.top().getClass().getSimpleName()));
    }

    /** The sample operator has no lock pattern: after login the frame asks to set one, and OK opens the pattern page. */
    @Test
    public void anAccountWithoutALockPatternIsAskedToSetOneAfterLogin() throws Exception {
        // The title is read first. The wait then requires the latest dialog to be showing and to
        // contain that title, so a different dialog does not pass.
        String title = driver.top().getString(R.string.common_title_empty_lock_pattern);
        driver.waitUntil("the lock pattern prompt", () -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && Driver.findText(dialog.getWindow().getDecorView(), title) != null;
        });
        // tv_positive is OK, which opens the lock pattern page.
        driver.clickDialog(R.id.tv_positive);
        driver.waitForScreen(SecurityActivity.class);
    }
}
