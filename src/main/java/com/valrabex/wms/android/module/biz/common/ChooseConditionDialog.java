/*
 * Shows a full-width wheel picker anchored to the bottom of the screen over a list of strings, and
 * reports the chosen string to a listener. Callers supply the items and an optional start row
 * through setItems, setSelectedPosition or showWithPosition. The last confirmed row is kept in
 * selectedPosition. submit reads the wheel, clamps the row to the list, stores it and calls the
 * listener. dismiss then sets the wheel back to selectedPosition, so a scroll the user did not
 * confirm is discarded.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.module.base.BaseDialog;

import java.util.List;

/**
 * 选择条件对话框
 */
public class ChooseConditionDialog extends BaseDialog {

  /**
   * 条件选择监听器
   */
  public interface ConditionSelectListener {

    /**
     * 处理条件选择
     *
     * @param condition 选择的条件
     */
    void onConditionSelected(String condition);
  }

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.loop_condition)
  LoopView mLoopCondition;

  private List<String> items;
  private int selectedPosition;
  private ConditionSelectListener listener;

  public ChooseConditionDialog(Context context) {
    super(context, 2131820556);
    setContentView(2131492985);
    // Fills the @BindView fields through the matching _ViewBinding class, and every later method
    // dereferences them, so this has to run before them.
    ButterKnife.bind(this);
    initWindow();
  }

  private void initWindow() {
    Window window = getWindow();
    if (window == null) return;
    window.setWindowAnimations(2131820553);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
  }

  @Override
  protected void onPrimaryKeyUp() {
    // do nothing
  }

  @Override
  protected void onSecondaryKeyUp() {
    // do nothing
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Without this reset, the next show would start wherever the user left the wheel instead of on
    // the last confirmed or preset row.
    mLoopCondition.setInitPosition(selectedPosition);
  }

  public List<String> getItems() {
    return items;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setListener(ConditionSelectListener listener) {
    this.listener = listener;
  }

  public void setItems(List<String> items, int selectPosition) {
    this.items = items;
    // -1 means no preselection: the stored row becomes 0, but the wheel itself is not moved.
    this.selectedPosition = (selectPosition == -1) ? 0 : selectPosition;
    mLoopCondition.setData(items);
    if (selectPosition != -1) {
      mLoopCondition.setInitPosition(selectedPosition);
    }
  }

  public void setTitle(int title) {
    mTvTitle.setText(title);
  }

  public void showWithPosition(int position) {
    setSelectedPosition(position);
    show();
  }

  public void setSelectedPosition(int selectPosition) {
    this.selectedPosition = (selectPosition == -1) ? 0 : selectPosition;
    if (selectPosition != -1) {
      mLoopCondition.setInitPosition(selectedPosition);
    }
  }

  @OnClick
  public void submit() {
    if (listener != null) {
      mLoopCondition.stopScroll();
      // Clamps the wheel row to the last index, so with 3 items a reported row of 5 becomes 2.
      // selectedPosition changes only when a listener is set.
      selectedPosition = mLoopCondition.getSelectedItem() > items.size() - 1 ? items.size() - 1 : mLoopCondition.getSelectedItem();
      listener.onConditionSelected(items.get(selectedPosition));
    }
    dismiss();
  }

}
