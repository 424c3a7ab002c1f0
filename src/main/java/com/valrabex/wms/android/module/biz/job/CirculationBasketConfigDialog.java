/*
 * Bottom sheet dialog that takes a circulation basket code in a text field. Pressing Done or Enter
 * stores the trimmed text and dismisses. Every dismissal hides the keyboard and then passes the
 * stored code to the listener. Because Dialog.cancel also ends in dismiss, backing out reports the
 * code last stored, which is either the preset from setBasketCode or an earlier confirmed value.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.base.BaseDialog;

/**
 * Description: 周转蓝编号配置弹框
 */
public class CirculationBasketConfigDialog extends BaseDialog {

    @BindView(R.id.et_circulation_basket_code)
    EditText mEtCirculationBasketCode;

    private String mBasketCode;
    private OnConfirmListener mListener;

    public CirculationBasketConfigDialog(Context context) {
        super(context, R.style.ShowBottomDialog);
        // The content view must be set before binding, and binding must happen before initWindow,
        // which uses the text field.
        setContentView(R.layout.dialog_circulation_basket_config);
        ButterKnife.bind(this);

        initWindow();
    }

    private void hideKeyboard() {
        hideSoftInput(this.mEtCirculationBasketCode.getWindowToken());
    }

    private void initWindow() {
        Window window = this.getWindow();
        if (window == null) {
            // Without a window, the editor listener below is never attached either.
            return;
        }
        window.setWindowAnimations(R.style.ShowBottomAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        this.mEtCirculationBasketCode.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView v, int id, KeyEvent e) {
        // Confirms on IME Done, or on the release of Enter, so a key press is not
        // handled twice.
        if (EditorInfo.IME_ACTION_DONE == id
                || (e != null && KeyEvent.ACTION_UP == e.getAction() && KeyEvent.KEYCODE_ENTER == e.getKeyCode())) {
            // For example, "  B01 " becomes "B01".
            this.mBasketCode = this.mEtCirculationBasketCode.getText().toString().trim();
            dismiss();
        }
        // Every editor action is consumed, including the Enter press, so none falls through to
        // default handling.
        return true;
    }

    @Override
    public void dismiss() {
        this.hideKeyboard();
        super.dismiss();
        // Without a listener the code is kept but reported to no one.
        if (this.mListener == null) {
            return;
        }
        this.mListener.onConfirm(this.mBasketCode);
    }

    @Override
    protected void onPrimaryKeyUp() {
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    public void setBasketCode(String basketCode) {
        // Sets only the value reported on dismiss; the text field is not filled from it.
        this.mBasketCode = basketCode;
    }

    @Override
    public void show() {
        super.show();
        // Focus plus select-all lets new input replace any text left in the field.
        this.mEtCirculationBasketCode.requestFocus();
        this.mEtCirculationBasketCode.selectAll();
    }

    public interface OnConfirmListener {
        void onConfirm(String basketCode);
    }
}
