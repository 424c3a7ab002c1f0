/*
 * Base dialog that keeps the context it was built with and routes hardware F1 key-ups to
 * onPrimaryKeyUp and F2/F12 to onSecondaryKeyUp, consuming them. Its helper hides the soft
 * keyboard for a window token, and show first checks whether that context is a finishing Activity.
 */
package com.valrabex.wms.android.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDialog;

public abstract class BaseDialog extends AppCompatDialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected abstract void onPrimaryKeyUp();

    protected abstract void onSecondaryKeyUp();

    protected void hideSoftInput(IBinder token) {

        // A null token makes this a no-op.
        if (token == null) return;

        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;

        manager.hideSoftInputFromWindow(token, 0);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_F1 == keyCode) {
            onPrimaryKeyUp();
            return true;
        } else if (KeyEvent.KEYCODE_F2 == keyCode || KeyEvent.KEYCODE_F12 == keyCode) {
            onSecondaryKeyUp();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void show() {
        // When context is not an Activity the cast throws and the stack trace is printed.
        // isFinishing then stays false, so the dialog is still shown.
        boolean isFinishing = false;
        try {
            isFinishing = ((Activity) context).isFinishing();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isFinishing) {
            super.show();
        }
    }
}
