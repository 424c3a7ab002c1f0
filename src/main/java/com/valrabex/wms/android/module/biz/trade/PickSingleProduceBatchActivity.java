/*
 * Runs a handheld picking screen for one pick detail whose goods may carry production batch codes.
 * Scans are matched, turned into a pick quantity and sent to the server one at a time. A scan from
 * the input field goes to a batch-number index when batch matching is on, and otherwise to a
 * barcode index. A match feeds handleScanResult; a miss falls back from batch to barcode and then,
 * in some verify modes, to a box rule lookup. Each accepted quantity becomes a snapshot PickDetail
 * in pendingQueue, whose head is the one being submitted. Trades and currentDetail arrive through
 * a sticky EventBus event rather than the Intent.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.event.trade.SendPickSingleProduceBatchDataEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 批量拣货有生产批次条码
 */
public class PickSingleProduceBatchActivity extends BaseActivity {

    /**
     * Read from the Intent in initViews and passed unchanged to the batch pick submit calls; it
     * has no effect on this screen otherwise.
     */
    private boolean isFree = false;
    /**
     * Read from the Intent and passed only to the seed pick submit call.
     */
    private boolean isGetTask = false;

    /**
     * Handler for the exit dialog shown when the task is released elsewhere; the dialog is not
     * cancelable, so this is the only way out of it.
     */
    private void onExitConfirmed(View v) {
        exitDialog.dismiss();
        finish();
        // This tells other screens listening for FinishPickEvent to close as well.
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Callback for the quantity dialog opened from the goods card; the typed number replaces
     * currentDetail's pickNum through submitPick rather than adding to it.
     */
    private void onSkuNumConfirmed(String code, String num, BaseModel model) {
        skuNumDialog.dismiss();
        if (null == currentDetail) {
            return;
        }

        submitPick(num);
    }

    /**
     * Same handling as onSkuNumConfirmed, but for the second quantity dialog; only the dialog
     * being dismissed differs.
     */
    private void onBatchNumConfirmed(String code, String num, BaseModel model) {
        batchNumDialog.dismiss();
        if (null == currentDetail) {
            return;
        }

        submitPick(num);
    }

    /**
     * Completion means everything has been confirmed by the server: pickedNum only grows in
     * deductPickNum after a successful submit. For example, a total of 10 with 10 picked returns
     * true, even if pickNum still shows a value.
     */
    private boolean isPickComplete() {
        int totalNum = NumberUtil.toInt(currentDetail.getTotalNum());
        int pickedNum = NumberUtil.toInt(currentDetail.getPickedNum());
        return null != currentDetail && totalNum == pickedNum;
    }

    /**
     * In the type-only verify modes (LOC_SKU_TYPE, SKU_TYPE), one scan picks the whole remaining
     * balance. In every other mode, one scan picks the unit size that BarCodeIndex reads from the
     * code for this detail. With no detail it yields "0", which submitPick then rejects because
     * the quantity is not positive.
     */
    private String resolvePickNum(String code) {
        String num;
        if (null == currentDetail) {
            num = String.valueOf(0);
        } else if (PickVerifyMode.LOC_SKU_TYPE.key != verifyMode && PickVerifyMode.SKU_TYPE.key != verifyMode) {
            num = BarCodeIndex.getSkuUnitSize(code, currentDetail);
        } else {
            num = currentDetail.getRealBalanceNum();
        }
        return num;
    }

    /**
     * Reached only from handleSkuScan for an unmatched barcode in a number verify mode with
     * storage-inventory box mode; the scanned text is treated as a box code. The reply is handled
     * on the callback, which is bound to this activity.
     */
    private void queryBoxRule(String boxCode) {
        boxRuleService.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                handleBoxRuleDetails(response.getDetailList());
            }

            @Override
            public void onError(int code, String msg) {
                showScanError(msg);
            }
        });
    }

    /**
     * Shared failure feedback: falls back to a generic message when the server or caller gives
     * none, and always plays the error sound.
     */
    private void showScanError(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(
                this,
                StringUtils.isNotEmpty(msg) ? msg : getString(R.string.dialog_message_pda_4),
                Toast.LENGTH_SHORT
        );
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Validates a box rule lookup before picking the whole box. The list must be non-empty with
     * exactly one rule, and the rule must not have been handled already on this screen. Its SKU
     * must equal the current detail's SKU, ignoring case, and its quantity must not exceed the
     * remaining balance. For example, a box of 12 against a balance of 10 is refused with the
     * over-quantity message.
     */
    private void handleBoxRuleDetails(List<BoxRuleDetail> details) {
        dismissLoading();
        if (null == details || 0 == details.size()) {
            showScanError(null);
            return;
        }

        // More than one rule for a scanned box code is ambiguous, so nothing is picked.
        if (hasMultipleRules(details)) {
            FeedbackUtils.showToastRes(this, R.string.dialog_message_pda_174, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        BoxRuleDetail detail = details.get(0);
        String ruleId = detail.getRuleId();

        // An empty rule id is normalized to null before the lookup, so all empty ids share one
        // entry in handledRuleIds.
        if (isRuleHandled(StringUtils.isNotEmpty(ruleId) ? ruleId : null)) {
            FeedbackUtils.showToastRes(this, R.string.dialog_message_pda_165, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        if (!currentDetail.getSkuId().equalsIgnoreCase(detail.getSkuId())) {
            showScanError(null);
            return;
        }

        int packAvailableNum = NumberUtil.toInt(detail.getNum());
        if (packAvailableNum > NumberUtil.toInt(currentDetail.getRealBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.dialog_message_pda_37, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Operation code sent with the box report; it depends on the pick type, and container
        // picks leave it null.
        String oprCode = null;
        if (PickType.TRADE.key == pickType) {
            oprCode = TradeCommitLog.PDA_PICK.viewName;
        } else if (PickType.BASKET.key == pickType) {
            oprCode = TradeCommitLog.PDA_BASKET_PICK.viewName;
        } else if (PickType.BATCH.key == pickType) {
            oprCode = TradeCommitLog.PDA_BATCH_PICK.viewName;
        } else if (PickType.SEED.key == pickType) {
            oprCode = TradeCommitLog.PDA_SEED_PICK.viewName;
        }

        // Refuses the box while a submit for this detail is in progress, before the box is
        // reported or recorded as handled.
        if (isSubmitting()) {
            FeedbackUtils.showToastRes(this, R.string.dialog_message_pda_50, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // The box is reported to the server and recorded locally before the pick itself is queued.
        // The report's result is ignored, and the rule counts as handled even if submitPick later
        // drops the quantity.
        reportBoxRule(detail.getRuleId(), oprCode);
        if (null == handledRuleIds) {
            handledRuleIds = new ArrayList<>();
        }
        handledRuleIds.add(detail.getRuleId());
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        // The box's own quantity becomes the pick quantity, replacing any number on the card.
        submitPick(detail.getNum());
    }


    /**
     * Entry point for callers without custom merge support; it forwards with supportCustomMerge
     * set to false.
     */
    public static void start(Context context, int pickType, int verifyMode, PickTodo pickTodo,
                             List<Trade> trades, PickDetail pickDetail, StorageOwnerPolicy ownerPolicy,
                             boolean isFree, boolean isGetTask) {
        startWithCustomMerge(context, false, pickType, verifyMode, pickTodo, trades, pickDetail, ownerPolicy, isFree, isGetTask);
    }

    /**
     * Scalar settings travel in the Intent, but trades and the pick detail are posted as a sticky
     * event. The event is posted after startActivity, and because it is sticky the new activity
     * still receives it when it subscribes. The extra keys here must match those read in
     * initViews.
     */
    public static void startWithCustomMerge(Context context, boolean isSupportCustomMerge, int pickType, int verifyMode, PickTodo pickTodo,
                                            List<Trade> trades, PickDetail pickDetail, StorageOwnerPolicy ownerPolicy,
                                            boolean isFree, boolean isGetTask) {
        Intent starter = new Intent(context, PickSingleProduceBatchActivity.class);
        starter.putExtra("mSupportCustomMerge", isSupportCustomMerge);
        starter.putExtra("pickType", pickType);
        starter.putExtra("verifyMode", verifyMode);
        starter.putExtra("pickTodo", pickTodo);
        starter.putExtra("ownerPolicy", ownerPolicy);
        starter.putExtra("isFree", isFree);
        starter.putExtra("isGetTask", isGetTask);
        context.startActivity(starter);
        EventBus.getDefault().postSticky(new SendPickSingleProduceBatchDataEvent(trades, pickDetail));
    }

    /**
     * Builds the renderer for the goods card and wires its item actions. Only click and delete do
     * anything; the other callbacks are intentionally empty.
     */
    private void initGoodsCard() {
        goodsCardBinder = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuEdit(View itemView, Sku sku) {
            }

            @Override
            public void onSkuClick(View clickView, Sku sku) {
                // Manual quantity entry is gated by canEditPickNum, and the dialog opens only
                // while there is a positive balance. Its limit runs from 0 to the remaining
                // balance.
                if (null == currentDetail || !canEditPickNum()) {
                    return;
                }

                int max = NumberUtil.toInt(currentDetail.getRealBalanceNum());
                if (0 < max) {
                    skuNumDialog.setLimit(0, max, getString(R.string.tv_limit_4) + currentDetail.getRealBalanceNum());
                    skuNumDialog.showSkuWithCustom(currentDetail.getLocatorCode(),
                            currentDetail.getPickNum(), currentDetail.getRealBalanceNum(), currentDetail);
                }
            }

            @Override
            public void onSkuSelect(View clickView, Sku sku) {

            }

            @Override
            public void onSkuDelete(View itemView, Sku sku) {
                // Despite the callback name, this opens a detail view rather than removing
                // anything. Boxes go to the box rule screen, and SKUs go to the picture viewer
                // with the locator and remaining balance.
                if (null == currentDetail) {
                    return;
                }
                if (LocInvType.BOX.key == currentDetail.getType()) {

                    // A missing box type is sent as UNIQUE so the box rule screen always gets a
                    // value.
                    BoxRuleDetailActivity.start(
                            PickSingleProduceBatchActivity.this,
                            null == currentDetail.getBoxType() ? BoxType.UNIQUE.key : currentDetail.getBoxType(),
                            currentDetail.getBoxRuleId(),
                            currentDetail.getBoxCode(),
                            currentDetail.getBoxSpec(),
                            currentDetail.getSkuTypeNum(),
                            currentDetail.getSkuNum(),
                            currentDetail.getBoxTime(),
                            currentDetail.getBoxer()
                    );
                } else {
                    PictureViewExtData data = new PictureViewExtData();
                    data.setLocatorCode(currentDetail.getLocatorCode());
                    data.setSkuNum(currentDetail.getRealBalanceNum());
                    PictureViewWithFastJumpActivity.start(PickSingleProduceBatchActivity.this, currentDetail, data);
                }
            }

            @Override
            public void onSkuLongClick(View itemView, final Sku sku) {
            }
        });
    }

    /**
     * The input hint always mentions barcodes and adds production batch numbers only when batch
     * matching is on, so it must run after matchProduceSn is set in onViewReady.
     */
    private void initHint() {
        ScanContentBuilder builder = new ScanContentBuilder();
        builder.withBarCode(true);
        builder.withProduceBatchNo(matchProduceSn);
        scanHintHelper = builder;

        updateScanHint();
    }

    /**
     * Null-safe wrapper used by the back handler and box flow; it reports false when there is no
     * current detail.
     */
    private boolean isSubmitting() {
        return null != currentDetail && currentDetail.isSubmitting();
    }

    /**
     * Decides whether the quantity dialog may open, and assumes currentDetail is not null. While
     * submitting, it always returns false; with the profile's edit-without-scan flag, it returns
     * true. A SKU with a barcode, or a box with a box code, must first have something scanned or
     * confirmed, so pickNum 0 and pickedNum 0 gives false. A detail with no code to scan can
     * always be edited.
     */
    private boolean canEditPickNum() {
        if (currentDetail.isSubmitting()) {
            return false;
        }

        if (editPickNumWithoutScan) {
            return true;
        }

        if (LocInvType.SKU.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBarCode())
                || LocInvType.BOX.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBoxCode())) {
            int pickedNum = NumberUtil.toInt(currentDetail.getPickNum());
            int submittedNum = NumberUtil.toInt(currentDetail.getPickedNum());
            return pickedNum + submittedNum > 0;
        }
        return true;
    }

    private void focusScanCode() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Treats the keyboard Done action and the Enter key release as a scan submit. It returns true
     * in every case, so the text field never gets default editor handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (null != e && KeyEvent.ACTION_UP == e.getAction() && KeyEvent.KEYCODE_ENTER == e.getKeyCode())) {
            onScanSubmit();
        }

        return true;
    }

    /**
     * Fallback when an analyzer finds no match. After a failed batch-number match it retries the
     * same text as a barcode, and that retry sets scanContentType to BAR_CODE. After a failed
     * barcode match, a number verify mode with storage-inventory box mode tries it as a box code;
     * anything else is reported as an invalid code for a box or SKU.
     */
    private void handleSkuScan(String barCode) {
        if (scanContentType == ScanContentType.PRODUCE_BATCH_NO.key) {
            analyzeBarCode(barCode);
        } else if (scanContentType == ScanContentType.BAR_CODE.key) {
            if (PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) {
                if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
                    queryBoxRule(barCode);
                    return;
                }
            }
            //不是当前SKU, 提示条码无效
            FeedbackUtils.showToastRes(this,
                    LocInvType.BOX.key == currentDetail.getType() ? R.string.dialog_message_pda_17 : R.string.dialog_message_pda_140,
                    Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            //不是当前SKU, 提示条码无效
            FeedbackUtils.showToastRes(this,
                    LocInvType.BOX.key == currentDetail.getType() ? R.string.dialog_message_pda_17 : R.string.dialog_message_pda_140,
                    Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Marks the scan as a batch number first, so a miss reported to handleSkuScan knows to retry
     * it as a barcode.
     */
    private void analyzeProduceBatch(String barCode) {
        //扫描内容为生产批次
        scanContentType = ScanContentType.PRODUCE_BATCH_NO.key;
        if (null != batchScanAnalyzer) {
            batchScanAnalyzer.match(barCode);
        }
    }

    /**
     * Marks the scan as a barcode first; after this, a miss in handleSkuScan ends in the box
     * lookup or an error instead of another retry.
     */
    private void analyzeBarCode(String barCode) {
        //扫描内容为条码
        scanContentType = ScanContentType.BAR_CODE.key;
        if (null != skuScanAnalyzer) {
            skuScanAnalyzer.match(barCode);
        }
    }

    /**
     * Batch numbers are tried first only when matchProduceSn is on; the barcode path is then
     * reached through the not-found fallback.
     */
    private void dispatchScan(String barCode) {
        if (matchProduceSn) {
            analyzeProduceBatch(barCode);
        } else {
            analyzeBarCode(barCode);
        }
    }

    /**
     * The field is cleared and the keyboard hidden before matching, so the next scan starts empty
     * even if this one fails. Blank or whitespace-only input is dropped.
     */
    private void onScanSubmit() {
        String barCode = null == mEtScanCode.getText() ? "" : mEtScanCode.getText().toString().trim();
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isNotEmpty(barCode)) {
            dispatchScan(barCode);
        }
    }

    /**
     * Used for both analyzers' single and multiple matches; the matched candidates are not used,
     * only the remaining balance and the scanned code. It accepts only while pickNum is below the
     * balance, and refuses a unit size larger than the balance. For example, with a balance of 10,
     * a unit size of 12 is refused, while 6 goes on to submitPick.
     */
    private void handleScanResult(String barCode) {
        if (NumberUtil.toInt(currentDetail.getPickNum()) < NumberUtil.toInt(currentDetail.getRealBalanceNum())) {
            int unitNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barCode, currentDetail));
            if (NumberUtil.toInt(currentDetail.getRealBalanceNum()) < unitNum) {
                FeedbackUtils.showToastMessage(this, getString(R.string.dialog_message_pda_37), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            submitPick(resolvePickNum(barCode));
        } else {
            FeedbackUtils.showToastMessage(this,
                    //如果已拣数量等于待拣数量
                    LocInvType.BOX.key == currentDetail.getType() ?
                            getString(R.string.dialog_message_pda_19, currentDetail.getBoxCode()) :
                            getString(R.string.dialog_message_pda_26, currentDetail.getSkuCode()),
                    Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Builds the two code indexes that scans are matched against; entries are added later from
     * refreshGoodsCard. The barcode index is limited by the owner policy and matches ignoring
     * case. The batch-number index is built only when matchProduceSn is on, so batchScanAnalyzer
     * stays null otherwise.
     */
    private void initAnalyzers() {
        BarCodeIndex.Builder<PickDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public String getKey(Object target, String code) {
                // "-1" stands for an unknown owner or brand when the source object lacks one.
                String ownerId = "-1";
                String brandId = "-1";
                if (target instanceof Sku) {
                    Sku sku = (Sku) target;
                    if (null != sku.getOwnerId()) {
                        ownerId = sku.getOwnerId();
                    }
                    if (null != sku.getBrandId()) {
                        brandId = sku.getBrandId();
                    }
                } else if (target instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy ownerPolicy = (StorageOwnerPolicy) target;
                    if (null != ownerPolicy.getOwnerId()) {
                        ownerId = ownerPolicy.getOwnerId();
                    }
                    brandId = "#";
                } else if (target instanceof BarCodeFixedRule) {
                    BarCodeFixedRule barCodeFixedRule = (BarCodeFixedRule) target;
                    if (null != barCodeFixedRule.getOwnerId()) {
                        ownerId = barCodeFixedRule.getOwnerId();
                    }
                    brandId = code;
                }
                // A code of "#" forces the "#" brand part whatever the target type. For example, a
                // Sku with owner id 7 and no brand gives the parts 7 and -1, joined with "_".
                return StringUtils.joinNonEmpty("_", ownerId, null != code && code.equals("#") ? "#" : brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail model) {
                Map<String, List<String>> indexKeyMap = new HashMap<>();
                // Boxes are found only by their box code. SKUs are found by fraction unit barcodes
                // first, and by their total barcode list at lower priority.
                if (model.getType() == LocInvType.BOX.key) {
                    List<String> boxCodeList = new ArrayList<>();
                    boxCodeList.add(model.getBoxCode());
                    indexKeyMap.put("barcode_priority_high", boxCodeList);
                } else {
                    List<SkuFractUnit> skuFractUnitList = model.getSkuFractUnitList();
                    List<String> skuBarcodeFixList = model.getTotalBarCodeList();
                    List<String> barcodeList = new ArrayList<>();
                    if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
                        for (SkuFractUnit skuFractUnit : skuFractUnitList) {
                            barcodeList.add(skuFractUnit.getBarCode());
                        }
                    }
                    indexKeyMap.put("barcode_priority_high", barcodeList);
                    indexKeyMap.put("barcode_priority_low", skuBarcodeFixList);
                }
                return indexKeyMap;
            }

            // The suffix separates entries of the same code: box rule id for boxes, SKU id
            // otherwise.
            @Override
            public String getSuffix(PickDetail model) {
                String suffix;
                if (model.getType() == LocInvType.BOX.key) {
                    suffix = model.getBoxRuleId();
                } else {
                    suffix = model.getSkuId();
                }
                return suffix;
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail match, String barCode) {
                handleScanResult(barCode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> candidate, String barCode) {
                handleScanResult(barCode);
            }

            @Override
            public void onNotFound(String barCode) {
                handleSkuScan(barCode);
            }
        });
        builder.ignoreCase(true);
        skuScanAnalyzer = builder.build();

        if (matchProduceSn) {
            BarCodeIndex.Builder<PickDetail> produceBatchBuilder = new BarCodeIndex.Builder<>();
            // No owner policy applies here: batch numbers are matched only against each detail's
            // own produceBatchNo, and getKey returns null.
            produceBatchBuilder.policy(null);
            produceBatchBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {


                @Override
                public Map<String, List<String>> getIndexKeys(PickDetail model) {
                    Map<String, List<String>> indexKeyMap = new HashMap<>();
                    List<String> produceBatchNoList = new ArrayList<>();
                    produceBatchNoList.add(model.getProduceBatchNo());
                    indexKeyMap.put("barcode_priority_high", produceBatchNoList);
                    return indexKeyMap;
                }

                @Override
                public String getSuffix(PickDetail model) {
                    String suffix;
                    if (model.getType() == LocInvType.BOX.key) {
                        suffix = model.getBoxRuleId();
                    } else {
                        suffix = model.getSkuId();
                    }
                    return suffix;
                }

                @Override
                public String getKey(Object target, String code) {
                    return null;
                }
            });
            // Matches and misses go to the same handlers as the barcode index; handleSkuScan uses
            // scanContentType to tell the two apart.
            produceBatchBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
                @Override
                public void onSingleMatch(PickDetail match, String barCode) {
                    handleScanResult(barCode);
                }

                @Override
                public void onMultipleMatch(List<PickDetail> candidate, String barCode) {
                    handleScanResult(barCode);
                }

                @Override
                public void onNotFound(String barCode) {
                    handleSkuScan(barCode);
                }
            });
            produceBatchBuilder.ignoreCase(true);
            batchScanAnalyzer = produceBatchBuilder.build();
        }
    }

    /**
     * Replaces currentDetail's pickNum with the new quantity and redraws the card before any
     * checks. A later rejection therefore still leaves that number on the card. The pick is queued
     * only when the detail has an id and code for its type, the quantity is positive and the
     * remaining balance is positive.
     */
    private void submitPick(String pickNum) {
        if (null == currentDetail || currentDetail.isSubmitting()) {
            return;
        }
        int realPickNum = NumberUtil.toInt(pickNum);
        currentDetail.setPickNum(pickNum);

        refreshCard();

        String pickDetailKey = currentDetail.getPickDetailKey();
        boolean isEnableProduceBatchSn = currentDetail.getEnableProduceBatchSn();
        String produceBatchId = currentDetail.getProduceBatchId();
        String skuOrBoxId = null;
        String skuOrBoxCode = null;
        // Detail types other than SKU and BOX leave both values null and are dropped by the check
        // below.
        if (LocInvType.SKU.key == currentDetail.getType()) {
            skuOrBoxId = currentDetail.getSkuId();
            skuOrBoxCode = currentDetail.getSkuCode();
        } else if (LocInvType.BOX.key == currentDetail.getType()) {
            skuOrBoxId = currentDetail.getBoxRuleId();
            skuOrBoxCode = currentDetail.getBoxCode();
        }
        if (StringUtils.isEmpty(skuOrBoxId) || StringUtils.isEmpty(skuOrBoxCode) || realPickNum <= 0) {
            return;
        }

        int pickingNum = NumberUtil.toInt(currentDetail.getRealBalanceNum());

        if (0 >= pickingNum) {
            return;
        }

        // The values are copied into a new PickDetail by enqueuePick, so later edits to
        // currentDetail do not change a submit already queued.
        enqueuePick(pickDetailKey, currentDetail.getType(), currentDetail.getLocatorId(),
                currentDetail.getLocatorCode(), skuOrBoxId, skuOrBoxCode, isEnableProduceBatchSn, produceBatchId, pickNum
        );
    }

    /**
     * Reports a box leaving stock for this task's serial number. Both callbacks are empty, so the
     * box flow continues whatever the server replies.
     */
    private void reportBoxRule(String systemId, String oprCode) {
        boxRuleService.operateLocatorBox(systemId, LocatorBoxModuleType.STOCK_OUT.value, oprCode, pickTodo.getSn(), true,
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse o) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }


    /**
     * The null check applies to the passed detail, but the status is written to currentDetail and
     * the card is rebound from it. Once pickedNum equals totalNum this triggers onBackPressed,
     * which closes only when isSubmitting() reports false.
     */
    private void setDetailStatus(PickDetail detail, int status) {
        if (null == detail) {
            return;
        }
        currentDetail.setSubmitStatus(status);
        goodsCardBinder.bind(mLayoutGoodsCard, currentDetail);
        if (isPickComplete()) {
            onBackPressed();
        }
    }

    /**
     * Builds the snapshot that will be sent and marks currentDetail as processing, which blocks
     * further submits until a reply arrives. The id and code go into SKU fields or box rule fields
     * depending on type.
     */
    private void enqueuePick(
            String pickDetailKey, int type, String locatorId, String locatorCode, String skuId, String skuCode,
            boolean enableProduceBatchSn, String produceBatchId, String pickNum) {
        PickDetail detail = new PickDetail();
        detail.setPickDetailKey(pickDetailKey);
        detail.setLocatorId(locatorId);
        detail.setLocatorCode(locatorCode);
        if (LocInvType.SKU.key == type) {
            detail.setSkuId(skuId);
            detail.setSkuCode(skuCode);
        } else if (LocInvType.BOX.key == type) {
            detail.setBoxRuleId(skuId);
            detail.setBoxCode(skuCode);
        }
        detail.setEnableProduceBatchSn(enableProduceBatchSn);
        detail.setProduceBatchId(produceBatchId);
        detail.setPickNum(pickNum);
        detail.setType(type);
        setDetailStatus(detail, SubmitStatus.PROCESSING.key);

        if (null == pendingQueue) {
            pendingQueue = new ConcurrentLinkedQueue<>();
        }

        // The head of pendingQueue is always the request in flight. A new request is sent at once
        // only when nothing is queued; otherwise it waits for processNextPick.
        if (pendingQueue.isEmpty()) {
            pendingQueue.add(detail);
            submitDetail(detail);
        } else {
            pendingQueue.add(detail);
        }
    }

    /**
     * Called after each reply: it drops the finished head, then sends the new head if there is
     * one. The null check covers a reply arriving after onDestroy has cleared the queue.
     */
    private void processNextPick() {
        if (null == pendingQueue) {
            pendingQueue = new ConcurrentLinkedQueue<>();
        }
        // 移除已提交完成的拣货指令
        if (!pendingQueue.isEmpty()) {
            pendingQueue.remove();
        }
        if (!pendingQueue.isEmpty()) {
            PickDetail detail = pendingQueue.peek();
            submitDetail(detail);
        }
    }

    private boolean hasMultipleRules(List<BoxRuleDetail> details) {
        return null != details && 1 < details.size();
    }

    /**
     * Empty ids are normalized to null, as in handleBoxRuleDetails, so the lookup matches how ids
     * were recorded. Before the first box is handled the list is null and the result is false.
     */
    private boolean isRuleHandled(String ruleId) {
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        return null != handledRuleIds && handledRuleIds.contains(ruleId);
    }

    /**
     * Routes one queued pick to the server call for the current pick type. Trade picks send the
     * first trade's id, or null when there are none. Container picks send the pick task's id.
     * Seed, batch and basket picks send the task serial number and all trade ids.
     */
    private void submitDetail(final PickDetail detail) {
        if (null == detail) {
            return;
        }
        final String pickDetailKey = detail.getPickDetailKey();
        final int type = detail.getType();
        final String skuOrBoxId = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
        final boolean isEnableProduceBatchSn = detail.getEnableProduceBatchSn();
        final String produceBatchId = detail.getProduceBatchId();
        final String pickNum = detail.getPickNum();
        final String locatorId = detail.getLocatorId();

        if (PickType.TRADE.key == pickType) {
            String saleOrderId = null;
            if (null != trades && 0 < trades.size()) {
                saleOrderId = trades.get(0).getTradeId();
            }
            pickService.submitPickLocInvChangeBySo(
                    saleOrderId, type, skuOrBoxId, isEnableProduceBatchSn, produceBatchId, pickNum, locatorId,
                    new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                        @Override
                        public void onSuccess(SubmitPickLocInvChangeResponse response) {
                            onSubmitSuccess(detail, response.getExceptionTradeList());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            onSubmitError(detail, msg);
                        }
                    });
        } else if (PickType.CONTAINER.key == pickType) {
            String containerId = pickTodo.getId();
            pickService.submitPickLocInvChangeForUnit(
                    containerId, type, skuOrBoxId, isEnableProduceBatchSn, produceBatchId, pickNum, locatorId,
                    new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                        @Override
                        public void onSuccess(SubmitPickLocInvChangeResponse response) {
                            onSubmitSuccess(detail, response.getExceptionTradeList());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            onSubmitError(detail, msg);
                        }
                    });

        } else {
            // For seed, batch and basket picks the task serial number identifies the registration;
            // it stays null when no task was passed.
            String regId = null;
            if (null != pickTodo) {
                regId = pickTodo.getSn();
            }
            List<String> saleOrderIds = new ArrayList<>();
            for (Trade trade : trades) {
                saleOrderIds.add(trade.getTradeId());
            }

            if (PickType.SEED.key == pickType) {
                pickService.submitPickLocInvChangeByLists(
                        regId, saleOrderIds, type, skuOrBoxId, isEnableProduceBatchSn, produceBatchId, pickNum,
                        locatorId, isGetTask, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                            @Override
                            public void onSuccess(SubmitPickLocInvChangeResponse response) {
                                onSubmitSuccess(detail, response.getExceptionTradeList());
                            }

                            @Override
                            public void onError(int code, String msg) {
                                onSubmitError(detail, msg);
                            }
                        });
            } else if (PickType.BATCH.key == pickType) {
                // With custom merge, the server is given the pick detail key instead of the type,
                // id, batch and locator.
                if (supportCustomMerge) {
                    pickService.submitPickLocInvChangeWithLocs(regId, saleOrderIds, pickDetailKey, isEnableProduceBatchSn,
                            pickNum, isFree, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                                @Override
                                public void onSuccess(SubmitPickLocInvChangeResponse response) {
                                    onSubmitSuccess(detail, response.getExceptionTradeList());
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    onSubmitError(detail, msg);
                                }
                            });
                } else {
                    pickService.submitPickLocInvChange(
                            regId, saleOrderIds, type, skuOrBoxId, isEnableProduceBatchSn, produceBatchId, pickNum,
                            locatorId, isFree, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                                @Override
                                public void onSuccess(SubmitPickLocInvChangeResponse response) {
                                    onSubmitSuccess(detail, response.getExceptionTradeList());
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    onSubmitError(detail, msg);
                                }
                            });
                }
            } else if (PickType.BASKET.key == pickType) {
                pickService.submitPickLocInvChangeByCode(regId, saleOrderIds, type, skuOrBoxId, isEnableProduceBatchSn,
                        produceBatchId, pickNum, locatorId, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                            @Override
                            public void onSuccess(SubmitPickLocInvChangeResponse r) {
                                onSubmitSuccess(detail, r.getExceptionTradeList());
                            }

                            @Override
                            public void onError(int code, String msg) {
                                onSubmitError(detail, msg);
                            }
                        });
            }
        }
    }

    /**
     * A failed submit shows the server message or a default one. It still marks the detail
     * finished and moves the queue on, but the quantity is not moved from pickNum to pickedNum.
     */
    private void onSubmitError(PickDetail detail, String msg) {
        FeedbackUtils.showToastMessage(
                this,
                StringUtils.isNotEmpty(msg) ? msg : getString(R.string.dialog_message_pda_30),
                Toast.LENGTH_SHORT
        );
        setDetailStatus(detail, SubmitStatus.FINISHED.key);
        processNextPick();
    }

    /**
     * If the exception trade screen is already open, the reply is ignored entirely, so the queue
     * is not advanced and no count changes. A reply without exception trades confirms the quantity
     * and sends the next queued pick.
     */
    private void onSubmitSuccess(PickDetail detail, List<ExceptionTrade> exceptionTrades) {
        if (null != AppManager.getInstance().findActivity(ExceptionTradeActivity.class)) {
            return;
        }
        if (null == exceptionTrades || 0 >= exceptionTrades.size()) {
            deductPickNum(detail);
            setDetailStatus(detail, SubmitStatus.FINISHED.key);
            processNextPick();
        } else {

            // A reply with exception trades opens the exception screen, flagging basket handling
            // for seed picks, and closes this one. The quantity is not deducted and the queue is
            // left as is.
            setDetailStatus(detail, SubmitStatus.FINISHED.key);

            //生成异常单, 跳转异常单页面
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.startWithBasket(
                    this,
                    TradeStatus.PICK.key,
                    exceptionTrades,
                    true,
                    PickType.SEED.key == pickType
            );
            finish();
        }
    }

    /**
     * Closes the screen and hands currentDetail, with its updated counts, to any subscriber of
     * SubmitPickSingleProduceBatchEvent.
     */
    private void finishWithResult() {
        finish();
        EventBus.getDefault().post(new SubmitPickSingleProduceBatchEvent(currentDetail));
    }

    /**
     * Moves a confirmed quantity from pending to picked. For example, pickNum 5 and pickedNum 2
     * with a confirmed 3 become pickNum 2 and pickedNum 5. The two counts are updated together
     * inside the lock.
     */
    private void deductPickNum(PickDetail detail) {
        if (null == detail) {
            return;
        }
        synchronized (this) {
            int singgPickNum = NumberUtil.toInt(detail.getPickNum());
            final int oldPickNum = NumberUtil.toInt(currentDetail.getPickNum());
            final int oldPickedNum = NumberUtil.toInt(currentDetail.getPickedNum());
            final int newPickNum = oldPickNum - singgPickNum;
            final int newPickedNum = oldPickedNum + singgPickNum;
            currentDetail.setPickNum(String.valueOf(newPickNum));
            currentDetail.setPickedNum(String.valueOf(newPickedNum));
        }
        refreshCard();
    }

    /**
     * Registers currentDetail in whichever indexes exist, then draws the card. It must run after
     * initAnalyzers, or scans will find nothing to match.
     */
    private void refreshGoodsCard() {
        if (null == currentDetail) {
            return;
        }
        if (null != skuScanAnalyzer) {
            skuScanAnalyzer.add(currentDetail);
        }
        if (null != batchScanAnalyzer) {
            batchScanAnalyzer.add(currentDetail);
        }
        goodsCardBinder.bind(mLayoutGoodsCard, currentDetail);
    }

    /**
     * Rebuilds the hint text from the builder set up in initHint, with a default string passed as
     * the fallback.
     */
    private void updateScanHint() {
        mEtScanCode.setHint(scanHintHelper.toText(this, getString(R.string.tv_hint_de)));
    }

    /**
     * Redraws the card from currentDetail without touching the code indexes.
     */
    private void refreshCard() {
        if (null == currentDetail) {
            return;
        }

        goodsCardBinder.bind(mLayoutGoodsCard, currentDetail);
    }

    /**
     * Reacts only when the released task's serial number equals this screen's task, ignoring case.
     * It hides any open quantity dialog, plays the error sound and shows the exit dialog that ends
     * the screen.
     */
    private void onReleaseTask(String sn) {
        if (null != pickTodo && !StringUtils.isEmpty(pickTodo.getSn()) && !StringUtils.isEmpty(sn) &&
                sn.equalsIgnoreCase(pickTodo.getSn())) {
            if (null != skuNumDialog && skuNumDialog.isShowing()) {
                skuNumDialog.hide();
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            exitDialog.show();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_single_produce_batch;
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    /**
     * A hardware key press acts like tapping the back area, but only while that area is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @SuppressWarnings("unused")
    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Reads the storage policy and user profile before building anything that depends on them.
     * Without a storage policy, locatorBoxMode is LOC_INV, so the box code fallback in
     * handleSkuScan never runs. Batch number matching needs the profile flag and is always off for
     * container picks. It relies on goodsCardBinder, created in initListeners, for the final
     * redraw.
     */
    @Override
    protected void onViewReady() {
        StoragePolicy sp = storageStore.getStoragePolicy();
        locatorBoxMode = null == sp ? LocatorBoxMode.LOC_INV.key : sp.getLocatorBoxMode();

        UserProfile profile = sessionStore.getUserProfile();
        editPickNumWithoutScan = null != profile && profile.getEnableEditPickNumWithoutScan();
        matchProduceSn = null != profile && profile.getEnableMatchProduceSn() && pickType != PickType.CONTAINER.key;

        initAnalyzers();
        initHint();
        refreshGoodsCard();
    }

    /**
     * Both services come from shared singletons; submitDetail, queryBoxRule and reportBoxRule use
     * them.
     */
    @Override
    protected void initServices() {
        super.initServices();
        pickService = TradeRepositoryImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_activity_pick_4);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the goods card, the exit and quantity dialogs and the scan input. The scan field
     * submits through its execute area, the Done action or the Enter key, and all three end in
     * onScanSubmit.
     */
    @Override
    protected void initListeners() {
        initGoodsCard();

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.dialog_title_2);
        exitDialog.setMessageRes(R.string.dialog_message_trade_4);
        exitDialog.setPositiveButton(
                R.string.tv_exit,
                this::onExitConfirmed
        );
        // The exit dialog cannot be dismissed by back or an outside touch, so the user must
        // confirm leaving.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);

        skuNumDialog = new SkuNumEditDialog(this, getString(R.string.dialog_title_27));
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(
                this::onSkuNumConfirmed
        );

        batchNumDialog = new SkuNumEditDialog(this);
        batchNumDialog.setShowLocator(true);
        batchNumDialog.setCallback(
                this::onBatchNumConfirmed
        );

        mEtScanCode.setExecutableArea(2);
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onScanSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtScanCode.setOnEditorActionListener(
                this::onEditorAction
        );
        mEtScanCode.requestFocus();
    }

    /**
     * Returns false so the touch continues to normal handling; hiding the keyboard is posted to
     * run afterwards on the view's queue.
     */
    @SuppressWarnings("unused")
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(
                this::focusScanCode
        );
        return false;
    }

    /**
     * A new login closes this screen instead of resuming the pick.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Reads the settings stored by startWithCustomMerge. Missing extras default to a trade pick in
     * LOC_SKU_TYPE verify mode with all flags off.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            supportCustomMerge = intent.getBooleanExtra("mSupportCustomMerge", false);
            pickType = intent.getIntExtra("pickType", PickType.TRADE.key);
            verifyMode = intent.getIntExtra("verifyMode", PickVerifyMode.LOC_SKU_TYPE.key);
            pickTodo = (PickTodo) intent.getSerializableExtra("pickTodo");
            ownerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("ownerPolicy");
            isFree = intent.getBooleanExtra("isFree", false);
            isGetTask = intent.getBooleanExtra("isGetTask", false);
        }
    }

    /**
     * Leaving is blocked while the current detail is submitting, so an in-flight pick is not
     * abandoned. Otherwise the screen closes and posts its result.
     */
    @Override
    public void onBackPressed() {
        if (isSubmitting()) {
            FeedbackUtils.showToastRes(this, R.string.dialog_message_pda_50, Toast.LENGTH_SHORT);
        } else {
            finishWithResult();
        }
    }

    /**
     * Dropping the queue makes any reply that arrives later start from an empty queue and send
     * nothing further.
     */
    @Override
    protected void onDestroy() {
        pendingQueue = null;
        super.onDestroy();
    }

    /**
     * Closes this screen whenever any screen posts FinishPickEvent, including this one's own exit
     * confirmation.
     */
    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        onReleaseTask(event.getText());
    }

    /**
     * Takes the trades and pick detail posted by startWithCustomMerge. The sticky event is then
     * removed so a later instance cannot pick up stale data.
     */
    @Subscribe(sticky = true)
    public void onSendPickSingleProduceBatchDataEvent(SendPickSingleProduceBatchDataEvent event) {
        if (null != event) {
            this.trades = event.getTrades();
            this.currentDetail = event.getPickDetail();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Values of PickType and PickVerifyMode, taken from the Intent; they choose the submit call
     * and how many items one scan picks.
     */
    private int pickType;
    private int verifyMode;

    private List<Trade> trades;
    /**
     * The single detail being picked on this screen; scans, dialogs and server replies all change
     * its pickNum, pickedNum and submit status.
     */
    private PickDetail currentDetail;

    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    private BarCodeIndex<PickDetail> skuScanAnalyzer; // SKU级条码解析器
    private BarCodeIndex<PickDetail> batchScanAnalyzer; // 批次级条码解析器
    private GoodsCardRenderer goodsCardBinder; // 商品卡片渲染器
    private CustomAlertDialog exitDialog; // 退出确认对话框
    private SkuNumEditDialog skuNumDialog; // 数量输入对话框
    private SkuNumEditDialog batchNumDialog; // 数量输入对话框

    private ScanContentBuilder scanHintHelper; // 扫描提示消息构造器
    /**
     * Set just before each index lookup, so the shared not-found handler knows which kind of code
     * failed.
     */
    private int scanContentType; // 扫描内容类型, 条码/批次
    private int locatorBoxMode; // 储位箱单据模式, 详见 LocatorBoxMode
    private TradeRemoteApi pickService; // 拣货服务存根
    private BoxRuleService boxRuleService;
    private boolean editPickNumWithoutScan; // 是否允许不扫描直接编辑拣货数量
    private boolean matchProduceSn; // 是否匹配生产批次

    private PickTodo pickTodo;
    private boolean supportCustomMerge; // 支持自定义合并
    private StorageOwnerPolicy ownerPolicy; // 货主约束
    /**
     * Created on first use; it keeps the same box rule from being picked twice on this screen.
     */
    private List<String> handledRuleIds; // 已完成箱规ID集合

    /**
     * Only the head is in flight. enqueuePick adds at the tail, and processNextPick removes the
     * head after each reply.
     */
    private ConcurrentLinkedQueue<PickDetail> pendingQueue = new ConcurrentLinkedQueue<>(); // 待提交的拣货指令
}
