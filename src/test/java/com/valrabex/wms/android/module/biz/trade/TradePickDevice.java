package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.view.ViewGroup;

import com.valrabex.wms.android.module.ModuleSelected;
import com.valrabex.wms.android.module.biz.stock.StockDevice;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * The handheld for the trade pick and print tests: the warehouse server stand-in on loopback, the app started from
 * its launcher screen, the operator logged in through the login screen, modules opened the way the
 * main frame's module grid opens them (a ModuleSelected event), and screens driven by typing, the
 * scanner's Enter key and clicks. Screens the app starts are created and the finished ones closed,
 * as the device would.
 */
final class TradePickDevice extends StockDevice {

    /** Clicks the nth (1 = first) shown view of that id on the top screen, e.g. in a list. */
    void click(String idName, int nth) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        List<View> found = new ArrayList<>();
        byId(top().getWindow().getDecorView(), id, found);
        if (found.size() < nth) {
            fail("no view " + idName + " #" + nth + " on " + top().getClass().getSimpleName() + "\n" + texts());
        }
        found.get(nth - 1).performClick();
        idle(1);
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

    /** Whether the top screen (or its dialog) has a shown view of that id. */
    boolean has(String idName) {
        View view = findId(idName);
        return view != null && view.isShown();
    }
}
