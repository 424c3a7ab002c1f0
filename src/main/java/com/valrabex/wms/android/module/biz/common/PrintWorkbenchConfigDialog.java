/*
 * Shows a bottom-anchored dialog where the user turns printing on or off and enters a workbench
 * code, and reports the choice through an OnConfirmListener. setWorkbenchConfig loads the current
 * state, and refreshView mirrors it onto the switch, the description text and the code field.
 * Toggling the switch updates printEnabled and refreshes again. Pressing done or enter in the code
 * field reports the flag with the trimmed text, and dismissing while printing is off reports false
 * with no code.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.base.BaseDialog;

/**
 * 打印作业台配置
 */
public class PrintWorkbenchConfigDialog extends BaseDialog {
    public interface OnConfirmListener {
        /**
         * 确认打印设置
         *
         * @param printEnabled  打印是否开启
         * @param workbenchCode 作业台编号
         */
        void onConfirm(boolean printEnabled, String workbenchCode);
    }

    @BindView(R.id.sw_print)
    SwitchButton mSwitchPrint;
    @BindView(R.id.tv_print_description)
    TextView mTvPrintDescription;
    @BindView(R.id.layout_workbench)
    View mLayoutWorkbench;
    @BindView(R.id.et_workbench_code)
    EditText mEtWorkbenchCode;

    private PrintWorkbenchConfigDialog.OnConfirmListener listener;
    private boolean printEnabled;
    private String workbenchCode;
    /**
     * 是否显示打印开关
     */
    private boolean switchVisible;

    public PrintWorkbenchConfigDialog(Context context) {
        // Defaults to showing the print switch.
        this(context, true);
    }

    public PrintWorkbenchConfigDialog(Context context, boolean switchVisible) {
        super(context, 2131820556);
        setContentView(2131493249);
        // Views are bound before initWindow because initWindow reads the code field and the
        // switch; switchVisible is set before it for the same reason.
        ButterKnife.bind(this);
        this.switchVisible = switchVisible;
        initWindow();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        hideSoftInput(mEtWorkbenchCode.getWindowToken());
    }

    /**
     * 初始化弹窗
     */
    private void initWindow() {
        Window window = getWindow();
        // Without a window, the layout settings, the editor listener and the switch visibility are
        // all skipped.
        if (window == null) {
            return;
        }
        window.setWindowAnimations(2131820553);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        mEtWorkbenchCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mSwitchPrint.setVisibility(switchVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 输入框完成或回车事件
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Confirms on the soft keyboard's done action or on release of the enter key, so a
        // hardware enter press reports once, on key up rather than key down.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            if (null != listener) {
                // Reports the current text, trimmed, rather than the stored workbenchCode, and the
                // dialog stays open.
                listener.onConfirm(printEnabled, mEtWorkbenchCode.getText().toString().trim());
            }
        }
        // Returning true consumes every editor action, including the enter key's down event.
        return true;
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        mSwitchPrint.setChecked(printEnabled);
        mTvPrintDescription.setVisibility(printEnabled ? View.GONE : View.VISIBLE);
        mLayoutWorkbench.setVisibility(printEnabled ? View.VISIBLE : View.GONE);
        // Whenever printing is on, the field shows the stored workbenchCode, so switching off and
        // back on discards typed text that was never confirmed.
        mEtWorkbenchCode.setText(printEnabled ? workbenchCode : null);
        if (printEnabled) {
            mEtWorkbenchCode.requestFocus();
        } else {
            hideKeyboard();
        }
    }

    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
        // Runs after super.dismiss. With printing on nothing is reported here, so a confirmed code
        // has to come from the editor action.
        if (null != listener && !printEnabled) listener.onConfirm(false, null);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化打印配置信息
     */
    public void setWorkbenchConfig(boolean printEnabled, String workbenchCode) {
        // Call before show, so that show can focus and select the code when printing is on.
        this.printEnabled = printEnabled;
        this.workbenchCode = workbenchCode;
        refreshView();
    }

    @Override
    public void show() {
        super.show();
        if (printEnabled) {
            mEtWorkbenchCode.requestFocus();
            // Selecting all lets a newly typed code replace the existing one.
            mEtWorkbenchCode.selectAll();
        }
    }

    @OnCheckedChanged(R.id.sw_print)
    public void toggleSwitch() {
        // With the switch hidden, printEnabled can change only through setWorkbenchConfig, even if
        // a check change callback fires.
        if (!switchVisible) {
            return;
        }
        printEnabled = mSwitchPrint.isChecked();
        refreshView();
    }

    @Override
    protected void onPrimaryKeyUp() {

    }

    @Override
    protected void onSecondaryKeyUp() {

    }
}
