package com.valrabex.wms.android.module.biz.security;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrabex.wms.android.R;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import wms.standin.WarehouseServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as the handheld would for the main part's tests: the warehouse server
 * stand-in runs on loopback with the sample data (plus what a test adds), started screens are
 * opened, finished ones closed, and the main thread runs while the network answers.
 */
public class Driver {

    /** The sample account, by the phone number it logs in with, with its password and code. */
    public static final String ACCOUNT = "13800000000";
    public static final String PASSWORD = "wms123456";
    public static final String CODE = "246810";

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private WarehouseServer server;
    private Path data;

    /**
     * Starts the stand-in on a copy of the sample data; extra rows, as JSON arrays per collection,
     * are appended ("AppUpdate", "[{...}]", ...).
     */
    public void startServer(String... collectionsAndRows) throws IOException {
        data = Files.createTempDirectory("standin");
        copy(Paths.get("stubs/server/data"), data);
        ObjectMapper mapper = new ObjectMapper();
        for (int i = 0; i + 1 < collectionsAndRows.length; i += 2) {
            File file = data.resolve("collections/" + collectionsAndRows[i] + ".json").toFile();
            ArrayNode rows = file.exists() ? (ArrayNode) mapper.readTree(file) : mapper.createArrayNode();
            rows.addAll((ArrayNode) mapper.readTree(collectionsAndRows[i + 1]));
            mapper.writeValue(file, rows);
        }
        server = WarehouseServer.start(data, 0);
        System.setProperty("wms.server.url", server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        restartApplication();
    }

    public void stop() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.pop();
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        if (server != null) {
            server.stop();
        }
        System.clearProperty("wms.server.url");
        if (data != null) {
            try (Stream<Path> paths = Files.walk(data)) {
                paths.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            } catch (IOException e) {
                // a temporary folder left behind
            }
        }
    }

    public Activity launch(Intent intent) {
        open(intent);
        settle();
        return top();
    }

    /** How many open screens are of the type. */
    public int screens(Class<? extends Activity> type) {
        int count = 0;
        for (ActivityController<? extends Activity> controller : stack) {
            if (type.isInstance(controller.get()) && !controller.get().isFinishing()) count++;
        }
        return count;
    }

    public Activity top() {
        return stack.peek().get();
    }

    public View view(int id) {
        View view = top().findViewById(id);
        if (view == null) fail("no view " + top().getResources().getResourceEntryName(id) + " on " + top().getClass().getSimpleName());
        return view;
    }

    public void type(int id, String text) {
        TextView view = (TextView) view(id);
        view.requestFocus();
        view.setText(text);
        settle();
    }

    public void click(int id) {
        awaitNoLoading();
        view(id).performClick();
        settle();
    }

    /** A view of the dialog that shows now. */
    public View dialogView(int id) {
        android.app.Dialog dialog = topDialog();
        if (dialog == null) fail("no dialog on " + top().getClass().getSimpleName());
        View view = dialog.findViewById(id);
        if (view == null) fail("no view " + top().getResources().getResourceEntryName(id) + " on the dialog");
        return view;
    }

    /** Taps a view of the dialog that shows now. */
    public void clickDialog(int id) {
        android.app.Dialog dialog = topDialog();
        if (dialog == null) fail("no dialog on " + top().getClass().getSimpleName());
        if (dialog.findViewById(id) == null) {
            fail("no view " + top().getResources().getResourceEntryName(id) + " on the dialog " + dialog.getClass().getName() + " on " + top().getClass().getSimpleName() + "; showing: " + shownDialogs());
        }
        dialog.findViewById(id).performClick();
        settle();
    }

