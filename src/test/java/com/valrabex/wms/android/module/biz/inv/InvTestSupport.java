package com.valrabex.wms.android.module.biz.inv;

import android.app.Activity;
import android.view.View;

import com.valrabex.wms.android.module.biz.security.Driver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the inv part's tests share: the shared driver, logged in on the stand-in's sample data,
 * opening a module as the main frame does and other screens from the main frame as the parts'
 * screens do, the device's part (typing, the scanner's Enter, clicks, reading texts), and catching
 * what a screen posts on the bus.
 */
public final class InvTestSupport {

    private final Driver driver = new Driver();

    /** Events of the watched types posted on the app's bus. */
    public final List<Object> posted = new ArrayList<>();

    private final Class<?>[] watched;

    public InvTestSupport(Class<?>... watched) {
        this.watched = watched;
    }

    /** Extra rows, as JSON arrays per collection, are added to the sample data ("LocInv", "[{...}]", ...). */
    public void start(String... collectionsAndRows) {
        driver.startServer(collectionsAndRows);
        driver.startAndLogIn();
        // the tests read the toasts of the screens they open, not the login's
        ShadowToast.reset();
        EventBus.getDefault().register(this);
    }

    public void stop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        driver.stop();
    }

    @Subscribe
    public void onAnyEvent(Object event) {
        for (Class<?> type : watched) {
            if (type.isInstance(event)) {
                posted.add(event);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T lastPosted(Class<T> type) {
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (type.isInstance(posted.get(i))) {
                return (T) posted.get(i);
            }
        }
        return null;
    }

    /** The screen to start others from, as the main frame would. */
    public Activity host() {
        return driver.top();
    }

    /** Opens the module as the main frame's module list does and returns the screen it starts. */
    public <T extends Activity> T openModule(String code, String groupCode, Class<T> expected) {
        driver.openModule(groupCode, code);
        return driver.waitFor(expected);
    }

    /** The screen that the host started last, once it is open. */
    public <T extends Activity> T next(Activity host, Class<T> expected) {
        return driver.waitFor(expected);
    }

    /** Types text into a view and presses Enter, as a scanner does. */
    public void scan(Activity activity, int viewId, String text) {
        driver.scan(viewId, text);
    }

    public void click(Activity activity, int viewId) {
        driver.click(viewId);
    }

    /** Every text shown by the activity's window. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        Driver.collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The texts one view shows, joined by '|'. */
    public static String textsOf(View view) {
        StringBuilder sb = new StringBuilder();
        Driver.collect(view, sb);
        return sb.toString().replace('\n', '|');
    }

    /** Runs the main looper until the stand-in's answers have been handled. */
    public static void settle() {
        Driver.awaitAnswersOnMainThread();
    }
}
