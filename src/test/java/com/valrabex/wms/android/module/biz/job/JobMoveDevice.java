package com.valrabex.wms.android.module.biz.job;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valrabex.wms.android.module.biz.stock.StockDevice;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import wms.standin.WarehouseServer;

/**
 * The handheld for the job tests (moves, replenishing, reviews, conversions): the stock tests'
 * device, which also reads what the stand-in kept and takes the soft keyboard's Done key.
 */
final class JobMoveDevice extends StockDevice {

    /** The records the stand-in kept in a collection during the run (what the app submitted). */
    @SuppressWarnings("unchecked")
    List<JsonNode> kept(String collection) {
        try {
            java.lang.reflect.Field field = WarehouseServer.class.getDeclaredField("store");
            field.setAccessible(true);
            Object store = field.get(server);
            java.lang.reflect.Method all = store.getClass().getDeclaredMethod("all", String.class);
            all.setAccessible(true);
            synchronized (store) {
                return new ArrayList<>((List<JsonNode>) all.invoke(store, collection));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in on the sample data without the route, so the app's calls to it fail. */
    void startServerWithout(String route) {
        try {
            File routes = copySampleData().resolve("routes.json").toFile();
            ObjectMapper mapper = new ObjectMapper();
            ObjectNode all = (ObjectNode) mapper.readTree(routes);
            all.remove(route);
            mapper.writeValue(routes, all);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        startServerOnData();
    }

    /** Types into a field (of the dialog, if one shows) and presses the soft keyboard's Done key. */
    void typeAndDone(String idName, String text) {
        type(idName, text);
        ((TextView) view(idName)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        pass(500);
    }

    /** Scrolls a list to show its item at the position. */
    void scrollTo(String idName, int position) {
        ((androidx.recyclerview.widget.RecyclerView) view(idName)).scrollToPosition(position);
        pass(500);
    }
}
