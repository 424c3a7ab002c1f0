package com.valrabex.wms.android.module.biz.trade;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valrabex.wms.android.module.ModuleSelected;
import com.valrabex.wms.android.module.biz.stock.StockDevice;

import org.robolectric.shadows.ShadowDialog;

/**
 * The handheld for the examine tests (after the stock tests' device): the warehouse server stand-in on loopback, the app started from
 * its launcher screen, the operator logged in through the login screen, modules opened the way the
 * main frame's module grid opens them (a ModuleSelected event), and screens driven by typing, the
 * scanner's Enter key and clicks. Screens the app starts are created and the finished ones closed,
 * as the device would.
 */
final class TradeExamineDevice extends StockDevice {

    /** Types a code and presses the scanner's Enter key in the window in front, then lets answers arrive. */
    @Override
    public void scan(String idName, String code) {
        type(idName, code);
        // the key goes to the window in front: the dialog that shows, else the screen
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        idle(1);
    }

    /** The text the view of that id shows. */
    String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Whether the view of that id shows on the screen. */
    boolean shows(String idName) {
        View view = findId(idName);
        return view != null && view.isShown();
    }
}
