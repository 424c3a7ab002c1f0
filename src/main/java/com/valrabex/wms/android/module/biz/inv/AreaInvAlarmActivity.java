/*
 * Edits the minimum and maximum stock alarm for one SKU and owner inside a chosen area. The area
 * comes from a selector screen through ChangeAreaEvent. Keywords are searched in the current scan
 * mode, and several hits go to a SKU selector that answers with SelectSkuEvent. The owners for
 * that SKU are loaded, and several go to an owner selector that answers with
 * SubmitSelectedOwnerEvent. Then the location inventory summary and any existing alarm are
 * queried, and the form is filled. The fields area, sku, owner, locInvSummary and alarm form a
 * chain, and each step resets what lies after it. Submit validates, asks for confirmation and
 * saves.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event4.ChangeAreaEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.AreaInvAlarm;
import com.valrabex.wms.android.model.inv.AreaInvAlarmInvType;
import com.valrabex.wms.android.model.inv.AreaInvAlarmType;
import com.valrabex.wms.android.model.inv.GetLocInvSummaryListResponse;
import com.valrabex.wms.android.model.inv.LocInvSummary;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetAreaInvAlarmResponse;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.SaveAreaInvAlarmResponse;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.goods.SkuOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.SimpleAreaSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.service2.AreaService;
import com.valrabex.wms.android.service2.AreaServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 库区库存预警
 */
public class AreaInvAlarmActivity extends BaseActivity {

  @BindView(2131296856) ImageView mIvLeft;
  @BindView(2131297048) View mLayoutLeft;
  @BindView(2131297053) View mLayoutRight;
  @BindView(2131297117) TextView mTvArea;
  @BindView(2131297455) GoodsCardView mLayoutGoodsCard;
  @BindView(2131296402) View mLayoutAlarm;
  @BindView(2131296403) View mLayoutSkuMin;
  @BindView(2131297252) TextView mTvSkuMinLabel;
  @BindView(2131297223) TextView mTvAlarmMinLabel;
  @BindView(2131297218) TextView mTvAlarmMaxLabel;
  @BindView(2131297126) TextView mTvAreaLabel;
  @BindView(2131297162) TextView mTvMode;
  @BindView(2131296903) Toolbar mToolbar;
  @BindView(2131297282) TextView mTvTitle;
  @BindView(2131297316) TextView mTvRight;
  @BindView(2131296419) ExecutableEditText mEtSkuMin;
  @BindView(2131296380) ExecutableEditText mEtAlarmMin;
  @BindView(2131296379) ExecutableEditText mEtAlarmMax;
  @BindView(2131296423) ExecutableEditText mEtKeywords;

  private boolean enableMultiUnit;
  private boolean enableLockBox;
  /**
   * Key of the inventory type, taken from the storage policy. It only names the kind of quantity
   * in labels and validation messages, and saveAlarm never sends it with the alarm.
   */
  private int alarmInvTypeKey;

  /**
   * Picks where loadOwners gets owners from: a page of owners for the SKU when true, the single
   * default owner when false.
   */
  private boolean enable3PL;
  private SkuService skuService;
  private AreaService alarmService;
  private LocInvQueryApi locInvService;
  private GoodsCardRenderer goodsCardHelper;

  private ChooseConditionDialog scanModeDialog;
  private CustomAlertDialog areaChangeDialog;
  private CustomAlertDialog saveConfirmDialog;
  private CustomAlertDialog exitDialog;

  /**
   * Alarm type read from the launch intent. The logical area type skips the area selector, has no
   * SKU minimum field and does not persist the scan mode.
   */
  private int alarmType;

  /**
   * Starts as bar code and is replaced in onViewReady by the scan mode stored in the session.
   */
  private int scanModeKey = ScanMode.BAR_CODE.key;

  private Area area;
  /**
   * Holds an area picked from the selector while the change-area dialog asks for confirmation; it
   * is applied and cleared only on confirm.
   */
  private Area pendingArea;
  private Owner owner;
  private Sku sku;
  private LocInvSummary locInvSummary;
  /**
   * Existing or newly saved alarm for the current area, owner and SKU. When null, saveAlarm builds
   * a new one from the current selection.
   */
  private AreaInvAlarm alarm;

  /**
   * Display name of the alarm type, inserted into titles, dialog texts and toasts.
   */
  private String alarmTypeName;

  @OnClick(R.id.iv_left)
  public void back() {
    onBackPressed();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    // The handler is created before super.onCreate because onViewReady later posts the delayed
    // area selector on it, so it must already exist by then.
    handler = new Handler();
    super.onCreate(bundle);
  }

  @Override
  protected void initServices() {
    super.initServices();
    skuService = SkuServiceImpl.getInstance();
    alarmService = AreaServiceImpl.getInstance();
    locInvService = LocInvApiImpl.getInstance();
  }

  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (intent != null) {
      // Without the extra, the type falls back to the storage area alarm. If there is no intent at
      // all, alarmType stays 0 and alarmTypeName stays null.
      int alarmType = intent.getIntExtra(ALARM_TYPE, AreaInvAlarmType.STORAGE_AREA_ALARM.key);
      alarmTypeName = AreaInvAlarmType.getValueByKey(this, alarmType);
      this.alarmType = alarmType;
    }
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(R.drawable.ic_close_menu);
    mIvLeft.setVisibility(View.VISIBLE);
    if (AreaInvAlarmType.LOGICAL_AREA_ALARM.key == alarmType) {
      mTvTitle.setText(R.string.area_inv_alarm_action_logical);
    } else {
      mTvTitle.setText(R.string.area_inv_alarm_title);
    }
    mTvTitle.setVisibility(View.VISIBLE);
    // The submit area on the right stays hidden until refreshAlarmForm finds area, SKU and owner
    // all set.
    mLayoutRight.setVisibility(View.GONE);
    mTvRight.setText(R.string.action_submit);
    mTvRight.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    initGoodsCard();

