/*
 * Runs the preset-value picker for one extended property and keeps the selection flag on the
 * InvPropExtPropDefValue objects themselves. start() opens the screen and then posts the value
 * lists as a sticky event; the subscriber copies them into allValues and selectedValues.
 * onViewReady() then marks every definition value whose id is among the chosen ones and shows them
 * all. Text in the search field becomes a handler message that filterValues() answers by
 * rebuilding filteredValues. Select-all works only on that filtered list, and confirmSelection()
 * collects selected values from allValues before finishing.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event2.SubmitSelectedInvPropExtPropPresetValueListEvent;
import com.valrabex.wms.android.event2.SendInvPropExtPropPresetValueSelectorDataEvent;
import com.valrabex.wms.android.event2.ToggleInvPropExtPropPresetValueSelectedEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.InvPropExtPropDefValue;
import com.valrabex.wms.android.model.inv.InvPropExtPropValue;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Picks preset values for one extended property. The value lists arrive as a sticky
 * SendInvPropExtPropPresetValueSelectorDataEvent event, typing filters them, and confirming posts the selected ones as
 * SubmitSelectedInvPropExtPropPresetValueListEvent.
 */
public class InvPropExtPropPresetValueSelectorActivity extends BaseActivity {

  /**
   * 属性值下表项
   */
  @BindView(2131297124)
  protected RecyclerView mRvPresetValueList;

  /**
   * 标题
   */
  @BindView(2131297879)
  protected TextView mTvTitle;
  /**
   * 显示左边布局
   */
  @BindView(2131296744)
  protected View mLayoutLeft;
  /**
   * 左边图标
   */
  @BindView(2131296548)
  protected ImageView mIvLeft;
  /**
   * 显示右边布局
   */
  @BindView(2131296861)
  protected View mLayoutRight;
  /**
   * 右边文字
   */
  @BindView(2131297797)
  protected TextView mTvRight;

  /**
   * 输入预设值
   */
  @BindView(2131296410)
  protected ExecutableEditText mEtPresetValue;
  /**
   * 全选布局
   */
  @BindView(2131296882)
  protected View mLayoutSelectAll;
  /**
   * 全选图标
   */
  @BindView(2131296580)
  protected ImageView mIvSelectAll;

  /**
   * ActionBar
   */
  @BindView(2131297257)
  protected Toolbar mToolbar;

  /**
   * 全选标志
   */
  private boolean allSelected = false;
  /**
   * 上次搜索时间
   */
  private long lastSearchTime = -1;

  /**
   * 全部属性值列表
   */
  private List<InvPropExtPropDefValue> allValues;
  /**
   * 筛选属性值列表
   */
  private List<InvPropExtPropDefValue> filteredValues;
  /**
   * 已选属性值集合
   */
  private List<InvPropExtPropValue> selectedValues;
  /**
   * 属性值列表适配器
   */
  private InvPropExtPropPresetValueSelectorAdapter adapter;

  /**
   * 扩展属性名
   */
  private String defName;

