package com.valrabex.wms.android.module.biz.job;

import android.app.Dialog;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.valrabex.wms.android.module.ModuleSelected;
import com.valrabex.wms.android.module.biz.stock.StockDevice;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import wms.standin.WarehouseServer;

/**
 * The handheld for the job tests (moves, replenishing, reviews, conversions, processing): the warehouse server stand-in on loopback, the app started from
 * its launcher screen, the operator logged in through the login screen, modules opened the way the
 * main frame's module grid opens them (a ModuleSelected event), and screens driven by typing, the
 * scanner's Enter key and clicks. Screens the app starts are created and the finished ones closed,
 * as the device would.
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

    /** Types into a field (of the dialog, if one shows) and presses the soft keyboard's Done key. */
    void typeAndDone(String idName, String text) {
        TextView view = (TextView) view(idName);
        view.requestFocus();
        view.setText(text);
        view.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle(0.5);
    }

    /** Whether a dialog shows over the screen. */
    boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Scrolls a list to show its item at the position. */
    void scrollTo(String idName, int position) {
        ((androidx.recyclerview.widget.RecyclerView) view(idName)).scrollToPosition(position);
        idle(0.5);
    }
}
