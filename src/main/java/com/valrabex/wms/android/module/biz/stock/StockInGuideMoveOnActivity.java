/*
 * Runs the stock-in locator step: it takes the applies and details handed over by a sticky
 * StockInGuideMoveOnDataEvent and lets the operator give every detail row a locator and a
 * quantity. In guide mode the scan field looks up a locator and pins it to the next open row; in
 * free mode it takes SKU barcodes, box codes or serial numbers, and locators are fetched from the
 * server for the chosen use mode. Outside draft edit, the submit button posts the edited rows back
 * through EditMultiStockInLocatorEvent and closes the screen; in draft edit it confirms and
 * submits to the endpoint for the stock-in type, after an optional overcharge check. The mutable
 * state is the details list, the confirmedDetails list and several index maps, which are rebuilt
 * by buildDetailMaps, rebuildBoxMap and buildBatchKeyMap after each change. onViewReady and toggle
 * read details, which only the sticky data event sets, so that event must be delivered before the
 * view is ready.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.stockin.CancelInputProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ContinueStockInEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event.stockin.GiveUpStockInDraftSucceedEvent;
import com.valrabex.wms.android.event.stockin.EditMultiStockInLocatorEvent;
import com.valrabex.wms.android.event.stockin.SubmitProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailLocatorEvent;
import com.valrabex.wms.android.event.stock.StockInGuideMoveOnDataEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stock.SubmitEditBoxDetailEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.GetInventoryInOverChargeInfoResponse;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfo;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputProduceBatchActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.storage.LocWithInvSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.BarCodeRules;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import android.widget.Toast;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Many results come back through EventBus subscriber methods and server callbacks, and each of
 * them mutates the same fields. After each change a maintainer must keep details, confirmedDetails
 * and the row-number keyed box map in step.
 */
