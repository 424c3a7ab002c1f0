package com.valrabex.wms.android.module.biz.stock;

import butterknife.BindView;
import butterknife.OnClick;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.ExceptionStockInHolder;
import com.valrabex.wms.android.event.stockin.StockInDetailHolder;
import com.valrabex.wms.android.event.stockin.StockInDetailVideoPair;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class StockInActivity extends BaseActivity {

  @BindView(R.id.activity_stock_in_et_input)
  ExecutableEditText mEtInput;

  private boolean isLoading;

  private ChooseConditionDialog modeDialog;
  private CustomAlertDialog clearDialog;
  private ChooseConditionDialog scanModeDialog;

  private StockInDetail currentDetail;
  private Map<String, StockInApply> applyMap;
  private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;
  private Map<String, Map<String, List<StockInDetail>>> skuDetailMap;
  private boolean applyDialogShown;
  private boolean enableBoxScan;
  private int produceBatchVerifyMode;
  private boolean enableMatchProduceSn;
  private boolean allowZeroStock;
  private boolean enableDefective;
  private boolean allowDefective;
  private String draftId;
  private String inputCode;
  private int onMode;
  private int invProperty = LocInvProperty.NORMAL.key;
  private int scanMode = ScanMode.BAR_CODE.key;

  @Subscribe
  public void onSubmitStockInFailedEvent(ExceptionStockInHolder event) {
    List<ExceptionStockIn> exceptions = event.getExceptions();
    // Nothing to mark or remove, so every field is left unchanged.
    if (exceptions == null || exceptions.size() == 0) {
      return;
    }
    // apply ids of all submitted details; those that reported an exception are dropped below
    List<String> exceptionApplyIds = new ArrayList<>();
    List<StockInDetail> details = collectDetails(true);
    if (details.size() > 0) {
      for (StockInDetail detail : details) {
        String applyId = detail.getApplyId();
        if (exceptionApplyIds.contains(applyId)) {
          continue;
        }
        exceptionApplyIds.add(applyId);
      }
    }
    List<IllegalSerialNumber> illegalList = new ArrayList<>();
    List<IllegalProduceBatch> rejectList = new ArrayList<>();
    String draftId = null;
    for (ExceptionStockIn stockIn : exceptions) {
      List<IllegalSerialNumber> list = stockIn.getIllegalList();
      if (list != null && list.size() > 0) {
        illegalList.addAll(list);
      }
      List<IllegalProduceBatch> rejects = stockIn.getRejectProduceBatchList();
      if (rejects != null && rejects.size() > 0) {
        rejectList.addAll(rejects);
      }
      String applyId = stockIn.getApplyId();
      if (StringUtils.isNotEmpty(applyId)) {
        exceptionApplyIds.remove(applyId);
      }
      // The first non-empty draft id across the exceptions wins; later ones are ignored.
      if (StringUtils.isEmpty(draftId)) {
        draftId = stockIn.getDraftId();
      }
      // A produce batch exception under remind-only verification lets the resubmission go through
      // with zero stock instead of blocking.
      if (stockIn.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key) {
        if (produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
          allowZeroStock = true;
        }
      }
    }
    applyDialogShown = true;
    // The local draftId shadows the field until here; it stays null if no exception carried one.
    this.draftId = draftId;
    // Applies whose ids are still in the list had no exception, so they are taken off the screen;
    // failed ones stay for correction.
    removeApplies(exceptionApplyIds);
    markIllegalSerialNumbers(illegalList);
    markIllegalProduceBatches(rejectList);
    applyPendingStock();
  }

  @Subscribe
  public void onSubmitStockInSingleSkuEvent(StockInDetailVideoPair event) {
    // Ignored while input is pending, with no current detail, or outside normal on-mode.
    if (hasPendingInput() || currentDetail == null || onMode != StockInOnMode.NORMAL.key) {
      return;
    }
    int after = NumberUtil.toInt(event.getDetail().getStockNum());
    int before = NumberUtil.toInt(currentDetail.getStockNum());
    // Applied as a delta so the detail and the apply's count move together, e.g. before 3, after 5
    // gives +2; a smaller count gives a negative delta.
    int difference = after - before;

    changeStockNum(currentDetail, null, difference);

    String applyId = currentDetail.getApplyId();
    updateCurrentNum(applyId, currentDetail.getSkuId(), difference);

    reportVideoRecords(applyId, event.getVideoRecords());
  }

  @Subscribe
  public void onViewStockInSkuPicEvent(StockInDetailHolder event) {
    // Skipped while any of these screens is open, so the picture view is not started from this
    // screen then.
    if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
            || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
            || AppManager.getInstance().findActivity(EditStockInDetailBoxNumActivity.class) != null) {
      return;
    }
    StockInDetail detail = event.getDetail();
    if (detail == null) {
      return;
    }

    String applyId = detail.getApplyId();
    // Stays null when the detail has no apply id or its apply is not loaded.
    String locatorCode = null;
    if (StringUtils.isNotEmpty(applyId) && applyMap != null) {
      StockInApply apply = applyMap.get(applyId);
      if (apply != null) {
        locatorCode = apply.getLocatorCode();
      }
    }
    PictureViewExtData extData = new PictureViewExtData();
    extData.setLocatorCode(locatorCode);
    PictureViewWithFastJumpActivity.startWithData(this, detail, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
  }

  @OnClick(R.id.activity_stock_in_btn_submit)
  public void submit() {
    if (isLoadingShowing()) {
      return;
    }
    if (locatorDetailMap == null || locatorDetailMap.size() == 0) {
      FeedbackUtils.showToastRes(StockInActivity.this, R.string.text_need_box_num_to_submit, 0);
      return;
    }
    // Locator conflicts are checked only in normal on-mode, and the first conflict stops the
    // submit.
    if (onMode == StockInOnMode.NORMAL.key) {
      List<StockInDetail> details = collectDetails(true);
      if (details.size() > 0) {
        for (StockInDetail detail : details) {
          StockInApply apply = applyMap.get(detail.getApplyId());
          if (apply == null) {
            continue;
          }
          Locator locator = new Locator(apply.getLocatorId(), apply.getLocatorCode());
          String conflictMsg = checkLocatorConflict(apply, locator, true);
          if (StringUtils.isNotEmpty(conflictMsg)) {
            FeedbackUtils.showToastMessage(StockInActivity.this, conflictMsg, 0);
            return;
          }
        }
      }
    }
    // Checks run in this order: empty data, locator conflict, serial numbers, produce batch; only
    // when all pass is the confirm dialog shown.
    if (hasIllegalSn()) {
      FeedbackUtils.showToastRes(StockInActivity.this, enableMatchProduceSn ? R.string.text_produce_sn_using : R.string.text_check_sku_sn_status, 0);
      return;
    }
    if (scrollToProduceBatchMismatch()) {
      FeedbackUtils.showToastRes(StockInActivity.this, R.string.text_add_wrong_produce_batch_list_tip, 0);
      return;
    }
    clearDialog.show();
  }

  @OnClick(R.id.activity_stock_in_tv_action)
  public void toggleOnMode() {
    modeDialog.show();
  }

  @OnClick(R.id.activity_stock_in_tv_prop)
  public void togglePropMode() {
    // Inventory property cannot change while defective stock is disabled or box codes are being
    // scanned.
    if (!enableDefective || scanMode == ScanMode.BOX_CODE.key) {
      return;
    }
    // Toggles only between normal and defective; any other value is left as it is.
    if (invProperty == LocInvProperty.NORMAL.key) {
      invProperty = LocInvProperty.DEFECTIVE.key;
    } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
      invProperty = LocInvProperty.NORMAL.key;
    }
    updateInvPropView();
  }

  @OnClick(R.id.activity_stock_in_tv_scan_mode)
  public void toggleScanMode() {
    // With neither defective stock nor box scanning enabled there is only one scan mode, so
    // nothing is offered.
    if (!allowDefective && !enableBoxScan) {
      return;
    }
    if (scanModeDialog != null) {
      List<String> items = scanModeDialog.getItems();
      // Stays 0 when the dialog has no items.
      int showPosition = 0;
      if (items != null) {
        showPosition = items.indexOf(ScanMode.getValueByKey(this, scanMode));
      }
      scanModeDialog.showWithPosition(showPosition);

      // The soft keyboard is hidden while the dialog is shown.
      hideKeyboard(mEtInput);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_stock_in;
  }

}
