package com.valrabex.wms.android.module.biz.security;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.module.SelectModuleEvent;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import wms.standin.WarehouseServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The handheld for the tests, which the part helpers and the start runner extend or use: the
 * warehouse server stand-in runs on loopback with the sample data (plus what a test adds; the start
 * runner starts its own), the app starts from its launcher screen, started screens are opened and
 * finished ones closed (a result going to the screen that asked for it), and each step waits as
 * the operator does: for the loading spinner to go, for the screen, dialog or view it needs, and
 * for the stand-in's answers to be handled. Keys go to the window in front (the dialog over the
 * screen, else the screen), as on the handheld.
 * <p>
 * The waits run the main thread and let other threads work; the handheld's clock runs on only
 * while no call to the stand-in is in flight, so the stand-in answering slowly on a loaded machine
 * does not make the app's timers run further. A wait fails after {@link #LIMIT_MILLIS} of real time.
 */
public class Driver {

    /** The sample account, by the phone number it logs in with, with its password and code. */
    public static final String ACCOUNT = "13800000000";
    public static final String PASSWORD = "wms123456";
    public static final String CODE = "246810";

    /** How long a wait may take in real time: far longer than an answer takes on a loaded machine. */
    public static final long LIMIT_MILLIS = 180_000;

    /** The main thread runs this long (real time, and handheld time while nothing is in flight) per pass of a wait. */
    private static final long STEP_MILLIS = 20;

    protected final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    protected WarehouseServer server;
    private Path data;

