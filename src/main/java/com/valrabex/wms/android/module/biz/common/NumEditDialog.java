/*
 * Shows a dialog anchored to the bottom of the screen for entering an integer. It offers plus and
 * minus icons, D-pad up/down stepping, an optional min/max range and an optional error toast. The
 * field's text is parsed on demand by getInputNum(). Confirming through the keyboard's Done action
 * or Enter checks the range, hides the keyboard and passes the value to the listener as a string.
 * showNum() loads a starting value and opens the dialog with the whole text selected.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.base.BaseDialog;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

public class NumEditDialog extends BaseDialog {

  @BindView(R.id.layout_title)
  View mLayoutTitle;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.layout_custom)
  View mLayoutCustom;

  @BindView(R.id.iv_plus)
  ImageView mIvPlus;

  @BindView(R.id.iv_minus)
  ImageView mIvMinus;

  @BindView(R.id.et_num)
  EditText mEtNum;

  /**
   * Receives the confirmed value; while it is null, Done and Enter are consumed without effect.
   */
  private NumEditDialog.OnNumConfirmListener listener;

  /**
   * Either bound may be null, which leaves that side unbounded.
   */
  private Integer min = null;
  private Integer max = null;
  /**
   * Shown as a toast when a confirmed value is outside the range; an empty message suppresses the
   * toast.
   */
  private String errorMessage;

  public NumEditDialog(Context context) {
    super(context);
    setContentView(2131493201);
    ButterKnife.bind(this);
    initWindow();
  }

  @Override
  protected void onPrimaryKeyUp() {

  }

  @Override
  protected void onSecondaryKeyUp() {

  }

  private void initWindow() {
    Window window = getWindow();
    if (window == null) {
      return;
    }
    window.setWindowAnimations(2131820553);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.BOTTOM;
    window.setAttributes(lp);
    View decorView = window.getDecorView();
    decorView.setBackgroundResource(2131099743);
    mEtNum.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
    mEtNum.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
  }

  private boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only key-down events for D-pad up and down are consumed. Up adds one and down subtracts one
    // through the icon click path. Every other key returns false, so normal typing still reaches
    // the field.
    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
      && (KeyEvent.KEYCODE_DPAD_UP == keyCode || KeyEvent.KEYCODE_DPAD_DOWN == keyCode)) {
      changeNum(KeyEvent.KEYCODE_DPAD_UP == keyCode ? mIvPlus : mIvMinus);
      return true;
    }
    return false;
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Done from the soft keyboard, or an Enter key release, counts as confirm. The method returns
    // true in every case, so the editor's default action never runs. An empty field counts as in
    // range and is confirmed as an empty string.
    if ((EditorInfo.IME_ACTION_DONE == actionId
      || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()))
      && listener != null) {
      if (isInRange(getInputNum())) {
        View focusView = getCurrentFocus();
        if (focusView != null && focusView instanceof TextView) {
          InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm == null) return true;
          imm.hideSoftInputFromWindow(mEtNum.getWindowToken(), 0); //强制隐藏键盘
        }
        // With text "12" the listener receives "12"; with an empty field it receives "".
        listener.onConfirm(null == getInputNum() ? "" : String.valueOf(getInputNum()));
      } else if (StringUtils.isNotEmpty(errorMessage)) {
        FeedbackUtils.showToastMessage(context, errorMessage, Toast.LENGTH_SHORT);
      }
    }
    return true;
  }

  /**
   * The binding attaches this method to both the plus and minus icons and passes the clicked one.
   */
  @OnClick
  void changeNum(View view) {
    Integer changed = getInputNum();
    // Does nothing when the field is empty or not a number.
    if (changed == null) return;
    switch (view.getId()) {
      case R.id.iv_plus: {
        changed++;
        break;
      }
      case R.id.iv_minus: {
        // Minus stops at zero: 3 becomes 2, but 0 stays 0. Plus has no limit here, because the
        // range is checked only on confirm.
        if (changed > 0)
          changed--;
        break;
      }
    }
    mEtNum.setText(String.valueOf(changed));
    // Selecting the whole text lets the next typed digit replace the value.
    mEtNum.setSelection(0, mEtNum.getText().length());
  }

  @Override
  public void dismiss() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;
    imm.hideSoftInputFromWindow(mEtNum.getWindowToken(), 0); //强制隐藏键盘
    super.dismiss();
  }

  public void setListener(OnNumConfirmListener listener) {
    this.listener = listener;
  }

  public void setRange(Integer min, Integer max) {
    this.min = min;
    this.max = max;
  }

  public void setErrorMessage(String message) {
    this.errorMessage = message;
  }

  public void setMaxLength(int maxLength) {
    // Replaces every filter on the field with one length filter, so this limits the number of
    // characters, not the numeric value.
    InputFilter filter = new InputFilter.LengthFilter(maxLength);
    mEtNum.setFilters(new InputFilter[]{filter});
  }

  public void showNum(String num) {
    // The cursor goes to the end first; show() then selects the whole text.
    mEtNum.setText(String.valueOf(num));
    mEtNum.setSelection(mEtNum.getText().toString().length());
    show();
  }

  @Override
  public void show() {
    super.show();
    // Focus is requested after super.show() so the field in the visible window receives input with
    // its full text selected.
    mEtNum.requestFocus();
    mEtNum.setSelection(0, mEtNum.getText().toString().length());
  }

  private Integer getInputNum() {
    // Surrounding spaces are trimmed, so " 7 " parses as 7; text that is empty after trimming
    // yields null.
    String text = mEtNum.getText().toString().trim();
    if (StringUtils.isEmpty(text)) return null;
    try {
      return NumberUtil.toInt(text);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private boolean isInRange(Integer num) {
    // Bounds are inclusive: with min 1 and max 10, the values 1 and 10 pass, while 0 and 11 fail.
    // Null input always passes.
    return num == null
      || ((min == null || num >= min) && (max == null || num <= max));
  }

  public interface OnNumConfirmListener {
    void onConfirm(String num);
  }
}
