package com.valrabex.wms.android.module.biz.job;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.module.ModuleSelected;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;

import static org.junit.Assert.fail;

/**
 * The handheld for the job tests: the shared driver starts the stand-in on the sample data (plus
 * rows a test adds), the app from its launcher screen and logs the sample operator in; modules are
 * opened as a tap on the main frame's module grid opens them (a ModuleSelected event that the main
 * frame hands to ModuleLauncher); views are named by their id names.
 */
final class JobTaskHandheld {

    final Driver driver = new Driver();

    /** Starts the stand-in (extra rows as collection / JSON array pairs), the app, and logs in. */
    void start(String... collectionsAndRows) {
        try {
            driver.startServer(collectionsAndRows);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        driver.startApp();
        driver.logIn(Driver.ACCOUNT, Driver.PASSWORD);
        driver.waitForScreen(MainFrameActivity.class);
    }

    void stop() {
        driver.stop();
    }

    /** Opens the module as a tap on its tile does and waits for its first screen. */
    <T extends Activity> T open(String groupCode, String code, Class<T> screen) {
        Module module = new Module();
        module.setGroupCode(groupCode);
        module.setCode(code);
        module.setName(code);
        EventBus.getDefault().post(new ModuleSelected(module));
        driver.settle();
        return waitFor(screen);
    }

    <T extends Activity> T waitFor(Class<T> screen) {
        driver.waitForScreen(screen);
        return screen.cast(driver.top());
    }

    static int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) fail("no id " + name);
        return id;
    }

    /** Types the code and presses the scanner's Enter key. */
    void scan(String idName, String code) {
        driver.type(id(idName), code);
        driver.key(KeyEvent.KEYCODE_ENTER);
        pause();
    }

    void click(String idName) {
        driver.click(id(idName));
        pause();
    }

    void clickText(String text) {
        layout();
        driver.clickText(text);
        pause();
    }

    /** Taps the view of the shown dialog. */
    void clickDialog(String idName) {
        driver.clickDialog(id(idName));
        pause();
    }

    /** Lets the stand-in answer what the last action asked. */
    void pause() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
            driver.settle();
        }
    }

    void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        driver.waitUntil(what, condition);
    }

    String toast() {
        return driver.toast();
    }

    String text(String idName) {
        return ((TextView) driver.view(id(idName))).getText().toString();
    }

    /** Every shown text of the top screen and of its open dialog, one a line. */
    String texts() {
        StringBuilder sb = new StringBuilder();
        collect(layout(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /** Lays the top screen out, as the device's next frame would: lists fill their rows. */
    View layout() {
        View decor = driver.top().getWindow().getDecorView();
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
        driver.settle();
        pause();
    }

    Activity top() {
        return driver.top();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