public class StockInGuideMoveOnActivity
        extends BaseActivity {

    /**
     * A single input field serves every scan: locator codes, SKU barcodes, box codes and serial
     * numbers, chosen by guideModeSelected, isDraftEdit and scanMode. Each handler clears it once
     * it has read the text.
     */
    @BindView(R.id.et_locator_code) ExecutableEditText mEtLocatorCode;



    /**
     * Made visible by onViewReady outside draft edit, and hidden again when the rows span more
     * than one produce batch.
     */
    @BindView(R.id.iv_add_detail) ImageView mIvAddDetail;

    @BindView(R.id.iv_left) ImageView mIvLeft;



    /**
     * Hidden by onViewReady when currentDetail is batch tracked and the rows hold mixed produce
     * batches.
     */
    @BindView(R.id.layout_edit) View mLayoutEdit;



    /**
     * The choice between free and guide stock-in; toggle hides it once a mode is picked.
     */
    @BindView(R.id.layout_guide_mode) View mLayoutGuideMode;



    /**
     * The scan and detail area that toggle reveals after a mode is chosen.
     */
    @BindView(R.id.layout_guide_move_on) View mLayoutGuideMoveOn;



    /**
     * The back area. Outside draft edit, toggle hides it, and then onBackPressed and
     * onPrimaryKeyUp do nothing, so that screen can only be left through submit.
     */
    @BindView(R.id.layout_left) View mLayoutLeft;

    /**
     * The submit area. Its clickability is switched off while loading is shown, and
     * onSecondaryKeyUp clicks it.
     */
    @BindView(R.id.layout_right) View mLayoutRight;



    /**
     * Opens the locator use mode dialog; it is hidden in guide mode, where locators are scanned
     * instead.
     */
    @BindView(R.id.layout_use_mode_container) View mLayoutUseModeContainer;



    @BindView(R.id.rv_detail_list) RecyclerView mRvDetailList;



    @BindView(R.id.toolbar) Toolbar mToolbar;



    @BindView(R.id.tv_free_stock_in) TextView mTvFreeStockIn;

    @BindView(R.id.tv_guide_stock_in) TextView mTvGuideStockIn;

    /**
     * Shows the current scan mode, visible only when box scanning is enabled and the screen is not
     * in draft edit.
     */
    @BindView(R.id.tv_mode) TextView mTvMode;



    /**
     * Reads "submit" or "select" depending on draft edit; refreshRightTextColor highlights it once
     * every row is located.
     */
    @BindView(R.id.tv_right) TextView mTvRight;



    @BindView(R.id.tv_title) TextView mTvTitle;

    @BindView(R.id.tv_use_mode) TextView mTvUseMode;



    /**
     * Chooses both the guide query in queryLocators and the submit endpoint in submitStockIn.
     */
    private int stockInType = StockInType.NORMAL.key;



    /**
     * A Boolean that may be null, because startForExamine passes null; isDraftSubmitted checks for
     * null before unboxing.
     */
    private Boolean isSubmitted = Boolean.FALSE;



    /**
     * Flips between BAR_CODE and BOX_CODE in toggleMode; the saved value is restored only when
     * scanBox is set.
     */
    private Integer scanMode = ScanMode.BAR_CODE.key;
    // 启用序列号
    private boolean enableSn = false;
    // 校验序列号前缀
    private boolean enableSnPrefix = false;
    // 是否差异入库
    private boolean isDiffStockIn = false;
    // 是否草稿入库
    private boolean isDraftEdit;
    // 是否质检入库
    private boolean isExamineIn = false;
    // 是否扫箱入库
    private boolean scanBox = false;
    // 是否新增商品明细入库
    private boolean addProduce = false;
    /**
     * Set by refreshPolicyFlags; when true it lifts the remaining-quantity checks on scans and the
     * maximum in the quantity dialog.
     */
    private boolean isExcessStockIn;
    /**
     * When true, submitDetails asks the server for overcharge information before it submits.
     */
    private boolean needExcessReceivingCheck;
    /**
     * Guide mode sends scans to the locator lookup; free mode sends them to the barcode, box or
     * locator-list paths.
     */
    private boolean guideModeSelected;
    private boolean enableProduceBatchSn;
    /**
     * The locator use mode sent with every guide query; it is loaded from sessionStore and saved
     * again by onUseModeSelected.
     */
    private int locatorUseMode;
    /**
     * The row that the next serial-number list, locator change, produce batch or box edit applies
     * to. It is set from the first row, from edit events and by applyLocators.
     */
    private StockInDetail currentDetail;
    private BoxRuleService boxRuleRepository;
    private StockInApi stockInRepository;
    private LocatorApi locatorRepository;
    private CustomAlertDialog confirmDialog;
    private ChooseConditionDialog useModeDialog;
    /**
     * A pending box built from a scanned box rule, or passed in through the intent. applyScanNum,
     * applyLocators and resetDetails reset it to null, so it covers a single scan.
     */
    private StockInDetail boxDetail;
    private SkuNumEditDialog skuNumDialog;
    /**
     * The trimmed locator code that queryLocatorByCode sends to the server.
     */
    private String inputLocatorCode;
    /**
     * The last trimmed scan; validateSerialNumber and applyScanNum treat it as the serial number
     * being added.
     */
    private String inputCode;
    private Locator selectedLocator;
    private StockInGuideMoveOnDetailAdapter detailAdapter;
    private StorageOwnerPolicy ownerPolicy;
    /**
     * Rows the operator has located or counted; isAllDetailsLocated needs it to be at least as
     * long as details. Outside draft edit, applyLocators and toggle may make it the very same list
     * object as details.
     */
    private List<StockInDetail> confirmedDetails;
    /**
     * Every serial number held by any row, used to reject a serial that is scanned twice.
     */
    private List<String> scannedSnList;
    /**
     * Copied into each apply by copyApplies; it is replaced from submit exceptions and cleared
     * when the draft is given up.
     */
    private String draftId;
    private List<StockInApply> applies;
    private List<StockInDetail> details;
    private Map<String, StockInApply> applyMap;
    // key:applyId
    private Map<String, List<StockInDetail>> detailsByApplyId;
    // key:locatorCode
    private Map<String, List<StockInDetail>> detailsByLocatorCode;
    // key:skuId or ruleId + produceBatchNo
    private Map<String, List<StockInDetail>> detailsByBatchKey;
    // key:次級明細no
    private Map<String, List<StockInDetail>> boxDetailsByNo;
    /**
     * Box detail lists supplied by startWithBoxes; buildBoxDetailsFromMap numbers them 1..n in the
     * map's iteration order.
     */
    private Map<String, List<StockInDetail>> initialBoxDetails;

    /**
     * Renumbers the rows from 1 and rebuilds the apply and detail indexes from the current lists.
     * Empty details return at once and leave the old maps as they were; applyMap is rebuilt only
     * when applies is not empty.
     */
    private void buildDetailMaps() {
        if (details == null || details.size() == 0) {
            return;
        }
        if (applies != null && applies.size() > 0) {
            if (applyMap == null) {
                applyMap = new HashMap<>(16);
            } else {
                applyMap.clear();
            }
            String applyId;
            for (StockInApply apply : applies) {
                applyId = apply.getApplyId();
                if (StringUtils.isEmpty(applyId)) {
                    continue;
                }
                applyMap.put(applyId, apply);
            }
        }
        if (detailsByApplyId == null) {
            detailsByApplyId = new HashMap<>(16);
        } else {
            detailsByApplyId.clear();
        }
        if (detailsByLocatorCode == null) {
            detailsByLocatorCode = new HashMap<>(16);
        } else {
            detailsByLocatorCode.clear();
        }
        List<StockInDetail> list;
        String applyId;
        String locatorCode;
        StockInDetail detail;
        for (int i = 0; i < details.size(); i++) {
            detail = details.get(i);
            // Row numbers follow list order, so the third row gets 3; the same numbers key
            // boxDetailsByNo and the delete event.
            detail.setNo(i + 1);
            applyId = detail.getApplyId();
            if (StringUtils.isNotEmpty(applyId)) {
                list = detailsByApplyId.get(applyId);
                if (list == null) {
                    list = new ArrayList<>();
                    detailsByApplyId.put(applyId, list);
                }
                list.add(detail);
            }
            // Rows without a locator are left out of the locator index, so scanning a locator code
            // never matches them.
            locatorCode = detail.getLocatorCode();
            if (StringUtils.isEmpty(locatorCode)) {
                continue;
            }
            if (StringUtils.isNotEmpty(locatorCode)) {
                // Keys are lower-cased to match handleLocatorListInput, which lower-cases the
                // scanned code, so "A-01" and "a-01" reach the same bucket.
                locatorCode = locatorCode.toLowerCase();
            } else {
                locatorCode = "";
            }
            list = detailsByLocatorCode.get(locatorCode);
            if (list == null) {
                list = new ArrayList<>();
                detailsByLocatorCode.put(locatorCode, list);
            }
            list.add(detail);
        }
    }

    /**
     * Drops an apply from the list and from both apply-keyed maps; its detail rows stay until
     * removeDetails runs. An apply without an id is ignored.
     */
    private void removeApply(StockInApply apply) {
        if (apply == null) {
            return;
        }
        String applyId = apply.getApplyId();
        if (StringUtils.isEmpty(applyId)) {
            return;
        }
        if (applies != null) {
            applies.remove(apply);
        }
        if (applyMap != null) {
            applyMap.remove(applyId);
        }
        if (detailsByApplyId != null) {
            detailsByApplyId.remove(applyId);
        }
    }

    /**
     * Shows the submit text in the primary color only when isAllDetailsLocated passes.
     */
    private void refreshRightTextColor() {
        if (isAllDetailsLocated()) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.textPrimaryDefault));
        }
    }

    /**
     * Removes each row from details, from the confirmed list and from its lower-cased locator
     * bucket; an emptied bucket is deleted so that scanning that code then reports not found.
     */
    private void removeDetails(List<StockInDetail> foundDetails) {
        if (foundDetails == null || foundDetails.size() == 0) {
            return;
        }
        List<StockInDetail> list;
        String locatorCode;
        for (StockInDetail d : foundDetails) {
            locatorCode = d.getLocatorCode();
            if (details != null) {
                details.remove(d);
            }
            if (confirmedDetails != null) {
                confirmedDetails.remove(d);
            }
            if (detailsByLocatorCode == null || StringUtils.isEmpty(locatorCode)) {
                continue;
            }
            list = detailsByLocatorCode.get(locatorCode.toLowerCase());
            if (list == null) {
                continue;
            }
            list.remove(d);
            if (list.size() == 0) {
                detailsByLocatorCode.remove(locatorCode.toLowerCase());
            }
        }
    }

    /**
     * On error the check is skipped and the stock-in is submitted anyway; on success
     * showOverChargeOrSubmit decides between the overcharge screen and a direct submit.
     */
    private void queryOverCharge(List<StockInApply> applies, List<StockInDetail> details) {
        showLoading();
        stockInRepository.getInventoryInOverChargeInfo(applies, details,
                new ResponseCallback<GetInventoryInOverChargeInfoResponse>(this) {

                    @Override
                    public void onError(int errCode, String message) {
                        onOverChargeSkipped(applies, details);
                    }

                    @Override
                    public void onSuccess(GetInventoryInOverChargeInfoResponse response) {
                        showOverChargeOrSubmit(applies, details,
                                response.getInventoryInOverChargeInfoList());
                    }
                });
    }

    /**
     * Removes applies together with their rows. Each row list is fetched before removeApply runs,
     * because removeApply deletes the detailsByApplyId entry that holds it.
     */
    private void removeApplyIds(List<String> applyIds) {
        if (applyIds == null || applyIds.size() == 0) {
            return;
        }
        StockInApply apply;
        List<StockInDetail> foundDetails;
        for (String applyId : applyIds) {
            if (StringUtils.isEmpty(applyId)) {
                continue;
            }
            apply = applyMap != null ? applyMap.get(applyId) : null;
            foundDetails = detailsByApplyId != null ? detailsByApplyId.get(applyId) : null;
            removeApply(apply);
            removeDetails(foundDetails);
        }
    }

    /**
     * Clears the loading state that queryOverCharge showed, then submits with the same copies.
     */
    private void onOverChargeSkipped(List<StockInApply> applies, List<StockInDetail> details) {
        dismissLoading();
        submitStockIn(applies, details);
    }

    @OnClick({ R.id.layout_left }) public void back() {
        finish();
    }

    /**
     * Box lookup happens only when box scanning is enabled and the mode is BOX_CODE; every other
     * scan goes through the barcode and serial-number path.
     */
    private void onScanInput() {
        if (scanBox && scanMode == ScanMode.BOX_CODE.key) {
            scanBoxCode();
        } else {
            handleCodeInput();
        }
    }

    /**
     * An empty or null overcharge list means nothing exceeds the limit and submission goes ahead.
     * Otherwise ExceptionOverChargeActivity is opened, and onContinueStockInEvent submits when a
     * ContinueStockInEvent arrives.
     */
    private void showOverChargeOrSubmit(List<StockInApply> applies, List<StockInDetail> details,
            List<InventoryInOverChargeInfo> overChargeInfoList) {
        if (overChargeInfoList == null || overChargeInfoList.size() == 0) {
            onOverChargeSkipped(applies, details);
            return;
        }
        dismissLoading();
        ExceptionOverChargeActivity.start(this, applies, details, overChargeInfoList);
    }

    /**
     * Free-mode scan outside draft edit. The field is read and cleared first, so an empty scan
     * simply returns.
     */
    private void handleCodeInput() {
        inputCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() :
                "";
        mEtLocatorCode.setText(null);
        if (StringUtils.isEmpty(inputCode)) {
            return;
        }
        // Lower-casing lets matchesBarCode compare without regard to case.
        String code = inputCode.toLowerCase();
        hideKeyboard(mEtLocatorCode);
        if (confirmedDetails == null) {
            confirmedDetails = new ArrayList<>();
        }
        if (scannedSnList == null) {
            scannedSnList = new ArrayList<>();
        }
        // A code is accepted when it matches the first row's barcode or box code, or, for a
        // serial-tracked row with serial numbers enabled, whatever was scanned, which applyScanNum
        // then checks as a serial number.
        if (matchesBarCode(code) || (currentDetail != null && currentDetail.getEnableSn() &&
                enableSn)) {

            // The scan counts toward the last row, which is the newest one added. otherTotal adds
            // up the totalNum of every other row so that the remaining quantity is shared among
            // the rows.
            StockInDetail detail = details.get(details.size() - 1);
            int otherTotal = 0;
            for (StockInDetail d : details) {
                if (d == detail) {
                    continue;
                }
                otherTotal += Integer.parseInt(d.getTotalNum());
            }
            // Remaining = stockNum - receivedNum - otherTotal - totalNum - waitConfirmNum, and it
            // must stay above zero. For example 10 - 2 - 3 - 4 - 0 = 1 accepts one more unit; at
            // totalNum 5 the result is 0 and the scan is refused. Excess stock-in skips the check.
            if (isExcessStockIn || Integer.parseInt(detail.getStockNum()) -
                    Integer.parseInt(detail.getReceivedNum()) - otherTotal -
                    Integer.parseInt(detail.getTotalNum()) -
                    Integer.parseInt(detail.getWaitConfirmNum()) > 0) {
                // 当前条码符合要求，准备入库
                applyScanNum(detail, "1", true);
            } else {
                FeedbackUtils.showToastRes(this, R.string.hint_sku_overage_exception, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            }
        } else {
            FeedbackUtils.showToastRes(this, R.string.hint_wms_sku_not_match, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Draft-edit scan: a locator code confirms every row stored at that locator, matched without
     * regard to case through detailsByLocatorCode.
     */
    private void handleLocatorListInput() {
        String locatorCode =
                mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim()
                        .toLowerCase() : "";
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        mEtLocatorCode.setText(null);
        if (confirmedDetails == null) {
            confirmedDetails = new ArrayList<>();
        }
        List<StockInDetail> foundDetails =
                detailsByLocatorCode != null ? detailsByLocatorCode.get(locatorCode) : null;
        // A null bucket means no row sits at that locator, or buildDetailMaps has not indexed it
        // yet.
        if (foundDetails == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_locator_not_found, Toast.LENGTH_SHORT);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int firstIllegalIndex = -1;
        // Confirming a row makes its actual quantity equal its total and clears the illegal mark,
        // so isAllDetailsLocated and markIllegalDetails accept it.
        for (StockInDetail d : foundDetails) {
            d.setStockNum(d.getTotalNum());
            d.setIsIllegal(false);
            if (!confirmedDetails.contains(d)) {
                confirmedDetails.add(d);
            }
        }
        refreshAdapter();
        // Despite the name, this is the list position of the most recently confirmed row, used to
        // scroll it into view.
        firstIllegalIndex = confirmedDetails.size() > 0 ?
                details.indexOf(confirmedDetails.get(confirmedDetails.size() - 1)) : -1;
        if (firstIllegalIndex != -1) {
            mRvDetailList.scrollToPosition(firstIllegalIndex);
        }
    }

    /**
     * Passes both lists to the adapter and recolors the submit text; it is called after every
     * change to the rows.
     */
    private void refreshAdapter() {
        detailAdapter.setCheckedDetails(confirmedDetails);
        detailAdapter.setDetails(details);
        detailAdapter.notifyDataSetChanged();
        refreshRightTextColor();
    }

    /**
     * Turns a box rule into a detail row standing for one box of that rule: stockNum starts at
     * "1", the type is BOX and the inventory property is NORMAL.
     */
    private StockInDetail createBoxDetail(BoxRule rule) {
        if (rule == null) {
            return null;
        }
        StockInDetail boxDetail = new StockInDetail();
        boxDetail.setBoxType(rule.getBoxType());
        boxDetail.setBoxRuleId(rule.getRuleId());
        boxDetail.setBoxCode(rule.getBoxCode());
        boxDetail.setSkuTypeNum(rule.getSkuTypeNum());
        boxDetail.setSkuNum(rule.getSkuNum());
        boxDetail.setBoxSpec(rule.getBoxSpec());
        boxDetail.setBoxTime(rule.getBoxTime());
        boxDetail.setBoxer(rule.getBoxer());
        boxDetail.setBoxStatus(rule.getBoxStatus());
        boxDetail.setSkuPic(rule.getPic());
        boxDetail.setUnit(rule.getUnit());
        boxDetail.setEnableInBatchSn(rule.getEnableInBatchSn());
        // 记录是否启用生产批次序列号
        boxDetail.setEnableProduceBatchSn(rule.getEnableProduceBatchSn());
        boxDetail.setStockNum(String.valueOf(1));
        boxDetail.setType(LocInvType.BOX.key);
        boxDetail.setInventoryProperty(LocInvProperty.NORMAL.key);
        return boxDetail;
    }

    /**
     * Shows the localized name of the current locator use mode.
     */
    private void refreshUseMode() {
        mTvUseMode.setText(LocatorUseMode.getValueByKey(this, locatorUseMode));
    }

    /**
     * A press while loading shows is ignored. Every row must be located before anything happens,
     * and in draft edit the rows at fault are also flagged and scrolled to.
     */
    @OnClick({ R.id.layout_right, R.id.tv_right }) public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        if (!isAllDetailsLocated()) {
            if (isDraftEdit) {
                markIllegalDetails();
            }
            FeedbackUtils.showToastRes(this, R.string.hint_stock_in_detail_not_all_locate, Toast.LENGTH_SHORT);
            return;
        }
        // Outside draft edit, neighbouring rows must carry different locator ids; a row without a
        // locator id also fails the check.
        if (!allLocatorsDistinct() && !isDraftEdit) {
            FeedbackUtils.showToastRes(this, R.string.hint_repeat_locator, Toast.LENGTH_SHORT);
            return;
        }
        if (isDraftEdit) {
            // Draft edit asks for confirmation first; onConfirmClicked then calls submitDetails.
            confirmDialog.show();
        } else {
            // Outside draft edit nothing is sent to the server: the rows go back with stockNum and
            // totalNum swapped, along with the box lists keyed by locator id, and the screen
            // closes.
            List<StockInDetail> details = copyDetails(getDetails());
            Map<String, List<StockInDetail>> map = buildBoxDetailMapForSubmit();
            EventBus.getDefault().post(new EditMultiStockInLocatorEvent(details, true, map, null));
            finish();
        }

    }

    /**
     * Box-code path: rule lookup, then onBoxRuleLoaded, queryBoxRuleDetails,
     * onBoxRuleDetailsLoaded and finally addSkuDetail. Loading is shown here and dismissed in
     * those callbacks.
     */
    private void scanBoxCode() {
        inputCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() :
                "";
        mEtLocatorCode.setText(null);
        if (StringUtils.isEmpty(inputCode)) {
            return;
        }
        hideKeyboard(mEtLocatorCode);
        showLoading();
        boxRuleRepository.queryBoxRuleAndDetailsByBoxCode(inputCode, false,
                new ResponseCallback<GetBoxRuleResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        showBoxRuleFailure(message);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleResponse response) {
                        onBoxRuleLoaded(response.getRule());
                    }
                });
    }

    /**
     * The scan mode label appears only when box scanning applies outside draft edit. The hint is
     * chosen in order: draft edit first, then serial numbers, then box code, then plain scan.
     */
    private void refreshModeHint() {
        if (!isDraftEdit && scanBox) {
            mTvMode.setVisibility(View.VISIBLE);
            mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        } else {
            mTvMode.setVisibility(View.GONE);
        }
        if (isDraftEdit) {
            mEtLocatorCode.setHint(R.string.hint_draft_edit);
        } else {
            if (currentDetail != null && currentDetail.getEnableSn() && enableSn) {
                mEtLocatorCode.setHint(R.string.hint_scan_sn_code);
            } else if (scanMode == ScanMode.BOX_CODE.key || (currentDetail != null &&
                    currentDetail.getType() == LocInvType.BOX.key)) {
                mEtLocatorCode.setHint(R.string.hint_scan_box_code);
            } else {
                mEtLocatorCode.setHint(R.string.hint_scan_code);
            }
        }
    }

    /**
     * Guide-mode scan; the field is cleared only when it held a code, and the code is kept in
     * inputLocatorCode for the lookup.
     */
    private void handleLocatorInput() {
        inputLocatorCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString()
                .trim() : "";
        if (StringUtils.isNotEmpty(inputLocatorCode)) {
            mEtLocatorCode.setText(null);
            queryLocatorByCode();
        }
    }

    /**
     * Derives the excess, overcharge-check and difference flags from the owner policy and the
     * store policy, using the type of the first apply. It runs each time an owner policy result
     * arrives.
     */
    private void refreshPolicyFlags() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        List<String> excessStockInApplyTypeList = new ArrayList<>();
        String types = ownerPolicy != null ? ownerPolicy.getExcessStockInApplyType() : "";
        if (StringUtils.isNotEmpty(types)) {
            excessStockInApplyTypeList = StringUtils.splitBy(types, ",");
        }
        // Types are a comma list. With "1,3" and a first apply of type 3 the flag is true; examine
        // stock-in is always treated as excess.
        isExcessStockIn = isExamineIn || (applies != null &&
                excessStockInApplyTypeList.contains(String.valueOf(applies.get(0).getApplyType())));
        // The overcharge check applies only to stock-in types outside PACK, MULTI, EXAMINE,
        // PUZZLE_INFO and HANDOVER, when the owner policy flag equals 1 and excess stock-in is
        // allowed.
        needExcessReceivingCheck =
                stockInType != StockInType.PACK.key && stockInType != StockInType.MULTI.key &&
                        stockInType != StockInType.EXAMINE.key &&
                        stockInType != StockInType.PUZZLE_INFO.key &&
                        stockInType != StockInType.HANDOVER.key && ownerPolicy != null &&
                        ownerPolicy.getExcessRecevingCheck() == 1 && isExcessStockIn;
        List<String> diffStockInApplyTypeList =
                StringUtils.splitBy(policy != null ? policy.getDiffStockInApplyType() : "", ",");
        // Difference stock-in uses the store policy's comma list of apply types;
        // onEditStockInSkuNumEvent uses it for rows marked as difference SKUs.
        isDiffStockIn = policy != null && applies != null &&
                diffStockInApplyTypeList.contains(String.valueOf(applies.get(0).getApplyType()));
    }

    /**
     * Switches between barcode and box-code scanning and saves the choice so it is restored next
     * time.
     */
    @OnClick({ R.id.tv_mode, R.id.iv_mode }) public void toggleMode() {
        scanMode =
                scanMode == ScanMode.BAR_CODE.key ? ScanMode.BOX_CODE.key : ScanMode.BAR_CODE.key;
        stockInRepository.saveStockInScanMode(scanMode);
        refreshModeHint();
    }

    /**
     * Applies a scanned box of SKUs to the last row. The SKU must match that row, and the
     * remaining quantity must cover the box's skuNum.
     */
    private void addSkuDetail(StockInDetail skuData) {
        if (details == null || details.size() == 0 || boxDetail == null) {
            return;
        }
        StockInDetail lastDetail = details.get(details.size() - 1);
        // Any SKU other than the one in the last row is refused as a mismatch.
        if (skuData.getSkuId().equalsIgnoreCase(lastDetail.getSkuId())) {
            int otherTotal = 0;
            for (int i = 0; i < details.size() - 1; i++) {
                otherTotal += Integer.parseInt(details.get(i).getTotalNum());
            }
            // Same remaining formula as handleCodeInput, with otherTotal taken over every row
            // except the last. Remaining 12 against a box skuNum of 10 passes and adds 10;
            // remaining 8 is refused.
            int sum = Integer.parseInt(skuData.getStockNum()) -
                    Integer.parseInt(skuData.getReceivedNum()) - otherTotal -
                    Integer.parseInt(skuData.getTotalNum()) -
                    Integer.parseInt(skuData.getWaitConfirmNum());
            if (isExcessStockIn ||
                    (boxDetail != null && sum >= Integer.parseInt(boxDetail.getSkuNum()))) {
                // The difference-SKU flag is copied onto the box before applyScanNum adds the box
                // to the box map.
                boxDetail.setIsDiffSku(skuData.getIsDiffSku());
                applyScanNum(skuData, boxDetail.getSkuNum(), true);
            } else {
                FeedbackUtils.showToastRes(this, R.string.hint_sku_overage_exception, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            }
        } else {
            FeedbackUtils.showToastRes(this, R.string.hint_wms_sku_not_match, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Fills the use mode dialog. TEMP and WORKING are left out, and for box rows in draft edit
     * CHOOSE and PRE_ALLOT are left out as well; the preselected index counts only the modes that
     * are kept.
     */
    private void showUseModeChooser() {
        List<String> valueList = new ArrayList<>();
        StockInDetail detail = details.get(0);
        int selectedIndex = 0;
        for (LocatorUseMode locatorUseMode : LocatorUseMode.values()) {
            if (locatorUseMode.key == LocatorUseMode.TEMP.key ||
                    locatorUseMode.key == LocatorUseMode.WORKING.key) {
                continue;
            }
            if (detail.getType() == LocInvType.BOX.key && isDraftEdit &&
                    (locatorUseMode.key == LocatorUseMode.CHOOSE.key ||
                            locatorUseMode.key == LocatorUseMode.PRE_ALLOT.key)) {
                continue;
            }
            valueList.add(locatorUseMode.getValue(this));
            if (locatorUseMode.key == this.locatorUseMode) {
                selectedIndex = valueList.size() - 1;
            }
        }
        useModeDialog.setItems(valueList, selectedIndex);
    }

    /**
     * Fetches the detail lines of a rule; the first line decides the result in
     * onBoxRuleDetailsLoaded.
     */
    private void queryBoxRuleDetails(String ruleId) {
        boxRuleRepository.queryBoxRuleDetailsByRule(ruleId, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                showBoxRuleError(message);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleDetailsLoaded(response.getDetailList());
            }
        });
    }

    /**
     * Flags rows without a locator id or code, or whose totalNum differs from stockNum, and
     * scrolls to the first one. Flags already set are not cleared here; they are cleared by
     * confirming a locator.
     */
    private void markIllegalDetails() {
        int firstIllegalIndex = -1;
        for (StockInDetail detail : details) {
            if (StringUtils.isEmpty(detail.getLocatorId()) ||
                    StringUtils.isEmpty(detail.getLocatorCode()) ||
                    !detail.getTotalNum().equals(detail.getStockNum())) {

                detail.setIsIllegal(true);
                if (firstIllegalIndex == -1) {
                    firstIllegalIndex = details.indexOf(detail);
                }
            }
        }
        refreshAdapter();
        if (firstIllegalIndex > -1) {
            mRvDetailList.scrollToPosition(firstIllegalIndex);
        }
    }

    /**
     * Also dismisses the loading state from the box query, and falls back to the generic box-rule
     * message when the server sends none.
     */
    private void showBoxRuleError(String message) {
        dismissLoading();
        if (message == null) {
            message = getString(R.string.hint_error_search_box_rule);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * isSubmitted is set before the request, so a later screen state counts as a submitted draft
     * even if the call fails. The endpoint depends on stockInType, and each success path ends in
     * onSubmitResult with the lists that were sent.
     */
    private void submitStockIn(List<StockInApply> applies, List<StockInDetail> details) {
        showLoading();
        isSubmitted = true;
        final List<StockInApply> remoteApplies = applies;
        final List<StockInDetail> remoteDetails = details;
        if (StockInType.NORMAL.key == stockInType || StockInType.FAST.key == stockInType) {
            // This version sends no reject-reminder choice (null) and no video records.
            stockInRepository.submitStockInWithVideo(applies, details, null, null, null,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onError(int errorCode, String message) {
                            showSubmitError(message);
                        }

                        @Override
                        public void onSuccess(SubmitStockInResponse response) {
                            onSubmitResult(remoteApplies, remoteDetails,
                                    response.getExceptionStockInList());
                        }
                    });
        } else if (StockInType.EXAMINE.key == stockInType) {
            stockInRepository.submitStockInByExamine(applies, details, null,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onError(int errorCode, String message) {
                            showSubmitError(message);
                        }

                        @Override
                        public void onSuccess(SubmitStockInResponse response) {
                            onSubmitResult(remoteApplies, remoteDetails,
                                    response.getExceptionStockInList());
                        }
                    });
        } else if (StockInType.PUZZLE_INFO.key == stockInType) {
            stockInRepository.submitStockInByPuzzleInfo(applies, details, null,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onError(int errorCode, String message) {
                            showSubmitError(message);
                        }

                        @Override
                        public void onSuccess(SubmitStockInResponse response) {
                            onSubmitResult(remoteApplies, remoteDetails,
                                    response.getExceptionStockInList());
                        }
                    });
        } else if (StockInType.ORIGIN_TRADE.key == stockInType) {
            stockInRepository.submitStockInByOriginTrade(applies, details, null,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onError(int errorCode, String message) {
                            showSubmitError(message);
                        }

                        @Override
                        public void onSuccess(SubmitStockInResponse response) {
                            onSubmitResult(remoteApplies, remoteDetails,
                                    response.getExceptionStockInList());
                        }
                    });
        } else {
            // The multi-person endpoint takes a single apply, so only the first apply's id and
            // remark are sent.
            if (applies == null || applies.size() <= 0) {
                return;
            }
            StockInApply apply = applies.get(0);
            stockInRepository.submitMultiPersonStockIn(apply.getApplyId(), details, apply.getRemark(), null,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onError(int errorCode, String message) {
                            showSubmitError(message);
                        }

                        @Override
                        public void onSuccess(SubmitStockInResponse response) {
                            onSubmitResult(remoteApplies, remoteDetails,
                                    response.getExceptionStockInList());
                        }
                    });
        }
    }

    /**
     * Only the first rule line is checked. Serial-tracked boxes are refused, and the line's SKU
     * must equal currentDetail's SKU before the box counts toward the last row.
     */
    private void onBoxRuleDetailsLoaded(List<BoxRuleDetail> detailList) {
        dismissLoading();
        if (detailList == null || detailList.size() == 0) {
            showBoxRuleError(null);
            return;
        }
        BoxRuleDetail detail = detailList.get(0);
        if (detail.getEnableSn()) {
            showBoxRuleError(getString(R.string.hint_box_rule_sn));
            return;
        }
        if (!detail.getSkuId().equalsIgnoreCase(currentDetail.getSkuId())) {
            showBoxRuleError(null);
            return;
        }
        // The last row is the one the box quantity is added to, the same row handleCodeInput uses.
        StockInDetail detailData = details.get(details.size() - 1);
        addSkuDetail(detailData);
    }

    /**
     * Submits copies of the applies, each carrying the current draftId, together with the live
     * detail list. When the overcharge check applies, it runs first.
     */
    private void submitDetails() {
        if (applies == null || applies.size() == 0 || details == null || details.size() == 0) {
            return;
        }
        List<StockInApply> copiedApplies = copyApplies();
        List<StockInDetail> copiedDetails = getDetails();
        if (copiedApplies == null || copiedApplies.size() == 0 || copiedDetails == null ||
                copiedDetails.size() == 0) {
            return;
        }
        if (needExcessReceivingCheck) {
            queryOverCharge(copiedApplies, copiedDetails);
        } else {
            submitStockIn(copiedApplies, copiedDetails);
        }
    }

    /**
     * Same handling as showBoxRuleError, for failures of the box-code lookup itself.
     */
    private void showBoxRuleFailure(String message) {
        dismissLoading();
        if (message == null) {
            message = getString(R.string.hint_error_search_box_rule);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Plays the scan sound rather than the error sound, and falls back to the draft-submit failure
     * text.
     */
    private void showSubmitError(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.hint_error_submit_stock_in_draft);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Unique-code boxes are refused. boxDetail is stored before the detail query so that
     * addSkuDetail and applyScanNum see the pending box.
     */
    private void onBoxRuleLoaded(BoxRule rule) {
        if (rule == null) {
            showBoxRuleFailure(null);
            return;
        }
        if (rule.getBoxType() == BoxType.UNIQUE.key) {
            // 唯一码箱规则，报错
            showBoxRuleFailure(getString(R.string.hint_error_unique_box));
            return;
        }
        boxDetail = createBoxDetail(rule);
        queryBoxRuleDetails(rule.getRuleId());
    }

    /**
     * Exceptions mean at least part of the submit failed. With 3 applies and 1 exception the
     * partial message shows; with exceptions for every apply the full failure message shows.
     */
    private void onSubmitResult(List<StockInApply> applies, List<StockInDetail> details,
            List<ExceptionStockIn> exceptionList) {
        dismissLoading();
        if (exceptionList != null && exceptionList.size() > 0) {
            if (applies.size() <= exceptionList.size()) {
                showSubmitError(getString(R.string.hint_error_submit_stock_in_draft));
            } else {
                showSubmitError(getString(R.string.hint_error_submit_stock_in_part));
            }
            // This screen also receives the event and, in onSubmitStockInFailedEvent, removes the
            // applies that went through before the exception screen opens.
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionList));
            ExceptionStockInActivity
                    .startWithApplies(this, StockInType.NORMAL.key, applies, details, exceptionList);
        } else {
            // Full success closes this screen and posts FinishStockInEvent, to which this class
            // also subscribes.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, R.string.hint_stock_in_submit_successfully, Toast.LENGTH_SHORT);
            finish();
            EventBus.getDefault().post(new FinishStockInEvent());
        }
    }

    /**
     * Normalizes each barcode under the owner policy and removes duplicates while keeping their
     * first order; a null or empty input returns null.
     */
    private List<String> toDistinctBarCodes(List<String> barCodeList,
            StorageOwnerPolicy ownerPolicy) {
        if (barCodeList != null && barCodeList.size() > 0) {
            Set<String> set = new LinkedHashSet<>();
            for (String barCode : barCodeList) {
                set.add(BarCodeRules.normalizeBarCode(barCode, ownerPolicy));
            }
            return new ArrayList<>(set);
        }
        return null;
    }

    /**
     * Box-containing rows whose use mode is CHOOSE, PRE_ALLOT or DEFECTIVE, compared as the
     * decimal text of the key, lose their locator and must be located again; one toast is shown
     * when any row changed.
     */
    private void clearBoxLocators() {
        boolean edited = false;
        for (StockInDetail detail : details) {
            if (detail.getIsContainBox() && detail.getLocatorUseMode() != null && (detail
                    .getLocatorUseMode().equalsIgnoreCase(String.valueOf(LocatorUseMode.CHOOSE.key))
                    || detail.getLocatorUseMode()
                    .equalsIgnoreCase(String.valueOf(LocatorUseMode.PRE_ALLOT.key)) || detail
                    .getLocatorUseMode()
                    .equalsIgnoreCase(String.valueOf(LocatorUseMode.DEFECTIVE.key)))) {
                detail.setLocatorId(null);
                detail.setLocatorCode(null);
                detail.setLocatorUseMode(null);
                edited = true;
            }
        }
        if (edited) {
            FeedbackUtils.showToastRes(this, R.string.hint_edit_box_locator, Toast.LENGTH_SHORT);
        }
    }

    /**
     * With isCopy true, only the newly added last row takes a locator from the response; with
     * false, every row does. ORIGIN_TRADE stock-in and empty details make no request.
     */
    private void queryLocators(boolean isCopy) {
        if (details == null || details.size() == 0 ||
                StockInType.ORIGIN_TRADE.key == stockInType) {
            return;
        }
        final boolean isCopyDetail = isCopy;
        // 货主id
        String ownerId = details.get(0).getOwnerId();
        showLoading();
        if (StockInType.PUZZLE_INFO.key == stockInType) {
            stockInRepository
                    .listGuideOnDetailsByPuzzleInfo(ownerId, locatorUseMode, details, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                        @Override
                        public void onError(int errCode, String message) {
                            resetDetails(message);
                        }

                        @Override
                        public void onSuccess(GetStockInApplyDetailListResponse response) {
                            applyLocators(response.getDetailList(), isCopyDetail);
                        }
                    });
        } else if (StockInType.EXAMINE.key == stockInType) {
            stockInRepository
                    .listGuideOnDetailsByExamine(ownerId, locatorUseMode, details, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                        @Override
                        public void onError(int errCode, String message) {
                            resetDetails(message);
                        }

                        @Override
                        public void onSuccess(GetStockInApplyDetailListResponse response) {
                            applyLocators(response.getDetailList(), isCopyDetail);
                        }
                    });
        } else {
            // The apply type comes from the first apply, null without one.
            Integer applyType = applies != null && applies.size() > 0 && applies.get(0) != null
                    ? applies.get(0).getApplyType() : null;
            // Covers every type except PUZZLE_INFO and EXAMINE; all three requests send the
            // current use mode and the full row list.
            stockInRepository.listGuideOnDetailsByApply(applyType, locatorUseMode, details,
                    new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                        @Override
                        public void onError(int errCode, String message) {
                            resetDetails(message);
                        }

                        @Override
                        public void onSuccess(GetStockInApplyDetailListResponse response) {
                            applyLocators(response.getDetailList(), isCopyDetail);
                        }
                    });
        }
    }

    /**
     * A code made of digits only (an optional sign and decimal part allowed) is no serial number.
     */
    private static boolean isNumber(String value) {
        // "123", "-4" and "2.50" match and are refused as serial numbers; "SN123" does not match.
        return value != null && value.matches("^[-+]?\\d+(\\.\\d+)?$");
    }

    /**
     * 校验序列号是否合法
     *
     * @return 返回存在的错误提示
     */
    private String validateSerialNumber(String serialNumber) {
        // Returns null when the serial is acceptable, otherwise the message to show. Empty or
        // purely numeric codes are refused first.
        if (!StringUtils.isNotEmpty(serialNumber) || isNumber(serialNumber)) {
            return getString(R.string.hint_illegal_sn);
        }
        // The prefix is enforced only when both serial flags are on and the row defines a
        // non-empty prefix, so "AB" requires codes such as "AB001".
        if (enableSn && enableSnPrefix) {
            String snPrefix = currentDetail != null ? currentDetail.getSnPrefix() : "";
            if (snPrefix == null) {
                snPrefix = "";
            }
            if (StringUtils.isNotEmpty(snPrefix) && !serialNumber.startsWith(snPrefix)) {
                return getString(R.string.hint_sn_prefix);
            }
        }
        List<SerialNumber> snList = currentDetail != null ? currentDetail.getSnList() : null;
        List<String> expectSnList =
                currentDetail != null ? currentDetail.getExpectSnList() : null;
        // realValue is the number of serials the row expects: realBalanceNum for a SKU row,
        // realBalanceNum × skuNum for a box row, so 2 boxes of 6 expect 12.
        int realValue = 0;
        if (currentDetail != null && currentDetail.getType() == LocInvType.BOX.key) {
            realValue = Integer.parseInt(currentDetail.getRealBalanceNum()) *
                    Integer.parseInt(currentDetail.getSkuNum());
        } else if (currentDetail != null && currentDetail.getType() == LocInvType.SKU.key) {
            realValue = Integer.parseInt(currentDetail.getRealBalanceNum());
        }
        // While fewer serials are held than expected and an expected list exists, the code must
        // appear in that list in lower or upper case; with the list ["ab12"], scanning "AB12"
        // passes.
        if ((snList != null ? snList.size() : 0) < realValue && expectSnList != null &&
                expectSnList.size() > 0 && !expectSnList.contains(serialNumber.toLowerCase()) &&
                !expectSnList.contains(serialNumber.toUpperCase())) {

            return getString(R.string.hint_sn_in_balance);
        }
        return null;
    }

    /**
     * Recovers from a failed locator query: shows the error, drops the confirmations outside draft
     * edit, reindexes and clears the pending box.
     */
    private void resetDetails(String message) {
        dismissLoading();
        showLocatorError(message);
        if (!isDraftEdit) {
            confirmedDetails = null;
        }
        buildDetailMaps();
        refreshAdapter();
        boxDetail = null;
    }

    private void applyLocators(List<StockInDetail> stockInDetailList, boolean isCopy) {
        dismissLoading();
        StockInDetail stockInDetail;
        // Position i of the response is copied onto row i, so the response must list the rows in
        // the same order and be at least as long as details.
        if (!isCopy) {
            int stockInIndex = 0;
            for (StockInDetail d : details) {
                d.setLocatorId(stockInDetailList.get(stockInIndex).getLocatorId());
                d.setLocatorCode(stockInDetailList.get(stockInIndex).getLocatorCode());
                d.setLocatorUseMode(stockInDetailList.get(stockInIndex).getLocatorUseMode());
                stockInIndex++;
            }
        } else {
            // isCopy: only the last row, added by addDetail, takes the locator of the response's
            // last row.
            stockInDetail = details.get(details.size() - 1);
            StockInDetail newStockInDetail = stockInDetailList.get(stockInDetailList.size() - 1);
            stockInDetail.setLocatorCode(newStockInDetail.getLocatorCode());
            stockInDetail.setLocatorId(newStockInDetail.getLocatorId());
            stockInDetail.setLocatorUseMode(newStockInDetail.getLocatorUseMode());
        }
        // Outside draft edit, every row counts as confirmed by sharing the details list itself.
        if (!isDraftEdit) {
            confirmedDetails = details;
        }
        // currentDetail moves back to the first row, and a plain row with a zero total is seeded
        // with the pending box's skuNum, or 1 when no box is pending.
        stockInDetail = details.get(0);
        currentDetail = stockInDetail;
        if (!stockInDetail.getEnableSn() && !currentDetail.getEnableProduceBatchSn() &&
                Integer.parseInt(currentDetail.getTotalNum()) == 0) {
            currentDetail.setIsContainBox(boxDetail != null);
            currentDetail.setTotalNum(boxDetail != null ? boxDetail.getSkuNum() :
                    String.valueOf(1));
            refreshAdapter();
        }
        // Box rows in CHOOSE, PRE_ALLOT or DEFECTIVE modes are cleared before reindexing, so they
        // drop out of the locator index.
        clearBoxLocators();
        buildDetailMaps();
        refreshAdapter();
        boxDetail = null;
    }

    /**
     * Looks up the scanned locator; a success without a locator is reported as not found.
     */
    private void queryLocatorByCode() {
        showLoading();
        locatorRepository.fetchLocator(inputLocatorCode,
                new ResponseCallback<GetLocatorResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        showLocatorError(message);
                    }

                    @Override
                    public void onSuccess(GetLocatorResponse response) {
                        onLocatorLoaded(response.getLocator());
                    }
                });
    }

    /**
     * Falls back to the locator-not-found text when the server gives no message.
     */
    private void showLocatorError(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.hint_locator_not_found);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Stores the locator and hands it to setLocator, which attaches it to one row.
     */
    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (locator == null) {
            showLocatorError(null);
            return;
        }
        selectedLocator = locator;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        setLocator();
    }

    /**
     * Examine stock-in takes the owner from the first row because it has no applies; other kinds
     * use the first apply. Without an owner, or on error, the flags are computed with no owner
     * policy.
     */
    private void loadOwnerPolicy() {
        String ownerId = null;
        if (isExamineIn) {
            if (details != null && details.size() > 0) {
                ownerId = details.get(0).getOwnerId();
            }
        } else if (applies != null && applies.size() > 0) {
            ownerId = applies.get(0).getOwnerId();
        }
        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null);
            return;
        }
        showLoading();
        ownerRepository
                .fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        onOwnerPolicyLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                        List<StorageOwnerPolicy> policyList = response.getPolicyList();
                        StorageOwnerPolicy policy =
                                policyList != null && policyList.size() > 0 ? policyList.get(0) :
                                        null;
                        onOwnerPolicyLoaded(policy);
                    }
                });
    }

    /**
     * Ends the loading state that loadOwnerPolicy showed and recomputes the policy flags.
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy policy) {
        dismissLoading();
        ownerPolicy = policy;
        refreshPolicyFlags();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_stock_in_guide_move_on;
    }

    /**
     * A hardware key acts as back only when the back area is visible, enabled and clickable.
     */
    @Override protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!mLayoutLeft.isEnabled() || !mLayoutLeft.isClickable()) {
            return;
        }
        mLayoutLeft.performClick();
    }

    /**
     * A hardware key acts as submit only when the submit area is visible, enabled and clickable.
     */
    @Override protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!mLayoutRight.isEnabled() || !mLayoutRight.isClickable()) {
            return;
        }
        mLayoutRight.performClick();
    }

    /**
     * Blocks submit clicks while a request runs; submit also checks isLoadingShowing itself.
     */
    @Override protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * Reads the policy flags, restores the scan mode and, outside draft edit, sets up the first
     * row, the chosen mode, the serial and batch indexes and the box map.
     */
    @Override protected void onViewReady() {
        // The saved guide locator use mode; STORAGE until one is chosen.
        locatorUseMode = sessionStore.getGuideLocatorUseMode();
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();
        // Serial numbers are enabled when the store enables them and either standard serials are
        // on, or concise serials with registration at stock-in.
        enableSn = policy != null && policy.getEnableSn() && (policy.getEnableStandardSn() ||
                (policy.getEnableConciseSn() && policy.getInvInRegisterSn()));
        enableSnPrefix = policy != null && policy.getEnableVerifySnPrefix();
        UserProfile currentAccount = sessionStore.getUserProfile();
        if (currentAccount != null) {
            currentAccount.getEnable3PL();
        }
        if (scanBox) {
            scanMode = stockInRepository.getStockInScanMode();
        }
        if (detailAdapter != null) {
            detailAdapter.setEditable(isDraftEdit);
        }
        // Falls back to the pending box when no rows exist; the lines that follow dereference
        // currentDetail.
        if (!isDraftEdit) {
            currentDetail = getDetails() != null && getDetails().size() != 0 ?
                    getDetails().get(0) : boxDetail;
            guideModeSelected = false;
            // toggle runs with guideModeSelected false, so a non-draft screen starts in free mode
            // and skips the mode chooser.
            toggle();
            collectSerialNumbers();
            buildBatchKeyMap();
            mIvAddDetail.setVisibility(View.VISIBLE);
            // Seeds a plain row that has no quantity yet: with a pending box whose skuNum is "6"
            // the total becomes "6" and the row is marked as holding a box; otherwise it becomes
            // "1".
            if (!currentDetail.getEnableSn() && !currentDetail.getEnableProduceBatchSn() &&
                    Integer.parseInt(currentDetail.getTotalNum()) == 0) {
                currentDetail.setIsContainBox(boxDetail != null);
                currentDetail.setTotalNum(boxDetail != null ? boxDetail.getSkuNum() : String.valueOf(
                        1));
                refreshAdapter();
            }
            // A batch-tracked row opens batch input when it has neither a batch list nor a batch
            // number, when a product is being added, or during examine stock-in.
            if (currentDetail.getEnableProduceBatchSn() && (((currentDetail.getProduceBatchList() ==
                    null || currentDetail.getProduceBatchList().size() == 0) &&
                    StringUtils.isEmpty(currentDetail.getProduceBatchNo())) || addProduce ||
                    isExamineIn)) {
                showProduceBatchInput();
            } else {
                // Rows that span several produce batches cannot be edited or extended here.
                if (currentDetail.getEnableProduceBatchSn() && hasMixedProduceBatch()) {
                    mLayoutEdit.setVisibility(View.GONE);
                    mIvAddDetail.setVisibility(View.GONE);
                }
                buildBoxDetailsFromMap();
            }
        }
        // Always runs, in draft edit too, so the flags are ready before any scan or submit.
        refreshModeHint();
        loadOwnerPolicy();
    }

    @Override protected void initServices() {
        super.initServices();
        stockInRepository = StockInRemoteImpl.getInstance();
        locatorRepository = LocatorApiImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    private void initToolbar() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_left_36dp);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the dialogs and the list, and routes the scan field's execute action the same way
     * onEditorAction does.
     */
    @Override protected void initViews() {
        initToolbar();
        // guideModeSelected is false at this point, so the use mode row starts visible.
        mLayoutUseModeContainer.setVisibility(guideModeSelected ? View.GONE : View.VISIBLE);
        useModeDialog = new ChooseConditionDialog(this);
        useModeDialog.setTitle(R.string.title_use_mode);
        useModeDialog.setListener(this::onUseModeSelected);
        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(R.string.title_stock_in_submit);
        // The confirm message is set again by toggle whenever the mode changes.
        confirmDialog.setMessageRes(guideModeSelected ? R.string.message_stock_in_guide :
                R.string.message_stock_in_move_on);
        confirmDialog.setNegativeButton(R.string.action_cancel, this::onCancelClicked);
        confirmDialog.setPositiveButton(R.string.action_confirm, this::onConfirmClicked);
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        detailAdapter = new StockInGuideMoveOnDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        mRvDetailList.setHasFixedSize(true);
        mEtLocatorCode.setExecutableArea(2);
        // Guide mode looks up a locator; free mode outside draft edit scans a code; draft edit
        // matches the scan against locators of existing rows.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override public void onExecute(EditText view) {
                if (guideModeSelected) {
                    handleLocatorInput();
                } else {
                    if (!isDraftEdit) {
                        onScanInput();
                    } else {
                        handleLocatorListInput();
                    }
                }
                hideKeyboard(mEtLocatorCode);
            }

            @Override public void onContentChanged(EditText view) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);
        mEtLocatorCode.requestFocus();
    }

    @Override protected void initListeners() {
        // The scan field's watcher and editor action are set in initViews.
    }

    @Override protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * Only flags and the pending box arrive as extras; applies and rows come through the sticky
     * data event.
     */
    @Override protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isExamineIn = intent.getBooleanExtra("isExamineIn", false);
            scanBox = intent.getBooleanExtra("scanBox", false);
            boxDetail = (StockInDetail) intent.getSerializableExtra("boxDetail");
            addProduce = intent.getBooleanExtra("addProduce", false);
        }
    }

    /**
     * Adds a row copied from the first one, with an empty total, no locator, no serials and no box
     * flag, numbered after the last row, then fetches a locator for that new row only.
     */
    @OnClick({ R.id.layout_add_detail, R.id.iv_add_detail }) public void addDetail() {
        if (details == null || details.size() == 0) {
            return;
        }
        // 复制第一条明细，并清空货位
        StockInDetail copiedDetail = BeanCopyUtils.deepCopy(details.get(0));
        copiedDetail.setTotalNum("0");
        copiedDetail.setLocatorId(null);
        copiedDetail.setLocatorCode(null);
        copiedDetail.setSnList(null);
        copiedDetail.setIsContainBox(false);
        copiedDetail.setNo(details.size() + 1);
        details.add(copiedDetail);
        queryLocators(true);
    }

    /**
     * Either button fixes the mode; only the guide button's id selects guide mode.
     */
    @OnClick({ R.id.tv_free_stock_in, R.id.tv_guide_stock_in })
    public void chooseGuideMode(View view) {
        guideModeSelected = view.getId() == R.id.tv_guide_stock_in;
        toggle();
    }

    @OnClick(R.id.layout_use_mode_container) public void chooseLocatorUseMode() {
        useModeDialog.show();
    }

    /**
     * Returns false so the touch still reaches the click handler; hiding the keyboard is deferred
     * with post.
     */
    @OnTouch({ R.id.layout_use_mode_container, R.id.tv_use_mode })
    public boolean hideKeyboard(View view) {
        view.post(() -> hideKeyboardAction());
        return false;
    }

    /**
     * Back is ignored while the back area is hidden, which is the case outside draft edit.
     */
    @Override public void onBackPressed() {
        if (mLayoutLeft.getVisibility() == View.GONE) {
            return;
        }
        finish();
    }

    /**
     * Leaving batch input without a batch closes this screen, except in draft edit.
     */
    @Subscribe public void onCancelInputProduceBatchEvent(
            CancelInputProduceBatchEvent event) {
        if (isDraftEdit) {
            return;
        }
        finish();
    }

    /**
     * A missing locator or locator id clears the current row's locator. Otherwise the row takes
     * it, is unflagged and confirmed, and the indexes are rebuilt.
     */
    @Subscribe public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        Locator locator = event.getLocator();
        if (locator == null || !StringUtils.isNotEmpty(locator.getLocatorId())) {
            currentDetail.setLocatorId(null);
            currentDetail.setLocatorCode(null);
        } else {
            currentDetail.setLocatorId(locator.getLocatorId());
            currentDetail.setLocatorCode(locator.getLocatorCode());
            currentDetail.setLocatorUseMode(String.valueOf(locator.getLocatorUseMode()));
            currentDetail.setIsIllegal(false);
            // In guide mode and draft edit the actual quantity is made equal to the total, so
            // markIllegalDetails no longer flags the row.
            if (guideModeSelected || isDraftEdit) {
                currentDetail.setStockNum(currentDetail.getTotalNum());
            }
            if (confirmedDetails == null) {
                confirmedDetails = new ArrayList<>();
            }
            if (!confirmedDetails.contains(currentDetail)) {
                confirmedDetails.add(currentDetail);
            }
        }
        buildDetailMaps();
        refreshAdapter();
    }

    @Subscribe public void onContinueStockInEvent(ContinueStockInEvent event) {
        // Reacts only while this screen is on top and the overcharge check applies, then submits
        // the lists carried by the event.
        if (!(AppManager.getInstance().getTopActivity() instanceof StockInGuideMoveOnActivity)) {
            return;
        }
        if (!needExcessReceivingCheck) {
            return;
        }
        submitStockIn(event.getApplies(), event.getDetails());
    }

    @Subscribe public void onDeleteStockInDetailEvent(
            DeleteStockInDetailEvent event) {
        // Ignored while EditBoxDetailActivity exists, since that screen handles the event then.
        if (AppManager.getInstance().findActivity(EditBoxDetailActivity.class) != null) {
            return;
        }
        StockInDetail detail = event.getDetail();
        // The row's 1-based number gives its list position, so the numbers must be contiguous, as
        // buildDetailMaps and rebuildBoxMap keep them.
        int index = detail.getNo();
        details.remove(index - 1);
        boxDetailsByNo.remove(String.valueOf(index));
        // Renumbers the remaining rows and moves their box lists to the new numbers.
        rebuildBoxMap();
        refreshAdapter();
        // Deleting the last row hands the deleted row back, with false where submit passes true,
        // and closes the screen.
        if (details.size() == 0) {
            List<StockInDetail> list = new ArrayList<>();
            list.add(detail);
            EventBus.getDefault().post(new EditMultiStockInLocatorEvent(list, false, null, null));
            finish();
        }
    }

    /**
     * Carries each row's box list from its old number to its new one. After row 2 of 3 is deleted,
     * old row 3 becomes 2 and the list under "3" moves to "2".
     */
    public void rebuildBoxMap() {
        Map<String, List<StockInDetail>> newBoxMap = new HashMap<>();
        for (int i = 0; i < details.size(); i++) {
            StockInDetail detail = details.get(i);
            int no = detail.getNo();
            List<StockInDetail> list = boxDetailsByNo.get(String.valueOf(no));
            detail.setNo(i + 1);
            newBoxMap.put(String.valueOf(i + 1), list);
        }
        boxDetailsByNo = newBoxMap;
    }

    /**
     * Opens the locator selector for the tapped row, passing its owner, its SKU id or box rule id,
     * and its current locator when one is set.
     */
    @Subscribe public void onEditStockInDetailLocatorEvent(
            EditStockInDetailLocatorEvent event) {
        currentDetail = event.getDetail();
        if (currentDetail == null) {
            return;
        }
        // The base list holds TEMP, WORKING and DEFECTIVE; box rows, and rows that hold boxes,
        // also get CHOOSE and PRE_ALLOT.
        List<Integer> useModeList = new ArrayList<>();
        useModeList.add(LocatorUseMode.TEMP.key);
        useModeList.add(LocatorUseMode.WORKING.key);
        useModeList.add(LocatorUseMode.DEFECTIVE.key);
        if (LocInvType.BOX.key == currentDetail.getType() || currentDetail.getIsContainBox()) {
            useModeList.add(LocatorUseMode.CHOOSE.key);
            useModeList.add(LocatorUseMode.PRE_ALLOT.key);
        }
        String locatorId = currentDetail.getLocatorId();
        String locatorCode = currentDetail.getLocatorCode();
        Locator locator = null;
        if (StringUtils.isNotEmpty(locatorCode) && StringUtils.isNotEmpty(locatorCode)) {
            locator = new Locator();
            locator.setLocatorId(locatorId);
            locator.setLocatorCode(locatorCode);
        }
        LocWithInvSelectorActivity
                .start(this, currentDetail.getOwnerId(),
                        LocInvType.SKU.key == currentDetail.getType() ?
                                currentDetail.getSkuId() : null,
                        LocInvType.BOX.key == currentDetail.getType() ?
                                currentDetail.getBoxRuleId() : null, locator, enableProduceBatchSn,
                        null, useModeList);
    }

    @Subscribe public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent event) {
        // Ignored while the box editor is open and during draft edit.
        if (AppManager.getInstance().findActivity(EditBoxDetailActivity.class) != null) {
            return;
        }
        if (isDraftEdit) {
            return;
        }
        final StockInDetail requestDetail = event.getDetail();
        currentDetail = requestDetail;
        // 计算已扫的商品数量
        int otherTotal = 0;
        for (StockInDetail d : details) {
            if (d == requestDetail) {
                continue;
            }
            otherTotal += Integer.parseInt(d.getTotalNum());
        }
        // The maximum is stockNum - receivedNum - otherTotal - waitConfirmNum; 10 - 2 - 3 - 1 = 4.
        // Excess stock-in passes null, meaning no limit.
        Integer skuNum = isExcessStockIn ? null :
                Integer.parseInt(requestDetail.getStockNum()) -
                        Integer.parseInt(requestDetail.getReceivedNum()) - otherTotal -
                        Integer.parseInt(requestDetail.getWaitConfirmNum());
        // A row holding boxes is edited item by item in EditBoxDetailActivity, using the list
        // stored under its row number.
        if (currentDetail.getIsContainBox()) {
            // 求明細順序
            int no = currentDetail.getNo();
            List<StockInDetail> currentDetailList = boxDetailsByNo.get(String.valueOf(no));
            if (currentDetailList == null || currentDetailList.size() == 0) {
                return;
            }
            EditBoxDetailActivity
                    .launch(this, String.valueOf(skuNum), currentDetailList, false);
            return;
        }
        // 序列号编辑模式，直接进入序列号编辑页面
        if (requestDetail.getEnableSn() && enableSn) {
            // A serial-tracked row opens serial input instead. Examine stock-in passes the row's
            // own total as the count; otherwise the remaining quantity is used.
            int snNum = Integer.parseInt(requestDetail.getStockNum()) -
                    Integer.parseInt(requestDetail.getReceivedNum()) - otherTotal -
                    Integer.parseInt(requestDetail.getWaitConfirmNum());
            // The excess flag is true for examine; otherwise difference-SKU rows use isDiffStockIn
            // and other rows use isExcessStockIn. Examine passes no expected serial list.
            InputSerialNumberActivity
                    .startInputWithSns(this, isExamineIn ? Integer.parseInt(requestDetail.getTotalNum()) :
                                    snNum, enableSn && enableSnPrefix, requestDetail,
                            isExamineIn || (requestDetail.getIsDiffSku() ? isDiffStockIn :
                                    isExcessStockIn), requestDetail.getSnList(),
                            isExamineIn ? null : requestDetail.getExpectSnList());
            return;
        }
        // The dialog limits input to the range 0 to skuNum, and onSkuNumConfirmed sets the total
        // to the value entered.
        skuNumDialog.setLimit(0, skuNum,
                getString(R.string.hint_max_stock_in_num) + skuNum);
        skuNumDialog.showSku(null, requestDetail.getTotalNum(), requestDetail);
    }

    @Subscribe public void onFinishStockInEvent(FinishStockInEvent event) {
        finish();
    }

    /**
     * After the draft is given up, the screen no longer counts as a submitted draft.
     */
    @Subscribe public void onGiveUpStockInDraftSucceedEvent(
            GiveUpStockInDraftSucceedEvent event) {
        isSubmitted = Boolean.FALSE;
        draftId = null;
    }

    /**
     * Receives the data that the start methods post, and removes the sticky copy so a later start
     * does not receive it again.
     */
    @Subscribe(sticky = true) public void onSendStockInGuideMoveOnDataEvent(
            StockInGuideMoveOnDataEvent event) {
        if (event == null) {
            return;
        }
        stockInType = event.getStockInType();
        isSubmitted = event.isSubmitted();
        isDraftEdit = event.isDraftEdit();
        draftId = event.getDraftId();
        applies = event.getApplies();
        List<StockInDetail> details = event.getDetails();
        initialBoxDetails = event.getInitialBoxDetails();
        // Rows of a submitted draft are confirmed up front, and their actual quantity is filled
        // from their totals.
        if (isDraftSubmitted() && details != null && details.size() > 0) {
            this.confirmedDetails = new ArrayList<>(details);
            // 草稿进入时，把数据填入实际拣货数量中
            for (StockInDetail d : details) {
                d.setStockNum(d.getTotalNum());
            }
        }
        // Numbers the rows from 1, the same numbering buildDetailMaps applies.
        for (int i = 1; i < details.size() + 1; i++) {
            details.get(i - 1).setNo(i);
        }
        this.details = details;
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Applies the result of the box editor to currentDetail's row, but only when that row already
     * has a box list.
     */
    @Subscribe public void onSubmitEditBoxDetailEvent(
            SubmitEditBoxDetailEvent event) {
        List<StockInDetail> detailList = event.getDetails();
        if (currentDetail == null) {
            return;
        }
        int no = details.indexOf(currentDetail) + 1;
        if (no != 0) {
            List<StockInDetail> foundList = boxDetailsByNo.get(String.valueOf(no));
            if (foundList != null && foundList.size() > 0) {
                // A null list means everything was removed: the row returns to zero and no longer
                // holds a box.
                if (detailList == null) {
                    boxDetailsByNo.remove(String.valueOf(no));
                    currentDetail.setTotalNum(String.valueOf(0));
                    currentDetail.setIsContainBox(false);
                } else {
                    boxDetailsByNo.put(String.valueOf(no), detailList);
                    boolean currentIsContainBox = false;
                    // 统计箱总数量
                    int boxTotal = 0;
                    // The total adds SKU items by stockNum and box items by stockNum × skuNum; SKU
                    // 3 plus 2 boxes of 6 gives 15 and marks the row as holding a box.
                    for (StockInDetail sd : detailList) {
                        if (sd.getType() == LocInvType.SKU.key) {
                            boxTotal += Integer.parseInt(sd.getStockNum());
                        } else if (sd.getType() == LocInvType.BOX.key) {
                            boxTotal +=
                                    Integer.parseInt(sd.getStockNum()) * Integer.parseInt(sd.getSkuNum());
                            currentIsContainBox = true;
                        }
                    }
                    currentDetail.setTotalNum(String.valueOf(boxTotal));
                    currentDetail.setIsContainBox(currentIsContainBox);
                }
            }
        }
        refreshAdapter();
    }

    @Subscribe public void onSubmitProduceBatchEvent(
            SubmitProduceBatchEvent event) {
        // Applies only while this screen is on top, so the event is not handled twice.
        if (!AppManager.getInstance().getTopActivity().getClass()
                .equals(StockInGuideMoveOnActivity.class)) {
            return;
        }
        if (detailsByBatchKey == null) {
            detailsByBatchKey = new HashMap<>();
        }
        // The prop set carries the produce date in code, the expire date in name, the batch id in
        // value and the batch number in remark.
        String produceDate = event.getCode();
        String expireDate = event.getName();
        String produceBatchId = event.getValue();
        String produceBatchNo = event.getRemark();
        currentDetail.setProduceDate(produceDate);
        currentDetail.setExpireDate(expireDate);
        currentDetail.setProduceBatchId(produceBatchId);
        currentDetail.setProduceBatchNo(produceBatchNo);
        // The key is the box rule id or SKU id joined to the batch number with "_", the same key
        // buildBatchKeyMap uses.
        String batchKey = StringUtils.joinArray("_", false,
                currentDetail.getType() == LocInvType.BOX.key ? currentDetail.getBoxRuleId() :
                        currentDetail.getSkuId(), produceBatchNo);
        List<StockInDetail> detailList = detailsByBatchKey.get(batchKey);
        boolean requireFetchLocator = true;
        // A batch that already has rows reuses them without a new locator query; a new batch
        // starts from currentDetail with a zero total.
        if (detailList != null && detailList.size() > 0) {
            // 已存在该生产批次的明细时，无须重新获取货位
            requireFetchLocator = false;
        } else {
            detailList = new ArrayList<>();
            currentDetail.setTotalNum(String.valueOf(0));
            detailList.add(currentDetail);
        }
        detailsByBatchKey.put(batchKey, detailList);
        // From here on, details holds only the rows of this batch.
        details = detailList;
        if (requireFetchLocator) {
            queryLocators(false);
        }
        buildBoxDetailsFromMap();
        refreshAdapter();
        refreshRightTextColor();
    }

    /**
     * Replaces the current row's serials with the list from serial input and sets the total to the
     * count it reports.
     */
    @Subscribe public void onSubmitSerialNumberListEvent(
            SubmitSerialNumberListEvent event) {
        List<SerialNumber> snList = event.getSerialNumbers();
        List<String> snListForAdapter = new ArrayList<>();
        int stockNum = event.getCount();
        boolean isIllegal = false;
        if (snList != null && snList.size() > 0) {
            for (SerialNumber snObject : snList) {
                if (snObject.getIsSnIllegal()) {
                    isIllegal = true;
                }
                snListForAdapter.add(snObject.getSn());
            }
        }

        currentDetail.setIsSnIllegal(isIllegal);
        List<SerialNumber> oldSnList = currentDetail.getSnList();
        List<String> snListForRemove = new ArrayList<>();
        // Serials dropped from this row are also removed from the duplicate list, so they can be
        // scanned again.
        if (oldSnList != null && oldSnList.size() > 0) {
            for (SerialNumber serialNumberBean : oldSnList) {
                String serialNumber = serialNumberBean.getSn();
                if (!snListForAdapter.contains(serialNumber)) {
                    snListForRemove.add(serialNumber);
                }
            }
        }
        if (snListForRemove.size() > 0) {
            scannedSnList.removeAll(snListForRemove);
        }
        // 重新设置序列号
        currentDetail.setSnList(snList);
        currentDetail.setActualSnList(snListForAdapter);
        // A non-incremental update sets the total to the count without running the serial checks
        // on inputCode.
        applyScanNum(currentDetail, String.valueOf(stockNum), false);
    }

    /**
     * Applies without an exception are treated as submitted and removed with their rows; the
     * remaining ones stay for a retry.
     */
    @Subscribe public void onSubmitStockInFailedEvent(
            SubmitStockInFailedEvent event) {
        List<ExceptionStockIn> exceptions = event.getExceptions();
        if (exceptions == null || exceptions.size() == 0) {
            return;
        }
        List<String> applyIds = new ArrayList<>();
        if (applyMap != null && applyMap.size() > 0) {
            applyIds.addAll(applyMap.keySet());
        }
        String newDraftId = null;
        String applyId;
        // With applies A, B and C and an exception for B, A and C are removed. The draft id
        // becomes the first non-empty one found in the exceptions.
        for (ExceptionStockIn exception : exceptions) {
            applyId = exception.getApplyId();
            if (StringUtils.isNotEmpty(applyId)) {
                applyIds.remove(applyId);
            }
            if (StringUtils.isEmpty(newDraftId)) {
                newDraftId = exception.getDraftId();
            }
        }
        draftId = newDraftId;
        removeApplyIds(applyIds);
        refreshAdapter();
    }

    /**
     * Deep copies with stockNum and totalNum swapped; a row with stock "10" and total "7" yields a
     * copy with total "10" and stock "7".
     */
    private List<StockInDetail> copyDetails(List<StockInDetail> details) {
        if (details == null || details.size() <= 0) {
            return null;
        }
        List<StockInDetail> list = new ArrayList<>();
        int stockNum;
        int totalNum;
        StockInDetail copiedDetail;
        for (StockInDetail d : details) {
            copiedDetail = BeanCopyUtils.deepCopy(d);
            stockNum = Integer.parseInt(d.getStockNum());
            totalNum = Integer.parseInt(d.getTotalNum());
            copiedDetail.setTotalNum(String.valueOf(stockNum));
            copiedDetail.setStockNum(String.valueOf(totalNum));
            list.add(copiedDetail);
        }
        return list;
    }

    /**
     * Adds the serials already held by serial-tracked rows to the duplicate list; the list is
     * appended to, never cleared.
     */
    private void collectSerialNumbers() {
        if (scannedSnList == null) {
            scannedSnList = new ArrayList<>();
        }
        List<SerialNumber> serialNumbers;
        for (StockInDetail d : details) {
            if (d.getEnableSn()) {
                serialNumbers = d.getSnList();
                if (serialNumbers != null && serialNumbers.size() > 0) {
                    for (SerialNumber number : serialNumbers) {
                        scannedSnList.add(number.getSn());
                    }
                }
            }
        }
    }

    /**
     * Keys box lists by locator id for the submit event. A box-holding current row sends only its
     * own list; otherwise each row gets a one-item list with a swapped copy.
     */
    private Map<String, List<StockInDetail>> buildBoxDetailMapForSubmit() {
        if (boxDetailsByNo == null || boxDetailsByNo.size() == 0) {
            return null;
        }
        if (details == null || details.size() == 0) {
            return null;
        }
        Map<String, List<StockInDetail>> result = new HashMap<>();
        boolean isContainBox = currentDetail.getIsContainBox();
        List<StockInDetail> copiedBoxDetail;
        if (isContainBox) {
            int no = details.indexOf(currentDetail) + 1;
            List<StockInDetail> list = boxDetailsByNo.get(String.valueOf(no));
            result.put(currentDetail.getLocatorId(), list);
        } else {
            // 互换stockNum和totalNum
            for (StockInDetail detail : details) {
                copiedBoxDetail = new ArrayList<>();
                StockInDetail copy = BeanCopyUtils.deepCopy(detail);
                copy.setTotalNum(detail.getStockNum());
                copy.setStockNum(detail.getTotalNum());
                copiedBoxDetail.add(copy);
                result.put(detail.getLocatorId(), copiedBoxDetail);
            }
        }
        return result;
    }

    /**
     * Deep copies each apply and stamps it with the current draftId; a null copy is skipped.
     */
    private List<StockInApply> copyApplies() {
        if (applies == null || applies.size() == 0) {
            return null;
        }
        List<StockInApply> list = new ArrayList<>();
        for (StockInApply apply : applies) {
            StockInApply copiedApply = BeanCopyUtils.deepCopy(apply);
            if (copiedApply == null) {
                continue;
            }
            copiedApply.setDraftId(draftId);
            list.add(copiedApply);
        }
        return list;
    }

    /**
     * Returns the live list, so callers change the screen's rows directly.
     */
    private List<StockInDetail> getDetails() {
        return details;
    }

    /**
     * Starts the screen, then posts the data as a sticky event so it is still delivered after the
     * new activity subscribes; no initial box lists are sent.
     */
    public static void startWithApplies(Context context, int stockInType, boolean isSubmitted,
            boolean isDraftEdit, String draftId, List<StockInApply> applies,
            List<StockInDetail> details) {
        context.startActivity(new Intent(context, StockInGuideMoveOnActivity.class));
        EventBus.getDefault().postSticky(
                new StockInGuideMoveOnDataEvent(stockInType, isSubmitted, isDraftEdit, draftId,
                        applies, details, null));
    }

    /**
     * Examine entry: no applies, no draft id and a null submitted flag; the examine flag travels
     * as an intent extra.
     */
    public static void startForExamine(Context context, int stockInType, boolean isDraftEdit,
            boolean isExamineIn, List<StockInDetail> details) {
        Intent intent = new Intent(context, StockInGuideMoveOnActivity.class);
        intent.putExtra("isExamineIn", isExamineIn);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(
                new StockInGuideMoveOnDataEvent(stockInType, null, isDraftEdit, null, null,
                        details, null));
    }

    /**
     * The box-scan flags and the pending box go into the intent, while the rows and their initial
     * box lists go through the sticky event.
     */
    public static void startWithBoxes(Context context, int stockInType, boolean isSubmitted,
            boolean isDraftEdit, boolean scanBox, boolean addProduce, String draftId,
            List<StockInApply> applies, List<StockInDetail> details, StockInDetail boxDetail,
            Map<String, List<StockInDetail>> boxDetails) {
        Intent intent = new Intent(context, StockInGuideMoveOnActivity.class);
        intent.putExtra("scanBox", scanBox);
        intent.putExtra("addProduce", addProduce);
        intent.putExtra("boxDetail", boxDetail);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(
                new StockInGuideMoveOnDataEvent(stockInType, isSubmitted, isDraftEdit, draftId,
                        applies, details, boxDetails));
    }

    /**
     * Initial box lists, when present, are numbered by iteration order. Otherwise the last row
     * gets a list holding the pending box, or a copy of currentDetail whose stockNum equals its
     * total.
     */
    private void buildBoxDetailsFromMap() {
        if (boxDetailsByNo == null) {
            boxDetailsByNo = new HashMap<>();
        }
        if (initialBoxDetails != null && initialBoxDetails.size() != 0) {
            int index = 0;
            for (List<StockInDetail> list : initialBoxDetails.values()) {
                boxDetailsByNo.put(String.valueOf(++index), list);
            }
        } else {
            List<StockInDetail> list = new ArrayList<>();
            StockInDetail copiedDetail = BeanCopyUtils.deepCopy(currentDetail);
            copiedDetail.setStockNum(currentDetail.getTotalNum());
            list.add(boxDetail != null ? boxDetail : copiedDetail);
            boxDetailsByNo.put(String.valueOf(details.size()), list);
        }
    }

    /**
     * Groups the rows by box rule id or SKU id plus batch number, so onSubmitProduceBatchEvent can
     * tell whether a batch already has rows.
     */
    private void buildBatchKeyMap() {
        if (detailsByBatchKey == null) {
            detailsByBatchKey = new HashMap<>();
        }
        if (details == null || details.size() == 0) {
            return;
        }
        List<StockInDetail> batchDetails;
        String batchKey;
        for (StockInDetail detail : details) {
            batchKey = StringUtils.joinArray("_", false, detail.getType() == LocInvType.BOX.key ?
                    detail.getBoxRuleId() : detail.getSkuId(), detail.getProduceBatchNo());
            batchDetails = detailsByBatchKey.get(batchKey);
            if (batchDetails == null) {
                batchDetails = new ArrayList<>();
            }
            batchDetails.add(detail);
            detailsByBatchKey.put(batchKey, batchDetails);
        }
    }

    private void showProduceBatchInput() {
        InputProduceBatchActivity.launch(this, null, false, currentDetail, null, null, null, null, null);
    }

    /**
     * Compares each row only with the next one; a single row always passes.
     */
    private boolean allLocatorsDistinct() {
        for (int i = 0; i < details.size() - 1; i++) {
            StockInDetail firstItem = details.get(i), lastItem = details.get(i + 1);
            if (firstItem.getLocatorId() == null || lastItem.getLocatorId() == null ||
                    firstItem.getLocatorId().equalsIgnoreCase(lastItem.getLocatorId())) {
                return false;
            }
        }
        return true;
    }

    private boolean isDraftSubmitted() {
        // True when the submitted flag is set or a draft id exists.
        return (isSubmitted != null && isSubmitted) || StringUtils.isNotEmpty(draftId);
    }

    private boolean isAllDetailsLocated() {
        // Fewer confirmed entries than rows means some row is still open.
        if (confirmedDetails == null || confirmedDetails.size() < details.size()) {
            return false;
        }
        for (StockInDetail detail : getDetails()) {
            // Each row needs a locator id and code. Draft edit also requires total ≤ actual
            // quantity, while other modes require a non-zero total.
            if (StringUtils.isEmpty(detail.getLocatorId()) ||
                    StringUtils.isEmpty(detail.getLocatorCode()) ||
                    (isDraftEdit && Integer.parseInt(detail.getTotalNum()) >
                            Integer.parseInt(detail.getStockNum())) ||
                    (!isDraftEdit && Integer.parseInt(detail.getTotalNum()) == 0)) {
                return false;
            }
        }
        return true;
    }

    private void hideKeyboardAction() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * A value with no matching key falls back to ALL. The choice is saved, and locators are
     * queried again for every row.
     */
    private void onUseModeSelected(String value) {
        Integer useMode = LocatorUseMode.getKeyByValue(this, value);
        locatorUseMode = useMode != null ? useMode : LocatorUseMode.ALL.key;
        sessionStore.saveGuideLocatorUseMode(locatorUseMode);
        refreshUseMode();
        queryLocators(false);
    }

    private void onCancelClicked(View view) {
        confirmDialog.dismiss();
    }

    /**
     * Closes the dialog before submitting, so a double tap cannot submit twice.
     */
    private void onConfirmClicked(View view) {
        confirmDialog.dismiss();
        submitDetails();
    }

    /**
     * Guide-mode locator scan. The locator goes to the first row that has no locator, whose total
     * differs from its actual quantity and that is not yet confirmed, so each scan fills one row.
     */
    private void setLocator() {
        if (selectedLocator == null || getDetails() == null) {
            return;
        }
        if (confirmedDetails == null) {
            confirmedDetails = new ArrayList<>();
        }
        for (StockInDetail detail : getDetails()) {
            if (!StringUtils.isEmpty(detail.getLocatorId()) ||
                    !StringUtils.isEmpty(detail.getLocatorCode()) ||
                    detail.getTotalNum().equals(detail.getStockNum())) {
                continue;
            }
            if (confirmedDetails.contains(detail)) {
                continue;
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            detail.setLocatorId(selectedLocator.getLocatorId());
            detail.setLocatorCode(selectedLocator.getLocatorCode());
            detail.setStockNum(detail.getTotalNum());
            confirmedDetails.add(detail);
            break;
        }
        refreshAdapter();
        // Scrolls to the most recently confirmed row.
        int firstIllegalIndex = confirmedDetails.size() > 0 ? this.details
                .indexOf(confirmedDetails.get(confirmedDetails.size() - 1)) : -1;
        if (firstIllegalIndex != -1) {
            mRvDetailList.scrollToPosition(firstIllegalIndex);
        }
    }

    /**
     * Leaves the mode chooser for the scan area, adapting the toolbar to draft edit, then assigns
     * or fetches locators for the chosen mode.
     */
    private void toggle() {
        if (confirmDialog != null) {
            confirmDialog.setMessageRes(guideModeSelected ? R.string.message_stock_in_guide :
                    R.string.message_stock_in_move_on);
        }
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        // Draft edit keeps back available and labels the action "select"; other modes hide back
        // and label it "submit".
        if (isDraftEdit) {
            mTvRight.setText(R.string.action_select);
            mTvRight.setTextColor(getResources().getColor(R.color.textPrimaryDefault));
        } else {
            mLayoutLeft.setVisibility(View.GONE);
            mTvRight.setText(R.string.action_submit);
            mTvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        mLayoutUseModeContainer.setVisibility(guideModeSelected ? View.GONE : View.VISIBLE);
        mLayoutGuideMode.setVisibility(View.GONE);
        mLayoutGuideMoveOn.setVisibility(View.VISIBLE);
        mEtLocatorCode.requestFocus();

        if (guideModeSelected) {
            // Guide mode passes the rows as their own response, so each keeps its locator while
            // applyLocators confirms the rows and seeds the first total.
            applyLocators(details, false);
            return;
        }
        boolean isLocatorNull = false;
        for (StockInDetail detail : details) {
            if (detail.getLocatorId() == null) {

                isLocatorNull = true;
                break;
            }
        }

        // A submitted draft with a row missing its locator goes through applyLocators the same
        // way.
        if (isDraftSubmitted() && isLocatorNull) {
            applyLocators(getDetails(), false);
        } else {
            // When every row has a locator, or a batch-tracked row is opened outside draft edit,
            // the rows are confirmed as they are; otherwise the server is asked for locators.
            if ((!isLocatorNull || (!isDraftEdit && currentDetail.getEnableProduceBatchSn()))) {
                confirmedDetails = getDetails();
                refreshAdapter();
            } else {
                queryLocators(false);
            }
        }
        refreshUseMode();
        showUseModeChooser();
    }

    private void onSkuNumConfirmed(String number, String scanNum, BaseModel data) {
        final StockInDetail detailData = (StockInDetail) data;
        skuNumDialog.dismiss();
        applyScanNum(detailData, scanNum, false);
    }

    private boolean onEditorAction(TextView v, int actionId, final KeyEvent event) {
        // Handles the keyboard Done action, or Enter on key release, with the same routing as the
        // execute watcher.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            if (guideModeSelected) {
                handleLocatorInput();
            } else {
                if (!isDraftEdit) {
                    onScanInput();
                } else {
                    handleLocatorListInput();
                }
            }
            hideKeyboard(mEtLocatorCode);
        }
        // Returns true in every case, so the field never handles the editor action itself.
        return true;
    }



    /**
     * Keeps the last row's box list, keyed by details.size(), in step with scans and quantity
     * edits. The copy carries the entered count as stockNum.
     */
    private void addToBoxMap(StockInDetail detail, String scanNum, boolean isIncrement) {
        if (boxDetailsByNo == null) {
            boxDetailsByNo = new HashMap<>();
        }
        StockInDetail copiedDetailData = BeanCopyUtils.deepCopy(detail);
        copiedDetailData.setStockNum(scanNum);
        // Once a box is pending, the row counts as holding boxes, and clearBoxLocators may then
        // remove its locator.
        detail.setIsContainBox(detail.getIsContainBox() || boxDetail != null);
        clearBoxLocators();
        List<StockInDetail> list =
                boxDetailsByNo.get(String.valueOf(details.size()));
        // The first entry for the row holds either the pending box or the copied SKU item.
        if (list == null) {
            if (boxDetail == null) {
                list = new ArrayList<>();
                list.add(copiedDetailData);
                boxDetailsByNo.put(String.valueOf(details.size()), list);
            } else {
                list = new ArrayList<>();
                list.add(boxDetail);
                boxDetailsByNo.put(String.valueOf(details.size()), list);
            }
            return;
        }
        // Without a pending box, an entry matches on type plus SKU id or box rule id. A count of 0
        // removes it, an increment adds (4 plus 1 gives 5), a plain edit replaces (7), and no
        // match appends a new entry.
        if (boxDetail == null) {
            int pos = -1;
            boolean exists = false;
            for (int i = 0; i < list.size(); i++) {
                StockInDetail curMo =
                        list.get(i);
                if (curMo.getType() != copiedDetailData.getType()) {
                    continue;
                }
                if ((StringUtils.isNotEmpty(curMo.getSkuId()) && curMo.getSkuId()
                        .equalsIgnoreCase(copiedDetailData.getSkuId())) ||
                        (StringUtils.isNotEmpty(curMo.getBoxRuleId()) && curMo.getBoxRuleId()
                                .equalsIgnoreCase(copiedDetailData.getBoxRuleId()))) {

                    pos = i;
                    exists = true;
                    break;
                }
            }
            if (exists && Integer.parseInt(scanNum) == 0) {
                list.remove(list.get(pos));
            } else if (exists && Integer.parseInt(scanNum) > 0) {
                StockInDetail existingDetail = list.get(pos);
                int stockNum = Integer.parseInt(existingDetail.getStockNum());
                existingDetail
                        .setStockNum(isIncrement ? String.valueOf(stockNum + Integer.parseInt(scanNum)) :
                                scanNum);
            } else {
                list.add(copiedDetailData);
            }
        } else {
            // With a pending box, an entry matches on box rule id. A count of 0 removes it, a
            // count of 1 or less adds one box, a larger count replaces the number, and no match
            // appends the box.
            int pos = -1;
            boolean exists = false;
            for (int i = 0; i < list.size(); i++) {
                StockInDetail curMo =
                        list.get(i);
                if (curMo.getType() != boxDetail.getType()) {
                    continue;
                }
                if (curMo.getBoxRuleId().equalsIgnoreCase(boxDetail.getBoxRuleId())) {
                    pos = i;
                    exists = true;
                    break;
                }
            }
            if (exists) {
                StockInDetail existingDetail = list.get(pos);
                int sn = Integer.parseInt(scanNum);
                if (sn == 0) {
                    list.remove(existingDetail);
                } else {
                    int stockNum = Integer.parseInt(existingDetail.getStockNum());
                    existingDetail.setStockNum(
                            sn <= 1 ? String.valueOf(stockNum + 1) : scanNum);
                }
            } else {
                list.add(boxDetail);
            }
        }
    }

    /**
     * Sets a row's total, adding for scans and replacing for dialog edits. For scans it checks the
     * serial number in inputCode, then records the row in the confirmed list and the box map.
     */
    private void applyScanNum(StockInDetail detail, String scanNum, boolean isIncrement) {
        if (confirmedDetails == null) {
            confirmedDetails = new ArrayList<>();
        }
        String originalNum = detail.getTotalNum();
        // While a box is pending the row is not confirmed here.
        if (!confirmedDetails.contains(detail) && boxDetail == null) {
            confirmedDetails.add(detail);
        }
        // 对序列号进行校验
        // 增量输入时，检测序列号是否合法或重复
        if (detail.getEnableSn() && enableSn && validateSerialNumber(inputCode) == null &&
                !scannedSnList.contains(inputCode) && isIncrement) {
            // Only a valid serial not yet seen on any row is recorded, on the row and in the
            // duplicate list, before the count changes.
            List<SerialNumber> serialNumbers = detail.getSnList();
            List<String> actualSnList = detail.getActualSnList();
            if (serialNumbers == null) {
                serialNumbers = new ArrayList<>();
            }
            if (actualSnList == null) {
                actualSnList = new ArrayList<>();
            }
            serialNumbers.add(new SerialNumber(inputCode));
            scannedSnList.add(inputCode);
            actualSnList.add(inputCode);
            detail.setSnList(serialNumbers);
            detail.setActualSnList(actualSnList);
        } else if (detail.getEnableSn() && enableSn && validateSerialNumber(inputCode) != null &&
                isIncrement) {
            // An invalid serial stops the scan before the total changes.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, validateSerialNumber(inputCode), Toast.LENGTH_SHORT);
            return;
        } else if (detail.getEnableSn() && enableSn && scannedSnList != null &&
                scannedSnList.contains(inputCode) && isIncrement) {
            // A serial that is already held, valid or not, also stops the scan.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_sn_exists, Toast.LENGTH_SHORT);
            return;
        }
        if (isIncrement) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
        // An increment of "1" turns "4" into "5"; a dialog value of "7" sets "7".
        detail.setTotalNum(isIncrement ? String.valueOf(
                Integer.parseInt(originalNum) + Integer.parseInt(scanNum)) : scanNum);
        refreshAdapter();
        // A scan counts as one entry in the box map, one unit or one box; dialog edits pass their
        // full count.
        addToBoxMap(detail, isIncrement ? String.valueOf(1) : scanNum,
                isIncrement);
        // 滚动到最后一个数据
        int firstIllegalIndex =
                confirmedDetails.size() > 0 ? details.indexOf(confirmedDetails.get(confirmedDetails.size() - 1)) :
                        -1;
        if (firstIllegalIndex != -1) {
            mRvDetailList.scrollToPosition(firstIllegalIndex);
        }
        // The pending box is used by this single scan only.
        boxDetail = null;
    }

    /**
     * True when any row's batch id differs, without regard to case, from the first non-empty batch
     * id; ids "B1", "B1", "B2" return true.
     */
    private boolean hasMixedProduceBatch() {
        if (details == null || details.size() == 0 || currentDetail == null ||
                !currentDetail.getEnableProduceBatchSn()) {
            return false;
        }
        String lastProduceBatchId = null;
        for (StockInDetail detail : details) {

            // Rows with empty ids are skipped until a first id is found.
            if (StringUtils.isEmpty(lastProduceBatchId)) {
                lastProduceBatchId = detail.getProduceBatchId();
            } else if (!lastProduceBatchId.equalsIgnoreCase(detail.getProduceBatchId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the scan against the first row. Box rows compare the box code; SKU rows run the
     * brand's analysis rule on the scan and look for it among the normalized and raw barcodes.
     */
    private boolean matchesBarCode(String barCode) {
        StockInDetail detail = details.get(0);
        if (detail.getType() == LocInvType.BOX.key) {
            String boxCode =
                    detail.getBoxCode() != null ? detail.getBoxCode().toLowerCase() : "";
            return StringUtils.isNotEmpty(boxCode) && boxCode.equalsIgnoreCase(barCode);
        }
        String matchedBarCode = BarCodeRules.applyAnalysisRule(barCode,
                BarCodeRules.matchFixedRule(detail.getBrandId(), ownerPolicy), false);
        List<String> copiedTotalBarCodeList = detail.getTotalBarCodeList();
        List<String> distinctBarCodeList =
                toDistinctBarCodes(copiedTotalBarCodeList, ownerPolicy);
        // Holds normalized and raw barcodes, all lower-cased, so either form of a listed barcode
        // matches.
        Set<String> resultBarCodeSet = new LinkedHashSet<>();
        if (distinctBarCodeList != null && distinctBarCodeList.size() > 0) {
            for (String listedCode : distinctBarCodeList) {
                resultBarCodeSet.add(listedCode.toLowerCase());
            }
        }
        if (copiedTotalBarCodeList != null && copiedTotalBarCodeList.size() > 0) {
            for (String listedCode : copiedTotalBarCodeList) {
                resultBarCodeSet.add(listedCode.toLowerCase());
            }
        }
        // An analysed code that comes out empty never matches.
        return StringUtils.isNotEmpty(matchedBarCode) &&
                resultBarCodeSet.contains(matchedBarCode.toLowerCase());
    }
}
