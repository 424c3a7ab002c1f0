/*
 * A number stepper built from a minus button, an editable number field and a plus button. The
 * layout is inflated and bound to the fields in the constructor, where the editor listeners are
 * also attached. Minus and plus change the parsed number by one, but only inside the inclusive
 * range given to setRange. Pressing done or enter only checks the typed value, and rangeTip, when
 * set, is shown as a toast whenever a value is refused. Until setRange is called, both bounds are
 * 0.
 */
package com.valrabex.wms.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

public class CustomEditableNumView extends FrameLayout {

  @BindView(R.id.layout_minus)
  RelativeLayout mLayoutMinus;

  @BindView(R.id.et_num)
  EditText mEtNum;

  @BindView(R.id.layout_plus)
  RelativeLayout mLayoutPlus;

  /**
   * Inclusive bounds used by isInRange and onClick; they stay 0 until setRange sets them.
   */
  private int minValue;
  private int maxValue;
  /**
   * When this is null or empty, out-of-range input gets no message.
   */
  private String rangeTip;
  private Context context;
  public CustomEditableNumView(Context context) {
    this(context, null, 0);
  }

  public CustomEditableNumView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomEditableNumView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.layout_custom_editable_num, this, true);
    ButterKnife.bind(this);
    bindListeners();
  }

  /**
   * Moving focus to the minus layout takes it away from the number field, which sets off the
   * field's focus listener and hides the keyboard.
   */
  private void resetFocus() {
    mLayoutMinus.setFocusable(true); // 重置焦点到-
    mLayoutMinus.setFocusableInTouchMode(true);
    mLayoutMinus.requestFocus();
    mLayoutMinus.requestFocusFromTouch();
  }

  private void bindListeners() {
    mEtNum.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          hideKeyboard();
        }
      }
    });
    mEtNum.setOnEditorActionListener((v, actionId, event) -> {
      return onEditorAction(v, actionId, event);
    });
  }

  private boolean isInRange(int num) {
    return num >= minValue && num <= maxValue;
  }

  /**
   * A done action, or an enter key release, counts as confirming. An out-of-range value with a tip
   * keeps the keyboard open so the user can correct it. Returning true consumes every editor
   * action, including ones that are not handled.
   */
  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if ((EditorInfo.IME_ACTION_DONE == actionId)
        || ((event != null) && (KeyEvent.ACTION_UP == event.getAction())
        && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
      // 数字区间
      if (isInRange(getNum())) {
        hideKeyboard();
      } else {
        if (StringUtils.isNotEmpty(rangeTip)) {
          FeedbackUtils.showToastMessage(context, rangeTip, Toast.LENGTH_SHORT);
        } else {
          hideKeyboard();
        }
      }
    }
    return true;
  }

  /**
   * resetFocus runs before the null check, so focus moves even when the field is not bound.
   */
  public void hideKeyboard() {
    resetFocus();
    if (this.mEtNum == null) {
        return;
    }
    // 隐藏键盘
    InputMethodManager imm = (InputMethodManager) getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (null != imm) {
      imm.hideSoftInputFromWindow(mEtNum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Blank or missing text gives 0. Text such as " 12 " is trimmed and parsed to 12. If
   * NumberUtil.toInt throws, the exception is logged and 0 is returned.
   */
  public int getNum() {
    String strNum = null;
    if (mEtNum != null) {
      strNum = mEtNum.getText().toString().trim();
    }
    int num = 0;
    if (StringUtils.isNotEmpty(strNum)) {
      try {
        num = NumberUtil.toInt(strNum);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return num;
  }

  /**
   * Focus is reset first so that a click also ends any typing. With min 1, max 5 and a shown value
   * of 1, minus computes 0, which is below 1, so the tip is shown and the text is left as it was.
   */
  @OnClick(value = {R.id.layout_minus, R.id.layout_plus})
  public void onClick(View view) {
    resetFocus();
    int viewId = view.getId();
    // -
    int num = getNum();
    if (viewId == R.id.layout_minus) {
      num--;
      if (num < minValue) {
        if (StringUtils.isNotEmpty(rangeTip)) {
          FeedbackUtils.showToastMessage(context, rangeTip, Toast.LENGTH_SHORT);
        }
        return;
      }
    } else if (viewId == R.id.layout_plus) {
      // +
      num++;
      if (num > maxValue) {
        if (StringUtils.isNotEmpty(rangeTip)) {
          FeedbackUtils.showToastMessage(context, rangeTip, Toast.LENGTH_SHORT);
        }
        return;
      }
    }
    // Reached only when the stepped value is allowed; for any other view id the parsed number is
    // written back unchanged.
    mEtNum.setText(String.valueOf(num));
  }

  /**
   * defaultValue is shown as given and is not checked against minValue or maxValue.
   */
  public void setRange(int defaultValue, int minValue, int maxValue, String rangeTip) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.rangeTip = rangeTip;
    mEtNum.setText(String.valueOf(defaultValue));
    resetFocus();
  }
}
