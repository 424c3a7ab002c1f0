/*
 * Checks the code-set analysis screen end to end against a local warehouse server whose
 * CodeSetRule collection is replaced by two rules. setUp copies the sample data to a temp
 * directory, writes the rules, starts the server and points both a system property and the
 * preference store at it. Each test builds the activity, waits for its input to be enabled, types
 * a code as key events ending in Enter, and checks the matched rule name and the number of split
 * fields.
 */
package com.valrabex.wms.android.module.input;

import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.module.biz.other.CodeSetAnalyseTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import androidx.recyclerview.widget.RecyclerView;

import wms.standin.WarehouseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A handheld's scanner types the code it read into the focused input and ends it with Enter. On
 * the code-set analysis screen that reaches the code-set analyzer, which splits the code by the
 * rule the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanInputTest {

    // A code set: the goods barcode, '#', then the batch code.
    private static final String RULES = "[{\"ruleId\": \"r1\", \"ruleName\": \"Barcode#Batch\","
            + " \"codeSetLengthMin\": 1, \"codeSetLengthMax\": 64, \"fieldRuleList\": [{\"analysisType\": \"specificStr\","
            + " \"itemList\": [{\"itemType\": \"content\", \"fieldType\": 101}, {\"itemType\": \"split\", \"value\": \"#\"},"
            + " {\"itemType\": \"content\", \"fieldType\": 201}]}]},"
            // Another: barcode, '|', batch code, '|', SN.
            + " {\"ruleId\": \"r2\", \"ruleName\": \"Barcode|Batch|SN\","
            + " \"codeSetLengthMin\": 1, \"codeSetLengthMax\": 64, \"fieldRuleList\": [{\"analysisType\": \"specificStr\","
            + " \"itemList\": [{\"itemType\": \"content\", \"fieldType\": 101}, {\"itemType\": \"split\", \"value\": \"|\"},"
            + " {\"itemType\": \"content\", \"fieldType\": 201}, {\"itemType\": \"split\", \"value\": \"|\"},"
            + " {\"itemType\": \"content\", \"fieldType\": 301}]}]}]";

    private WarehouseServer server;

    private Path data;

    @Before
    public void setUp() throws IOException {
        // Works on a fresh copy, so writing the rule file never alters the shared data tree.
        data = Files.createTempDirectory("standin-data");
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields each directory before its contents, so the target directory exists
            // by the time its files are copied.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        // Files.write creates or truncates the file, so the analyzer sees only the two rules
        // above; the collections directory must exist in the copy.
        Files.write(data.resolve("collections/CodeSetRule.json"), RULES.getBytes(StandardCharsets.UTF_8));
        server = WarehouseServer.start(data, 0);
        // The app reads the server from both places; tearDown clears the property again.
        System.setProperty("wms.server.url", server.getBaseUrl());
        PreferenceStore.getInstance().setApiHost(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("wms.server.url");
        // Runs after clearing the property, so no later test sees this server's address.
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; network answers arrive from other threads.
     */
    private static void awaitMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // A 120-second limit; on timeout the loop just ends and the assertions that follow report
        // the failure.
        long deadline = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            // Idling the main looper runs the callbacks that network answers posted from other
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Types the code into the input as key presses and ends it with Enter, as a scanner does.
     */
    private static void type(CodeSetAnalyseTestActivity activity, TextView input, String code) {
        input.requestFocus();
        // getEvents returns null when a character cannot be typed on this map, hence the assert.
        KeyEvent[] keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray());
        assertNotNull(keys);
        for (KeyEvent key : keys) {
            activity.dispatchKeyEvent(key);
        }
        // Enter sent as separate down and up events, the way a scanner ends its input.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Lets the handlers that Enter posted run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedCodeIsSplitByTheServersRule() throws InterruptedException {
        ActivityController<CodeSetAnalyseTestActivity> controller =
                Robolectric.buildActivity(CodeSetAnalyseTestActivity.class).setup();
        CodeSetAnalyseTestActivity activity = controller.get();
        TextView input = activity.findViewById(R.id.et_codeset);
        // Typing before the input is enabled would be ignored.
        awaitMain(input::isEnabled);

        type(activity, input, "6901234#B2024");

        // Worked example: '#' splits the code into barcode 6901234 and batch B2024, giving two
        // result rows.
        assertEquals("6901234#B2024", ((TextView) activity.findViewById(R.id.tv_codeset)).getText().toString());
        assertEquals("Barcode#Batch", ((TextView) activity.findViewById(R.id.tv_rule)).getText().toString());
        RecyclerView results = activity.findViewById(R.id.rv_result_list);
        assertEquals(2, results.getAdapter().getItemCount());
        // Walks the activity through its lifecycle before tearDown stops the server.
        controller.pause().stop().destroy();
    }

    @Test
    public void codeWithTheSameSplitTwiceIsCutIntoEachField() throws InterruptedException {
        ActivityController<CodeSetAnalyseTestActivity> controller =
                Robolectric.buildActivity(CodeSetAnalyseTestActivity.class).setup();
        CodeSetAnalyseTestActivity activity = controller.get();
        TextView input = activity.findViewById(R.id.et_codeset);
        awaitMain(input::isEnabled);

        // The same '|' split occurs twice: the code is cut into 6901234, B2024 and SN001.
        type(activity, input, "6901234|B2024|SN001");

        assertEquals("Barcode|Batch|SN", ((TextView) activity.findViewById(R.id.tv_rule)).getText().toString());
        RecyclerView results = activity.findViewById(R.id.rv_result_list);
        // One row for each of the three content fields of the rule.
        assertEquals(3, results.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