    /** Waits as the operator does while the top screen's loading spinner covers it. */
    private void awaitNoLoading() {
        waitUntil("the loading to end", () -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof com.valrabex.wms.android.widget.LoadingDialog && activityOf(d) == top()) return false;
            }
            return true;
        });
    }

    /**
     * The dialog the operator sees: the last shown that still shows over the top screen (a screen
     * underneath may open its own, which the handheld does not show).
     */
    private android.app.Dialog topDialog() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (d.isShowing() && activityOf(d) == top()) return d;
        }
        return null;
    }

    private static Activity activityOf(android.app.Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The dialogs that show now, by class and the screen they belong to. */
    private static String shownDialogs() {
        StringBuilder shown = new StringBuilder();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                Activity owner = activityOf(d);
                shown.append(d.getClass().getSimpleName()).append(" of ").append(owner == null ? null : owner.getClass().getSimpleName()).append("; ");
            }
        }
        return shown.toString();
    }

    public void key(int keyCode) {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /** Taps the view that shows the text (or the nearest tappable view around it). */
    public void clickText(String text) {
        awaitNoLoading();
        View view = byText(top().getWindow().getDecorView(), text);
        if (view == null) fail("no view shows \"" + text + "\" on " + top().getClass().getSimpleName());
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Whether a shown view of the top screen shows the text. */
    public boolean shows(String text) {
        View view = byText(top().getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    /** The shown view under root that shows the text, or null. */
    public static View findText(View root, String text) {
        return byText(root, text);
    }

    /** The shown text view of that id under root that shows the text, or null. */
    public static TextView findText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Closes every screen and starts the app again, as after the handheld restarted it. */
    public void restart() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        restartApplication();
        startApp();
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Draws a lock pattern on the pattern view: cells numbered 0..8 row by row, finger down on the
     * first, moved through the others and lifted.
     */
    public void drawPattern(int patternViewId, int... cells) {
        View view = view(patternViewId);
        float size = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        float left = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - size * 3) / 2f;
        float top = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() - size * 3) / 2f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = left + size * (cells[i] % 3) + size / 2f;
            float y = top + size * (cells[i] / 3) + size / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    /** Starts the app from its launcher entry and waits for the login page. */
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitForScreen(SecurityActivity.class);
    }

    /** Logs in on the login page with account and password; the caller waits for what follows. */
    public void logIn(String account, String password) {
        type(R.id.et_account, account);
        type(R.id.et_password, password);
        click(R.id.tv_login);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main thread while the network answers, until the condition holds (or fails). */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " (screen " + top().getClass().getSimpleName() + ", toast " + toast() + ", dialogs " + shownDialogs() + ")");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
        }
    }

    public void waitForScreen(Class<? extends Activity> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(top()));
    }

    /** Runs what is due on the main thread, runs started services, opens started screens, closes finished ones. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        Intent next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null) {
            open(next);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
            while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null) {
                open(next);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            try {
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, service);
                }
                service.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                fail("no such service " + intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            // a permission request or another app's screen: not part of the app
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            fail("no such screen " + intent);
        }
    }

    /**
     * The app's singletons outlive a test's Application: each test starts the app afresh, with
     * none of them, then runs the Application's start again (now against the stand-in).
     */
    private static void restartApplication() {
        String[] names = {"bluetooth.BluetoothManager", "db.config.PreferenceStore",
                "db.config.UserConfigDao", "module.core.AppManager", "module.core.DirCache",
                "repository.AppSettings", "service2.AreaServiceImpl", "service2.BoxRuleServiceImpl",
                "service2.BtPrintServiceImpl", "service2.CodeSetRuleServiceImpl",
                "service2.CompanyRepositoryImpl", "service2.ContainerService2", "service2.DeliveryStoreImpl",
                "service2.InvPropServiceImpl", "service2.JobServiceImpl", "service2.LocInvApiImpl",
                "service2.LocatorApiImpl", "service2.OwnerRepository", "service2.PreferenceStoreImpl",
                "service2.ProduceBatchServiceImpl", "service2.SessionStore", "service2.ShopListApiImpl",
                "service2.SkuServiceImpl", "service2.StockInRemoteImpl", "service2.StorageStoreImpl",
                "service2.SupplierServiceImpl", "service2.SystemServiceImpl", "service2.TradeRepositoryImpl",
                "service2.VideoRecordApiImpl", "service2.WorkbenchServiceImpl", "util.AnalyticsLogManager"};
        for (String name : names) {
            try {
                Class<?> type = Class.forName("com.valrabex.wms.android." + name);
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Screens and services left by earlier tests still listen on the event bus: a new process
        // starts with a new bus.
        try {
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // On the handheld Picasso's AAR declares PicassoProvider, which hands Picasso the context;
        // the build merges no AAR manifest, so the test starts it as the device would.
        try {
            Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }
}