  /**
   * The hardware primary key acts as a tap on the left layout, and the secondary key below as a
   * tap on the right one. Each works only while that layout is visible, enabled and clickable.
   */
  @Override
  protected void onPrimaryKeyUp() {
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
      mLayoutRight.performClick();
    }
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    // Turning clickability off while loading also blocks onSecondaryKeyUp(), which checks
    // isClickable(); onLoadingDismissed() turns it back on.
    mLayoutRight.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutRight.setClickable(true);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.inv_activity_inv_prop_preset_value_selector;
  }

  @Override
  protected void initData() {
    // Zero insets let the left layout start at the toolbar's edge.
    mToolbar.setContentInsetsAbsolute(0, 0);
    // 设置左边
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(R.drawable.btn_back_selector);
    mIvLeft.setVisibility(View.VISIBLE);
    // 设置中间
    mTvTitle.setText(R.string.inv_prop_preset_value_title);
    mTvTitle.setVisibility(View.VISIBLE);
    // 设置右边
    mLayoutRight.setVisibility(View.VISIBLE);
    mTvRight.setText(R.string.cancel);
    mTvRight.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initViews() {
    final Intent intent = getIntent();
    if (intent != null) {
      defName = intent.getStringExtra("defName");
    }
  }

  @Override
  protected void initListeners() {
    mRvPresetValueList.setLayoutManager(new LinearLayoutManager(
        InvPropExtPropPresetValueSelectorActivity.this,
        LinearLayoutManager.VERTICAL,
        false));
    mRvPresetValueList.setHasFixedSize(true);
    adapter = new InvPropExtPropPresetValueSelectorAdapter(InvPropExtPropPresetValueSelectorActivity.this);
    mRvPresetValueList.setAdapter(adapter);
    // 初始化扩展属性编辑框
    mEtPresetValue.setHint(getString(R.string.inv_prop_input_preset_hint, defName));
    mEtPresetValue.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        scheduleSearch(keyword);
      }
    });
    mEtPresetValue.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) ->
        onSearchEditorAction(v, actionId, event));
    mEtPresetValue.setExecutableArea(2);
    mEtPresetValue.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onExecute(EditText editText) {
        // Clearing the text also fires afterTextChanged with an empty keyword. The reset and null
        // search that follow give the same result, because filterValues() treats null as empty and
        // so lists every value.
        editText.setText("");
        lastSearchTime = -1;
        scheduleSearch(null);
      }

      @Override
      public void onContentChanged(EditText editText) {
        // The scan icon shows at the end of the field only while the field has focus and holds
        // non-blank text.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
            StringUtils.isNotEmpty(editText.getText().toString().trim()) && editText.hasFocus() ? R.drawable.img_scan :
                0, 0);
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The handler is created before super.onCreate(), so it already exists if anything run during
    // base creation schedules a search.
    handler = new Handler(message -> handleSearchMessage(message));
    super.onCreate(savedInstanceState);
  }

  private boolean handleSearchMessage(Message message) {
    if (message.what == MSG_SEARCH) {
      String keyword = (String) message.obj;
      filterValues(keyword);
    }
    // Returning false lets the Handler also run its own handleMessage() after this callback.
    return false;
  }

  @Override
  protected void onLoginSucceed(LoginResponse succeedInfo) {
    finish();
  }

  @OnClick
  public void back() {
    finish();
  }

  @OnClick
  public void submit() {
    if (isLoadingShowing()) {
      return;
    }
    confirmSelection();
  }

  @OnClick
  public void toggleSelectAll() {
    // Flips whatever the select-all icon currently shows, and applies it to the filtered values
    // only.
    selectAllValues(!allSelected);
  }

  /**
   * The data posted by start() is sticky, so it reaches this subscriber even though it is posted
   * after startActivity(). Removing it afterwards stops a later opening of this screen from
   * getting stale lists. initSelection() reads both fields, so if no event arrives the list stays
   * empty.
   */
  @Subscribe(sticky = true)
  public void onSendInvPropExtPropPresetValueSelectorDataEvent(SendInvPropExtPropPresetValueSelectorDataEvent holder) {
    if (holder != null) {
      allValues = holder.getDefValues();
      selectedValues = holder.getValues();
      // 移除sticky缓存数据
      EventBus.getDefault().removeStickyEvent(holder);
    }
  }

  @Override
  protected void onViewReady() {
    initSelection();
  }

  private static final int MSG_SEARCH = 2;
  /**
   * 延时搜索
   *
   * @param query 模糊搜索关键词
   */
  private void scheduleSearch(final String query) {
    handler.removeMessages(MSG_SEARCH);
    final long now = System.currentTimeMillis();
    // The delay is 0 while lastSearchTime is -1, and otherwise the milliseconds since
    // lastSearchTime. The earlier removeMessages drops any search still waiting, so only the
    // latest keyword is filtered.
    sendObjectMessageDelayed(MSG_SEARCH, query,
        lastSearchTime == -1 ? 0 : now - lastSearchTime);
  }

  @Subscribe
  public void onToggleInvPropExtPropPresetValueSelectedEvent(ToggleInvPropExtPropPresetValueSelectedEvent holder) {
    // An item's selection changed elsewhere, so only the select-all icon is recomputed here; the
    // list is not refreshed.
    updateSelectAllState();
  }

  /**
   * 获取已选值
   */
  private void confirmSelection() {
    List<InvPropExtPropDefValue> selectedDefValues = null;
    // Selected values among all values are returned, including ones hidden by the filter, with
    // duplicates skipped. With no values loaded, null is posted.
    if (null != allValues && allValues.size() > 0) {
      selectedDefValues = new ArrayList<>();
      for (InvPropExtPropDefValue defValue : allValues) {
        // 判断是否被选中
        if (defValue.getIsSelected() && !selectedDefValues.contains(defValue)) {
          selectedDefValues.add(defValue);
        }
      }
    }
    finish();
    EventBus.getDefault().post(new SubmitSelectedInvPropExtPropPresetValueListEvent(selectedDefValues));
  }

  /**
   * 筛选
   *
   * @param keyword 关键词
   */
  private void filterValues(final String keyword) {
    // The same list object is cleared and refilled rather than replaced, and refreshAdapter()
    // hands it to the adapter again.
    if (null == filteredValues) {
      filteredValues = new ArrayList<>();
    } else {
      filteredValues.clear();
    }

    String key = keyword;
    if (keyword == null) {
      key = "";
    }

    boolean select = false;
    if (null != allValues && allValues.size() > 0) {
      select = true;
      for (InvPropExtPropDefValue defValue : allValues) {
        String defValueContent = defValue.getValueContent();
        if (null == defValueContent) {
          defValueContent = "";
        }
        // Matching is a case-insensitive substring test: keyword "ab" keeps "AB-1" and "xab" but
        // not "a-b". An empty keyword keeps every value, and a value with null content matches
        // only an empty keyword.
        if (defValueContent.toLowerCase().contains(key.toLowerCase())) {
          filteredValues.add(defValue);
          // select ends true only if no matched value is unselected, so the select-all icon
          // reflects just the visible rows.
          if (select && !defValue.getIsSelected()) {
            select = false;
          }
        }
      }
    }
    refreshAdapter();
    setSelectAllIcon(select);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // When a new touch lands outside the focused edit text, the keyboard is hidden and the search
    // field loses focus. The event still goes to super, so the touch is handled as usual.
    if (null != ev && MotionEvent.ACTION_DOWN == ev.getAction()) {
      View view = getCurrentFocus();
      if (isTouchOutsideEditText(view, ev)) {
        hideSoftInputFrom(view);
        mEtPresetValue.clearFocus();
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * 扩展属性预设值选择器启动方法
   *
   * @param context    上下文
   * @param defName    扩展属性名称
   * @param defValues  属性值列表
   * @param allValues  已选属性值列表
   */
  public static void start(Context context, String defName, List<InvPropExtPropDefValue> defValues,
                           List<InvPropExtPropValue> allValues) {
    Intent intent = new Intent(context, InvPropExtPropPresetValueSelectorActivity.class);
    intent.putExtra("defName", defName);
    // SINGLE_TOP with CLEAR_TOP reuses an instance of this screen already in the task and closes
    // any screens above it, instead of stacking a second instance.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The data is posted only after startActivity(), and as a sticky event, because the new screen
    // does not exist yet when this runs.
    context.startActivity(intent);
    // 发送属性值列表数据
    EventBus.getDefault().postSticky(new SendInvPropExtPropPresetValueSelectorDataEvent(defValues, allValues));
  }

  /**
   * 初始化状态
   */
  private void initSelection() {
    // Selected values are matched to definition values by id. Values with an empty id are skipped
    // on both sides, so they can never start selected.
    Set<String> selectedValueIds = new HashSet<>();
    if (null != selectedValues && selectedValues.size() > 0) {
      for (InvPropExtPropValue value : selectedValues) {
        String valueId = value.getValueId();
        if (StringUtils.isEmpty(valueId)) {
          continue;
        }
        selectedValueIds.add(valueId);
      }
    }
    if (null != allValues && allValues.size() > 0) {
      filteredValues = new ArrayList<>();
      for (InvPropExtPropDefValue defValue : allValues) {
        // At first every value is shown, selected or not.
        filteredValues.add(defValue);
        String valueId = defValue.getValueId();
        if (StringUtils.isEmpty(valueId)) {
          continue;
        }
        if (selectedValueIds.contains(valueId)) {
          // This loop only sets flags to true, so a value already flagged in the passed list stays
          // selected.
          defValue.setIsSelected(true);
        }
      }
    }
    // The icon starts on when the number of distinct non-empty selected ids equals the number of
    // values; for example, three values and two selected ids leave it off.
    setSelectAllIcon(selectedValueIds.size() == (allValues != null ? allValues.size() : 0));
    refreshAdapter();
  }

  /**
   * 全选
   *
   * @param state 选中状态
   */
  private void selectAllValues(boolean state) {
    // With nothing shown there is nothing to change, and the icon keeps its state.
    if (null == filteredValues || filteredValues.size() == 0) {
      return;
    }
    // Values hidden by the current filter keep their selection.
    for (InvPropExtPropDefValue value : filteredValues) {
      value.setIsSelected(state);
    }
    setSelectAllIcon(state);
    refreshAdapter();
  }

  /**
   * 更新适配器
   */
  private void refreshAdapter() {
    adapter.setValueList(filteredValues);
    adapter.notifyDataSetChanged();
  }

  /**
   * 设置全选图标状态
   *
   * @param state 全选状态
   */
  private void setSelectAllIcon(boolean state) {
    // allSelected is changed only here, so it always matches the icon, and toggleSelectAll() flips
    // what the user sees.
    allSelected = state;
    mIvSelectAll.setImageResource(state ? R.drawable.checkbox_on : R.drawable.checkbox_off);
  }

  /**
   * 判断是否全选
   */
  private void updateSelectAllState() {
    // The icon ends on only when the filtered list is non-empty and every value in it is selected;
    // an empty list leaves it off.
    boolean selected = false;
    if (null != filteredValues && filteredValues.size() > 0) {
      selected = true;
      for (InvPropExtPropDefValue value : filteredValues) {
        if (selected && value.getIsSelected()) {
          continue;
        }
        selected = false;
      }
    }
    setSelectAllIcon(selected);
  }

  private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
      String key = v.getText().toString().trim();
      // The search key runs the same delayed search as typing. Returning true marks every editor
      // action as handled.
      scheduleSearch(key);
    }
    return true;
  }
}