    scanModeDialog = new ChooseConditionDialog(this);
    scanModeDialog.setTitle(R.string.scan_mode);
    scanModeDialog.setListener(this::onScanModeChosen);

    // Confirming this dialog clears the SKU, owner, summary and alarm before the pending area is
    // applied.
    areaChangeDialog = new CustomAlertDialog(this);
    areaChangeDialog.setTitle(getString(R.string.change_area, alarmTypeName));
    areaChangeDialog.setMessageWithWarning(getString(R.string.dialog_content_change_area, alarmTypeName),
        getString(R.string.dialog_warn_change_area, alarmTypeName));
    areaChangeDialog.setNegativeButton(R.string.action_cancel, this::onChangeAreaCancelClick);
    areaChangeDialog.setPositiveButton(R.string.action_ok, this::onChangeAreaConfirmClick);

    saveConfirmDialog = new CustomAlertDialog(this);
    saveConfirmDialog.setTitleRes(R.string.dialog_title_save);
    saveConfirmDialog.setNegativeButton(R.string.action_cancel, this::onSaveCancelClick);
    saveConfirmDialog.setPositiveButton(R.string.action_ok, this::onSaveConfirmClick);

    exitDialog = new CustomAlertDialog(this);
    exitDialog.setTitleRes(R.string.dialog_title_exit);
    exitDialog.setMessage(getString(R.string.dialog_content_exit, alarmTypeName));
    exitDialog.setNegativeButton(R.string.action_cancel, this::onExitCancelClick);
    exitDialog.setPositiveButton(R.string.action_ok, this::onExitConfirmClick);

