package com.valrabex.wms.android.module.biz.inv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.service2.WmsApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import wms.standin.WarehouseServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the inv part's tests share: the warehouse server stand-in with its sample data, a logged-in
 * session (the sample operator, through the app's own session store), opening a module the way
 * the main frame does (ModuleLauncher) and the device's part (typing, Enter, clicks, reading texts,
 * catching what a screen posts on the bus).
 */
public final class InvTestSupport {

    private WarehouseServer server;

    /** Events of the watched types posted on the app's bus. */
    public final List<Object> posted = new ArrayList<>();

    private final Class<?>[] watched;

    public InvTestSupport(Class<?>... watched) {
        this.watched = watched;
    }

    public void start() {
        server = WarehouseServer.start(Paths.get("stubs/server/data"), 0);
        System.setProperty(ApiClient.SERVER_URL_PROPERTY, server.getBaseUrl());
        login();
        EventBus.getDefault().register(this);
    }

    public void stop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        System.clearProperty(ApiClient.SERVER_URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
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

    /** Logs the sample operator in and keeps the session as the login screen does. */
    private void login() {
        WmsApi store = SessionStore.getInstance();
        final LoginResponse[] answer = new LoginResponse[1];
        final String[] error = new String[1];
        store.loginWithPhone("operator", "wms123456", new ResponseCallback<LoginResponse>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(LoginResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(int code, String message) {
                error[0] = message == null ? "error " + code : message;
            }
        });
        waitFor(() -> answer[0] != null || error[0] != null);
        assertNotNull("login failed: " + error[0], answer[0]);
        User user = answer[0].getUser();
        store.setUser(user);
        store.setToken(user.getWorkingStorageId());
    }

    /** A plain activity to start screens from, as the main frame would. */
    public Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the module as the main frame's module list does and returns the screen it starts. */
    public <T extends Activity> T openModule(String code, String groupCode, Class<T> expected) {
        Activity host = host();
        Module module = new Module();
        module.setCode(code);
        module.setGroupCode(groupCode);
        module.setName(code);
        ModuleLauncher.openModule(host, module);
        return next(host, expected);
    }

    /** Builds the activity that the host started last, as the system would. */
    public <T extends Activity> T next(Activity host, Class<T> expected) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertTrue("started " + intent.getComponent().getClassName(),
                expected.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    /** Types text into a view and presses Enter, as a scanner does. */
    public void scan(Activity activity, int viewId, String text) {
        EditText edit = activity.findViewById(viewId);
        assertNotNull("no input " + viewId, edit);
        edit.setText(text);
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
    }

    public void click(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
        settle();
    }

    /** Every text shown by the activity's window. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The texts one view shows, joined by '|'. */
    public static String textsOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().replace('\n', '|');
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

    /** Runs the main looper until the stand-in's answers have been handled. */
    public static void settle() {
        long until = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Presses a hardware key on the activity. */
    public static void key(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }
}
