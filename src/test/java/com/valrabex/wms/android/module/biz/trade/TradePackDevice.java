package com.valrabex.wms.android.module.biz.trade;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.module.ModuleSelected;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.greenrobot.eventbus.EventBus;

/**
 * The handheld for the pack, weigh and query tests: the shared driver, logged in on the stand-in,
 * with modules opened as a tap on their tile opens them (the main frame hands them to
 * ModuleLauncher) and codes scanned with the scanner's Enter key.
 */
final class TradePackDevice {

    final Driver driver = new Driver();

    /** Starts the stand-in (with extra rows, see {@link Driver#startServer}) and logs in. */
    void startAndLogIn(String... collectionsAndRows) throws Exception {
        driver.startServer(collectionsAndRows);
        driver.startApp();
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        driver.waitForScreen(MainFrameActivity.class);
    }

    void stop() {
        driver.stop();
    }

    void open(String group, String code) {
        Module module = new Module();
        module.setGroupCode(group);
        module.setCode(code);
        module.setName(code);
        EventBus.getDefault().post(new ModuleSelected(module));
        driver.settle();
    }

    void scan(int id, String code) {
        driver.type(id, code);
        driver.key(KeyEvent.KEYCODE_ENTER);
    }

    /** Whether the view of that id shows the text. */
    boolean shows(int id, String text) {
        return Driver.findText(driver.top().getWindow().getDecorView(), id, text) != null;
    }

    /** Whether a shown text view of the top screen holds the text. */
    boolean showsPart(String text) {
        return holds(driver.top().getWindow().getDecorView(), text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lets the handheld's clock run on (a second tap within half a second counts as a repeat). */
    void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        driver.settle();
    }

    String string(int resId, Object... args) {
        return driver.top().getString(resId, args);
    }
}