    /**
     * Starts the stand-in on a copy of the sample data; extra rows, as JSON arrays per collection,
     * are appended ("AppUpdate", "[{...}]", ...).
     */
    public void startServer(String... collectionsAndRows) {
        try {
            Path folder = copySampleData();
            ObjectMapper mapper = new ObjectMapper();
            for (int i = 0; i + 1 < collectionsAndRows.length; i += 2) {
                File file = folder.resolve("collections/" + collectionsAndRows[i] + ".json").toFile();
                ArrayNode rows = file.exists() ? (ArrayNode) mapper.readTree(file) : mapper.createArrayNode();
                rows.addAll((ArrayNode) mapper.readTree(collectionsAndRows[i + 1]));
                mapper.writeValue(file, rows);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        startServerOnData();
    }

    /** A fresh copy of the sample data, which {@link #startServerOnData} serves (a test may edit it first). */
    protected Path copySampleData() throws IOException {
        data = Files.createTempDirectory("standin");
        copy(Paths.get("stubs/server/data"), data);
        return data;
    }

    /** Starts the stand-in on the copied data and the app's Application afresh against it. */
    protected void startServerOnData() {
        server = WarehouseServer.start(data, 0);
        System.setProperty("wms.server.url", server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        restartApplication();
    }

    /** Something that listens at an address (a stand-in for a program the app connects to). */
    public interface Listener<T> {
        T listen(InetAddress address) throws IOException;
    }

    /**
     * Listens at a loopback address of this run's own, for a port the app fixes (another run on
     * the machine may hold the port at 127.0.0.1, and its app connect there); at 127.0.0.1 if the
     * machine has no other, once it is free.
     */
    public static <T> T onOwnLoopback(Listener<T> listener) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        Random random = new Random();
        for (int tries = 0; ; tries++) {
            InetAddress address = tries % 2 == 0 ? InetAddress.getByAddress(new byte[]{127,
                    (byte) (1 + random.nextInt(250)), (byte) random.nextInt(256), (byte) (1 + random.nextInt(250))})
                    : InetAddress.getLoopbackAddress();
            try {
                return listener.listen(address);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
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
        requestCodes.clear();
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
        open(intent, -1);
        settle();
        return top();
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

    /**
     * Starts the app and logs the sample operator in, up to the main frame, and puts off the
     * frame's prompt to set a lock pattern (the operator has none), as the README's steps do.
     */
    public void startAndLogIn() {
        startApp();
        logIn(ACCOUNT, PASSWORD);
        waitForScreen(MainFrameActivity.class);
        if (shows(string(R.string.common_title_empty_lock_pattern))) {
            clickDialog(R.id.tv_negative);
        }
    }

    /** Opens a module the way a tap on its tile does: the main frame hands it to ModuleLauncher. */
    public void openModule(String groupCode, String moduleCode) {
        Module module = new Module();
        module.setGroupCode(groupCode);
        module.setCode(moduleCode);
        module.setName(moduleCode);
        awaitNoLoading();
        EventBus.getDefault().post(new SelectModuleEvent(module));
        awaitAnswers();
    }

    /** Closes every screen and starts the app again, as after the handheld restarted it. */
    public void restart() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        requestCodes.clear();
        restartApplication();
        startApp();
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
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The view of that id in the window in front (the dialog over the screen, else the screen), else on the screen. */
    public View view(int id) {
        View view = find(id);
        if (view == null) fail("no view " + name(id) + " on " + describe());
        return view;
    }

    /** The view of that id: a shown one in the window in front first, then any on the screen; or null. */
    protected View find(int id) {
        if (top() == null) return null;
        View shown = byId(front(), id);
        return shown != null ? shown : top().findViewById(id);
    }

    public void type(int id, String text) {
        waitUntil("the loading to end and " + name(id) + " to take input", () -> !loading() && find(id) != null && find(id).isEnabled());
        TextView view = (TextView) find(id);
        view.requestFocus();
        view.setText(text);
        awaitAnswers();
    }

    public void click(int id) {
        waitUntil("the loading to end and " + name(id) + " to show", () -> !loading() && find(id) != null);
        find(id).performClick();
        awaitAnswers();
    }

    /** Types the code and presses the scanner's Enter key. */
    public void scan(int id, String code) {
        type(id, code);
        key(KeyEvent.KEYCODE_ENTER);
    }

    /** Presses a key on the window in front: the dialog over the screen, else the screen. */
    public void key(int keyCode) {
        awaitNoLoading();
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        awaitAnswers();
    }

    /** A view of the dialog over the screen, once a dialog with that view shows. */
    public View dialogView(int id) {
        waitUntil("a dialog with " + name(id), () -> topDialog() != null && byId(topDialog().getWindow().getDecorView(), id) != null);
        return byId(topDialog().getWindow().getDecorView(), id);
    }

    /** Taps a view of the dialog over the screen, once a dialog with that view shows. */
    public void clickDialog(int id) {
        dialogView(id).performClick();
        awaitAnswers();
    }

    /** Taps the view that shows the text in the window in front (or the nearest tappable view around it). */
    public void clickText(String text) {
        clickText(text, 1);
    }

    /** Taps the tappable view around the nth (1 = first) view that shows the text in the window in front. */
    public void clickText(String text, int nth) {
        List<View> found = new ArrayList<>();
        waitUntil("\"" + text + "\" to show", () -> {
            found.clear();
            if (!loading()) byText(front(), text, found);
            return found.size() >= nth;
        });
        found.get(nth - 1).performClick();
        awaitAnswers();
    }

    /** Whether a shown view of the top screen, or of a dialog over it, shows the text. */
    public boolean shows(String text) {
        List<View> found = new ArrayList<>();
        for (View window : windows()) {
            byText(window, text, found);
        }
        return !found.isEmpty();
    }

    /** Whether a dialog other than the loading spinner shows over the screen. */
    public boolean dialogShowing() {
        Dialog dialog = topDialog();
        return dialog != null && !(dialog instanceof LoadingDialog);
    }

    /** The shown view under root that shows the text, or null. */
    public static View findText(View root, String text) {
        List<View> found = new ArrayList<>();
        byText(root, text, found);
        return found.isEmpty() ? null : found.get(0);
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
        awaitAnswers();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** The texts shown on the top screen and the dialogs over it, one a line. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (View window : windows()) {
            collect(window, out);
        }
        return out.toString();
    }

    /** The texts of every shown text view under the view, one a line. */
    public static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    // ---- waiting

    /** Waits until the condition holds, letting up to a minute of the handheld's time pass. */
    public void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, 60_000);
    }

    /**
     * Waits until the condition holds: the main thread runs, the stand-in's answers are handled
     * and the handheld's clock runs on between them, for at most handheldMillis of the handheld's
     * time (the time a loaded machine spends on an answer is not counted) and {@link #LIMIT_MILLIS}
     * of real time.
     */
    public void waitUntil(String what, BooleanSupplier condition, long handheldMillis) {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        long clock = 0;
        settle();
        while (!condition.getAsBoolean()) {
            if (clock > handheldMillis || System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " on " + describe());
            }
            clock += step();
        }
    }

    /** Waits until a screen of the type is on top and what it asked the stand-in is answered. */
    public void waitForScreen(Class<? extends Activity> type) {
        waitFor(type);
    }

    /** Waits until a screen of the type is on top and what it asked the stand-in is answered. */
    public <T extends Activity> T waitFor(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(top()));
        T screen = type.cast(top());
        awaitAnswers();
        return screen;
    }

    /** Lets the handheld's clock run on by the time given, with the stand-in's answers handled meanwhile. */
    public void pass(long millis) {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        long clock = 0;
        settle();
        while (clock < millis) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for the stand-in's answers on " + describe());
            clock += step();
        }
        awaitAnswers();
    }

    /** Runs the main thread until no call to the stand-in is in flight and what the answers brought has run. */
    public void awaitAnswers() {
        awaitAnswers(this::settle);
    }

    /**
     * Runs the main thread until no call to the stand-in is in flight and the main thread has
     * nothing due, opening and closing no screens (for callers that hold no driver).
     */
    public static void awaitAnswersOnMainThread() {
        awaitAnswers(() -> shadowOf(Looper.getMainLooper()).idle());
    }

