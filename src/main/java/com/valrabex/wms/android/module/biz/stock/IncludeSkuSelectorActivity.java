/*
 * Lets the user search SKUs in one of three query modes and collect the results into a
 * duplicate-free selection, which is posted when the right toolbar area is pressed. launch starts
 * the screen and posts the starting selection as a sticky event. When that event is delivered, its
 * list is stored in selectedSkus, and onViewReady then indexes it by SKU id into selectedSkuMap
 * and shows it. Keyword entry runs filter, which picks one of three SkuService queries by scanMode
 * and feeds results to the lower list. SelectSkuEvent and DeleteStockInApplySelectedSkuEvent
 * change selectedSkus and selectedSkuMap together, so the two stay in step.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.DeleteStockInApplySelectedSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitSelectedStockInApplySkuListEvent;
import com.valrabex.wms.android.event.stockin.SendStockInApplySkuSelectorDataEvent;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorAdapter;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for picking up to 10 SKUs by bar code, SKU code or goods name. The picks go back through
 * SubmitSelectedStockInApplySkuListEvent on submit.
 */
public class IncludeSkuSelectorActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.layout_left)
  View mLayoutLeft;
  @BindView(R.id.iv_left)
  ImageView mIvLeft;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.layout_right)
  View mLayoutRight;
  @BindView(R.id.iv_right)
  ImageView mIvRight;
  @BindView(R.id.tv_right)
  TextView mTvRight;
  @BindView(R.id.tv_selected_sku_num)
  TextView mTvSelectSkuNum;
  @BindView(R.id.recycler_view_selected_sku_list)
  RecyclerView mRvSelectedSkuList;
  @BindView(R.id.recycler_view_sku_list)
  RecyclerView mRvSkuList;
  @BindView(R.id.tv_query_mode)
  TextView mTvMode;
  @BindView(R.id.et_query_keywords)
  ExecutableEditText mEtKeywords;


  private SkuService skuService;

  private ChooseConditionDialog conditionDialog;
  /**
   * Latest search result, replaced on every successful load, even when that result is null or
   * empty.
   */
  private List<Sku> skuList;
  /**
   * Holds a ScanMode key, not its display text; changeScanMode converts the dialog's chosen text
   * back into a key.
   */
  private int scanMode = ScanMode.BAR_CODE.key;
  /**
   * Trimmed search text, kept here because filter clears the input field before searchSkus reads
   * it.
   */
  private String keyword;
  private StockInApplySelectedSkuAdapter selectedSkuAdapter;
  /**
   * Selected SKUs in the order they were added. Set from the SendStockInApplySkuSelectorDataEvent event; stays null until
   * that event or the first pick.
   */
  private List<Sku> selectedSkus;
  /**
   * Index of selectedSkus by SKU id, used for the duplicate check and the pick limit. Entries with
   * an empty id, and later entries repeating an id, never enter it, so its size can be below the
   * list's: a starting list with two SKUs sharing one id gives map size 1 and list size 2.
   */
  private Map<String, Sku> selectedSkuMap;
  private SkuSelectorAdapter skuAdapter;

  @Override
  protected int getLayoutId() {
    return 2131493077;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initServices() {
    super.initServices();
    skuService = SkuServiceImpl.getInstance();
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);

    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setVisibility(View.VISIBLE);

    mTvTitle.setText(2131756760);
    mTvTitle.setVisibility(View.VISIBLE);

    mLayoutRight.setVisibility(View.VISIBLE);
    mTvRight.setText(2131755060);
    mTvRight.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    // The dialog's items are filled later by showQueryModeDialog; its listener receives the chosen
    // display string.
    conditionDialog = new ChooseConditionDialog(this);
    conditionDialog.setTitle(2131755377);
    conditionDialog.setListener(this::changeScanMode);

    // Selected SKUs are laid out as chips that wrap onto new rows, left to right.
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
    layoutManager.setFlexWrap(FlexWrap.WRAP);
    layoutManager.setFlexDirection(FlexDirection.ROW);
    layoutManager.setAlignItems(AlignItems.STRETCH);
    layoutManager.setJustifyContent(JustifyContent.FLEX_START);

    mRvSelectedSkuList.setLayoutManager(layoutManager);
    selectedSkuAdapter = new StockInApplySelectedSkuAdapter(this);
    mRvSelectedSkuList.setAdapter(selectedSkuAdapter);

    mRvSkuList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    mRvSkuList.setHasFixedSize(true);
    skuAdapter = new SkuSelectorAdapter(this);
    mRvSkuList.setAdapter(skuAdapter);

    mEtKeywords.setExecutableArea(2);
    // Running the field's action area does the same thing as pressing Done or Enter: search, then
    // hide the keyboard.
    mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onContentChanged(EditText et) {

      }

      @Override
      public void onExecute(EditText et) {
        filter();
        hideKeyboard(mEtKeywords);
      }
    });
    mEtKeywords.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
    mEtKeywords.requestFocus();
  }

  /**
   * Searches on IME Done or on an Enter key release. It returns true in every case, so the action
   * counts as handled even when nothing ran, such as on the Enter key press.
   */
  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (EditorInfo.IME_ACTION_DONE == actionId ||
        (event != null && KeyEvent.ACTION_UP == event.getAction() &&
            KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      filter();
      hideKeyboard(mEtKeywords);
    }
    return true;
  }

  @Override
  protected void onViewReady() {
    // buildSkuMap relies on selectedSkus already being set by the sticky SendStockInApplySkuSelectorDataEvent subscriber.
    showQueryModeDialog();
    // If no starting list arrived, this returns early and selectedSkuMap stays null until the
    // first pick creates it.
    buildSkuMap();
    // The adapter may receive null here; the count then shows 0.
    refreshSelectedSkus();
  }

  @Override
  protected void onLoginSucceed(LoginResponse loginResponse) {
    finish();
  }


  @OnClick
  public void back() {
    finish();
  }

  @OnClick
  public void changeQueryMode() {
    hideKeyboard(mEtKeywords);
    conditionDialog.show();
  }

  /**
   * While loading, the right area is not clickable, so neither a tap nor onSecondaryKeyUp, which
   * checks isClickable, can submit during a search.
   */
  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    mLayoutRight.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutRight.setClickable(true);
  }

  /**
   * A hardware key acts as a tap on the left area only when that area is visible, enabled and
   * clickable, so it obeys the same gating as a touch.
   */
  @Override
  protected void onPrimaryKeyUp() {
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() &&
        mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() &&
        mLayoutRight.isClickable()) {
      mLayoutRight.performClick();
    }
  }

  /**
   * The loading check duplicates the clickable gating for any direct call. The event carries
   * selectedSkus, which is null if no starting list arrived and nothing was picked.
   */
  @OnClick
  public void submit() {
    if (isLoadingShowing())
      return;
    finish();
    EventBus.getDefault().post(new SubmitSelectedStockInApplySkuListEvent(selectedSkus));
  }

  /**
   * The hide is posted so it runs after the current touch or action finishes. Returning false
   * leaves the touch unconsumed, so scrolling still works.
   */
  @OnTouch
  public boolean hideKeyboard(View view) {
    view.post(this::postHideKeyboard);
    return false;
  }

  private void postHideKeyboard() {
    hideSoftInputFrom(mEtKeywords);
  }

  /**
   * Items are listed in a fixed order: bar code, SKU code, goods name. The current mode is
   * preselected by matching its display text, and indexOf gives -1 if there is no match.
   */
  private void showQueryModeDialog() {
    List<String> values = new ArrayList<>();
    values.add(ScanMode.BAR_CODE.getValue(this));
    values.add(ScanMode.SKU_CODE.getValue(this));
    values.add(ScanMode.GOODS_NAME.getValue(this));

    String mode = ScanMode.getValueByKey(this, scanMode);
    int value = values.indexOf(mode);

    conditionDialog.setItems(values, value);
    refreshModeView();
  }

  private void refreshModeView() {
    mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
    // Any key other than bar code or SKU code falls through to the third hint.
    mEtKeywords.setHint(scanMode == ScanMode.BAR_CODE.key ?
                            2131755510 :
                            scanMode == ScanMode.SKU_CODE.key ?
                                2131755631 :
                                2131755546);
  }

  private void changeScanMode(String mode) {
    scanMode = ScanMode.getKeyByValue(this, mode);
    refreshModeView();
  }

  /**
   * Keeps the first SKU for each non-empty id and ignores later repeats, matching how
   * onSelectSkuEvent refuses duplicates.
   */
  private void buildSkuMap() {
    if (selectedSkus == null || selectedSkus.size() == 0)
      return;

    if (selectedSkuMap == null) {
      selectedSkuMap = new HashMap<>();
    }
    String tmp;
    for (Sku sku : selectedSkus) {
      tmp = sku.getSkuId();
      if (StringUtils.isEmpty(tmp) || selectedSkuMap.get(tmp) != null) {
        continue;
      }

      selectedSkuMap.put(tmp, sku);
    }
  }

  private void refreshSelectedSkus() {
    selectedSkuAdapter.setSkuList(selectedSkus);
    selectedSkuAdapter.notifyDataSetChanged();
    updateSelectedCount();
  }

  private void refreshSkuList() {
    skuAdapter.setSkus(skuList);
    skuAdapter.notifyDataSetChanged();
  }

  private void updateSelectedCount() {
    // The count comes from the list size, not the map size; null counts as 0.
    mTvSelectSkuNum.setText(getString(2131756316, selectedSkus != null ? selectedSkus.size() : 0));
  }

  /**
   * The field is cleared before the search so the next scan starts empty. Blank or whitespace-only
   * input only clears the field.
   */
  private void filter() {
    keyword = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
    mEtKeywords.setText(null);
    if (StringUtils.isNotEmpty(keyword)) {
      searchSkus();
    }
  }

  /**
   * Loading is shown first. Each callback path then dismisses it, through onSkuListLoaded or
   * showSearchError.
   */
  private void searchSkus() {
    showLoading();
    if (scanMode == ScanMode.BAR_CODE.key) {
      skuService.loadSkuListFiltered(keyword,
                                    null,
                                    true,
                                    new ResponseCallback<GetSkuListResponse>(this) {
                                      @Override
                                      public void onSuccess(GetSkuListResponse response) {
                                        onSkuListLoaded(response.getSkuList());
                                      }

                                      @Override
                                      public void onError(int errCode, String message) {
                                        showSearchError(message);
                                      }
                                    });
    } else if (scanMode == ScanMode.SKU_CODE.key) {
      skuService.loadSkuListByKeyCode(keyword, null, new ResponseCallback<GetSkuListResponse>(this) {
        @Override
        public void onSuccess(GetSkuListResponse response) {
          onSkuListLoaded(response.getSkuList());
        }

        @Override
        public void onError(int errCode, String message) {
          showSearchError(message);
        }
      });
    } else if (scanMode == ScanMode.GOODS_NAME.key) {
      skuService.loadSkuListByName(keyword, null, new ResponseCallback<GetSkuListResponse>(this) {
        @Override
        public void onSuccess(GetSkuListResponse response) {
          onSkuListLoaded(response.getSkuList());
        }

        @Override
        public void onError(int errCode, String message) {
          showSearchError(message);
        }
      });
    }

  }

  /**
   * An empty message falls back to a default text. Each failure plays the error sound and shows a
   * short toast.
   */
  private void showSearchError(String message) {
    dismissLoading();
    message = (StringUtils.isNotEmpty(message)) ? message : getString(2131757408);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
  }

  /**
   * A null or empty result is reported as a search error and returns before the adapter is
   * refreshed.
   */
  private void onSkuListLoaded(List<Sku> skuList) {
    dismissLoading();
    this.skuList = skuList;
    if (skuList == null || skuList.size() == 0) {
      showSearchError(null);
      return;
    }
    refreshSkuList();
  }

  // Picks up the initial selection posted as a sticky event by launch()
  @Subscribe(sticky = true)
  public void onSendStockInApplySkuSelectorDataEvent(SendStockInApplySkuSelectorDataEvent evt) {
    // Clearing the sticky event stops a later registration from receiving this same starting
    // selection again.
    EventBus.getDefault().removeStickyEvent(SendStockInApplySkuSelectorDataEvent.class);

    if (evt != null) {
      selectedSkus = evt.getSkus();
      EventBus.getDefault().removeStickyEvent(evt);
    }
  }

  /**
   * Ignores a null SKU or an empty id and creates both collections lazily. The duplicate check
   * comes before the limit: with 10 ids stored, a repeat of a stored id reports the duplicate
   * message, while a new id reports the limit.
   */
  @Subscribe
  public void onSelectSkuEvent(com.valrabex.wms.android.event.select.SelectSkuEvent evt) {
    Sku sku = evt.getSku();
    String skuId = sku != null ? sku.getSkuId() : null;
    if (sku == null || StringUtils.isEmpty(skuId))
      return;

    if (selectedSkuMap == null)
      selectedSkuMap = new HashMap<>();

    if (selectedSkus == null)
      selectedSkus = new ArrayList<>();

    if (selectedSkuMap.get(skuId) != null) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastMessage(this, getString(2131757064, sku.getSkuCode()), Toast.LENGTH_SHORT);
    } else if (selectedSkuMap.size() >= 10) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastMessage(this, getString(2131757065, 10), Toast.LENGTH_SHORT);
    } else {
      selectedSkuMap.put(skuId, sku);
      selectedSkus.add(sku);
      refreshSelectedSkus();
    }

  }

  /**
   * Looks up the stored instance by id and removes that instance from the list. selectedSkus is
   * non-null whenever the map holds an entry, because both buildSkuMap and onSelectSkuEvent fill
   * the list first.
   */
  @Subscribe
  public void onDeleteStockInApplySelectedSkuEvent(DeleteStockInApplySelectedSkuEvent evt) {
    Sku sku = evt.getSku();
    String skuId = sku != null ? sku.getSkuId() : null;
    if (sku == null || StringUtils.isEmpty(skuId))
      return;

    if (selectedSkuMap == null)
      selectedSkuMap = new HashMap<>();

    Sku target = selectedSkuMap.get(skuId);
    if (target == null)
      return;

    selectedSkuMap.remove(skuId);
    selectedSkus.remove(target);
    refreshSelectedSkus();
  }

  /**
   * startActivity returns before the new screen exists. The selection is therefore posted as
   * sticky, so it is held until the screen's subscriber receives it.
   */
  public static void launch(Context context, List<Sku> skuList) {
    context.startActivity(new Intent(context, IncludeSkuSelectorActivity.class));
    EventBus.getDefault().postSticky(new SendStockInApplySkuSelectorDataEvent(skuList));
  }
}
