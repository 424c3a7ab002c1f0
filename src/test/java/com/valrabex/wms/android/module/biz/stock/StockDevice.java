package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * The handheld for the stock tests (and the trade and job tests that extend it): the shared
 * {@link Driver} with views named by their id names, codes scanned with the scanner's Enter key, a
 * second of the handheld's time after each step (the stand-in's answers handled meanwhile), and
 * the sample data read, or edited before the stand-in starts.
 */
public class StockDevice extends Driver {

    public static final String SAMPLE_DATA = "stubs/server/data";

    /**
     * Starts the stand-in on a copy of the sample data edited by the given edits (see
     * {@link #put} and {@link #merge}).
     */
    public void startServerWith(DataEdit... edits) {
        try {
            Path folder = copySampleData();
            ObjectMapper mapper = new ObjectMapper();
            for (DataEdit edit : edits) {
                Path file = folder.resolve("collections").resolve(edit.collection + ".json");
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
        startServerOnData();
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
        for (JsonNode record : records(collection)) {
            if (field == null || value.equals(record.path(field).asText())) {
                return record;
            }
        }
        fail("the sample data has no " + collection + " with " + field + " = " + value);
        return null;
    }

    /** The id of a view by its id name (0 if none has it). */
    public static int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    public void type(String idName, String text) {
        type(known(idName), text);
    }

    /** Types a code into a field and presses the scanner's Enter key, then lets answers arrive. */
    public void scan(String idName, String code) {
        scan(known(idName), code);
        pass(1000);
    }

    public void click(String idName) {
        click(known(idName));
        pass(1000);
    }

    /** Taps a view of the dialog over the screen, once a dialog with that view shows. */
    public void clickDialog(String idName) {
        clickDialog(known(idName));
        pass(1000);
    }

    /** Clicks the clickable view around the nth shown text (1 = first) of the window in front. */
    @Override
    public void clickText(String text, int nth) {
        super.clickText(text, nth);
        pass(1000);
    }

    /** Whether the top screen (or its dialog) has a shown view of that id. */
    public boolean has(String idName) {
        View view = findId(idName);
        return view != null && view.isShown();
    }

    /** The text the view of that id shows. */
    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Lets the handheld's time pass, the stand-in's answers handled meanwhile. */
    public void idle(double seconds) {
        pass((long) (seconds * 1000));
    }

    /** Waits until the condition holds, within the seconds of the handheld's time given. */
    public void waitUntil(BooleanSupplier condition, double seconds) {
        waitUntil("the condition", condition, (long) (seconds * 1000));
    }

    protected View findId(String idName) {
        int id = id(idName);
        return id == 0 ? null : find(id);
    }

    protected View view(String idName) {
        return view(known(idName));
    }

    private static int known(String idName) {
        int id = id(idName);
        if (id == 0) fail("no id " + idName);
        return id;
    }
}
