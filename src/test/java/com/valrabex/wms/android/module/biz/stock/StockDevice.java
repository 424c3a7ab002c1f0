package com.valrabex.wms.android.module.biz.stock;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.module.ModuleSelected;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.repository.remote.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import wms.standin.WarehouseServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The handheld for the stock tests: the warehouse server stand-in on loopback, the app started from
 * its launcher screen, the operator logged in through the login screen, modules opened the way the
 * main frame's module grid opens them (a ModuleSelected event), and screens driven by typing, the
 * scanner's Enter key and clicks. Screens the app starts are created and the finished ones closed,
 * as the device would.
 */
public class StockDevice {

    public static final String SAMPLE_DATA = "stubs/server/data";

    protected final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    protected WarehouseServer server;
    private Path dataCopy;

    /** Starts the stand-in on the sample data. */
    public void startServer() {
        startServer(Paths.get(SAMPLE_DATA));
    }

    /** Starts the stand-in on a data folder. */
    public void startServer(Path data) {
        server = WarehouseServer.start(data, 0);
        System.setProperty(ApiClient.SERVER_URL_PROPERTY, server.getBaseUrl());
    }

    /**
     * Starts the stand-in on a copy of the sample data edited by the given edits (see
     * {@link #put} and {@link #merge}).
     */
    public void startServerWith(DataEdit... edits) {
        try {
            dataCopy = Files.createTempDirectory("stock-data");
            Path source = Paths.get(SAMPLE_DATA);
            try (Stream<Path> files = Files.walk(source)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = dataCopy.resolve(source.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target);
                    }
                }
            }
            ObjectMapper mapper = new ObjectMapper();
            for (DataEdit edit : edits) {
                Path file = dataCopy.resolve("collections").resolve(edit.collection + ".json");
                ArrayNode records = Files.exists(file) ? (ArrayNode) mapper.readTree(file.toFile()) : mapper.createArrayNode();
                ObjectNode given = (ObjectNode) mapper.readTree(edit.json);
                String id = given.path(edit.idField).asText();
                ObjectNode existing = null;
                for (JsonNode record : records) {
                    if (record.path(edit.idField).asText().equals(id)) {
                        existing = (ObjectNode) record;
                    }
                }
                if (existing != null && edit.merge) {
                    deepMerge(existing, given);
                } else if (existing != null) {
                    existing.removeAll();
                    existing.setAll(given);
                } else {
                    records.add(given);
                }
                mapper.writeValue(file.toFile(), records);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        startServer(dataCopy);
    }

    /** A record put into a collection, replacing the one with the same {@code idField} value. */
    public static DataEdit put(String collection, String idField, String json) {
        return new DataEdit(collection, idField, json, false);
    }

    /** Fields merged (objects field by field) into the record with the same {@code idField} value. */
    public static DataEdit merge(String collection, String idField, String json) {
        return new DataEdit(collection, idField, json, true);
    }

    public static final class DataEdit {
        final String collection;
        final String idField;
        final String json;
        final boolean merge;

        DataEdit(String collection, String idField, String json, boolean merge) {
            this.collection = collection;
            this.idField = idField;
            this.json = json;
            this.merge = merge;
        }
    }

    private static void deepMerge(ObjectNode target, ObjectNode source) {
        source.fields().forEachRemaining(e -> {
            JsonNode old = target.get(e.getKey());
            if (old instanceof ObjectNode && e.getValue() instanceof ObjectNode) {
                deepMerge((ObjectNode) old, (ObjectNode) e.getValue());
            } else {
                target.set(e.getKey(), e.getValue());
            }
        });
    }

    /** The records of a sample collection. */
    public static JsonNode records(String collection) {
        try {
            return new ObjectMapper().readTree(Paths.get(SAMPLE_DATA, "collections", collection + ".json").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The first record of a sample collection whose field has the value (null: the first one). */
    public static JsonNode sample(String collection, String field, String value) {
        try {
            JsonNode records = new ObjectMapper().readTree(Paths.get(SAMPLE_DATA, "collections", collection + ".json").toFile());
            for (JsonNode record : records) {
                if (field == null || value.equals(record.path(field).asText())) {
                    return record;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        fail("the sample data has no " + collection + " with " + field + " = " + value);
        return null;
    }

    public void stop() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        System.clearProperty(ApiClient.SERVER_URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the app from its launcher screen and logs the sample operator in. */
    public void startAndLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launcher);
        waitUntil(() -> findId("et_account") != null, 10);
        type("et_account", sample("Account", null, null).path("verifyAccountList").path(0).asText());
        type("et_password", "wms123456");
        click("tv_login");
        waitUntil(() -> top() instanceof MainFrameActivity, 15);
    }

    /** Opens a module the way a tap on it in the main frame's module grid does. */
    public void openModule(String groupCode, String moduleCode) {
        Module module = new Module();
        module.setGroupCode(groupCode);
        module.setCode(moduleCode);
        module.setName(moduleCode);
        EventBus.getDefault().post(new ModuleSelected(module));
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Waits until a screen of the class is on top. */
    public <T extends Activity> T waitFor(Class<T> screen) {
        waitUntil(() -> screen.isInstance(top()), 15);
        return screen.cast(top());
    }

    public void type(String idName, String text) {
        TextView view = (TextView) view(idName);
        view.requestFocus();
        view.setText(text);
        settle();
    }

    /** Types a code into a field and presses the scanner's Enter key, then lets answers arrive. */
    public void scan(String idName, String code) {
        type(idName, code);
        Activity top = top();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(1);
    }

    /** Types into a field of the open dialog and presses Enter there. */
    public void enterInDialog(String idName, String text) {
        type(idName, text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(1);
    }

    public void click(String idName) {
        view(idName).performClick();
        idle(1);
    }

    /** Clicks the clickable view around the nth shown text (1 = first). */
    public void clickText(String text, int nth) {
        List<View> found = new ArrayList<>();
        byText(window(), text, found);
        if (found.size() < nth) {
            fail("no view shows \"" + text + "\" on " + top().getClass().getSimpleName() + "\n" + texts());
        }
        found.get(nth - 1).performClick();
        idle(1);
    }

    public void clickText(String text) {
        clickText(text, 1);
    }

    public boolean showsText(String text) {
        List<View> found = new ArrayList<>();
        byText(window(), text, found);
        return !found.isEmpty();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** Lets time pass for answers from the stand-in, running the main thread meanwhile. */
    public void idle(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    public void waitUntil(BooleanSupplier condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out on " + (top() == null ? "no screen" : top().getClass().getSimpleName()) + "\n" + texts());
            }
            sleep();
        }
    }

    /** The texts shown on the top screen (and its dialog), for failure messages. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        if (top() != null) {
            printTexts(top().getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            printTexts(dialog.getWindow().getDecorView(), out);
        }
        out.append("toast: ").append(toast());
        return out.toString();
    }

    private void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle();
    }

    protected void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            launch(next.intent);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        if (intent.getComponent() == null) {
            // an intent for another app (settings, a browser): nothing of this app to open
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            fail("no such screen: " + intent);
        }
    }

    protected View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    protected View findId(String idName) {
        if (top() == null) {
            return null;
        }
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        if (id == 0) {
            return null;
        }
        View view = window().findViewById(id);
        return view != null ? view : top().findViewById(id);
    }

    protected View view(String idName) {
        View view = findId(idName);
        if (view == null) {
            fail("no view " + idName + " on " + top().getClass().getSimpleName() + "\n" + texts());
        }
        return view;
    }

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

    private static void printTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), out);
            }
        }
    }
}