    /**
     * Runs the main thread until no call is in flight. A call's answer is posted to the main thread
     * before the call counts as done, so a run of the main thread that starts after no call was in
     * flight handles every answer; it may start new calls, which are waited for in turn.
     */
    private static void awaitAnswers(Runnable runMainThread) {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        boolean answering;
        do {
            if (System.currentTimeMillis() > end) fail("timed out waiting for the stand-in's answers");
            answering = busy();
            if (answering) sleep(5);
            runMainThread.run();
        } while (answering || busy());
    }

    /** One pass of a wait: the handheld's clock runs on only while no call is in flight; returns by how much. */
    private long step() {
        boolean answering = busy();
        sleep(STEP_MILLIS);
        if (answering) {
            settle();
            return 0;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        settle();
        return STEP_MILLIS;
    }

    /** Whether a call of the app to the stand-in is queued or running (its answer then runs on the main thread). */
    private static boolean busy() {
        Dispatcher dispatcher = dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    /** The dispatcher of the one HTTP client behind the app's WmsApi (Retrofit's proxy holds it). */
    private static Dispatcher dispatcher() {
        try {
            Object handler = Proxy.getInvocationHandler(ApiClient.getApi());
            for (Field field : handler.getClass().getDeclaredFields()) {
                if (field.getType() == Retrofit.class) {
                    field.setAccessible(true);
                    return ((OkHttpClient) ((Retrofit) field.get(handler)).callFactory()).dispatcher();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no Retrofit behind the WmsApi");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits as the operator does while the top screen's loading spinner covers it. */
    protected void awaitNoLoading() {
        waitUntil("the loading to end", () -> !loading());
    }

    /** Whether a loading spinner shows over the top screen. */
    private boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof LoadingDialog && activityOf(d) == top()) return true;
        }
        return false;
    }

    // ---- windows and views

    /**
     * The dialog the operator sees: the last shown that still shows over the top screen (a screen
     * underneath may open its own, which the handheld does not show).
     */
    protected Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && activityOf(d) == top()) return d;
        }
        return null;
    }

    /** The window in front: the dialog over the top screen, else the screen. */
    protected View front() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The top screen's window and those of the dialogs over it, in the order they were shown. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (top() == null) return windows;
        windows.add(top().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activityOf(d) == top() && !windows.contains(d.getWindow().getDecorView())) {
                windows.add(d.getWindow().getDecorView());
            }
        }
        return windows;
    }

    private static Activity activityOf(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The first shown view of that id under the view, or null. */
    protected static View byId(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byId(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The tappable views around the shown text views under the view that show the text. */
    protected static void byText(View view, String text, List<View> out) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            out.add(target);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                byText(group.getChildAt(i), text, out);
            }
        }
    }

    private static String name(int id) {
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }

    /** What the operator sees, for a failure message: the screen, its dialogs, their texts and the last toast. */
    protected String describe() {
        if (top() == null) return "no screen";
        StringBuilder dialogs = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                Activity owner = activityOf(d);
                dialogs.append(d.getClass().getSimpleName()).append(" of ").append(owner == null ? null : owner.getClass().getSimpleName()).append("; ");
            }
        }
        return top().getClass().getSimpleName() + " (dialogs: " + dialogs + "toast: " + toast() + ")\n" + texts();
    }

    // ---- screens

    /** Tells a screen opened or closed, or a start outside the app, as it happens (the start runner prints it). */
    protected void report(String what) {
    }

    /**
     * Runs what is due on the main thread and the started services, opens the started screens (in
     * the order they were started) and closes finished ones, handing a result to the screen that
     * asked for it.
     */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        openStarted();
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            ShadowActivity finished = shadowOf(done.get());
            done.pause().stop().destroy();
            report("closed: " + done.get().getClass().getSimpleName());
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    shadowOf(top()).receiveResult(new Intent().setComponent(done.get().getComponentName()),
                            finished.getResultCode(), finished.getResultIntent());
                }
                stack.peek().restart().resume();
                report("screen: " + top().getClass().getSimpleName());
            }
            shadowOf(Looper.getMainLooper()).idle();
            openStarted();
        }
    }

    /** Opens the screens started since the last look, the last started on top, and those they start as they open. */
    private void openStarted() {
        while (!stack.isEmpty()) {
            Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                started.push(next);
            }
            if (started.isEmpty()) return;
            for (ShadowActivity.IntentForResult intent : started) {
                open(intent.intent, intent.requestCode);
            }
            shadowOf(Looper.getMainLooper()).idle();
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
    private void open(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            // a permission request or another app's screen: not part of the app
            report("started outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            requestCodes.push(requestCode);
            report("screen: " + type.getSimpleName());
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
                "service2.CompanyRepositoryImpl", "service2.ContainerServiceImpl", "service2.DeliveryStoreImpl",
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
