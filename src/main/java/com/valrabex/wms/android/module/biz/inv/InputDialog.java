/*
 * Shows a dialog holding one scan-friendly text field and sends every way of confirming it (IME
 * Done, an Enter key release, or the field's execute area) to onSecondaryKeyUp. The view is built
 * once in the constructor. show focuses the field and selects its text, and dismiss hides the soft
 * keyboard before closing.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InputDialog extends CustomAlertDialog {

    /**
     * Set in applyWindowLayout, which the constructor calls, so it is non-null for every public
     * method once the dialog exists.
     */
    private ExecutableEditText searchInput;

    public InputDialog(Context context) {
        super(context);
        applyWindowLayout();
    }

    private void setInputText(String text) {
        searchInput.setText(text);
    }

    private void applyWindowLayout() {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);

        searchInput = (ExecutableEditText) view.findViewById(R.id.searchInput);
        searchInput.setExecutableArea(2);
        searchInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onContentChanged(EditText editText) {

            }

            @Override
            public void onExecute(EditText editText) {
                // Confirming through the execute area takes the same path as Enter or Done.
                onSecondaryKeyUp();
            }
        });

        searchInput.setOnEditorActionListener((textView, actionId, event) -> onEditorAction(textView, actionId, event));

        setCustomView(view);
    }

    private void hideKeyboard() {
        hideSoftInput(searchInput.getWindowToken());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions confirm only on an Enter key release, so a single press does not
        // fire twice.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onSecondaryKeyUp();
        } else if (event != null) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    onSecondaryKeyUp();
                }
            }
        }
        // Returns true for every action, so the field consumes editor actions even when no branch
        // confirms.
        return true;
    }

    public void selectInputText() {
        if (null == searchInput) return;
        searchInput.selectAll();
    }

    public void showWithText(String text) {
        // The text is set before show, so the selectAll in show highlights it, ready to be
        // overwritten.
        setInputText(text);
        show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the field's window token before the parent dismiss runs.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Focus and selection are applied after super.show, once the dialog is on screen.
        searchInput.requestFocus();
        searchInput.selectAll();
    }

    public String getInputText() {
        // Returns the trimmed text, or an empty string when the field has no Editable.
        if (null != searchInput.getText()) {
            return searchInput.getText().toString().trim();
        } else {
            return "";
        }
    }

    private int getLayoutId() {
        return 2131493042;
    }
}
