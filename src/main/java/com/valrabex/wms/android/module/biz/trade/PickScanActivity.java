/*
 * Runs a scan-driven picking screen: the operator scans codes and each scan is resolved to one row
 * (PickDetail) of the pick task, then picked quantity is submitted to the server. A scan first
 * goes to a serial number lookup when enabled, then to the produce batch index when enabled, then
 * to the barcode index, and finally to a box rule query; each stage hands misses to the next. A
 * match goes through tryPickDetail to submitPick, which updates the displayed row at once and
 * queues a separate copy for submission. submitQueue runs one remote submission at a time, and
 * each callback merges its result back into the row and starts the next. Rows and trades arrive by
 * a sticky TradeSummaryEvent posted by launch, options arrive by intent extras, and onViewReady
 * builds the indexes in a fixed order before the first refresh.
 */
package com.valrabex.wms.android.module.biz.trade;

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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.GoodsTextUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.event.trade.PickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.PickDetailListEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.event.trade.TradeSummaryEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetPickDetailPickedSizeResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickTodoSkuNumDetail;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListAndCommitAllotResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickScanActivity extends BaseActivity {

  @BindView(R.id.layout_left) View mLayoutLeft;

  @BindView(R.id.iv_left) ImageView mIvLeft;

  @BindView(R.id.tv_title) TextView mTvTitle;

  @BindView(R.id.toolbar) Toolbar mToolbar;

  @BindView(R.id.et_scan_code) ExecutableEditText mEtScanCode;

  @BindView(R.id.rv_pick_detail_list) RecyclerView mRvPickDetailList;

  @BindView(R.id.tv_locator) TextView mTvLocator;

  @BindView(R.id.tv_mode) TextView mTvMode;

  private TradeRemoteApi pickRepository;

  private BoxRuleService boxRuleRepository;

  /**
   * Set from the storage policy in onViewReady; it only controls whether the scan hint offers box
   * codes.
   */
  private boolean processMultiUnit = false;
  /**
   * The next three flags come from voice report settings for the current pick type; scannerEnabled
   * is true if either report is on, and only then is speech created, resumed, paused and released.
   */
  private boolean scannerEnabled = false;
  private boolean skuScanEnabled = false;
  private boolean barCodeScanEnabled = false;
  /**
   * Becomes true only after the speech engine starts and reports the current locale as available;
   * announceNextDetail stays silent until then.
   */
  private boolean localeSupported = false;
  /**
   * Stays -1 unless SKU voice reporting is on; otherwise it holds the report type that
   * GoodsTextUtils.describeSku uses to build the spoken text.
   */
  private int inputMode = -1;
  private boolean freePick = false;
  private boolean getTask = false;
  /**
   * Not reassigned anywhere in this class, so the batch pick type always takes the serial number
   * input branches guarded by this flag.
   */
  private boolean batchSplitEnabled = true;
  /**
   * Quantity threshold from the storage policy, set only in the SKU_NUM and LOC_SKU_NUM verify
   * modes; a row whose remaining balance is above it opens the quantity dialog instead of
   * submitting at once, and 0 turns that off.
   */
  private int numLimit;
  private boolean editNumWithoutScan;
  private boolean enableSn;
  private boolean enableStandardProduceBatch;
  private boolean enableRegisterSn;
  private boolean enableMatchInputSn;

  private int pickType;
  private int verifyMode;
  private PickTodo pickTodo;
  private Locale locale;
  private int locatorBoxMode;
  private boolean supportCustomMerge;
  private String locatorCode;
  /**
   * Records which stage resolved the latest scan (SN, PRODUCE_BATCH_NO or BAR_CODE);
   * dispatchScanCode, tryPickDetail and submitDetail branch on it, so every stage sets it before
   * matching.
   */
  private int scanContentType;

  /**
   * True only when the policy enables standard produce batches and the user profile enables
   * produce batch matching; it decides whether the produce batch index is built and tried first.
   */
  private boolean produceSnMatch;

  private List<Trade> trades;
  private List<PickDetail> pickDetails;
  /**
   * The row being worked on, shared by the scan path, the dialogs and the event handlers; it is
   * overwritten by each new match or event, so callbacks that need a fixed row capture their own
   * reference.
   */
  private PickDetail currentDetail;
  /**
   * Row that checkIllegalLocked found locked; the illegal dialog's confirm button reloads its
   * picked size.
   */
  private PickDetail illegalDetail;
  /**
   * Trimmed text of the last scan; pickBySn overwrites it with the serial number the server
   * returned, and the serial number steps read it later.
   */
  private String scanCode;

  /**
   * Box rule ids already consumed on this screen, so scanning the same box twice is rejected.
   */
  private List<String> ruleIds;
  private List<String> scannedSns;
  /**
   * Maps a SKU id or box rule id to every row with that id, in list order; SKU and box ids share
   * this one map.
   */
  private Map<String, List<PickDetail>> detailsByKey;
  /**
   * SKU id to a map from produce batch id to row; the inner key is null unless standard produce
   * batches are on and the row enables them, so a later row with the same key replaces an earlier
   * one here while detailsByKey keeps both.
   */
  private Map<String, Map<String, PickDetail>> skuDetailMap;
  private Map<String, Map<String, PickDetail>> boxDetailMap;
  private Map<String, StorageOwnerPolicy> ownerPolicies;
  private Map<String, String> tradeOwnerIds;
  /**
   * Maps buildDetailKey of a row to the displayed row; queued copies and results are looked up
   * here to find the row they belong to.
   */
  private Map<String, PickDetail> detailIndex;
  /**
   * Each detail key mapped to "finished" or "unfinished"; its insertion order, set in
   * initDetailMaps, decides the order of rows within each group after refreshDetailList.
   */
  private Map<String, String> submitStatusMap;


  private PickScanDetailAdapter detailAdapter;

  /**
   * The head is the submission in flight; new submissions wait behind it and processNextSubmit
   * removes the head when its callback completes.
   */
  private ConcurrentLinkedQueue<PickDetail> submitQueue = new ConcurrentLinkedQueue<>();

  private TtsSpeaker speechHelper;
  /**
   * One reusable speech runnable, so a newer text replaces any post still pending on the handler.
   */
  private SpeakTask speakRunnable;

  private ScanContentBuilder hintProvider;
  /**
   * Index matching scanned barcodes (and box codes) to rows; built in initScanAnalyzers and filled
   * in initDetailMaps.
   */
  private BarCodeIndex<PickDetail> skuScanAnalyzer;
  /**
   * Index matching produce batch numbers to rows; it stays null unless produceSnMatch is on.
   */
  private BarCodeIndex<PickDetail> produceBatchScanAnalyzer;

  private CustomAlertDialog exitDialog;
  private CustomAlertDialog illegalDialog;
  private SkuNumEditDialog skuNumDialog;

  @OnClick(R.id.layout_left)
  public void back() {
    onBackPressed();
  }

  /**
   * Maps trade id to owner id so openProduceBatchPick can find the owner's storage policy for a
   * row; does nothing when there are no trades.
   */
  private void initTradeOwnerMap() {
    if (null != trades && trades.size() > 0) {
      if (null == tradeOwnerIds) {
        tradeOwnerIds = new HashMap<>();
      }
      for (Trade trade : trades) {
        tradeOwnerIds.put(trade.getTradeId(), trade.getOwnerId());
      }
    }
  }

  /**
   * Seed picks read the seed settings, and every other pick type reads the batch settings; the two
   * methods below follow the same rule.
   */
  private int getPickScanMode() {
    return PickType.SEED.key == pickType ? settings.getSeedPickVoiceReportType() : settings.getBatchPickVoiceReportType();
  }

  private boolean isBarCodeScanEnabled() {
    return PickType.SEED.key == pickType ? settings.isEnableSeedPickLocVoiceReport() :
            settings.isEnableBatchPickLocVoiceReport();
  }

  private boolean isSkuScanEnabled() {
    return PickType.SEED.key == pickType ? settings.isEnableSeedPickSkuVoiceReport() :
            settings.isEnableBatchPickSkuVoiceReport();
  }

  /**
   * The hint text is built from the content types the hint provider was configured with.
   */
  private void setScanHint() {
    mEtScanCode.setHint(hintProvider.toText(this, getString(R.string.text_scan_code)));
  }

  /**
   * The hint always lists barcodes, adds box codes, produce batch numbers and serial numbers only
   * when those features are on, and offers serial numbers if either serial number option is set.
   */
  private void initHintProvider() {
    ScanContentBuilder builder = new ScanContentBuilder();
    builder.withBarCode(true);
    builder.withBoxCode(processMultiUnit);
    builder.withProduceBatchNo(produceSnMatch);
    builder.withSn(enableMatchInputSn | enableRegisterSn);
    hintProvider = builder;
    setScanHint();
  }

  /**
   * Builds the barcode index, and the produce batch index when produceSnMatch is set; both send a
   * miss to dispatchScanCode, several candidates to selectMatchedDetail and one candidate to
   * tryPickDetail.
   */
  private void initScanAnalyzers() {
    // Stays null when no owner policies arrived, so the builder receives no policies.
    List<StorageOwnerPolicy> policyArray = null;
    if (ownerPolicies != null && ownerPolicies.size() > 0) {
      policyArray = new ArrayList<>(ownerPolicies.values());
    }

    BarCodeIndex.Builder<PickDetail> builder = new BarCodeIndex.Builder<PickDetail>();
    builder.policies(policyArray);
    builder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
              @Override
              public String getKey(Object src, String suffix) {
                // Builds an owner_brand key for a SKU, an owner policy or a fixed barcode rule; a
                // missing owner or brand stays "-1", a policy gets "#" as its brand, and a suffix
                // of "#" forces "#". For example a Sku with owner o1 and no brand gives o1 and -1
                // joined by "_".
                String ownerId = "-1";
                String brandId = "-1";

                if (src instanceof Sku) {
                  Sku skuItem = (Sku)src;
                  if (skuItem.getOwnerId() != null) {
                    ownerId = skuItem.getOwnerId();
                  }
                  if (skuItem.getBrandId() != null) {
                    brandId = skuItem.getBrandId();
                  }
                } else if (src instanceof StorageOwnerPolicy) {
                  StorageOwnerPolicy policyItem = (StorageOwnerPolicy)src;
                  if (policyItem.getOwnerId() != null) {
                    ownerId = policyItem.getOwnerId();
                  }

                  brandId = "#";
                } else if (src instanceof BarCodeFixedRule) {
                  BarCodeFixedRule barCodeItem = (BarCodeFixedRule)src;
                  if (barCodeItem.getOwnerId() != null) {
                    ownerId = barCodeItem.getOwnerId();
                  }

                  brandId = suffix;
                }

                if (suffix != null && suffix.equals("#")) {
                  brandId = "#";
                }

                return StringUtils.joinNonEmpty("_", ownerId, brandId);
              }

              @Override
              public Map<String, List<String>> getIndexKeys(PickDetail src) {
                Map<String, List<String>> keyMap = new HashMap<>();
                // Box rows are indexed only by their box code at high priority; SKU rows index
                // their unit barcodes at high priority only in the SKU_NUM and LOC_SKU_NUM modes,
                // and their full barcode list at low priority.
                if (src.getType() == LocInvType.BOX.key) {
                  List<String> priority = new ArrayList<>();
                  priority.add(src.getBoxCode());

                  keyMap.put("barcode_priority_high", priority);
                } else {
                  List<SkuFractUnit> fractionList = src.getSkuFractUnitList();
                  List<String> priorityLower = src.getTotalBarCodeList();
                  List<String> priorityHigh = new ArrayList<>();

                  if ((PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key
                          == verifyMode) && null != fractionList && fractionList.size() > 0) {
                    for (SkuFractUnit item : fractionList) {
                      priorityHigh.add(item.getBarCode());
                    }
                  }

                  keyMap.put("barcode_priority_high", priorityHigh);
                  keyMap.put("barcode_priority_low", priorityLower);
                }

                return keyMap;
              }

              @Override
              public String getSuffix(PickDetail src) {
                // Box rows are told apart by box rule id and SKU rows by SKU id, the same key
                // selectMatchedDetail uses to merge candidates.
                return src.getType() == LocInvType.BOX.key ? src.getBoxRuleId()
                        : src.getSkuId();
              }
            });
    builder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
              @Override
              public void onNotFound(String code) {
                dispatchScanCode(code);
              }

              @Override
              public void onMultipleMatch(List<PickDetail> pickDetails, String code) {
                selectMatchedDetail(pickDetails);
              }

              @Override
              public void onSingleMatch(PickDetail pickDetail, String code) {
                tryPickDetail(pickDetail);
              }
            });
    builder.ignoreCase(true);
    skuScanAnalyzer = builder.build();

    if (produceSnMatch) {
      BarCodeIndex.Builder<PickDetail> builderForSn = new BarCodeIndex.Builder<PickDetail>();
      // No owner policies are given and getKey returns null here, so this index relies on the
      // produce batch numbers supplied by getIndexKeys.
      builderForSn.policy(null);
      builderForSn.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
                @Override
                public String getKey(Object src, String suffix) {
                  return null;
                }

                @Override
                public Map<String, List<String>> getIndexKeys(PickDetail src) {
                  Map<String, List<String>> keyMap = new HashMap<>();
                  List<String> priority = new ArrayList<>();
                  priority.add(src.getProduceBatchNo());

                  keyMap.put("barcode_priority_high", priority);
                  return keyMap;
                }

                @Override
                public String getSuffix(PickDetail src) {
                  return src.getType() == LocInvType.BOX.key ? src.getBoxRuleId()
                          : src.getSkuId();
                }
              });
      builderForSn.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
                @Override
                public void onNotFound(String code) {
                  // A miss here reaches dispatchScanCode while scanContentType is
                  // PRODUCE_BATCH_NO, which falls back to the barcode index.
                  dispatchScanCode(code);
                }

                @Override
                public void onMultipleMatch(List<PickDetail> pickDetails, String code) {
                  selectMatchedDetail(pickDetails);
                }

                @Override
                public void onSingleMatch(PickDetail pickDetail, String code) {
                  tryPickDetail(pickDetail);
                }
              });
      builderForSn.ignoreCase(true);
      produceBatchScanAnalyzer = builderForSn.build();
    }
  }

  /**
   * Drops rows that are fully picked or submitting and keeps the first row for each SKU id or box
   * rule id. Two or more distinct ids open SkuSelectorActivity, whose choice returns through
   * onSelectSkuEvent; one id picks that row, and none gives a not-enough error. For example, two
   * open rows of the same SKU on different locators collapse to the first one and are picked
   * directly.
   */
  private void selectMatchedDetail(List<PickDetail> pickDetails) {
    PickDetail chosen;
    Map<String, PickDetail> matchSkuMap = new LinkedHashMap<>();
    for (PickDetail pickDetail : pickDetails) {
      // Totals are compared as text, so only identical strings such as "5" and "5" count as
      // finished.
      if (pickDetail.getTotalNum().equals(pickDetail.getPickedNum())
              || pickDetail.isSubmitting()) {
        continue;
      }

      String key = pickDetail.getType() == LocInvType.BOX.key
              ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
      PickDetail foundSkuInfo = matchSkuMap.get(key);

      if (foundSkuInfo != null) {
        continue;
      }
      matchSkuMap.put(key, pickDetail);
    }

    if (matchSkuMap.size() > 1) {
      // Rows are handed over as Sku values; onSelectSkuEvent casts the chosen one back to
      // PickDetail.
      SkuSelectorActivity.start(this, new ArrayList<Sku>(matchSkuMap.values()), null);
    } else {
      if (matchSkuMap.size() == 1) {
        chosen = matchSkuMap.values().iterator().next();
      } else {
        chosen = null;
      }
      if (null == chosen) {
        FeedbackUtils.showToastRes(this, R.string.msg_wait_allot_goods_num_is_not_enough, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      } else {
        tryPickDetail(chosen);
      }
    }
  }

  /**
   * Handles a code no index matched: after the produce batch pass it retries as a barcode; after
   * the barcode pass, only in LOC_SKU_NUM mode with the STORAGE_INV locator box mode is the code
   * queried as a box; anything else is a format error.
   */
  private void dispatchScanCode(String code) {
    if (scanContentType == ScanContentType.PRODUCE_BATCH_NO.key) {
      searchByBarCode(code);
    } else if (scanContentType == ScanContentType.BAR_CODE.key) {
      if (PickVerifyMode.LOC_SKU_NUM.key == verifyMode && locatorBoxMode
              == LocatorBoxMode.STORAGE_INV.key) {
        queryBoxRule(code);
      } else {
        FeedbackUtils.showToastRes(this, R.string.msg_you_may_scan_format_not_correct, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      }
    } else {
      FeedbackUtils.showToastRes(this, R.string.msg_you_may_scan_format_not_correct, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }
  }

  /**
   * Switching to BAR_CODE before matching matters: a miss in the barcode index then takes the box
   * rule branch of dispatchScanCode instead of coming back here again.
   */
  private void searchByBarCode(String code) {
    dismissLoading();
    scanContentType = ScanContentType.BAR_CODE.key;
    if (skuScanAnalyzer != null) {
      skuScanAnalyzer.match(code);
    }
  }

  /**
   * The loading indicator shown here is dismissed by onBoxRuleResult or showBoxRuleError.
   */
  private void queryBoxRule(String code) {
    showLoading();
    boxRuleRepository.queryBoxRuleDetailsByBox(code, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
      @Override
      public void onSuccess(GetBoxRuleDetailListResponse response) {
        onBoxRuleResult(response.getDetailList());
      }

      @Override
      public void onError(int code, String error) {
        showBoxRuleError(error);
      }
    });
  }

  /**
   * Accepts a box only if the server returns exactly one rule that this screen has not consumed
   * and an open row of the rule's SKU exists. It then either opens the quantity dialog (balance
   * above numLimit), rejects a rule quantity larger than the balance, or reports the box out,
   * records the rule and picks the rule's quantity, or opens serial number input for serial
   * numbered SKU rows.
   */
  private void onBoxRuleResult(List<BoxRuleDetail> detailList) {
    dismissLoading();
    if (detailList == null || detailList.size() == 0) {
      showBoxRuleError(null);
      return;
    }

    if (hasMultipleRules(detailList)) {
      FeedbackUtils.showToastRes(this, R.string.msg_rule_cannot_support, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }

    // An empty rule id is turned into null, the same normalisation isRuleScanned applies, so the
    // two compare alike.
    String ruleId = StringUtils.isNotEmpty(detailList.get(0).getRuleId())
            ? detailList.get(0).getRuleId() : null;
    if (isRuleScanned(ruleId)) {
      FeedbackUtils.showToastRes(this, R.string.msg_rule_cannot_be_repeated, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }

    BoxRuleDetail detail = detailList.get(0);
    PickDetail mtchSkuInfo = null;
    // Takes the first row whose SKU id matches the rule's, ignoring case, and skips rows that are
    // complete or submitting.
    for (PickDetail pickDetail : pickDetails) {
      if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())
              || pickDetail.isSubmitting()) {
        continue;
      }

      if (pickDetail.getSkuId().equalsIgnoreCase(detail.getSkuId())) {
        mtchSkuInfo = pickDetail;
        break;
      }
    }

    if (null == mtchSkuInfo) {
      showBoxRuleError(null);
      return;
    }

    // For example, with numLimit 10 and a remaining balance of 25 the dialog opens and nothing is
    // submitted yet.
    int num = NumberUtil.toInt(mtchSkuInfo.getRealBalanceNum());
    if (numLimit > 0 && num > 0 && num > numLimit) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      showNumEditDialog(mtchSkuInfo);
      return;
    }

    // For example, a rule quantity of 12 against a balance of 8 is rejected before anything is
    // reported or recorded.
    if (NumberUtil.toInt(detail.getNum()) > NumberUtil
            .toInt(mtchSkuInfo.getRealBalanceNum())) {
      FeedbackUtils.showToastRes(this, R.string.msg_wait_allot_goods_num_is_not_enough, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }

    // Maps the pick type to its commit log name; a pick type not listed gives null.
    String commitType = PickType.TRADE.key == pickType ? TradeCommitLog.PDA_PICK.viewName : (
            PickType.BASKET.key == pickType ? TradeCommitLog.PDA_BASKET_PICK.viewName : (
                    PickType.BATCH.key == pickType ? TradeCommitLog.PDA_BATCH_PICK.viewName :
                            PickType.SEED.key == pickType ? TradeCommitLog.PDA_SEED_PICK.viewName :
                                    null));

    // The box is reported out before the rule is recorded and the pick is submitted; the report's
    // outcome does not affect what follows.
    reportBoxRuleOut(detail.getRuleId(), commitType);

    if (ruleIds == null) {
      ruleIds = new ArrayList<>();
    }

    // Recording the rule here makes a second scan of the same box fail the isRuleScanned check
    // above.
    ruleIds.add(detail.getRuleId());
    currentDetail = mtchSkuInfo;
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    if (LocInvType.SKU.key == mtchSkuInfo.getType() && enableSn && currentDetail.getEnableSn()) {
      openSnInput(currentDetail);
    } else {
      submitPick(mtchSkuInfo, detail.getNum(), null, true);
    }
  }

  /**
   * Sends the stock out record for a box rule under the task's number; both callbacks do nothing,
   * so a failure is not shown.
   */
  private void reportBoxRuleOut(String ruleId, String commitType) {
    boxRuleRepository.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value, commitType,
            pickTodo.getSn(), true, new ResponseCallback<BaseResponse>(this) {
              @Override
              public void onSuccess(BaseResponse response) {
                //do nothing
              }

              @Override
              public void onError(int code, String error) {

              }
            });
  }

  /**
   * A null or empty error falls back to the generic scan format message.
   */
  private void showBoxRuleError(String error) {
    dismissLoading();
    FeedbackUtils
            .showToastMessage(this, StringUtils.isNotEmpty(error) ? error : getString(R.string
                    .msg_you_may_scan_format_not_correct), 0);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
  }

  /**
   * Normalises an empty id to null first, so a rule without id matches an earlier rule without id.
   */
  private boolean isRuleScanned(String ruleId) {
    ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
    return ruleIds != null && ruleIds.contains(ruleId);
  }

  private boolean hasMultipleRules(List<BoxRuleDetail> detailList) {
    return detailList != null && detailList.size() > 1;
  }

  /**
   * Every matched row passes through here. It ignores null and submitting rows, requires a
   * positive remaining balance and a SKU or box rule id, then chooses one of three outcomes: treat
   * the scanned code as a serial number, open the serial number input screen, or pick a quantity
   * (through the dialog when the balance is above numLimit).
   */
  private void tryPickDetail(PickDetail pickDetail) {
    if (null == pickDetail) {
      return;
    }

    if (pickDetail.isSubmitting()) {
      return;
    }

    int num = NumberUtil.toInt(pickDetail.getRealBalanceNum());
    if (num <= 0) {
      FeedbackUtils.showToastRes(this, R.string.msg_wait_allot_goods_num_is_not_enough, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }

    String skuKey =
            pickDetail.getType() == LocInvType.SKU.key ? pickDetail.getSkuId()
                    : pickDetail.getType() == LocInvType.BOX.key ? pickDetail.getBoxRuleId()
                            : null;

    if (StringUtils.isEmpty(skuKey)) {
      return;
    }

    currentDetail = pickDetail;
    int detailType = currentDetail.getType();
    // For a serial numbered SKU row, the scanned text itself is the serial number when it was a
    // barcode scan in a trade pick with serial registration, or when it was resolved as a serial
    // number with input matching on.
    if (enableSn && currentDetail.getEnableSn() && LocInvType.SKU.key == detailType && ((
            scanContentType == ScanContentType.BAR_CODE.key && PickType.TRADE.key == pickType
                    && enableRegisterSn) || scanContentType == ScanContentType.SN.key
            && enableMatchInputSn)) {
      addScannedSn(scanCode, currentDetail);
      return;
    }

    // Trade picks without serial registration and batch picks collect serial numbers on a separate
    // screen, whose result returns in onSubmitSerialNumberListEvent.
    if (LocInvType.SKU.key == detailType && ((PickType.TRADE.key == pickType
            && !enableRegisterSn) || (PickType.BATCH.key == pickType && batchSplitEnabled))
            && enableSn && currentDetail.getEnableSn()) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      openSnInput(currentDetail);
      return;
    }

    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    int balanceNum = NumberUtil.toInt(pickDetail.getRealBalanceNum());
    if (numLimit > 0 && balanceNum > 0 && balanceNum > numLimit) {
      showNumEditDialog(currentDetail);
    } else {
      submitPick(currentDetail, resolveScanNum(currentDetail), null, true);
    }
  }

  /**
   * LOC_SKU_TYPE picks the whole remaining balance in one scan; other modes pick the unit size
   * BarCodeIndex derives for the scanned code, so a barcode with unit size 6 picks 6.
   */
  private String resolveScanNum(PickDetail pickDetail) {
    return PickVerifyMode.LOC_SKU_TYPE.key == verifyMode
            ? pickDetail.getRealBalanceNum() : String.valueOf(BarCodeIndex
                    .getSkuUnitSize(scanCode, pickDetail));
  }

  /**
   * Trade picks bound the dialog from the quantity already set to the row's total; other types
   * bound it from 0 to the remaining balance. Only the non-trade label gets the balance appended,
   * since + binds before the ternary. Nothing opens when the upper bound is not positive.
   */
  private void showNumEditDialog(PickDetail pickDetail) {
    boolean isTrade = PickType.TRADE.key == pickType;

    int totalNum = isTrade ? NumberUtil.toInt(pickDetail.getTotalNum())
            : NumberUtil.toInt(pickDetail.getRealBalanceNum());
    int pickedNum = isTrade ? NumberUtil.toInt(pickDetail.getPickNum()) : 0;
    if (totalNum > 0) {
      skuNumDialog
              .setLimit(pickedNum, totalNum, isTrade ? getString(R.string.text_required_num)
                      : getString(R.string.text_available_num) + pickDetail.getRealBalanceNum());
      skuNumDialog.showSkuWithCustom(pickDetail.getLocatorCode(), pickDetail.getPickNum(),
              pickDetail.getRealBalanceNum(), pickDetail);
    }
  }

  /**
   * With serial number matching on, every scan is first looked up as a serial number; otherwise it
   * goes straight to the barcode stages.
   */
  private void scanSnOrCode(String code) {
    if (enableMatchInputSn) {
      scanSerialNumber(code);
    } else {
      scanCodeByMode(code);
    }
  }

  /**
   * Looks up the code as a serial number for the screen's trades; with no trade ids, or on a
   * request error, the code continues down the barcode path instead.
   */
  private void scanSerialNumber(final String code) {
    showLoading();
    scanContentType = ScanContentType.SN.key;

    List<String> tradeIds = new ArrayList<>();
    if (null != trades && trades.size() > 0) {
      for (Trade trade : trades) {
        if (StringUtils.isNotEmpty(trade.getTradeId())) {
          tradeIds.add(trade.getTradeId());
        }
      }
    }

    if (tradeIds.size() == 0) {
      scanWithoutSn(code);
      return;
    }

    // The lookup always asks for normal inventory here.
    int invProperty = LocInvProperty.NORMAL.key;
    pickRepository.loadTradeSkuSnListByCount(code, tradeIds, invProperty,
            new ResponseCallback<GetTradeSkuSnListResponse>(this) {
              @Override
              public void onSuccess(GetTradeSkuSnListResponse response) {
                onSnQueryResult(code, response.getSnReturnObjectList());
              }

              @Override
              public void onError(int errorCode, String error) {
                scanWithoutSn(code);
              }
            });
  }

  /**
   * Tries the produce batch index first when produceSnMatch is set; its misses fall back to the
   * barcode index through dispatchScanCode.
   */
  private void scanCodeByMode(String code) {
    dismissLoading();
    if (produceSnMatch) {
      scanContentType = ScanContentType.PRODUCE_BATCH_NO.key;
      if (produceBatchScanAnalyzer != null) {
        produceBatchScanAnalyzer.match(code);
      }
    } else {
      searchByBarCode(code);
    }
  }

  private void scanWithoutSn(String code) {
    dismissLoading();
    scanCodeByMode(code);
  }

  /**
   * Only the first result is used. A serial number in stock with an error message is rejected; one
   * with a SKU id is matched to rows of that SKU with the same inventory property and owner; a
   * serial number not in stock is treated as an ordinary code.
   */
  private void onSnQueryResult(String code, List<SnReturnObject> returnObjectList) {
    dismissLoading();
    if (null == returnObjectList || returnObjectList.size() == 0) {
      scanWithoutSn(code);
      return;
    }

    SnReturnObject returnObject = returnObjectList.get(0);

    if (returnObject.isExistSnInventory()) {
      if (StringUtils.isNotEmpty(returnObject.getErrMsg())) {
        showScanError(returnObject.getErrMsg());
        return;
      }

      if (StringUtils.isNotEmpty(returnObject.getSkuId())) {
        List<PickDetail> skuInfoList = null;

        if (detailsByKey != null) {
          skuInfoList = detailsByKey.get(returnObject.getSkuId());
        }

        List<PickDetail> mtchSkuInfoList = new ArrayList<>();
        if (skuInfoList != null && skuInfoList.size() > 0) {
          for (PickDetail pickDetail : skuInfoList) {
            if (pickDetail.getInventoryProperty() == returnObject.getInventoryProperty() && pickDetail
                    .getOwnerId().equals(returnObject.getOwnerId()) && StringUtils
                    .isNotEmpty(returnObject.getSnCode())) {
              mtchSkuInfoList.add(pickDetail);
            }
          }
        }

        if (mtchSkuInfoList.size() > 0) {
          pickBySn(returnObject.getSnCode(), mtchSkuInfoList);
        } else {
          showScanError(getString(R.string.msg_scan_sn_no_wait_allot_goods_format, code));
        }
      }
    } else {
      scanWithoutSn(code);
    }
  }

  /**
   * Takes the first candidate with a positive remaining balance, and stores the server's serial
   * number in scanCode so the serial number steps after tryPickDetail use it rather than the raw
   * scan.
   */
  private void pickBySn(String snCode, List<PickDetail> skuInfoList) {
    int num;
    List<PickDetail> skuList = new ArrayList<>();
    for (PickDetail skuInfo : skuInfoList) {
      num = Integer.parseInt(skuInfo.getRealBalanceNum());
      if (num > 0) {
        skuList.add(skuInfo);
      }
    }

    if (skuList.size() == 0) {
      showScanError(getString(R.string.msg_wait_allot_goods_num_is_not_enough));
    } else {
      PickDetail chosen = skuList.get(0);
      scanCode = snCode;
      tryPickDetail(chosen);
    }
  }

  /**
   * A null or empty error falls back to the generic scan error text.
   */
  private void showScanError(String error) {
    dismissLoading();
    FeedbackUtils
            .showToastMessage(this, StringUtils.isNotEmpty(error) ? error : getString(R.string
                    .msg_scan_error), 0);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
  }

  /**
   * Returns an error text only for trade picks whose row has an expected serial number list, while
   * fewer serial numbers are held than needed and the code matches none of them in lower or upper
   * case; otherwise null. The need is the balance for SKU rows and balance times units per box for
   * box rows, e.g. 2 boxes of 6 need 12.
   */
  private String checkSnCount(String sn) {
    if (!StringUtils.isNotEmpty(sn)) {
      return null;
    }

    List<SerialNumber> snList = currentDetail != null ? currentDetail.getSnList() : null;
    List<String> expectSnList = currentDetail != null && PickType.TRADE.key == pickType
            ? currentDetail.getExpectSnList() : null;

    int countNeeded = 0;
    if (currentDetail != null && currentDetail.getType() == LocInvType.BOX.key) {
      countNeeded = NumberUtil.toInt(currentDetail.getRealBalanceNum()) * NumberUtil
              .toInt(currentDetail.getSkuNum());
    } else if (currentDetail != null && currentDetail.getType() == LocInvType.SKU.key) {
      countNeeded = NumberUtil.toInt(currentDetail.getRealBalanceNum());
    }

    int count = snList != null ? snList.size() : 0;
    if (count < countNeeded && expectSnList != null && expectSnList.size() > 0
            && !expectSnList.contains(sn.toLowerCase()) && !expectSnList.contains(sn.toUpperCase())) {
      return getString(R.string.msg_scan_sn_exceed_limit);
    }

    return null;
  }


  /**
   * Finds the displayed row through the SKU or box map, using the produce batch id only when
   * standard produce batches are on for the row. Queued copies built by addPickDetail are
   * therefore mapped back to their row, which gets the status and a refresh. When every row is
   * picked and none is illegal it tries to close the screen.
   */
  private void setSubmitStatus(PickDetail pickDetail, int status) {
    if (null == pickDetail) {
      return;
    }

    int detailType = pickDetail.getType();
    String detailKey;
    Map<String, Map<String, PickDetail>> tempMap;
    String produceBatchId = enableStandardProduceBatch && pickDetail.getEnableProduceBatchSn() ?
            pickDetail.getProduceBatchId() : null;

    if (LocInvType.SKU.key == detailType) {
      detailKey = pickDetail.getSkuId();
      tempMap = skuDetailMap;
    } else if (LocInvType.BOX.key == detailType) {
      detailKey = pickDetail.getBoxRuleId();
      tempMap = boxDetailMap;
    } else {
      detailKey = null;
      tempMap = null;
    }

    if (StringUtils.isEmpty(detailKey) || tempMap == null || tempMap.size() == 0) {
      return;
    }

    Map<String, PickDetail> pickDetailMap = tempMap.get(detailKey);
    if (pickDetailMap == null || pickDetailMap.size() == 0) {
      return;
    }

    PickDetail tempSkuInfo = pickDetailMap.get(produceBatchId);
    if (tempSkuInfo == null) {
      return;
    }

    tempSkuInfo.setSubmitStatus(status);

    List<PickDetail> updatedItemList = new ArrayList<>();
    updatedItemList.add(tempSkuInfo);

    refreshDetailList(updatedItemList);

    // onBackPressed still keeps the screen open with a wait message while any row reports that it
    // is submitting.
    if (isAllPicked() && !hasIllegalDetail()) {
      onBackPressed();
    }
  }


  /**
   * Called when a submission ends. A locked row whose pick quantity equals its total shows the
   * illegal dialog and stops here, leaving the queue as is. Otherwise the finished head is removed
   * and the next entry is submitted, or its row's picked size is reloaded first when that row is
   * locked.
   */
  private void processNextSubmit(PickDetail pickDetail) {
    if (checkIllegalLocked(pickDetail)) {
      return;
    }

    if (submitQueue == null) {
      submitQueue = new ConcurrentLinkedQueue<>();
    }

    if (!submitQueue.isEmpty()) {
      submitQueue.remove();
    }

    if (!submitQueue.isEmpty()) {
      PickDetail nextDetail = submitQueue.peek();
      PickDetail tempDetail = detailIndex.get(buildDetailKey(nextDetail));
      if (null != tempDetail && tempDetail.isLockIllegal()) {
        queryPickedSize(tempDetail, nextDetail);
        return;
      }

      submitDetail(nextDetail);
    }
  }

  /**
   * Builds the key used in detailIndex and submitStatusMap: the server's detail key when custom
   * merging is on, otherwise the SKU or box rule id, inventory property, type and produce batch id
   * joined by underscores.
   */
  private String buildDetailKey(PickDetail detail) {
    if (null == detail) {
      return null;
    }

    if (supportCustomMerge) {
      return detail.getPickDetailKey();
    }

    String key = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
    String inventoryProperty = String.valueOf(detail.getInventoryProperty());
    String type = String.valueOf(detail.getType());
    String produceBatchId = detail.getProduceBatchId();

    return StringUtils.joinNonEmpty("_", key, inventoryProperty, type, produceBatchId);
  }

  /**
   * A row with a zero total opens nothing; the screen receives the row's current serial numbers,
   * per trade split and expected serial numbers.
   */
  private void openSnInput(PickDetail pickDetail) {
    int num = NumberUtil.toInt(pickDetail.getTotalNum());
    if (0 == num) {
      return;
    }

    InputSerialNumberActivity
            .startPickInput(this, num, false, pickDetail, false, false,
                    PickType.BATCH.key == pickType && batchSplitEnabled, supportCustomMerge,
                    pickTodo, pickDetail.getLocatorId(), pickDetail.getSnList(),
                    pickDetail.getSkuNumDetailList(), pickDetail.getExpectSnList(), true);
  }

  /**
   * Blocks a second produce batch screen and rows whose submission is still running.
   */
  private boolean canOpenProduceBatch() {
    return AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) == null
            && !currentDetail
            .isSubmitting();
  }

  /**
   * The other screen gets a deep copy, so the displayed row only changes when
   * SubmitPickSingleProduceBatchEvent returns. In trade LOC_SKU_NUM mode the copy's pick quantity
   * drops by what is already picked, e.g. 5 set and 3 picked send 2.
   */
  private void openProduceBatchPick(PickDetail pickDetail) {
    String ownerId = tradeOwnerIds != null ? tradeOwnerIds.get(pickDetail.getTradeId()) : null;
    StorageOwnerPolicy policy = null;
    if (StringUtils.isNotEmpty(ownerId) && ownerPolicies != null && ownerPolicies.size() > 0) {
      policy = ownerPolicies.get(ownerId);
    }

    PickDetail tempSkuInfo = BeanCopyUtils.deepCopy(pickDetail);
    if (pickType == PickType.TRADE.key && verifyMode == PickVerifyMode.LOC_SKU_NUM.key) {
      tempSkuInfo.setPickNum(String
              .valueOf(NumberUtil.toInt(tempSkuInfo.getPickNum()) - NumberUtil
                      .toInt(tempSkuInfo.getPickedNum())));
    }
    PickSingleProduceBatchActivity
            .startWithCustomMerge(this, supportCustomMerge, pickType, verifyMode,
                    pickTodo, trades, tempSkuInfo, policy, freePick, getTask);
  }

  /**
   * Picks the remote call from the scan stage and pick type: serial number list, trade serial
   * number check, trade pick by the first trade, seed, batch (by detail key when custom merging)
   * or basket pick. Each callback ends in onSubmitResult or onSubmitFailed, which advance the
   * queue.
   */
  private void submitDetail(PickDetail pickDetail) {
    if (pickDetail == null) {
      return;
    }

    String pickDetailKey = pickDetail.getPickDetailKey();
    int detailType = pickDetail.getType();
    String detailKey = LocInvType.BOX.key == detailType ? pickDetail.getBoxRuleId()
            : pickDetail.getSkuId();
    boolean productSnMatch = pickDetail.getEnableProduceBatchSn();
    boolean enableSerial = pickDetail.getEnableSn();
    String produceBatchId = pickDetail.getProduceBatchId();
    String num = pickDetail.getPickNum();
    String locatorId = pickDetail.getLocatorId();

    //拣选SO上的商品且该商品打开了需要输入序列号
    if (LocInvType.SKU.key == detailType && scanContentType == ScanContentType.SN.key && enableSn
            && enableSerial && enableMatchInputSn) {
      submitSnList(pickDetail);
    } else if (LocInvType.SKU.key == detailType && scanContentType == ScanContentType.BAR_CODE
            .key && PickType.TRADE.key == pickType && enableSn && enableSerial && enableRegisterSn) {
      checkTradeSn(pickDetail);
    } else if (PickType.TRADE.key == pickType) {
      // Trade picks submit against the first trade only.
      String tradeId = trades != null && trades.size() > 0 ? trades.get(0).getTradeId() : null;
      pickRepository
              .submitPickLocInvChangeBySo(tradeId, detailType, detailKey, productSnMatch,
                      produceBatchId, num, locatorId,
                      new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                        @Override
                        public void onSuccess(SubmitPickLocInvChangeResponse response) {
                          onSubmitResult(pickDetail, response.getExceptionTradeList());
                        }

                        @Override
                        public void onError(int code, String error) {
                          onSubmitFailed(pickDetail, error);
                        }
                      });
    } else {
      // Non-trade picks send the task number and every trade id of the screen.
      String todoSn = pickTodo != null ? pickTodo.getSn() : null;
      List<String> tradeIds = new ArrayList<>();
      if (null != trades && trades.size() > 0) {
        for (Trade trade : trades) {
          tradeIds.add(trade.getTradeId());
        }
      }

      if (PickType.SEED.key == pickType) {
        pickRepository
                .submitPickLocInvChangeByLists(todoSn, tradeIds, detailType, detailKey,
                        productSnMatch, produceBatchId, num, locatorId, getTask,
                        new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                          @Override
                          public void onSuccess(SubmitPickLocInvChangeResponse response) {
                            onSubmitResult(pickDetail, response.getExceptionTradeList());
                          }

                          @Override
                          public void onError(int code, String error) {
                            onSubmitFailed(pickDetail, error);
                          }
                        });
      } else if (PickType.BATCH.key == pickType) {
        if (supportCustomMerge) {
          pickRepository
                  .submitPickLocInvChangeWithLocs(todoSn, tradeIds, pickDetailKey, productSnMatch,
                          num, freePick, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                            @Override
                            public void onSuccess(SubmitPickLocInvChangeResponse response) {
                              onSubmitResult(pickDetail, response.getExceptionTradeList());
                            }

                            @Override
                            public void onError(int code, String error) {
                              onSubmitFailed(pickDetail, error);
                            }
                          });

        } else {
          pickRepository
                  .submitPickLocInvChange(todoSn, tradeIds, detailType, detailKey, productSnMatch,
                          produceBatchId, num, locatorId, freePick,
                          new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                            @Override
                            public void onSuccess(SubmitPickLocInvChangeResponse response) {
                              onSubmitResult(pickDetail, response.getExceptionTradeList());
                            }

                            @Override
                            public void onError(int code, String error) {
                              onSubmitFailed(pickDetail, error);
                            }
                          });
        }
      } else if (PickType.BASKET.key == pickType) {
        pickRepository
                .submitPickLocInvChangeByCode(todoSn, tradeIds, detailType, detailKey,
                        productSnMatch, produceBatchId, num, locatorId,
                        new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                          @Override
                          public void onSuccess(SubmitPickLocInvChangeResponse response) {
                            onSubmitResult(pickDetail, response.getExceptionTradeList());
                          }

                          @Override
                          public void onError(int code, String error) {
                            onSubmitFailed(pickDetail, error);
                          }
                        });
      }
    }
  }

  /**
   * Finds the first per-trade split of the row with quantity still to pick; its trade id is used
   * for the non-merged submission and its picked count rises on success. With custom merging the
   * serial numbers are committed by detail key instead.
   */
  private void submitSnList(PickDetail pickDetail) {
    PickTodoSkuNumDetail modifiedSkuNumDetail = null;
    PickDetail tempPickDetail = detailIndex.get(buildDetailKey(pickDetail));
    String tradeId = null;

    if (null != tempPickDetail) {
      List<PickTodoSkuNumDetail> skuNumDetailList = tempPickDetail.getSkuNumDetailList();
      if (null != skuNumDetailList && skuNumDetailList.size() > 0) {
        for (PickTodoSkuNumDetail item : skuNumDetailList) {
          if (NumberUtil.toInt(item.getSkuNum()) > NumberUtil.toInt(item.getPickedNum())) {
            tradeId = item.getTradeId();
            modifiedSkuNumDetail = item;
            break;
          }
        }
      }
    }

    List<String> skuSnCodeList = pickDetail.getSnCodeList();

    if (supportCustomMerge) {
      final PickDetail tempDetail = pickDetail;
      final PickTodoSkuNumDetail tempSkuNum = modifiedSkuNumDetail;

      pickRepository.commitSnAllot(pickDetail.getPickDetailKey(), skuSnCodeList,
              new ResponseCallback<SubmitTradeSnListAndCommitAllotResponse>(this) {
                @Override
                public void onSuccess(SubmitTradeSnListAndCommitAllotResponse response) {
                  onSnSubmitResult(tempDetail, tempSkuNum, response.getIllegal(),
                          response.getExceptionTradeList());
                }

                @Override
                public void onError(int code, String error) {
                  onSubmitError(tempDetail, error);
                }
              });
    } else {
      int detailType = pickDetail.getType();
      String detailKey = LocInvType.BOX.key == detailType ? pickDetail.getBoxRuleId()
              : pickDetail.getSkuId();
      String locatorId = pickDetail.getLocatorId();

      final PickDetail tempDetail = pickDetail;
      final PickTodoSkuNumDetail tempSkuNum = modifiedSkuNumDetail;

      pickRepository.submitTradeSnListAndCommitAllot(locatorId, tradeId, detailKey, skuSnCodeList,
              new ResponseCallback<SubmitTradeSnListAndCommitAllotResponse>(this) {
                @Override
                public void onSuccess(SubmitTradeSnListAndCommitAllotResponse response) {
                  onSnSubmitResult(tempDetail, tempSkuNum, response.getIllegal(),
                          response.getExceptionTradeList());
                }

                @Override
                public void onError(int code, String error) {
                  onSubmitError(tempDetail, error);
                }
              });
    }
  }

  /**
   * Exception trades open the exception screen; an illegal serial number goes through
   * onSubmitError; otherwise the split's picked count rises by one, the row is merged, the queue
   * advances and the scanned code is recorded.
   */
  private void onSnSubmitResult(final PickDetail pickDetail,
          PickTodoSkuNumDetail modifiedSkuNumDetail, IllegalSerialNumber illegal,
          List<ExceptionTrade> exceptionTradeList) {
    dismissLoading();

    if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
      setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
      ExceptionTradeActivity
              .startWithBasket(this, TradeStatus.PICK.key, exceptionTradeList, true,
                      PickType.SEED.key == pickType);
    } else if (enableSn && illegal != null) {
      onSubmitError(pickDetail, null);
    } else if (pickDetail != null) {
      if (modifiedSkuNumDetail != null) {
        modifiedSkuNumDetail
                .setPickedNum(String.valueOf(NumberUtil.toInt(modifiedSkuNumDetail.getPickedNum()) + 1));
      }

      updatePickedState(pickDetail);
      processNextSubmit(pickDetail);
      setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
      scannedSns.add(scanCode);
    }
  }

  /**
   * Resets and refills every lookup from pickDetails, so it needs the scan indexes built first.
   * Rows with an empty id still get a detailIndex and status entry but stay out of the id maps and
   * scan indexes.
   */
  private void initDetailMaps() {
    if (pickDetails == null || pickDetails.size() == 0) {
      return;
    }

    if (detailsByKey == null) {
      detailsByKey = new HashMap<>();
    }

    if (skuDetailMap == null) {
      skuDetailMap = new HashMap<>();
    }

    if (boxDetailMap == null) {
      boxDetailMap = new HashMap<>();
    }

    if (scannedSns == null) {
      scannedSns = new ArrayList<>();
    }

    if (detailIndex == null) {
      detailIndex = new HashMap<>();
    }

    if (submitStatusMap == null) {
      submitStatusMap = new LinkedHashMap<>();
    }

    if (skuScanAnalyzer != null) {
      skuScanAnalyzer.clear();
    }

    if (produceBatchScanAnalyzer != null) {
      produceBatchScanAnalyzer.clear();
    }

    for (PickDetail pickDetail : pickDetails) {
      // Any inventory property other than DEFECTIVE becomes NORMAL, so later comparisons with
      // server values see only these two.
      pickDetail.setInventoryProperty(pickDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ?
              LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key);
      pickDetail.setPickType(pickType);

      int detailType = pickDetail.getType();
      String detailKey = buildDetailKey(pickDetail);
      detailIndex.put(detailKey, pickDetail);

      // Text comparison of totals, ignoring case; "3" and "3" start as finished.
      if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
        submitStatusMap.put(detailKey, "finished");
      } else {
        submitStatusMap.put(detailKey, "unfinished");
      }

      String produceBatchId = enableStandardProduceBatch && pickDetail
              .getEnableProduceBatchSn() ? pickDetail.getProduceBatchId() : null;
      if (LocInvType.BOX.key == detailType) {

        String boxRuleId = pickDetail.getBoxRuleId();
        if (StringUtils.isEmpty(boxRuleId)) {
          continue;
        }

        List<PickDetail> skuInfoList = detailsByKey.get(boxRuleId);

        if (skuInfoList == null) {
          skuInfoList = new ArrayList<>();
        }

        skuInfoList.add(pickDetail);
        detailsByKey.put(boxRuleId, skuInfoList);

        Map<String, PickDetail> pickDetailMap = boxDetailMap.get(boxRuleId);

        if (pickDetailMap == null) {
          pickDetailMap = new LinkedHashMap<>();
          boxDetailMap.put(boxRuleId, pickDetailMap);
        }

        // The inner key is null unless produce batches are active for the row, so rows of one SKU
        // on different locators replace each other here.
        pickDetailMap.put(produceBatchId, pickDetail);
      } else {
        String skuId = pickDetail.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
          continue;
        }

        List<PickDetail> skuInfoList = detailsByKey.get(skuId);

        if (skuInfoList == null) {
          skuInfoList = new ArrayList<>();
        }

        skuInfoList.add(pickDetail);
        detailsByKey.put(skuId, skuInfoList);

        Map<String, PickDetail> pickDetailMap = skuDetailMap.get(skuId);

        if (pickDetailMap == null) {
          pickDetailMap = new LinkedHashMap<>();
          skuDetailMap.put(skuId, pickDetailMap);
        }

        pickDetailMap.put(produceBatchId, pickDetail);
      }

      if (skuScanAnalyzer != null) {
        skuScanAnalyzer.add(pickDetail);
      }

      // Only rows that enable produce batch numbers go into the produce batch index.
      if (produceBatchScanAnalyzer!=null && pickDetail.getEnableProduceBatchSn()){
        produceBatchScanAnalyzer.add(pickDetail);
      }
    }
  }


  /**
   * Ignored while the exception screen is already open. Serial numbered trade rows are merged and
   * advanced; exception trades advance the queue, open the exception screen and close this one;
   * every other result is merged and then advanced.
   */
  private void onSubmitResult(final PickDetail pickDetail, List<ExceptionTrade> exceptionTradeList) {
    Object exceptionTradeActivity = AppManager.getInstance()
            .findActivity(ExceptionTradeActivity.class);

    if (exceptionTradeActivity != null) {
      return;
    }

    if (PickType.TRADE.key == pickType && enableSn && pickDetail.getEnableSn()) {
      updatePickedState(pickDetail);
      setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
      processNextSubmit(pickDetail);
    } else if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
      processNextSubmit(pickDetail);
      setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
      ExceptionTradeActivity
              .startWithBasket(this, TradeStatus.PICK.key, exceptionTradeList, true,
                      PickType.SEED.key == pickType);
      finish();
    } else {
      updatePickedState(pickDetail);
      setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
      processNextSubmit(pickDetail);
    }
  }

  /**
   * Merges a submitted copy into its displayed row. New serial numbers are added and marked
   * committed; the quantity is the copy's serial number count minus illegal ones, or the copy's
   * pick quantity when the row holds no serial numbers. For example, a non-trade row with 5 set
   * and 0 picked, given a copy of 2, ends with 3 set and 2 picked.
   */
  private void updatePickedState(PickDetail pickDetail) {
    if (null == pickDetail) {
      return;
    }

    int detailType = pickDetail.getType();
    String detailKey;
    Map<String, Map<String, PickDetail>> tempMap;
    String produceBatchId = enableStandardProduceBatch && pickDetail.getEnableProduceBatchSn() ?
            pickDetail.getProduceBatchId() : null;

    if (LocInvType.SKU.key == detailType) {
      detailKey = pickDetail.getSkuId();
      tempMap = skuDetailMap;
    } else if (LocInvType.BOX.key == detailType) {
      detailKey = pickDetail.getBoxRuleId();
      tempMap = boxDetailMap;
    } else {
      detailKey = null;
      tempMap = null;
    }

    if (StringUtils.isEmpty(detailKey) || tempMap == null || tempMap.size() == 0) {
      return;
    }

    Map<String, PickDetail> pickDetailMap = tempMap.get(detailKey);
    if (pickDetailMap == null || pickDetailMap.size() == 0) {
      return;
    }

    // The merge into the shared row runs under the activity's monitor.
    synchronized (this) {

      PickDetail modifiedSkuInfo = pickDetailMap.get(produceBatchId);
      if (null == modifiedSkuInfo) {
        return;
      }

      int illegalCount = 0;
      boolean lockIllegal = false;
      List<SerialNumber> snList = pickDetail.getSnList();
      if (snList != null && snList.size() > 0) {
        for (SerialNumber serialNumber : snList) {
          if (serialNumber.getIsSnIllegal()) {
            lockIllegal = true;
            illegalCount++;
          }
        }
      }

      if (snList != null && snList.size() > 0) {
        List<SerialNumber> tempSnList = modifiedSkuInfo.getSnList();
        for (SerialNumber serialNumber : snList) {
          if (tempSnList == null) {
            tempSnList = new ArrayList<>();
          }

          if (tempSnList.contains(serialNumber)) {
            continue;
          }
          serialNumber.setCommit(true);
          tempSnList.add(serialNumber);
        }

        modifiedSkuInfo.setSnList(tempSnList);
      }

      int num;
      if (modifiedSkuInfo.getSnList() != null && modifiedSkuInfo.getSnList().size() > 0) {
        num = snList != null ? snList.size() - illegalCount : 0;
      } else {
        num = NumberUtil.toInt(pickDetail.getPickNum());
      }
      int totalNum = NumberUtil.toInt(modifiedSkuInfo.getPickNum());
      int pickedNum = NumberUtil.toInt(modifiedSkuInfo.getPickedNum());
      // Type verify modes and non-trade picks also take the picked amount off the row's pick
      // quantity; trade number modes keep it as the running target.
      if (PickVerifyMode.SKU_TYPE.key == verifyMode || PickVerifyMode.LOC_SKU_TYPE.key
              == verifyMode || pickType != PickType.TRADE.key) {
        modifiedSkuInfo.setPickNum(String.valueOf(totalNum - num));
      }

      modifiedSkuInfo.setPickedNum(String.valueOf(pickedNum + num));
      modifiedSkuInfo.setIsIllegal(lockIllegal);

      detailAdapter.notifyItemChanged(pickDetails.indexOf(modifiedSkuInfo));

    }
  }

  /**
   * Checks the scanned serial number against the first trade with the row's inventory property, 0
   * becoming NORMAL, before anything is submitted; an empty scan stops here.
   */
  private void checkTradeSn(final PickDetail detail) {
    if (PickType.TRADE.key == pickType && enableSn && detail != null && detail.getEnableSn() &&
            enableRegisterSn) {
      if (StringUtils.isEmpty(scanCode)) {
        return;
      }
      String tradeId = null;
      if (null != trades && trades.size() > 0) {
        tradeId = trades.get(0).getTradeId();
      }
      List<String> tradeIds = new ArrayList<>();
      tradeIds.add(tradeId);
      final String finalTradeId = tradeId;

      int invProperty =
              detail.getInventoryProperty() != 0 ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key;
      pickRepository.loadTradeSkuSnListByCount(scanCode, tradeIds, invProperty,
              new ResponseCallback<GetTradeSkuSnListResponse>(this) {
                @Override
                public void onSuccess(GetTradeSkuSnListResponse response) {
                  verifySnResult(response.getSnReturnObjectList(), detail, finalTradeId);
                }

                @Override
                public void onError(int code, String error) {
                  onSnCheckFailed(error, detail);
                }
              });
    }
  }

  /**
   * Rejects a serial number that has an error message, differs from the row in SKU, owner or
   * inventory property, or is bound to another trade or absent from the current one; a trade id of
   * literal "null" counts as unbound. Anything else, including an empty result, is submitted.
   */
  private void verifySnResult(List<SnReturnObject> snReturnObjectList, PickDetail pickDetail,
          String tradeId) {
    if (null == pickDetail) {
      return;
    }

    SnReturnObject snReturnObject = null;
    if (snReturnObjectList != null && snReturnObjectList.size() > 0) {
      snReturnObject = snReturnObjectList.get(0);
    }

    String skuId = StringUtils.isNotEmpty(pickDetail.getSkuId()) ? pickDetail.getSkuId() : "";
    String ownerId = StringUtils.isNotEmpty(pickDetail.getOwnerId()) ? pickDetail.getOwnerId() : "";
    int invProperty =
            pickDetail.getInventoryProperty() != 0 ? pickDetail.getInventoryProperty() :
                    LocInvProperty.NORMAL.key;

    if (snReturnObject != null && StringUtils.isNotEmpty(snReturnObject.getErrMsg())) {
      String error =
              StringUtils.isNotEmpty(snReturnObject.getErrMsg()) ? snReturnObject.getErrMsg()
                      : null;
      onSnCheckFailed(error, pickDetail);
    } else if (snReturnObject != null && (!skuId.equalsIgnoreCase(snReturnObject.getSkuId()) || !ownerId
            .equalsIgnoreCase(snReturnObject.getOwnerId()) || invProperty != snReturnObject
            .getInventoryProperty())) {
      onSnCheckFailed(null, pickDetail);
    } else if (snReturnObject != null && StringUtils.isNotEmpty(snReturnObject.getTradeId())
            && !snReturnObject.getTradeId().equalsIgnoreCase("null") && (!snReturnObject.getTradeId()
                    .equalsIgnoreCase(tradeId) || !snReturnObject.getExistCurTrade())) {
      onSnCheckFailed(null, pickDetail);
    } else {
      submitSnList(pickDetail);
    }
  }

  /**
   * A null error shows the generic text; the row is then released like any failed submission.
   */
  private void onSnCheckFailed(String error, PickDetail pickDetail) {
    FeedbackUtils
            .showToastMessage(this, error == null ? getString(R.string.msg_something_wrong)
                    : error, 0);
    finishSubmit(pickDetail);
  }

  /**
   * An empty error falls back to the sync failure text.
   */
  private void onSubmitError(final PickDetail pickDetail, String error) {
    dismissLoading();
    FeedbackUtils
            .showToastMessage(this,StringUtils.isNotEmpty(error) ? error : getString(R.string.msg_sync_data_failed),
                    0);
    finishSubmit(pickDetail);
  }

  /**
   * Ends a failed serial number submission: the status clears, the queue advances and the row's
   * pick quantity is reset to the serial numbers it holds (trade registration in number modes), to
   * currentDetail's picked count (other trade number modes), or to 0. A full refresh follows.
   */
  private void finishSubmit(PickDetail pickDetail) {
    setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
    processNextSubmit(pickDetail);

    PickDetail modifiedSkuInfo = detailIndex.get(buildDetailKey(pickDetail));
    if (modifiedSkuInfo != null) {
      int pickNum;
      if (pickType == PickType.TRADE.key && enableRegisterSn && enableSn && modifiedSkuInfo
              .getEnableSn() && (verifyMode == PickVerifyMode.LOC_SKU_NUM.key || verifyMode ==
              PickVerifyMode.SKU_NUM.key)) {
        pickNum = modifiedSkuInfo.getSnList() != null  ? modifiedSkuInfo.getSnList().size() : 0;
      } else if (pickType == PickType.TRADE.key && (verifyMode == PickVerifyMode.LOC_SKU_NUM.key
              || verifyMode == PickVerifyMode.SKU_NUM.key)) {
        pickNum = NumberUtil.toInt(currentDetail.getPickedNum());
      } else {
        pickNum = 0;

      }

      modifiedSkuInfo.setPickNum(String.valueOf(pickNum));
    }

    refreshDetailList(null);
  }

  /**
   * Picks a row to scroll to, rewrites every status from totals, rebuilds pickDetails with
   * unfinished rows before finished ones in status map order, pushes it to the adapter and
   * scrolls.
   */
  private void refreshDetailList(List<PickDetail> updatedItemList) {
    PickDetail firstDetail = null;
    boolean isEndItem = true;

    if (pickDetails != null && pickDetails.size() > 0) {
      int scrollTo = -1;

      // An updated row that is now complete sets the scroll start to its position (the last one
      // wins); any incomplete updated row clears isEndItem.
      if (updatedItemList != null && updatedItemList.size() > 0) {
        for (PickDetail detail : updatedItemList) {
          if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
            scrollTo = pickDetails.indexOf(detail);
          } else {
            isEndItem = false;
          }
        }
      }

      // From a just-completed row, scrolling goes to the next row that is still open and not
      // submitting.
      if (scrollTo != -1) {
        for (int i = scrollTo; i < pickDetails.size(); i++) {
          PickDetail itemAt = pickDetails.get(i);
          if (itemAt.getTotalNum()
                  .equals(itemAt.getPickedNum()) || itemAt.isSubmitting()) {
            continue;
          }

          firstDetail = itemAt;
          break;
        }
      } else {
        // With no updated rows the first row with quantity left is chosen; otherwise an incomplete
        // updated row stays in view.
        if (updatedItemList == null || updatedItemList.size() == 0) {
          for (int i = 0; i < pickDetails.size(); i++) {
            PickDetail itemAt = pickDetails.get(i);
            if (NumberUtil.toInt(itemAt.getTotalNum()) > NumberUtil.toInt(itemAt.getPickedNum())) {
              firstDetail = itemAt;
              break;
            }
          }
        } else {
          firstDetail = updatedItemList.get(0);
        }
      }
    }

    if (pickDetails != null && pickDetails.size() > 0 && submitStatusMap != null) {
      for (PickDetail detail : pickDetails) {
        String detailKey = buildDetailKey(detail);
        if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
          submitStatusMap.put(detailKey, "finished");
        } else {
          submitStatusMap.put(detailKey, "unfinished");
        }
      }
    }

    List<PickDetail> unFinishedList = new ArrayList<>();
    List<PickDetail> finishedList = new ArrayList<>();

    // Rows are taken in status map insertion order, so each group keeps the original relative
    // order; keys missing from detailIndex are dropped.
    if (submitStatusMap != null && submitStatusMap.size() > 0) {
      for (String key : submitStatusMap.keySet()) {
        PickDetail detail = detailIndex.get(key);
        if (detail == null) {
          continue;
        }

        if (submitStatusMap.get(key).equalsIgnoreCase("finished")) {
          finishedList.add(detail);
        } else if (submitStatusMap.get(key).equalsIgnoreCase("unfinished")) {
          unFinishedList.add(detail);
        }
      }
    }


    // The same list object is cleared and refilled, so holders of pickDetails see the new order.
    if (pickDetails != null) {
      pickDetails.clear();
      pickDetails.addAll(unFinishedList);
      pickDetails.addAll(finishedList);
    } else {
      pickDetails = new ArrayList<>();
    }

    if (null != detailAdapter) {
      if (null != updatedItemList) {
        detailAdapter.setSelectedDetails(updatedItemList);
      }
      detailAdapter.setDetails(pickDetails);
      detailAdapter.notifyDataSetChanged();
    }

    if (firstDetail != null) {
      int scroll = -1;
      if (pickDetails.size() > 0) {
        scroll = pickDetails.indexOf(firstDetail);
      }

      scrollToRow(!isEndItem ? scroll : scroll - 1);
    }
  }

  /**
   * Negative positions are ignored; a valid row is scrolled to the top of the list.
   */
  private void scrollToRow(int scroll) {
    if (scroll > -1) {
      LinearLayoutManager layoutManager = (LinearLayoutManager)mRvPickDetailList.getLayoutManager();
      if (layoutManager != null) {
        layoutManager.scrollToPositionWithOffset(scroll, 0);
      }
    }
  }

  /**
   * An empty or missing list counts as not all picked, so the screen never closes on an empty
   * task.
   */
  private boolean isAllPicked() {
    if (pickDetails == null || pickDetails.size() == 0) {
      return false;
    }

    for (int i = 0; i < pickDetails.size(); i++) {
      PickDetail itemAt = pickDetails.get(i);

      if (NumberUtil.toInt(itemAt.getTotalNum()) > NumberUtil.toInt(itemAt.getPickedNum())) {
        return false;
      }
    }

    return true;
  }

  /**
   * Rebuilds the scanned list from the row's own serial numbers, then refuses a serial number
   * outside the expected ones or already held; an accepted one is picked as quantity 1.
   */
  private void addScannedSn(String sn, PickDetail pickDetail) {
    scannedSns.clear();

    List<SerialNumber> snList = pickDetail.getSnList();
    if (snList != null && snList.size() > 0) {
      for (SerialNumber item : snList) {
        scannedSns.add(item.getSn());
      }
    }

    String messageInfo = checkSnCount(sn);
    if (messageInfo != null) {
      FeedbackUtils.showToastMessage(this, checkSnCount(scanCode), Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    } else if (scannedSns.contains(sn)) {
      FeedbackUtils.showToastRes(this, R.string.dialog_content_scan_repeat, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    } else {
      currentDetail = pickDetail;
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      submitPick(pickDetail, String.valueOf(1), sn, true);
    }
  }

  /**
   * Updates the row before the server answers. Trade number modes add to the quantity already set
   * (2 set plus a scan of 3 gives 5); other modes replace it. The balance check is skipped for
   * serial numbered rows. Only positive quantities with an id and code and a remaining balance are
   * queued for submission.
   */
  private void submitPick(PickDetail pickDetail, String num, String sn, final boolean notifyScan) {
    List<PickDetail> tempItems = new ArrayList<>();
    if (pickDetail == null || pickDetail.isSubmitting()) {
      return;
    }

    if ((!pickDetail.getEnableSn() || !enableSn) && NumberUtil
            .toInt(pickDetail.getRealBalanceNum()) < NumberUtil.toInt(num)) {
      FeedbackUtils.showToastRes(this, R.string.msg_wait_allot_goods_num_is_not_enough, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }

    int numValue = NumberUtil.toInt(num);
    int pickedNum = NumberUtil.toInt(pickDetail.getPickNum());
    String allotNum;
    if (pickType == PickType.TRADE.key) {
      if ((verifyMode == PickVerifyMode.LOC_SKU_NUM.key || verifyMode == PickVerifyMode.SKU_NUM.key)) {
        allotNum = String.valueOf(pickedNum + numValue);
      } else {
        allotNum = num;
      }
    } else {
      allotNum = num;
    }

    pickDetail.setPickNum(allotNum);
    // A zero or negative quantity clears the row's illegal flag.
    if (numValue <= 0) {
      pickDetail.setIsIllegal(false);
    }
    tempItems.add(pickDetail);

    refreshDetailList(tempItems);
    announceNextDetail(false, tempItems);

    String pickDetailKey = pickDetail.getPickDetailKey();
    int detailType;
    String skuId;
    String skuCode;
    detailType = pickDetail.getType();
    String produceBatchId = pickDetail.getProduceBatchId();

    if (LocInvType.SKU.key == pickDetail.getType()) {
      skuId = pickDetail.getSkuId();
      skuCode = pickDetail.getSkuCode();
    } else if (LocInvType.BOX.key == pickDetail.getType()) {
      skuId = pickDetail.getBoxRuleId();
      skuCode = pickDetail.getBoxCode();
    } else {
      skuId = null;
      skuCode = null;
    }


    if (!StringUtils.isEmpty(skuId) && !StringUtils.isEmpty(skuCode) && numValue > 0 && NumberUtil
            .toInt(pickDetail.getRealBalanceNum()) > 0) {
      addPickDetail(pickDetailKey, detailType, pickDetail.getLocatorId(),
              pickDetail.getLocatorCode(), skuId, skuCode, pickDetail.getEnableSn(),
              pickDetail.getEnableProduceBatchSn(),
              enableStandardProduceBatch && pickDetail.getEnableProduceBatchSn() ? produceBatchId : null,
              pickDetail.getOwnerId(), pickDetail.getOwnerName(), pickDetail.getInventoryProperty(), num, sn);
    }
  }

  // Builds the detail to submit and queues it; submissions run one at a time.
  private void addPickDetail(String pickDetailKey, int detailType, String locatorId,
          String locatorCode, String subKey, String subCode, boolean enableSerial,
          boolean enableProduceBatchSn, String produceBatchId, String ownerId, String ownerName,
          int inventoryProperty, String num, String sn) {
    PickDetail pickDetail = new PickDetail();
    pickDetail.setPickDetailKey(pickDetailKey);
    pickDetail.setOwnerId(ownerId);
    pickDetail.setOwnerName(ownerName);
    pickDetail.setLocatorId(locatorId);
    pickDetail.setLocatorCode(locatorCode);
    pickDetail.setInventoryProperty(inventoryProperty);
    if (LocInvType.SKU.key == detailType) {
      pickDetail.setSkuId(subKey);
      pickDetail.setSkuCode(subCode);
    } else if (LocInvType.BOX.key == detailType) {
      pickDetail.setBoxRuleId(subKey);
      pickDetail.setBoxCode(subCode);
    }
    pickDetail.setEnableSn(enableSerial);
    pickDetail.setEnableProduceBatchSn(enableProduceBatchSn);
    pickDetail.setProduceBatchId(produceBatchId);
    pickDetail.setPickNum(num);
    pickDetail.setType(detailType);

    if (StringUtils.isNotEmpty(sn)) {
      SerialNumber serialNumber = new SerialNumber(sn);
      List<SerialNumber> snList = new ArrayList<>();
      List<String> snCodeList = new ArrayList<>();
      snList.add(serialNumber);
      snCodeList.add(sn);
      pickDetail.setSnList(snList);
      pickDetail.setSnCodeList(snCodeList);
    }

    setSubmitStatus(pickDetail, SubmitStatus.PROCESSING.key);

    if (submitQueue == null) {
      submitQueue = new ConcurrentLinkedQueue<>();
    }

    // A row locked after a failed submit, with nothing queued, is queued and its picked size is
    // reloaded from the server first; onPickedSizeLoaded or onPickedSizeFailed then submits this
    // detail. Otherwise it waits its turn in the queue.
    PickDetail tempDetail = detailIndex.get(buildDetailKey(pickDetail));
    if (tempDetail != null && tempDetail.isLockIllegal() && submitQueue.isEmpty()) {
      submitQueue.add(pickDetail);
      queryPickedSize(tempDetail, pickDetail);
    } else if (submitQueue.isEmpty()) {
      submitQueue.add(pickDetail);
      submitDetail(pickDetail);
    } else {
      submitQueue.add(pickDetail);
    }
  }

  /**
   * Speaks the next row only with SKU voice reporting on, a supported locale and every updated
   * item at zero balance; an empty item list also speaks, which is how the first row is announced
   * once speech starts. announceBalance chooses which balance decides the next row.
   */
  private void announceNextDetail(boolean announceBalance, List<PickDetail> itemList) {
    if (skuScanEnabled && localeSupported) {

      int scroll = findFirstAvailableIndex(announceBalance);
      if (scroll == -1) {
        return;
      }

      boolean zeroNum = true;
      if (itemList != null && itemList.size() > 0) {
        for (PickDetail pickDetail : itemList) {
          if (NumberUtil.toInt(pickDetail.getBalanceNum()) > 0) {
            zeroNum = false;
            break;
          }
        }
      }

      if (!zeroNum) {
        return;
      }

      PickDetail nextDetail =
              scroll <= pickDetails.size() - 1 ? pickDetails.get(scroll) : null;
      if (nextDetail == null) {
        return;
      }

      speak(GoodsTextUtils.describeSku(this, inputMode, nextDetail));
    }
  }

  /**
   * With announceBalance the real balance decides; otherwise the plain balance does; -1 means no
   * row is left.
   */
  private int findFirstAvailableIndex(boolean announceBalance) {
    if (pickDetails == null || pickDetails.size() == 0) {
      return -1;
    }

    for (int i = 0; i < pickDetails.size(); i++) {
      PickDetail itemAt = pickDetails.get(i);

      if (announceBalance && NumberUtil.toInt(itemAt.getRealBalanceNum()) > 0) {
        return i;
      }

      if (!announceBalance && NumberUtil.toInt(itemAt.getBalanceNum()) > 0) {
        return i;
      }

    }

    return -1;
  }

  /**
   * A row locked after a failed submission whose pick quantity reached its total blocks the queue:
   * the dialog asks the operator to confirm, and onIllegalConfirm reloads its picked size.
   */
  private boolean checkIllegalLocked(PickDetail pickDetail) {
    if (null == pickDetail) {
      return false;
    }

    String detailKey = buildDetailKey(pickDetail);
    PickDetail modifiedSkuInfo = detailIndex.get(detailKey);

    if (modifiedSkuInfo != null && NumberUtil
            .toInt(modifiedSkuInfo.getPickNum()) == NumberUtil
            .toInt(modifiedSkuInfo.getTotalNum()) && modifiedSkuInfo.isLockIllegal()) {
      illegalDetail = modifiedSkuInfo;
      illegalDialog.show();
      return true;
    }

    return false;
  }

  /**
   * Reloads how much the server counts as picked for a locked row, by detail key with custom
   * merging or by owner, locator, type, ids and produce batch otherwise, using only the row's own
   * trade id.
   */
  private void queryPickedSize(final PickDetail modifiedSkuInfo, final PickDetail prevDetail) {
    if (null == modifiedSkuInfo) {
      return;
    }

    String tradeId = modifiedSkuInfo.getTradeId();
    List<String> tradeIds = new ArrayList<>();
    tradeIds.add(tradeId);
    if (supportCustomMerge) {
      String pickDetailKey = modifiedSkuInfo.getPickDetailKey();
      pickRepository
              .loadPickDetailPickedSizeList(tradeIds, pickDetailKey,
                      new ResponseCallback<GetPickDetailPickedSizeResponse>(this) {
                        @Override
                        public void onSuccess(GetPickDetailPickedSizeResponse response) {
                          onPickedSizeLoaded(response.getPickedSize(), modifiedSkuInfo, prevDetail);
                        }

                        @Override
                        public void onError(int code, String error) {
                          onPickedSizeFailed(error, prevDetail);
                        }
                      });
    } else {
      int detailType = modifiedSkuInfo.getType();
      String locatorId = modifiedSkuInfo.getLocatorId();
      String skuId = modifiedSkuInfo.getSkuId();
      String boxRuleId = modifiedSkuInfo.getBoxRuleId();
      String produceSn = modifiedSkuInfo.getProduceBatchId();
      String ownerId = modifiedSkuInfo.getOwnerId();
      pickRepository.loadPickDetailPickedSizeWithFlags(tradeIds, ownerId, locatorId, detailType,
              skuId, boxRuleId, produceSn,
              new ResponseCallback<GetPickDetailPickedSizeResponse>(this) {
                @Override
                public void onSuccess(GetPickDetailPickedSizeResponse response) {
                  onPickedSizeLoaded(response.getPickedSize(), modifiedSkuInfo, prevDetail);
                }

                @Override
                public void onError(int code, String error) {
                  onPickedSizeFailed(error, prevDetail);
                }
              });

    }
  }

  /**
   * When the server count equals the local picked count, the failed submission did not land, so
   * the row's pick quantity becomes the pending copy's quantity plus that count, e.g. 2 pending
   * and 3 picked give 5. The row then takes the server count, is unlocked and the pending copy is
   * submitted.
   */
  private void onPickedSizeLoaded(int num, PickDetail modifiedSkuInfo, PickDetail prevDetail) {
    PickDetail tempDetail = detailIndex.get(buildDetailKey(modifiedSkuInfo));
    if (tempDetail != null) {
      int orgNum = NumberUtil.toInt(tempDetail.getPickedNum());
      if (orgNum == num) {
        int totalNum = prevDetail != null ? NumberUtil.toInt(prevDetail.getPickNum()) : 0;
        tempDetail.setPickNum(String.valueOf(totalNum + num));
      }

      if (tempDetail.getEnableSn() && enableSn) {
        tempDetail.setIsIllegal(false);
        tempDetail.setSnList(null);
      }

      tempDetail.setPickedNum(String.valueOf(num));
      tempDetail.setLockIllegal(false);

      refreshDetailList(null);
      if (prevDetail != null) {
        submitDetail(prevDetail);
      } else {
        processNextSubmit(null);
      }
    }
  }

  /**
   * A failed reload does not block the queue; the pending copy is submitted anyway.
   */
  private void onPickedSizeFailed(String error, PickDetail prevDetail) {
    if (prevDetail != null) {
      submitDetail(prevDetail);
    } else {
      processNextSubmit(null);
    }

  }

  /**
   * Posting defers the keyboard hide until after the touch, and returning false lets the touch
   * continue normally.
   */
  @OnTouch
  public boolean hideKeyboard(View view) {
    view.post(new Runnable() {
      @Override
      public void run() {
        focusScanCode();
      }
    });

    return false;
  }

  @Override
  protected void initServices() {
    super.initServices();
    pickRepository = TradeRepositoryImpl.getInstance();
    boxRuleRepository = BoxRuleServiceImpl.getInstance();
  }

  /**
   * The extra keys must match those written by launch; a missing pickTodo makes onViewReady skip
   * all setup.
   */
  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (null != intent) {
      supportCustomMerge = intent.getBooleanExtra("mSupportCustomMerge", false);
      pickType = intent.getIntExtra("pickType", PickType.TRADE.key);
      verifyMode = intent.getIntExtra("verifyMode", PickVerifyMode.LOC_SKU_TYPE.key);
      enableSn = intent.getBooleanExtra("enableSN", false);
      locatorCode = intent.getStringExtra("locatorCode");
      pickTodo = (PickTodo)intent.getSerializableExtra("pickTodo");
      freePick = intent.getBooleanExtra("isFree", false);
      enableRegisterSn = intent.getBooleanExtra("enableRegisterSn", false);
      enableMatchInputSn = intent.getBooleanExtra("enableMatchInputSn", false);
      getTask = intent.getBooleanExtra("isGetTask", false);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pick_scan;
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);

    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(R.string.text_scan_pick);
    mTvTitle.setVisibility(View.VISIBLE);
  }

  /**
   * The exit and illegal dialogs cannot be dismissed by back or outside touch, so the operator
   * must confirm them.
   */
  @Override
  protected void initListeners() {
    exitDialog = new CustomAlertDialog(this);
    exitDialog.setTitleRes(R.string.text_stop_title);
    exitDialog.setMessageRes(R.string.hint_stop_msg);
    exitDialog.setPositiveButton(R.string.text_confirm, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onExitConfirm(v);
      }
    });
    exitDialog.setCancelable(false);
    exitDialog.setCanceledOnTouchOutside(false);

    skuNumDialog = new SkuNumEditDialog(this, getString(R.string.label_pick_num));
    skuNumDialog.setShowLocator(true);
    skuNumDialog.setCallback((locator, num, extra) -> onNumEdited(locator, num, extra));

    illegalDialog = new CustomAlertDialog(this);
    illegalDialog.setTitleRes(R.string.text_alert_title);
    illegalDialog.setMessageRes(R.string.hint_pick_illegal_no_num_dialog_message);
    illegalDialog.setPositiveButton(R.string.text_confirm, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onIllegalConfirm(v);
      }
    });
    illegalDialog.setCancelable(false);
    illegalDialog.setCanceledOnTouchOutside(false);

    mRvPickDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRvPickDetailList.setHasFixedSize(true);
    detailAdapter = new PickScanDetailAdapter(this);
    detailAdapter.setKeyMode(supportCustomMerge);

    mRvPickDetailList.setAdapter(detailAdapter);
    // Both the field's execute area and the keyboard action end in onScanSubmit.
    mEtScanCode.setExecutableArea(2);
    mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onExecute(EditText editText) {
        //执行扫码操作
        onScanSubmit();
      }

      @Override
      public void onContentChanged(EditText editText) {
      }
    });
    mEtScanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return PickScanActivity.this.onEditorAction(textView, i, keyEvent);
      }
    });
    mEtScanCode.requestFocus();
  }

  /**
   * Settings are read before initScanAnalyzers, which needs verifyMode and produceSnMatch; the
   * indexes exist before initDetailMaps fills them; the first refresh then sorts the list.
   */
  @Override
  protected void onViewReady() {
    if (pickTodo == null) {
      return;
    }

    locale = this.getResources().getConfiguration().locale;
    skuScanEnabled = isSkuScanEnabled();
    barCodeScanEnabled = isBarCodeScanEnabled();
    scannerEnabled = barCodeScanEnabled || skuScanEnabled;
    inputMode = scannerEnabled && skuScanEnabled ? getPickScanMode() : -1;

    StoragePolicy policy = storageStore.getStoragePolicy();
    locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;

    processMultiUnit = policy != null && policy.getEnableProcessMultiUnit();
    enableStandardProduceBatch = policy != null && policy.getEnableStandardProduceBatchSn();
    // numLimit is only set in the number verify modes; elsewhere it stays 0, which disables the
    // threshold.
    numLimit = policy != null && (verifyMode == PickVerifyMode.LOC_SKU_NUM.key ||
            verifyMode == PickVerifyMode.SKU_NUM.key) ?
            policy.getWaitAllotGoodsSizeSpecialValue() : 0;


    UserProfile profile = sessionStore.getUserProfile();
    editNumWithoutScan = profile != null && profile.getEnableEditPickNumWithoutScan();
    produceSnMatch = enableStandardProduceBatch && profile != null && profile
            .getEnableMatchProduceSn();

    mTvLocator.setText(locatorCode);
    initScanAnalyzers();
    initHintProvider();
    initTradeOwnerMap();
    initDetailMaps();
    refreshDetailList(null);

    if (scannerEnabled) {
      initSpeech();
    }
  }

  private void initSpeech() {
    if (speechHelper == null) {
      speechHelper = new TtsSpeaker(getApplicationContext(), status -> onSpeechInit(status));
    }
  }

  private void focusScanCode() {
    hideSoftInputFrom(mEtScanCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The handler is assigned before super.onCreate, so it already exists when speak or onDestroy
    // use it.
    handler = new Handler();
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    finish();
  }

  /**
   * Status 0 is the speech engine's success code; the locale is checked and the first open row is
   * announced by its real balance.
   */
  private void onSpeechInit(int status) {
    if (status == 0) {
      localeSupported = locale != null && speechHelper.isLocaleAvailable(locale);
      announceNextDetail(true, null);
    }
  }

  @Override
  protected void onDestroy() {
    // Later callbacks that reach processNextSubmit or addPickDetail find null and start an empty
    // queue.
    submitQueue = null;
    super.onDestroy();
    if (scannerEnabled) {
      releaseSpeech();
    }


    if (handler != null) {
      handler.removeCallbacks(speakRunnable);
      speakRunnable = null;
      speechHelper = null;
    }
  }

  /**
   * FinishPickEvent also reaches this activity's own subscriber and any other screen listening for
   * it.
   */
  private void onExitConfirm(View v) {
    exitDialog.dismiss();
    finish();
    EventBus.getDefault().post(new FinishPickEvent());
  }

  /**
   * For trade picks the dialog holds the total wanted, so the quantity already set is taken off
   * before submitPick adds it back: 7 entered with 4 set submits 3.
   */
  private void onNumEdited(String locator, String num, BaseModel extra) {
    skuNumDialog.dismiss();
    int scanNum = pickType == PickType.TRADE.key ? NumberUtil.toInt(num) - NumberUtil
            .toInt(currentDetail.getPickNum()) : NumberUtil.toInt(num);
    submitPick(currentDetail, String.valueOf(scanNum), null, false);
  }

  /**
   * With no pending copy, the reload ends by advancing the queue.
   */
  private void onIllegalConfirm(View v) {
    illegalDialog.dismiss();
    queryPickedSize(illegalDetail, null);
  }

  @Override
  protected void onPrimaryKeyUp() {
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft
            .isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {

  }

  /**
   * Refuses to close while any row is submitting; otherwise the current rows are posted back as
   * the screen closes.
   */
  @Override
  public void onBackPressed() {
    if (hasSubmitting()) {
      FeedbackUtils.showToastRes(this, R.string.msg_wait_scan_submit, Toast.LENGTH_SHORT);
    } else {
      finishWithResult();
    }
  }

  private void finishWithResult() {
    finish();
    EventBus.getDefault().post(new PickDetailListEvent(pickDetails));
  }

  private boolean hasSubmitting() {
    if (pickDetails != null && pickDetails.size() > 0) {
      for (PickDetail item : pickDetails) {
        if (item.isSubmitting()) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean hasIllegalDetail() {
    if (pickDetails != null && pickDetails.size() != 0) {
      for (PickDetail detailItem : pickDetails) {
        if (detailItem.getIsIllegal()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Always returns true, consuming every editor action; only Done or an Enter key release submits.
   */
  private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    if (EditorInfo.IME_ACTION_DONE == i || (null != keyEvent && KeyEvent.ACTION_UP == keyEvent
            .getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
      onScanSubmit();
    }

    return true;
  }

  /**
   * The field is cleared before the scan is handled, so the next scan starts empty; blank input is
   * ignored.
   */
  private void onScanSubmit() {
    scanCode = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";

    mEtScanCode.setText(null);
    hideKeyboard(mEtScanCode);
    if (!StringUtils.isNotEmpty(scanCode)) {
      return;
    }

    scanSnOrCode(scanCode);
  }

  /**
   * Decides whether tapping a row may edit its quantity: never while a produce batch screen is
   * open or the row is submitting; always for serial numbered rows in the LOC modes or with
   * editNumWithoutScan. In LOC_SKU_TYPE and LOC_SKU_NUM a row with a scannable code opens only
   * when some quantity is already set (trade: while below total; other types: when set plus picked
   * is positive); other modes always open.
   */
  private boolean shouldShowNumEdit() {
    if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null
            || currentDetail.isSubmitting()) {
      return false;
    }

    if (enableSn && currentDetail.getEnableSn() && (PickVerifyMode.LOC_SKU_NUM.key == verifyMode
            || PickVerifyMode.LOC_SKU_TYPE.key == verifyMode)) {
      return true;
    }

    if (editNumWithoutScan) {
      return true;
    }

    if (pickType == PickType.TRADE.key && (verifyMode == PickVerifyMode.LOC_SKU_NUM.key
            || verifyMode == PickVerifyMode.SKU_NUM.key)) {
      return (
              (PickVerifyMode.LOC_SKU_TYPE.key != verifyMode && PickVerifyMode.LOC_SKU_NUM.key
                      != verifyMode) ||
                      (
                              (LocInvType.SKU.key != currentDetail.getType() || !StringUtils
                                      .isNotEmpty(currentDetail.getBarCode())) && (
                                      LocInvType.BOX.key != currentDetail.getType()
                                              || !StringUtils
                                              .isNotEmpty(currentDetail.getBoxCode())
                              )))
              || (
              NumberUtil.toInt(currentDetail.getPickNum()) < NumberUtil
                      .toInt(currentDetail.getTotalNum()));
    }

    return (
            (PickVerifyMode.LOC_SKU_TYPE.key != verifyMode && PickVerifyMode.LOC_SKU_NUM.key
                    != verifyMode) ||
                    (
                            (LocInvType.SKU.key != currentDetail.getType() || !StringUtils
                                    .isNotEmpty(currentDetail.getBarCode())) && (
                                    LocInvType.BOX.key != currentDetail.getType()
                                            || !StringUtils
                                            .isNotEmpty(currentDetail.getBoxCode())
                            )))
            || (
            NumberUtil.toInt(currentDetail.getPickNum()) + NumberUtil
                    .toInt(currentDetail.getPickedNum())
                    > 0);
  }

  /**
   * Locks the row so the next submission for it first reloads the picked size. Serial numbered
   * trade rows are merged as if accepted; others show the error; both release the status and
   * advance the queue.
   */
  private void onSubmitFailed(PickDetail pickDetail, String error) {
    PickDetail modifiedSkuInfo = detailIndex.get(buildDetailKey(pickDetail));
    if (modifiedSkuInfo != null) {
      modifiedSkuInfo.setLockIllegal(true);
    }

    if (PickType.TRADE.key == pickType && enableSn && pickDetail.getEnableSn()) {
      updatePickedState(pickDetail);
      setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
      processNextSubmit(pickDetail);
    } else {
      FeedbackUtils
              .showToastMessage(this, StringUtils.isNotEmpty(error) ? error : getString(R.string.msg_pick_failed),
                      0);
      setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
      processNextSubmit(pickDetail);
    }
  }

  /**
   * Reacts only when the released task number matches this screen's task, ignoring case; the
   * quantity dialog is hidden and the exit dialog forces the operator out.
   */
  private void handleReleaseTask(String sn) {
    if (null != pickTodo && !StringUtils.isEmpty(pickTodo.getSn()) && !StringUtils.isEmpty(sn)
            && sn.equalsIgnoreCase(pickTodo.getSn())) {
      if (skuNumDialog != null && skuNumDialog.isShowing()) {
        skuNumDialog.hide();
      }

      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      exitDialog.show();
    }
  }

  /**
   * Rows with produce batch numbers go to the produce batch screen; otherwise, if editing is
   * allowed, serial numbered trade and batch rows open serial number input and others the quantity
   * dialog.
   */
  @Subscribe
  public void onEditPickSkuNumEvent(EditPickSkuNumEvent event) {
    currentDetail = event.getPickDetail();
    if (enableStandardProduceBatch && currentDetail.getEnableProduceBatchSn() && canOpenProduceBatch()) {
      openProduceBatchPick(currentDetail);
      return;
    }

    if (!shouldShowNumEdit()) {
      return;
    }

    if ((PickType.TRADE.key == pickType || (PickType.BATCH.key == pickType && batchSplitEnabled))
            && enableSn && currentDetail.getEnableSn()) {
      openSnInput(currentDetail);
    } else {
      showNumEditDialog(currentDetail);
    }
  }

  @Subscribe
  public void onFinishPickEvent(FinishPickEvent event) {
    finish();
  }

  @Subscribe
  public void onPickSingleProduceBatchEvent(PickSingleProduceBatchEvent event) {
    currentDetail = event.getPickDetail();
    if (enableStandardProduceBatch && currentDetail.getEnableProduceBatchSn() && canOpenProduceBatch()) {
      openProduceBatchPick(currentDetail);
    }
  }

  /**
   * Ignored while the produce batch screen is open.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReleaseTaskEvent(ReleaseTaskEvent event) {
    if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
      return;
    }

    handleReleaseTask(event.getText());
  }

  /**
   * Receives the operator's choice from SkuSelectorActivity and picks the first row of that id
   * with quantity left; tryPickDetail ignores the null when none is left.
   */
  @Subscribe
  public void onSelectSkuEvent(SelectSkuEvent event) {
    PickDetail tempDetail = (PickDetail)event.getSku();
    currentDetail = null;
    PickDetail modifiedSkuInfo = null;

    int detailType = tempDetail.getType();
    String detailKey;

    if (LocInvType.SKU.key == detailType) {
      detailKey = tempDetail.getSkuId();
    } else if (LocInvType.BOX.key == detailType) {
      detailKey = tempDetail.getBoxRuleId();
    } else {
      detailKey = null;
    }

    if (StringUtils.isEmpty(detailKey)) {
      return;
    }

    List<PickDetail> detailList = detailsByKey.get(detailKey);
    if (null != detailList && detailList.size() > 0) {
      for (PickDetail detail : detailList) {
        int total = NumberUtil.toInt(detail.getTotalNum());
        int pickedNum = NumberUtil.toInt(detail.getPickedNum());
        if (total <= pickedNum) {
          continue;
        }
        modifiedSkuInfo = detail;
        break;
      }
    }

    currentDetail = modifiedSkuInfo;
    tryPickDetail(currentDetail);
  }

  /**
   * launch posts this sticky after startActivity, so it is delivered when this activity
   * subscribes; removing it keeps a later screen from receiving stale rows.
   */
  @Subscribe(sticky = true)
  public void onSendPickScanDataEvent(TradeSummaryEvent event) {
    if (null != event) {
      trades = event.getTrades();
      pickDetails = event.getPickDetails();
      ownerPolicies = event.getOwnerPolicies();
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

  /**
   * Copies the produce batch screen's totals into the matching row, sets its pick quantity (picked
   * plus pick in trade number modes, otherwise just pick), refreshes, announces and closes the
   * screen once all is picked without illegal rows.
   */
  @Subscribe
  public void onSubmitPickSingleProduceBatchEvent(SubmitPickSingleProduceBatchEvent event) {
    PickDetail tempSkuInfo = event.getPickDetail();
    if (tempSkuInfo == null) {
      return;
    }

    List<PickDetail> tempPickDetailList = new ArrayList<>();
    int detailType = tempSkuInfo.getType();

    String detailKey;
    PickDetail modifiedSkuInfo = null;
    Map<String, Map<String, PickDetail>> tempMap;
    String produceBatchId = enableStandardProduceBatch && tempSkuInfo.getEnableProduceBatchSn() ?
            tempSkuInfo.getProduceBatchId() : null;

    if (LocInvType.SKU.key == detailType) {
      detailKey = tempSkuInfo.getSkuId();
      tempMap = skuDetailMap;
    } else if (LocInvType.BOX.key == detailType) {
      detailKey = tempSkuInfo.getBoxRuleId();
      tempMap = boxDetailMap;
    } else {
      detailKey = null;
      tempMap = null;
    }

    if (StringUtils.isEmpty(detailKey) || tempMap == null || tempMap.size() == 0) {
      return;
    }

    Map<String, PickDetail> pickDetailMap = tempMap.get(detailKey);
    if (pickDetailMap == null || pickDetailMap.size() == 0) {
      return;
    }

    modifiedSkuInfo = pickDetailMap.get(produceBatchId);
    if (modifiedSkuInfo == null) {
      return;
    }

    int pickNum = 0;
    String totalNum = tempSkuInfo.getTotalNum();
    String pickedNum = tempSkuInfo.getPickedNum();

    modifiedSkuInfo.setTotalNum(totalNum);
    modifiedSkuInfo.setPickedNum(pickedNum);
    if (pickType == PickType.TRADE.key && (verifyMode == PickVerifyMode.LOC_SKU_NUM.key
            || verifyMode == PickVerifyMode.SKU_NUM.key)) {
      pickNum = NumberUtil.toInt(tempSkuInfo.getPickedNum()) + NumberUtil
              .toInt(tempSkuInfo.getPickNum());
    } else {
      pickNum = NumberUtil.toInt(tempSkuInfo.getPickNum());
    }

    modifiedSkuInfo.setPickNum(String.valueOf(pickNum));
    tempPickDetailList.add(tempSkuInfo);

    refreshDetailList(tempPickDetailList);
    announceNextDetail(false, tempPickDetailList);

    if (isAllPicked() && !hasIllegalDetail()) {
      onBackPressed();
    }
  }

  /**
   * Applies serial numbers from the input screen to currentDetail. The first pick quantity is
   * replaced for batch split picks (0) and whenever serial numbers came back (their count); picked
   * becomes the returned count.
   */
  @Subscribe
  public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
    if (currentDetail == null || !enableSn || !currentDetail.getEnableSn()) {
      return;
    }

    List<SerialNumber> snList = event.getSerialNumbers();
    this.currentDetail.setSnList(snList);
    int num = event.getCount();
    int tempNum = pickType == PickType.TRADE.key && (verifyMode == PickVerifyMode.LOC_SKU_NUM.key
            || verifyMode == PickVerifyMode.SKU_NUM.key) ? NumberUtil
            .toInt(currentDetail.getPickedNum()) : 0;

    this.currentDetail.setPickNum(String.valueOf(tempNum + num));

    List<PickTodoSkuNumDetail> skuNumDetails = event.getPickDetails();
    currentDetail.setSkuNumDetailList(skuNumDetails);

    if ((batchSplitEnabled && pickType == PickType.BATCH.key)) {
      currentDetail.setPickNum(String.valueOf(0));
    } else {
      if (snList != null && snList.size() > 0) {
        currentDetail.setPickNum(String.valueOf(snList.size()));
      }
    }

    currentDetail.setPickedNum(String.valueOf(num));
    currentDetail.setIsIllegal(false);
    List<PickDetail> tempPickDetails = new ArrayList<>();

    tempPickDetails.add(currentDetail);

    refreshDetailList(tempPickDetails);
    announceNextDetail(false, tempPickDetails);
  }

  private void releaseSpeech() {
    if (speechHelper != null) {
      speechHelper.release();
      speechHelper = null;
    }
  }

  private void resumeSpeech() {
    if (speechHelper != null) {
      speechHelper.ensureInitialized();
    }
  }

  private void pauseSpeech() {
    if (speechHelper != null) {
      speechHelper.stop();
    }
  }

  /**
   * Stops any current speech and reposts the single runnable with the new text, so only the latest
   * text is spoken.
   */
  private void speak(String text) {
    if (StringUtils.isEmpty(text)) {
      return;
    }

    if (speechHelper == null || handler == null) {
      return;
    }

    speechHelper.stop();

    if (speakRunnable == null) {
      speakRunnable = SpeakTask.create(speechHelper, locale);
    }

    speakRunnable.setText(text);
    handler.removeCallbacks(speakRunnable);
    handler.post(speakRunnable);
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (scannerEnabled) {
      resumeSpeech();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (scannerEnabled) {
      pauseSpeech();
    }
  }

  /**
   * Options travel as intent extras while trades, rows and owner policies travel in the sticky
   * event, which onSendPickScanDataEvent consumes.
   */
  public static void launch(Context context, boolean supportCustomMerge, int pickType,
          int verifyMode, boolean enableSn, String locatorCode, PickTodo pickTodo,
          List<Trade> trades, List<PickDetail> pickDetails,
          Map<String, StorageOwnerPolicy> ownerPolicies, boolean freePick, boolean enableRegisterSn,
          boolean enableMatchInputSn, boolean getTask) {
    Intent intent = new Intent(context, PickScanActivity.class);
    intent.putExtra("mSupportCustomMerge", supportCustomMerge);
    intent.putExtra("pickType", pickType);
    intent.putExtra("verifyMode", verifyMode);
    intent.putExtra("enableSN", enableSn);
    intent.putExtra("locatorCode", locatorCode);
    intent.putExtra("pickTodo", pickTodo);
    intent.putExtra("isFree", freePick);
    intent.putExtra("enableRegisterSn", enableRegisterSn);
    intent.putExtra("enableMatchInputSn", enableMatchInputSn);
    intent.putExtra("isGetTask", getTask);
    context.startActivity(intent);
    EventBus.getDefault().postSticky(new TradeSummaryEvent(trades, pickDetails, ownerPolicies));
  }
}
