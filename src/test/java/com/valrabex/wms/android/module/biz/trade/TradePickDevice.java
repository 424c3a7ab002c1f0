package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.view.ViewGroup;

import com.valrabex.wms.android.module.biz.stock.StockDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The handheld for the trade pick and print tests: the stock tests' device, which also taps one of
 * the views of an id that a list repeats.
 */
final class TradePickDevice extends StockDevice {

    /** Clicks the nth (1 = first) shown view of that id on the top screen, e.g. in a list. */
    void click(String idName, int nth) {
        List<View> found = new ArrayList<>();
        waitUntil(idName + " #" + nth, () -> {
            found.clear();
            byId(top().getWindow().getDecorView(), id(idName), found);
            return found.size() >= nth;
        });
        found.get(nth - 1).performClick();
        pass(1000);
    }

    private static void byId(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                byId(group.getChildAt(i), id, out);
            }
        }
    }
}