    // Min and max always get the editor listener and the clear-on-execute watcher. For the logical
    // type the IME action on max is DONE, so the keyboard submits from there. For a storage area
    // the action is NEXT, because the SKU minimum field follows max.
    bindAlarmInput(mEtAlarmMin);
    bindAlarmInput(mEtAlarmMax);
    if (AreaInvAlarmType.LOGICAL_AREA_ALARM.key == alarmType) {
      mEtAlarmMax.setImeOptions(EditorInfo.IME_ACTION_DONE);
    } else {
      bindAlarmInput(mEtSkuMin);
      mEtAlarmMax.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    // Executing the keywords field runs a search; changes to its content are ignored.
    mEtKeywords.setExecutableArea(2);
    mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onExecute(EditText view) {
        searchByKeywords();
      }

      @Override
      public void onContentChanged(EditText view) {
      }
    });
    mEtKeywords.setOnEditorActionListener(this::onKeywordsEditorAction);
    mEtKeywords.requestFocus();
  }

  @OnTouch(R.id.et_keywords)
  public boolean hideKeyboard(View view) {
    // Hiding the soft keyboard is posted so it runs after this touch is handled. Returning false
    // leaves the touch unconsumed, so the field still takes focus and the cursor.
    view.post(this::focusKeywords);
    return false;
  }

  @Override
  protected void onViewReady() {
    // Reads the stored scan mode, the 3PL flag and the storage policy. With no profile or no
    // policy, every flag is false and the inventory type falls back to AVAILABLE.
    scanModeKey = sessionStore.getStorageAreaInvAlarmScanMode();
    UserProfile userProfile = sessionStore.getUserProfile();
    enable3PL = userProfile != null && userProfile.getEnable3PL();
    StoragePolicy storagePolicy = storageStore.getStoragePolicy();
    enableMultiUnit = storagePolicy != null && storagePolicy.getEnableProcessMultiUnit();
    enableLockBox = storagePolicy != null && storagePolicy.getEnableNormalTradeLockBox();
    alarmInvTypeKey = storagePolicy != null ? storagePolicy.getAutoReplenishTriggerInvType()
        : AreaInvAlarmInvType.AVAILABLE.key;
    refreshAreaLabel();
    refreshSkuMinLabels();

    initScanModeOptions();
    // Opens the area selector half a second after the view is ready, so the user starts by
    // choosing an area.
    handler.postDelayed(this::openAreaSelector, 500);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_area_inv_alarm;
  }

  @OnClick(R.id.layout_area)
  public void chooseArea() {
    hideKeyboard(mEtKeywords);
    openAreaSelector();
  }

  @OnClick(R.id.layout_mode)
  public void chooseScanMode() {
    hideKeyboard(mEtKeywords);
    scanModeDialog.show();
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    // While a request runs, the submit area is made unclickable and the keywords field is
    // disabled, so a second search or save cannot start.
    mLayoutRight.setClickable(false);
    mEtKeywords.setEnabled(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutRight.setClickable(true);
    mEtKeywords.setEnabled(true);
  }

  @Override
  protected void onPrimaryKeyUp() {
    // Hardware keys trigger the close or submit layout only when it is visible, enabled and
    // clickable, so they cannot bypass the loading lock.
    if (mLayoutLeft.getVisibility() == View.VISIBLE) {
      if (mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
        mLayoutLeft.performClick();
      }
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    if (mLayoutRight.getVisibility() == View.VISIBLE) {
      if (mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
        mLayoutRight.performClick();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Once a SKU is selected, leaving asks for confirmation, because unsaved alarm values may be
    // lost.
    if (sku != null) {
      exitDialog.show();
      return;
    }
    finish();
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    finish();
  }

  /**
   * 初始化商品信息栏
   */
  private void initGoodsCard() {
    // Only onSkuDelete reacts: it hides the keyboard and opens the picture viewer for the SKU. The
    // other callbacks do nothing.
    goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
      //点击大图
      @Override
      public void onSkuDelete(View view, Sku sku) {
        hideKeyboard(mEtKeywords);
        if (sku == null) {
          return;
        }

        PictureViewActivity.start(AreaInvAlarmActivity.this, sku);
      }

      @Override
      public void onSkuClick(View view, Sku sku) {
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
      }

      @Override
      public void onSkuSelect(View view, Sku sku) {
      }
    });
    mLayoutGoodsCard.setOperableNumVisibility(true);
  }

  private void openAreaSelector() {
    // For the logical area type no selector is started. The loading indicator only brackets the
    // start of the selector activity.
    showLoading();
    if (AreaInvAlarmType.LOGICAL_AREA_ALARM.key != alarmType) {
      SimpleAreaSelectorActivity.start(this, area, false, false);
    }
    dismissLoading();
  }

  private void initScanModeOptions() {
    // Offers three modes. A stored key whose text is not among them falls back to bar code, and
    // the index of the current text preselects the dialog item.
    List<String> modes = new ArrayList<>();
    modes.add(ScanMode.BAR_CODE.getValue(this));
    modes.add(ScanMode.SKU_CODE.getValue(this));
    modes.add(ScanMode.GOODS_NAME.getValue(this));
    String currentValue = ScanMode.getValueByKey(this, scanModeKey);
    if (!modes.contains(currentValue)) {
      scanModeKey = ScanMode.BAR_CODE.key;
      currentValue = ScanMode.BAR_CODE.getValue(this);
    }
    int index = modes.indexOf(currentValue);
    scanModeDialog.setItems(modes, index);
    refreshScanMode();
  }

  private void refreshAreaName() {
    String areaName = area != null ? area.getAreaName() : null;
    mTvArea.setText(areaName);
  }

  private void refreshScanMode() {
    mTvMode.setText(ScanMode.getValueByKey(this, scanModeKey));

    // The keywords hint is built from the active mode, so it names the field the user should scan
    // or type.
    ScanContentBuilder builder = new ScanContentBuilder();
    if (ScanMode.BAR_CODE.key == scanModeKey) {
      builder.withBarCode(true);
    } else if (scanModeKey == ScanMode.SKU_CODE.key) {
      builder.withSkuCode(true);
    } else if (scanModeKey == ScanMode.GOODS_NAME.key) {
      builder.withGoodsName(true);
    }
    mEtKeywords.setHint(builder.toText(this, getString(R.string.sku_search)));
  }

  private void refreshAreaLabel() {
    mTvAreaLabel.setText(getString(R.string.area_alarm_action, alarmTypeName));
  }

  private void refreshSkuMinLabels() {
    // The SKU minimum row appears only when both multi-unit processing and lock box are enabled in
    // the storage policy.
    if (isSkuMinEnabled()) {
      mLayoutSkuMin.setVisibility(View.VISIBLE);
    } else {
      mLayoutSkuMin.setVisibility(View.GONE);
    }

    String alarmInvTypeName = AreaInvAlarmInvType.getValueByKey(this, alarmInvTypeKey);
    mTvAlarmMinLabel.setText(getString(R.string.alarm_min_with_type, alarmInvTypeName));
    mTvAlarmMaxLabel.setText(getString(R.string.alarm_max_with_type, alarmInvTypeName));
  }

  private void bindAlarmInput(ExecutableEditText editText) {
    editText.setOnEditorActionListener(editorActionListener);
    editText.setExecutableArea(2);
    editText.setExecuteWatcher(executeWatcher);
  }

  /**
   * Moves focus from min to max, and from max to SKU minimum for storage areas only. The DONE
   * action submits from any field. A hardware Enter key-up on min, or on max outside a logical
   * area, moves focus; on SKU minimum, or on max in a logical area, it submits.
   */
  private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      int vId = v.getId();
      if (EditorInfo.IME_ACTION_NEXT == actionId) {
        if (R.id.et_alarm_min == vId || (R.id.et_alarm_max == vId
            && AreaInvAlarmType.STORAGE_AREA_ALARM.key == alarmType)) {
          focusNextField(v);
        }
      } else if (EditorInfo.IME_ACTION_DONE == actionId) {
        submit();
      } else if (event != null && KeyEvent.ACTION_UP == event.getAction()) {
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
          //最小预警或（非逻辑区的）最大预警处的回车，将焦点移到下一项
          if (R.id.et_alarm_min == vId || (R.id.et_alarm_max == vId
              && AreaInvAlarmType.LOGICAL_AREA_ALARM.key != alarmType)) {
            focusNextField(v);
          } else if (R.id.et_sku_min == vId || R.id.et_alarm_max == vId) { //SKU最小预警或最大预警处则执行提交
            submit();
          }
        }
      }
      // Returning true consumes every editor action, so the IME never applies its own default
      // focus handling.
      return true;
    }
  };

  private final ExecutableEditText.ExecuteWatcher executeWatcher = new ExecutableEditText.ExecuteWatcher() {
    @Override
    public void onExecute(EditText view) {
      // Executing an alarm field clears its text.
      view.setText("");
    }

    @Override
    public void onContentChanged(EditText view) {
      // Shows the clear icon only when the trimmed text is not empty and the field has focus;
      // otherwise the right drawable is removed.
      Editable editable = view.getText();
      String content = editable != null ? editable.toString().trim() : null;
      boolean isVisible = StringUtils.isNotEmpty(content) && view.hasFocus();
      view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
          isVisible ? R.drawable.ic_close : 0, 0);
    }
  };

  private void focusKeywords() {
    hideSoftInputFrom(mEtKeywords);
  }

  /**
   * Only min and, for storage areas, max have a next field. Any other view leaves focus where it
   * is.
   */
  private void focusNextField(View view) {
    if (view == null) {
      return;
    }

    View nextView = null;
    int id = view.getId();
    if (R.id.et_alarm_min == id) {
      nextView = mEtAlarmMax;
    } else if (R.id.et_alarm_max == id && AreaInvAlarmType.STORAGE_AREA_ALARM.key == alarmType) {
      nextView = mEtSkuMin;
    }

    if (nextView != null) {
      nextView.requestFocus();
    }
  }

  private void onScanModeChosen(String scanMode) {
    // The key is updated in every case, so the next search uses the chosen mode even when the
    // label and the stored value stay unchanged.
    scanModeKey = ScanMode.getKeyByValue(this, scanMode);
    //逻辑区不保存扫描方式
    if (AreaInvAlarmType.LOGICAL_AREA_ALARM.key != alarmType) {
      sessionStore.saveStorageAreaInvAlarmScanMode(scanModeKey);
      refreshScanMode();
    }
  }

  private void showSaveConfirm() {
    // An existing alarm flagged with a dynamic alarm gets an extra warning in the save dialog;
    // otherwise only the plain message is shown.
    if (alarm != null && alarm.getHasDynamicAlarm()) {
      saveConfirmDialog.setMessageWithWarning(
          getString(R.string.dialog_content_save, alarmTypeName),
          getString(R.string.dialog_content_save_dynamic));
    } else {
      saveConfirmDialog.setMessage(getString(R.string.dialog_content_save, alarmTypeName));
    }
    saveConfirmDialog.show();
  }

  private void onChangeAreaConfirmClick(View view) {
    // Clearing the chain before applyArea makes refreshGoodsCard and refreshAlarmForm hide the
    // card and the form. The user then searches a SKU again in the new area.
    sku = null;
    owner = null;
    locInvSummary = null;
    alarm = null;
    applyArea(pendingArea);
    pendingArea = null;
    areaChangeDialog.dismiss();
  }

  private void onChangeAreaCancelClick(View view) {
    areaChangeDialog.dismiss();
  }

  private void onSaveConfirmClick(View view) {
    // The save request starts before the dialog is dismissed. Its result arrives later through
    // onSaveSucceeded or onSaveFailed.
    saveAlarm();
    saveConfirmDialog.dismiss();
  }

  private void onSaveCancelClick(View view) {
    saveConfirmDialog.dismiss();
  }

  private void onExitConfirmClick(View view) {
    exitDialog.dismiss();
    finish();
  }

  private void onExitCancelClick(View view) {
    exitDialog.dismiss();
  }

  private boolean onKeywordsEditorAction(TextView view, int actionId, KeyEvent event) {
    // Searches on the DONE action or on an Enter key-up. Other actions are still consumed by
    // returning true.
    if ((EditorInfo.IME_ACTION_DONE == actionId)
        || (event != null && KeyEvent.ACTION_UP == event.getAction()
        && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      searchByKeywords();
    }
    return true;
  }

  private boolean isSkuMinEnabled() {
    return enableMultiUnit && enableLockBox;
  }

  /**
   * Turns trimmed field text into a BigDecimal. Blank or unparsable text, such as "12a", yields
   * null, so it is treated like an empty field, which the validators accept and the save sends as
   * null. For example, " 7.5 " gives 7.5.
   */
  private BigDecimal parseDecimal(ExecutableEditText editText) {
    String content = editText != null && editText.getText() != null ?
        editText.getText().toString().trim(): null;
    BigDecimal value = null;
    try {
      if (StringUtils.isNotEmpty(content)) {
        value = new BigDecimal(content);
      }
    } catch (Exception ignored) {
    }

    return value;
  }

  private void searchByKeywords() {
    // A search needs an area first, because the inventory and alarm queries later use its id.
    if (area == null) {
      FeedbackUtils.showToastMessage(this, getString(R.string.msg_alarm_no_area, alarmTypeName), Toast.LENGTH_SHORT);
      return;
    }

    String keywords = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
    // The field is cleared before the search starts, so the next scan begins empty. Blank input
    // stops after the clearing.
    mEtKeywords.setText(null);
    hideKeyboard(mEtKeywords);

    if (StringUtils.isEmpty(keywords)) {
      return;
    }

    searchSku(keywords);
  }

  private void searchSku(String keywords) {
    if (StringUtils.isEmpty(keywords)) {
      return;
    }

    // Each mode calls a different SKU lookup, and all of them report through the same result and
    // failure handlers. An unknown mode sends no request and shows no loading.
    if (scanModeKey == ScanMode.BAR_CODE.key) {
      showLoading();
      skuService.loadSkuListFiltered(keywords, null, true, new ResponseCallback<GetSkuListResponse>(this) {
        @Override
        public void onError(int errorCode, String message) {
          onSkuSearchFailed(message);
        }

        @Override
        public void onSuccess(GetSkuListResponse response) {
          onSkuSearchResult(response.getSkuList());
        }
      });
    } else if (scanModeKey == ScanMode.SKU_CODE.key) {
      showLoading();
      skuService.loadSkuListByKeyCode(keywords, null, new ResponseCallback<GetSkuListResponse>(this) {
        @Override
        public void onError(int errorCode, String message) {
          onSkuSearchFailed(message);
        }

        @Override
        public void onSuccess(GetSkuListResponse response) {
          onSkuSearchResult(response.getSkuList());
        }
      });
    } else if (scanModeKey == ScanMode.GOODS_NAME.key) {
      showLoading();
      skuService.loadSkuListByName(keywords, null, new ResponseCallback<GetSkuListResponse>(this) {
        @Override
        public void onError(int errorCode, String message) {
          onSkuSearchFailed(message);
        }

        @Override
        public void onSuccess(GetSkuListResponse response) {
          onSkuSearchResult(response.getSkuList());
        }
      });
    }
  }

  private void onSkuSearchFailed(String message) {
    dismissLoading();
    // A blank server message falls back to "SKU not found". An error sound plays before the toast.
    message = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_sku_not_found);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
  }

  private void onSkuSearchResult(List<Sku> skuList) {
    dismissLoading();
    // An empty or null list counts as a failure. More than one SKU opens the selector, whose
    // choice returns through onSelectSkuEvent. A single SKU is applied at once.
    if (skuList == null || skuList.size() == 0) {
      onSkuSearchFailed(getString(R.string.msg_sku_not_found));
      return;
    }

    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    if (skuList.size() > 1) {
      chooseSku(skuList);
    } else {
      handleSkuSelected(skuList.iterator().next());
    }
  }

  private void chooseSku(List<Sku> skuList) {
    if (skuList == null || skuList.size() == 0) {
      return;
    }
    showLoading();
    SkuSelectorActivity.start(this, skuList, null);
    dismissLoading();
  }

  private void handleSkuSelected(Sku sku) {
    applySku(sku);
  }

  private void loadOwners() {
    // Without a SKU id there is nothing to look up, and no loading is shown.
    String skuId = sku != null ? sku.getSkuId() : null;
    if (StringUtils.isEmpty(skuId)) {
      return;
    }

    showLoading();
    // With 3PL enabled, the first page of owners that hold this SKU is fetched. Otherwise the
    // default owner is wrapped in a one-item list, and a null owner becomes a null list that
    // onOwnersLoaded treats as a failure.
    if (enable3PL) {
      ownerRepository.fetchSkuOwnerPage(Collections.singletonList(skuId), null, null, 1,
          new ResponseCallback<PageResponse<Owner>>(this) {
            @Override
            public void onError(int errorCode, String message) {
              onOwnerLoadFailed(message);
            }

            @Override
            public void onSuccess(PageResponse<Owner> response) {
              List<Owner> owners = response.getResultList();
              onOwnersLoaded(owners);
            }
          });
    } else {
      ownerRepository.fetchDefaultOwner(new ResponseCallback<GetDefaultOwnerResponse>(this) {
        @Override
        public void onError(int errorCode, String message) {
          onOwnerLoadFailed(message);
        }

        @Override
        public void onSuccess(GetDefaultOwnerResponse response) {
          Owner owner = response.getOwner();
          List<Owner> list = owner != null ? Collections.singletonList(owner) : null;
          onOwnersLoaded(list);
        }
      });
    }
  }

  private void onOwnerLoadFailed(String message) {
    dismissLoading();
    message = StringUtils.isNotEmpty(message) ? message : getString(R.string.msg_fail_query_owner);
    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    // Dropping the SKU hides the goods card, so the user has to search again rather than keep a
    // SKU without an owner.
    this.sku = null;
    refreshGoodsCard();
  }

  private void onOwnersLoaded(List<Owner> owners) {
    dismissLoading();
    if (owners == null || owners.size() == 0) {
      onOwnerLoadFailed(null);
      return;
    }

    // Several owners open the owner selector, whose choice returns through
    // onSubmitSelectedOwnerEvent. A single owner is applied directly.
    if (owners.size() > 1) {
      chooseOwner(owners);
    } else {
      handleOwnerSelected(owners.iterator().next());
    }
  }

  private void chooseOwner(List<Owner> owners) {
    if (owners == null || owners.size() == 0) {
      return;
    }

    String skuId = sku != null ? sku.getSkuId() : null;
    if (StringUtils.isEmpty(skuId)) {
      return;
    }

    // The selector title shows the SKU code, followed by the bar code in full-width parentheses
    // when there is one.
    String skuCode = sku.getSkuCode();
    String barCode = sku.getBarCode();
    showLoading();
    SkuOwnerSelectorActivity.start(this,
        getString(R.string.text_choose_owner, skuCode,
            StringUtils.isNotEmpty(barCode) ? "（" + barCode + "）" : ""),
        Collections.singletonList(skuId), null);
    dismissLoading();
  }

  private void handleOwnerSelected(Owner owner) {
    applyOwner(owner);
  }

  private void loadLocInvSummaries() {
    if (area == null || sku == null || owner == null) {
      return;
    }

    String areaId = area.getAreaId();
    String ownerId = owner.getOwnerId();
    String skuId = sku.getSkuId();

    // Summaries come from locators of the CHOOSE use mode. BOX_CHOOSE locators are added when the
    // SKU minimum is enabled.
    List<Integer> locatorUseModes = new ArrayList<>();
    locatorUseModes.add(LocatorUseMode.CHOOSE.key);
    if (isSkuMinEnabled()) {
      locatorUseModes.add(LocatorUseMode.BOX_CHOOSE.key);
    }

    showLoading();
    locInvService.queryLocInvSummaryByUseModes(areaId, null, locatorUseModes, ownerId, null,
        null, null, skuId, false,
        new ResponseCallback<GetLocInvSummaryListResponse>(this) {
          @Override
          public void onError(int errorCode, String message) {
            // A failed summary query is handled like an empty result, so the flow still goes on to
            // load the alarm.
            applyLocInvSummaries(null);
          }

          @Override
          public void onSuccess(GetLocInvSummaryListResponse response) {
            applyLocInvSummaries(response.getSummaryList());
          }
        });
  }

  private void applyOwner(Owner owner) {
    this.owner = owner;
    loadLocInvSummaries();
  }

  private void applyLocInvSummaries(List<LocInvSummary> summaries) {
    // Only the first summary is used. With none, the card falls back to the SKU with zero
    // quantities.
    locInvSummary = summaries != null && summaries.size() > 0
        ? summaries.iterator().next() : null;
    refreshGoodsCard();

    this.alarm = null;
    // The loading started by loadLocInvSummaries stays up, and applyAlarm dismisses it when the
    // alarm query runs.
    if (area != null && owner != null && sku != null) {
      loadAlarm();
    } else {
      refreshAlarmForm();
    }
  }

  private void loadAlarm() {
    String ownerId = owner != null ? owner.getOwnerId() : null;
    String areaId = area != null ? area.getAreaId() : null;
    String skuId = sku != null ? sku.getSkuId() : null;
    // When any of the three ids is blank, the form is refreshed without a query, which shows empty
    // fields.
    if (StringUtils.isEmpty(ownerId) || StringUtils.isEmpty(areaId) || StringUtils.isEmpty(skuId)) {
      refreshAlarmForm();
      return;
    }

    showLoading();
    alarmService.queryAreaInvAlarm(alarmType, ownerId, areaId, skuId,
        new ResponseCallback<GetAreaInvAlarmResponse>(this) {
          @Override
          public void onError(int errorCode, String message) {
            // A failed query is treated as having no alarm yet, so the form opens empty and saving
            // creates a new alarm.
            applyAlarm(null);
          }

          @Override
          public void onSuccess(GetAreaInvAlarmResponse response) {
            applyAlarm(response.getAlarm());
          }
        });
  }

  private void applyAlarm(AreaInvAlarm alarm) {
    dismissLoading();
    this.alarm = alarm;
    refreshAlarmForm();
  }

  private void refreshGoodsCard() {
    // The card and the alarm form are hidden when there is no summary and either the SKU or the
    // owner is missing.
    if (locInvSummary == null && (sku == null || owner == null)) {
      mLayoutGoodsCard.setVisibility(View.GONE);
      mLayoutAlarm.setVisibility(View.GONE);
      return;
    }

    mLayoutGoodsCard.setVisibility(View.VISIBLE);
    String availableText = getString(R.string.text_available);
    String totalText = getString(R.string.text_inv_summary);
    String ownerId = owner != null ? owner.getOwnerId() : null;
    String ownerName = owner != null ? owner.getOwnerName() : null;
    // The current owner is copied onto the SKU, because saveAlarm takes the owner id for a new
    // alarm from the SKU.
    if (sku != null) {
      sku.setOwnerId(ownerId);
      sku.setOwnerName(ownerName);
    }
    if (locInvSummary != null) {
      // Blank quantities show as "0", so a summary with available "" and total "12" displays 0 and
      // 12.
      String availableNum = StringUtils.isNotEmpty(locInvSummary.getAvailableNum()) ? locInvSummary.getAvailableNum() : String.valueOf(0);
      String totalNum = StringUtils.isNotEmpty(locInvSummary.getTotalNum()) ? locInvSummary.getTotalNum() : String.valueOf(0);
      String unit = StringUtils.isNotEmpty(locInvSummary.getUnit()) ? locInvSummary.getUnit() : "";
      goodsCardHelper.bind(mLayoutGoodsCard, locInvSummary, false, true);
      goodsCardHelper.setNumWithUnit(mLayoutGoodsCard, availableNum, totalNum, availableText, totalText, unit);
    } else {
      String unit = StringUtils.isNotEmpty(sku.getUnit()) ? sku.getUnit() : "";
      goodsCardHelper.bind(mLayoutGoodsCard, sku, false, true);
      goodsCardHelper.setNumWithUnit(mLayoutGoodsCard, String.valueOf(0), String.valueOf(0), availableText, totalText, unit);
    }
  }

  private void refreshAlarmForm() {
    // The form and submit show only when area, SKU and owner are all set. Focus then moves to the
    // min field for entry.
    if (area == null || sku == null || owner == null) {
      mLayoutAlarm.setVisibility(View.GONE);
      mLayoutRight.setVisibility(View.GONE);
    } else {
      mLayoutAlarm.setVisibility(View.VISIBLE);
      mLayoutRight.setVisibility(View.VISIBLE);
      mEtAlarmMin.requestFocus();
    }

    // The fields are filled from the alarm, or cleared when there is none. SKU minimum is touched
    // only when its row is enabled.
    Integer alarmMin = alarm != null ? alarm.getAlarmMin() : null;
    String alarmMinStr = alarmMin != null ? String.valueOf(alarmMin) : null;
    Integer alarmMax = alarm != null ? alarm.getAlarmMax() : null;
    String alarmMaxStr = alarmMax != null ? String.valueOf(alarmMax) : null;
    mEtAlarmMin.setText(alarmMinStr);
    mEtAlarmMax.setText(alarmMaxStr);

    if (isSkuMinEnabled()) {
      Integer skuMin = alarm != null ? alarm.getSkuMin() : null;
      String skuMinStr = skuMin != null ? String.valueOf(skuMin) : null;
      mEtSkuMin.setText(skuMinStr);
    }
  }

  private void applySku(Sku sku) {
    this.sku = sku;
    // A new SKU resets owner, alarm and summary, hides the card and the form, and starts the owner
    // lookup. A null SKU only clears the alarm and refreshes.
    if (sku != null) {
      this.owner = null;
      this.alarm = null;
      this.locInvSummary = null;
      refreshGoodsCard();
      refreshAlarmForm();
      loadOwners();
    } else {
      this.alarm = null;
      refreshGoodsCard();
      refreshAlarmForm();
    }
  }

  private void saveAlarm() {
    // A new alarm takes its area from the current area and its owner, goods and SKU ids from the
    // SKU. An existing alarm keeps its own ids, and only the limits change.
    if (alarm == null) {
      alarm = new AreaInvAlarm();
      String areaId = area != null ? area.getAreaId() : null;
      String ownerId = sku != null ? sku.getOwnerId() : null;
      String goodsId = sku != null ? sku.getGoodsId() : null;
      String skuId = sku != null ? sku.getSkuId() : null;
      alarm.setAreaId(areaId);
      alarm.setOwnerId(ownerId);
      alarm.setGoodsId(goodsId);
      alarm.setSkuId(skuId);
    }

    BigDecimal alarmMin = parseDecimal(mEtAlarmMin);
    BigDecimal alarmMax = parseDecimal(mEtAlarmMax);
    // When the SKU minimum is disabled, null is sent for it regardless of the field.
    BigDecimal skuMin = isSkuMinEnabled() ? parseDecimal(mEtSkuMin) : null;
    // intValue drops any fraction, so "12.7" is saved as 12. A blank field saves null.
    alarm.setAlarmMin(alarmMin != null ? alarmMin.intValue() : null);
    alarm.setAlarmMax(alarmMax != null ? alarmMax.intValue() : null);
    alarm.setSkuMin(skuMin != null ? skuMin.intValue() : null);

    showLoading();
    alarmService.saveAreaInvAlarm(alarm, new ResponseCallback<SaveAreaInvAlarmResponse>(this) {
      @Override
      public void onError(int errorCode, String message) {
        onSaveFailed(message);
      }

      @Override
      public void onSuccess(SaveAreaInvAlarmResponse response) {
        onSaveSucceeded(response.getAlarm());
      }
    });
  }

  private void onSaveFailed(String message) {
    dismissLoading();
    message = StringUtils.isNotEmpty(message) ? message :
        getString(R.string.msg_submit_failed);
    // Failure plays the scan sound, not the error sound. A blank message falls back to the generic
    // submit-failed text.
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
  }

  private void onSaveSucceeded(AreaInvAlarm data) {
    // A success response without an alarm is handled as a failure.
    if (data == null) {
      onSaveFailed(null);
      return;
    }

    dismissLoading();
    // The returned alarm replaces the local one, so a later save updates it. Focus goes back to
    // keywords for the next scan.
    mEtKeywords.requestFocus();
    this.alarm = data;
    refreshAlarmForm();
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    FeedbackUtils.showToastMessage(this,
        getString(R.string.msg_succeed_save, alarmTypeName), Toast.LENGTH_SHORT);
  }

  @Subscribe
  public void onChangeAreaEvent(ChangeAreaEvent event) {
    handleAreaSelected(event.getArea());
  }

  private void handleAreaSelected(Area area) {
    // A null area compares as "". Picking the area that is already current does nothing.
    String areaId = area != null ? area.getAreaId() : "";
    String currentAreaId = this.area != null ? this.area.getAreaId() : "";
    if (areaId.equals(currentAreaId)) {
      return;
    }

    // The dialog appears only when both ids are non-empty, differ even ignoring case, and a SKU is
    // selected. In every other case the area is applied directly, so ids that differ only in
    // letter case are switched without asking.
    if (StringUtils.isNotEmpty(currentAreaId)
        && StringUtils.isNotEmpty(areaId)
        && !currentAreaId.equalsIgnoreCase(areaId)
        && sku != null) {
      this.pendingArea = area;
      areaChangeDialog.show();
    } else {
      applyArea(area);
    }
  }

  /**
   * Applying an area keeps the SKU and owner; the card and the form are just refreshed against the
   * new area.
   */
  private void applyArea(Area area) {
    this.area = area;
    refreshAreaName();
    refreshGoodsCard();
    refreshAlarmForm();
  }

  @Subscribe
  public void onSelectSkuEvent(SelectSkuEvent event) {
    handleSkuSelected(event.getSku());
  }

  @Subscribe
  public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent event) {
    handleOwnerSelected(event.getOwner());
  }

  @OnClick(R.id.btn_submit)
  public void submit() {
    // Ignored while any request is loading, so a second confirmation or save cannot start.
    if(isLoadingShowing()) {
      return ;
    }

    if (!validateInput()) {
      return;
    }

    showSaveConfirm();
  }

  /**
   * Checks run in order and stop at the first failure: area, SKU, min, max, SKU minimum. Each
   * check shows its own toast.
   */
  private boolean validateInput() {
    if (area == null) {
      FeedbackUtils.showToastMessage(this, getString(R.string.msg_alarm_no_area, alarmTypeName), Toast.LENGTH_SHORT);
      return false;
    }

    if (sku == null) {
      FeedbackUtils.showToastRes(this, R.string.msg_alarm_no_sku, Toast.LENGTH_SHORT);
      return false;
    }

    if (!validateMinAlarm()) {
      return false;
    }
    if (!validateMaxAlarm()) {
      return false;
    }

    if (!validateSkuMin()) {
      return false;
    }

    return true;
  }

  private boolean validateMinAlarm() {
    // A blank min passes. Otherwise it must lie between 0 and 999999999 and not exceed max, so min
    // 10 with max 5 is rejected.
    BigDecimal alarmMin = parseDecimal(mEtAlarmMin);
    if (alarmMin == null) {
      return true;
    }

    String alarmInvTypeName = AreaInvAlarmInvType.getValueByKey(this, alarmInvTypeKey);
    if (alarmMin.compareTo(BigDecimal.ZERO) < 0
        || alarmMin.compareTo(BigDecimal.valueOf(999999999L)) > 0) {
      FeedbackUtils.showToastMessage(this, getString(
          R.string.msg_invalid_alarm_min, alarmInvTypeName, 0, 999999999L), Toast.LENGTH_SHORT);
      return false;
    }

    BigDecimal alarmMax = parseDecimal(mEtAlarmMax);
    if (alarmMax != null && alarmMin.compareTo(alarmMax) > 0) {
      FeedbackUtils.showToastMessage(this, getString(
          R.string.msg_compare_alarm_min, alarmInvTypeName, alarmInvTypeName), Toast.LENGTH_SHORT);
      return false;
    }

    return true;
  }

  private boolean validateMaxAlarm() {
    // A blank max passes. Otherwise it must lie between 1 and 999999999, not fall below min, and,
    // when enabled, not fall below SKU minimum. For example, max 0 fails the range check.
    BigDecimal alarmMax = parseDecimal(mEtAlarmMax);
    if (alarmMax == null) {
      return true;
    }

    String alarmInvTypeName = AreaInvAlarmInvType.getValueByKey(this, alarmInvTypeKey);
    if (alarmMax.compareTo(BigDecimal.ONE) < 0
        || alarmMax.compareTo(BigDecimal.valueOf(999999999L)) > 0) {
      FeedbackUtils.showToastMessage(this, getString(
          R.string.msg_invalid_alarm_max, alarmInvTypeName, 1, 999999999L), Toast.LENGTH_SHORT);
      return false;
    }

    BigDecimal alarmMin = parseDecimal(mEtAlarmMin);
    if (alarmMin != null && alarmMax.compareTo(alarmMin) < 0) {
      FeedbackUtils.showToastMessage(this,
          getString(R.string.msg_compare_alarm_max, alarmInvTypeName, alarmInvTypeName),
          Toast.LENGTH_SHORT);
      return false;
    }

    if (isSkuMinEnabled()) {
      BigDecimal skuMin = parseDecimal(mEtSkuMin);
      if (skuMin != null && alarmMax.compareTo(skuMin) < 0) {
        FeedbackUtils.showToastMessage(this, getString(
            R.string.msg_compare_alarm_max_with_sku_min, alarmInvTypeName), Toast.LENGTH_SHORT);
        return false;
      }
    }

    return true;
  }

  private boolean validateSkuMin() {
    // Only checked when the row is enabled. A blank value passes, and otherwise it must lie
    // between 0 and 999999999 and not exceed max.
    if (!isSkuMinEnabled()) {
      return true;
    }

    BigDecimal skuMin = parseDecimal(mEtSkuMin);
    if (skuMin == null) {
      return true;
    }

    String alarmInvTypeName = AreaInvAlarmInvType.getValueByKey(this, alarmInvTypeKey);
    if (skuMin.compareTo(BigDecimal.ZERO) < 0
        || skuMin.compareTo(BigDecimal.valueOf(999999999L)) > 0) {
      FeedbackUtils.showToastMessage(this, getString(
          R.string.message_invalid_sku_min, 0, 999999999L), Toast.LENGTH_SHORT);
      return false;
    }

    BigDecimal alarmMax = parseDecimal(mEtAlarmMax);
    if (alarmMax != null && skuMin.compareTo(alarmMax) > 0) {
      FeedbackUtils.showToastMessage(this, getString(
          R.string.message_compare_sku_min_with_alarm_max, alarmInvTypeName), Toast.LENGTH_SHORT);
      return false;
    }

    return true;
  }

  /**
   * Intent extra key for the alarm type, read in initViews.
   */
  private static final String ALARM_TYPE = "alarmType";

  /**
   * If an instance is already in the task, the activities above it are cleared and that instance
   * receives the intent instead of a new one being created.
   */
  public static void launch(Context context, int alarmType) {
    Intent intent = new Intent(context, AreaInvAlarmActivity.class);
    intent.putExtra(ALARM_TYPE, alarmType);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(intent);
  }

}
