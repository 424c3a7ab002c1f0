package com.valrabex.wms.android.module.biz.job;

import android.app.Activity;
import android.view.View;

import com.valrabex.wms.android.module.biz.stock.StockDevice;

import static org.junit.Assert.fail;

/**
 * The handheld for the inventory task jobs: the stock tests' device, started with rows a test adds
 * to the sample data, with the screen laid out as the device's next frame would before its texts
 * are read or tapped (lists fill their rows).
 */
final class JobTaskHandheld extends StockDevice {

    /** Starts the stand-in (extra rows as collection / JSON array pairs), the app, and logs in. */
    void start(String... collectionsAndRows) {
        startServer(collectionsAndRows);
        startAndLogIn();
    }

    /** Opens the module as a tap on its tile does and waits for its first screen. */
    <T extends Activity> T open(String groupCode, String code, Class<T> screen) {
        openModule(groupCode, code);
        return waitFor(screen);
    }

    @Override
    public void clickText(String text, int nth) {
        layout();
        super.clickText(text, nth);
    }

    /** Lets the handheld's time pass while the stand-in answers what the last action asked. */
    void pause() {
        pass(600);
    }

    /** Every shown text of the top screen and of its open dialogs, one a line. */
    @Override
    public String texts() {
        layout();
        return super.texts();
    }

    /** Lays the top screen out, as the device's next frame would: lists fill their rows. */
    View layout() {
        View decor = top().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        return decor;
    }

    /** Taps the view of that id inside the view of the other id (e.g. a row's part in a list). */
    void clickIn(String parentIdName, String idName) {
        View parent = layout().findViewById(id(parentIdName));
        View view = parent == null ? null : parent.findViewById(id(idName));
        if (view == null) fail("no " + idName + " in " + parentIdName);
        view.performClick();
        pause();
    }
}
