/*
 * Runs packing for one outbound trade. The trade arrives as a sticky event. Its unpacked details
 * then load from the server, followed by the owner policy, after which the bar-code index, the
 * detail and consumable pages and the lookup maps are built. Scanned codes are matched against
 * that index, or first looked up as a historic package or a box rule, and raise quantities on
 * details, which are gathered in packedDetails. Consumables scanned in actual mode build up
 * separately, and both feed a recomputed weight and volume. Submitting sends everything with a
 * package count, merges the result back into the unpacked list, rebuilds the indices and prints
 * each returned package once per print config over Bluetooth. Most EventBus handlers fed by child
 * screens act only while this activity is on top.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitBoxDetailSerialNumberListEvent;
import com.valrabex.wms.android.event3.DeleteConsumableEvent;
import com.valrabex.wms.android.event3.EditConsumableNumEvent;
import com.valrabex.wms.android.print.bulkpack.BulkPackagePrintData;
import com.valrabex.wms.android.print.bulkpack.BulkPackageDataBuilder;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.print.PrintEvent;
import com.valrabex.wms.android.event.trade.RefreshBulkPackageEvent;
import com.valrabex.wms.android.event.trade.DeleteBulkPackagedBoxSucceedEvent;
import com.valrabex.wms.android.event.trade.DeleteBulkPackageDetailEvent;
import com.valrabex.wms.android.event.trade.QueryBulkPackageLocatorEvent;
import com.valrabex.wms.android.event.trade.EditBulkPackageSkuNumEvent;
import com.valrabex.wms.android.event.trade.FinishDeleteBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.SendBulkPackageDataEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.SubmitBulkPackageProduceBatchListEvent;
import com.valrabex.wms.android.event.trade.SubmitBulkPackageFailedEvent;
import com.valrabex.wms.android.event.trade.UpdateBulkPackageInfoEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GoodsVolumeUnit;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateInfo;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.ConsumableMatchType;
import com.valrabex.wms.android.model.storage.ConsumableRegistType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.DetailStatus;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetBulkPackageResponse;
import com.valrabex.wms.android.model.trade.GetBulkUnPackageDetailListResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPackageResponse;
import com.valrabex.wms.android.model.trade.TradeDetailLocatorInfo;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.CommonBtPrintActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.inv.SnBoxRuleDetailActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Inherited members such as printConfigs, templateRepository, selectedIndex, printMode, settings,
 * sessionStore and storageStore are used here without being declared, and several print hooks are
 * overridden near the end of the class.
 */
public class BulkPackageActivity extends CommonBtPrintActivity {

    /**
     * These two values serve both as entry modes and as tab ids; switchTab turns them into
     * ViewPager pages 0 and 1, and tabOrder stores them in the user's preferred order.
     */
    private static final int TAB_DETAIL         = 0;
    private static final int TAB_ACTUAL         = 1;
    @BindView(R.id.et_input)                            ExecutableEditText              mEtInput;
    @BindView(R.id.iv_bt_printer)                       ImageView                       mIvBtPrinter;
    @BindView(R.id.iv_left)                             ImageView                       mIvLeft;
    @BindView(R.id.iv_right)                            ImageView                       mIvRight;
    @BindView(R.id.layout_left)                         LinearLayout                    mLayoutLeft;
    @BindView(R.id.layout_consumable_tab)               LinearLayout                    mLayoutConsumableTab;
    @BindView(R.id.layout_right)                        LinearLayout                    mLayoutRight;
    @BindView(R.id.layout_weight_and_volume)            LinearLayout                    mLayoutWeightAndVolume;
    @BindView(R.id.toolbar)                             Toolbar                         mToolbar;
    @BindView(R.id.tv_actual)                           TextView                        mTvActual;
    @BindView(R.id.tv_detail)                           TextView                        mTvDetail;
    @BindView(R.id.tv_delivery)                         TextView                        mTvDelivery;
    @BindView(R.id.tv_invention_mode)                   TextView                        mTvInvProp;
    @BindView(R.id.tv_left)                             TextView                        mTvLeft;
    @BindView(R.id.tv_mode)                             TextView                        mTvMode;
    @BindView(R.id.tv_packed)                           TextView                        mTvPacked;
    @BindView(R.id.tv_packed_num)                       TextView                        mTvPackedNum;
    @BindView(R.id.tv_receiver_address)                 TextView                        mTvReceiverAddress;
    @BindView(R.id.tv_receiver_mobile)                  TextView                        mTvReceiverMobile;
    @BindView(R.id.tv_receiver_name)                    TextView                        mTvReceiverName;
    @BindView(R.id.tv_right)                            TextView                        mTvRight;
    @BindView(R.id.tv_sku_num)                          TextView                        mTvSkuNum;
    @BindView(R.id.tv_split)                            TextView                        mTvSplit;
    @BindView(R.id.tv_title)                            TextView                        mTvTitle;
    @BindView(R.id.tv_trade_code)                       TextView                        mTvTradeNo;
    @BindView(R.id.tv_express_no)                       TextView                        mTvExpressNo;
    @BindView(R.id.tv_volume)                           TextView                        mTvVolume;
    @BindView(R.id.tv_weight)                           TextView                        mTvWeight;
    @BindView(R.id.view_actual_highlight)               View                            mViewActualHighlight;
    @BindView(R.id.view_detail_highlight)               View                            mViewDetailHighlight;
    @BindView(R.id.vp_detail)                           ViewPager                       mVpDetail;
    /**
     * 商品明细列表 Fragment
     */
    private BulkPackageDetailListFragment               detailListFragment;
    /**
     * 耗材 Fragment
     */
    private TradeConsumableListFragment                 consumableFragment;
    /**
     * The first element decides the starting entry mode and tab when the pages are built and again
     * after every submission; toggleMode rewrites and saves it only while nothing is packed and no
     * consumable is listed.
     */
    private List<Integer>                               tabOrder;
    /**
     * Routes each submitted code: TAB_DETAIL sends it to handleScanInput for goods or boxes, any
     * other value sends it to handleActualScan for consumables.
     */
    private int                                         entryMode                           = TAB_DETAIL;
    /**
     * Starts at -1 so the first switchTab call always applies, because switchTab returns early
     * when the requested tab is already current.
     */
    private int                                         currentTab                          = -1;
    /**
     * Both counters are in single goods units; when they are equal after a finished check or a
     * print result, the screen closes.
     */
    private int                                         packedSkuNum;
    private int                                         totalSkuNum;
    /**
     * Holds the last submitted code, trimmed and lower-cased, so the batch selection handler can
     * derive a unit size from it after the selection screen returns.
     */
    private String                                      lastInput;
    /**
     * 打包耗材列表
     */
    private List<Consumable>                            consumables;
    /**
     * 打包耗材（以商品 Id 为键）
     */
    private Map<String, Consumable>                     consumablesBySku;
    /**
     * 实货打包数量及称重量尺信息
     */
    private int                                         packageCount;
    /**
     * The *Calculate fields hold values summed from packed details and consumables; weight and
     * volume are what is shown and submitted, and they follow the calculated values until
     * weightEdited becomes true.
     */
    private String                                      weight;
    private String                                      weightCalculate;
    private String                                      length;
    private String                                      width;
    private String                                      height;
    private String                                      volume;
    private String                                      volumeCalculate;
    private boolean                                     weightEdited;
    /**
     * Display format with three decimal places, used for both the weight and the volume text.
     */
    private DecimalFormat                               decimalFormat;
    /////////////////////////////////////////////////
    // 出库单及相关信息
    private TradeRemoteApi                              tradeRepo;
    private SkuService                                  skuRepo;
    private BoxRuleService                              boxRuleRepo;
    /**
     * Box rule ids consumed on this screen, so the same box cannot be scanned twice; it is never
     * cleared after submission.
     */
    private List<String>                                scannedRuleIds;
    /**
     * The box rule whose quantity the batch selection handler uses instead of the scanned code's
     * unit size; set in onBoxRuleLoaded and cleared on each new input or after a successful batch
     * fill.
     */
    private BoxRuleDetail                               pendingBoxRule;
    /**
     * 出库单
     */
    private BulkTrade                                   bulkTrade;
    /**
     * 仓库
     */
    private Storage                                     storage;
    /**
     * 货主作业策略
     */
    private StorageOwnerPolicy                          ownerPolicy;
    /**
     * 所有商品明细
     */
    private List<BulkPackageDetail>                     unpackedDetails;
    /**
     * 本次打包的商品明细
     */
    private List<BulkPackageDetail>                     packedDetails;
    /**
     * Packages returned by the last successful submit; onTemplatesUpdated replaces it with one
     * deep copy per print config, and printNext walks that list by selectedIndex.
     */
    private List<BulkPackage>                           packages;
    /**
     * Keyed by box rule id for boxes or sku id otherwise, then by inventory property; a key
     * holding more than one property sets mixedInvProperty.
     */
    private Map<String, Map<Integer, List<BulkPackageDetail>>> detailsByRuleAndProperty;
    /**
     * Same first key as the map above, then produce batch id; tryPackageBatch and the batch
     * selection handler read it to find details of one goods item by batch.
     */
    private Map<String, Map<String, List<BulkPackageDetail>>> detailsByRuleAndBatch;
    /**
     * detailsById serves the deleted-package rollback, and detailsByKey matches historic package
     * details through detailKey; resetPackingState rebuilds both from unpackedDetails.
     */
    private Map<String, BulkPackageDetail>              detailsById;
    private Map<String, BulkPackageDetail>              detailsByKey;
    /**
     * Built once in initAnalyzer with the owner policy; indexDetail fills it, and its match
     * callbacks drive onDetailScanned, onDetailsFound and onDetailNotFound.
     */
    private BarCodeIndex<BulkPackageDetail>             barCodeIndex;
    /**
     * Both comparators are assigned in onCreate; detailOrder sorts the detail list and
     * locatorOrder sorts each detail's locator list.
     */
    private Comparator<BulkPackageDetail>               detailOrder;
    private Comparator<TradeDetailLocatorInfo>          locatorOrder;
    private CustomAlertDialog                           exitDialog;
    private CustomAlertDialog                           submitDialog;
    /**
     * Asks for the number of identical packages to submit when maxPackageCount allows more than
     * one; its positive button writes packageCount.
     */
    private EditableSubmitDialog quantityDialog;
    private SkuNumEditDialog                            skuNumDialog;
    private SkuNumEditDialog                            consumableNumDialog;
    // 工作模式及策略控制
    private int                                         locatorBoxMode;
    private int                                         invProperty                         = LocInvProperty.ALL.key;
    private int                                         consumableMatchType;
    private int                                         consumableRegistType;
    private boolean                                     scanCompletedTrade;
    private boolean                                     scanHistoryPackage;
    private boolean                                     specialBarCodeCommit;
    private boolean                                     enableSn;
    private boolean                                     enableProduceBatchSn;
    private boolean                                     enableDefective;
    private boolean                                     recordConsumableWeight;
    private boolean                                     useConsumableVolume;
    private boolean                                     mixedInvProperty;

    /**
     * 处理实货扫描录入
     *
     * @param barCode 录入编码
     */
    private void handleActualScan(String barCode) {
        // Codes are ignored silently unless consumables are matched by actual scanning.
        if (StringUtils.isEmpty(barCode) || ConsumableMatchType.ACTUAL.key != consumableMatchType) return;

        // 特殊条码直接提交
        if (specialBarCodeCommit && "wanliniu666".equalsIgnoreCase(barCode)) {
            // Reached only for the fixed special code while the policy enables special-code
            // commits: it submits the current packing instead of looking up a consumable, or warns
            // when nothing is packed yet.
            if (packedDetails != null && packedDetails.size() > 0) submitOrConfirm();
            else FeedbackUtils.showToastRes(this, R.string.tip_bulk_package_no_detail, Toast.LENGTH_SHORT);
            return;
        }

        // The loading state stays up until addConsumableFromSkus or showSkuNotFound dismisses it,
        // and while it is shown the input field and submit button are disabled.
        showLoading();
        skuRepo.loadConsumableByBarCode(barCode, new ResponseCallback<GetSkuListResponse>(this) {
            @Override public void onSuccess(GetSkuListResponse response) {
                addConsumableFromSkus(response.getSkuList());
            }

            @Override public void onError(int code, String message) {
                showSkuNotFound(message);
            }
        });
    }

    /**
     * 刷新耗材 Fragment 列表
     */
    private void refreshConsumables() {
        // The consumable fragment exists only in actual matching mode, so elsewhere this does
        // nothing.
        if (consumableFragment != null) consumableFragment.setConsumables(consumables);
    }

    /**
     * 处理未查询到商品异常
     *
     * @param message 错误信息
     */
    private void showSkuNotFound(String message) {
        // This is the failure end of the consumable lookup, so it dismisses loading before playing
        // the error sound and showing the server message or a default text.
        dismissLoading();
        message = StringUtils.isNotEmpty(message) ? message : getString(R.string.tip_no_sku);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 初始化分析器
     */
    private void initAnalyzer() {
        // 初始化分拣商品条码分析器
        BarCodeIndex.Builder<BulkPackageDetail> builder = new BarCodeIndex.Builder<>();
        // The owner policy goes to the index, and the key provider turns a Sku, an owner policy or
        // a fixed bar-code rule into an owner-based key.
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<BulkPackageDetail>() {
            @Override
            public String getKey(Object obj, String tag) {
                String ownerId;
                // The brand defaults to -1. For a Sku with owner o1, no brand and a null tag, the
                // key is o1_-1. A tag of # always gives o1_# whatever the object, and a fixed rule
                // uses its tag as the second part.
                String brandId = "-1";
                if (obj instanceof Sku) {
                    Sku sku = (Sku) obj;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    if (sku.getBrandId() != null) brandId = sku.getBrandId();
                } else if (obj instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) obj;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (obj instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) obj;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = tag;
                } else {
                    ownerId = "-1";
                }
                // 以货主 Id 加品牌 Id（或规则标识）作为键
                return StringUtils.joinNonEmpty("_", ownerId, tag == null || !tag.equals("#") ? brandId : "#");
            }

            // Boxes are indexed by their box code under barcode_priority_high. Other details put
            // the bar code of every fractional unit under barcode_priority_high and the whole
            // total bar code list under barcode_priority_low.
            @Override public Map<String, List<String>> getIndexKeys(BulkPackageDetail record) {
                Map<String, List<String>> map = new HashMap<>();
                if (record.getType() == LocInvType.BOX.key) {
                    List<String> barCodes = new ArrayList<>();
                    barCodes.add(record.getBoxCode());
                    map.put("barcode_priority_high", barCodes);
                } else {
                    List<SkuFractUnit> skuFractUnitList = record.getSkuFractUnitList();
                    List<String> totalBarCodeList = record.getTotalBarCodeList();
                    List<String> barCodeList = new ArrayList<>();
                    if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
                        for (SkuFractUnit skuFractUnit : skuFractUnitList) {
                            barCodeList.add(skuFractUnit.getBarCode());
                        }
                    }
                    map.put("barcode_priority_high", barCodeList);
                    map.put("barcode_priority_low", totalBarCodeList);
                }

                return map;
            }

            // The suffix is the box rule id for boxes and the sku id otherwise, the same key
            // indexDetail uses for the grouping maps.
            @Override public String getSuffix(BulkPackageDetail record) {
                return record.getType() == LocInvType.BOX.key ? record.getBoxRuleId() : record.getSkuId();
            }
        });
        // One match goes straight to onDetailScanned, several go to onDetailsFound for property
        // filtering, and none goes to onDetailNotFound, which may try a box rule lookup.
        builder.callback(new BarCodeIndex.MatchCallback<BulkPackageDetail>() {
            @Override public void onSingleMatch(BulkPackageDetail record, String barCode) {
                BulkPackageActivity.this.onDetailScanned(record, barCode);
            }

            @Override public void onMultipleMatch(List<BulkPackageDetail> records, String barCode) {
                BulkPackageActivity.this.onDetailsFound(records, barCode);
            }

            @Override public void onNotFound(String barCode) {
                BulkPackageActivity.this.onDetailNotFound(barCode);
            }
        });
        // Inputs are already lower-cased in onInputSubmitted, so case-insensitive matching lets
        // upper-case bar codes on records still match.
        builder.ignoreCase(true);
        barCodeIndex = builder.build();
    }

    /**
     * 根据查询到的商品列表添加耗材
     *
     * @param skuList 商品
     */
    private void addConsumableFromSkus(List<Sku> skuList) {
        // Only the first returned sku is used. An empty or null list is treated as not found.
        dismissLoading();
        if (skuList == null || skuList.size() == 0) {
            showSkuNotFound(null);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        Sku sku = skuList.get(0);
        // A consumable already listed for the same sku id is increased by one, so "2" becomes "3"
        // and an empty count becomes "1". A new one starts at "1".
        Consumable consumable = consumablesBySku != null ? consumablesBySku.get(sku.getSkuId()) : null;
        if (consumable == null) {
            consumable = consumableFromSku(sku);
            consumable.setNum(String.valueOf(1));
            // The list and the sku map are created together and changed together, so removal and
            // lookup stay consistent.
            consumables = consumables != null ? consumables : new ArrayList<Consumable>();
            consumablesBySku = consumablesBySku != null ? consumablesBySku : new HashMap<String, Consumable>();
            consumables.add(consumable);
            consumablesBySku.put(consumable.getSkuId(), consumable);
        } else {
            String skuNum = consumable.getNum();
            int num = StringUtils.isNotEmpty(skuNum) ? NumberUtil.toInt(skuNum) : 0;
            consumable.setNum(String.valueOf(num + 1));
        }

        // After every consumable scan, the consumable page is shown and weight and volume are
        // recomputed from scratch.
        switchTab(TAB_ACTUAL);
        refreshConsumables();
        refreshWeightVolume(true);

        // In single registration mode each consumable scan ends a round. With packed details the
        // packing goes to submission. Otherwise the entry mode returns to detail scanning, so the
        // next code is read as goods.
        if (ConsumableMatchType.ACTUAL.key == consumableMatchType && consumableRegistType == ConsumableRegistType.SINGLE.key) {
            if (packedDetails != null && packedDetails.size() > 0) {
                submitOrConfirm();
            } else {
                entryMode = TAB_DETAIL;
                refreshModeView();
                switchTab(TAB_DETAIL);
            }
        }
    }

    /**
     * 刷新概述信息
     */
    private void refreshSummary() {
        // 概述信息
        mTvSkuNum.setText(String.valueOf(totalSkuNum));
        // The totals come from bindTradeInfo and mergePackaged. detailListFragment is used without
        // a null check, so this must run after initFragments.
        mTvPackedNum.setText(String.valueOf(packedSkuNum));

        refreshInvPropView();
        refreshPackedView();
        refreshDetailList(null);
        // refreshDetailList(null) resorts without a highlighted detail, and the list then returns
        // to the top.
        detailListFragment.scrollListTo(0);
    }

    /**
     * 分拣商品明细编码（箱使用箱编码，否则使用商品编码）
     *
     * @param detail 当前商品明细
     * @return 明细编码
     */
    private String detailCode(BulkPackageDetail detail) {
        // Used to name details in validation messages: boxes by box code, everything else by sku
        // code.
        if (detail == null) return null;
        return LocInvType.BOX.key == detail.getType() ? detail.getBoxCode() : detail.getSkuCode();
    }

    /**
     * 刷新库存属性视图
     */
    private void refreshInvPropView() {
        // The property comes from mixedInvProperty: NORMAL when some goods item or box rule has
        // details with more than one inventory property, otherwise ALL, which lets any property
        // through in onDetailsFound and onDetailScanned.
        invProperty = mixedInvProperty ? LocInvProperty.NORMAL.key : LocInvProperty.ALL.key;
        // The switch label shows only when properties are mixed, defective inventory is enabled
        // and the screen is in detail scanning mode.
        mTvInvProp.setVisibility((mixedInvProperty && enableDefective && entryMode == TAB_DETAIL) ? View.VISIBLE : View.GONE);
        if (invProperty == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(R.string.tip_common_inv_property_defective);
        } else if (invProperty == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(R.string.tip_common_inv_property_normal);
        }
    }

    /**
     * 明细唯一键为 类型 + 商品（箱用箱规则）+ 批次 + 库存属性
     *
     * @param detail 当前明细
     * @return 唯一键
     */
    private String detailKey(BulkPackageDetail detail) {
        // The same rule builds the key for local details in indexDetail and for historic package
        // details in applyBulkPackage and validateBulkPackage, which is how the two are paired.
        if (detail == null) return null;

        int type = detail.getType();
        String skuId = detail.getSkuId(), boxRuleId = detail.getBoxRuleId(), batchId = detail.getProduceBatchId();
        int invProperty = detail.getInventoryProperty();

        // Example: a box with type t, rule r9, batch b3 and property p gives "t_r9_b3_p". A sku
        // detail uses its sku id in place of the rule id.
        return StringUtils.joinNonEmpty("_",
                String.valueOf(type),
                LocInvType.BOX.key == type ? boxRuleId : skuId,
                batchId,
                String.valueOf(invProperty));
    }

    /**
     * 刷新打包模式
     */
    private void refreshModeView() {
        // The mode label is shown only when consumables are matched by actual scanning, because
        // only then do two entry modes exist.
        if (consumableMatchType == ConsumableMatchType.ACTUAL.key) {
            mTvMode.setVisibility(View.VISIBLE);
        } else {
            mTvMode.setVisibility(View.GONE);
        }

        // The label and the input hint follow entryMode, and the inventory property view is
        // refreshed because its visibility also depends on the mode.
        if (entryMode == TAB_DETAIL) {
            mTvMode.setText(R.string.string_bulk_entry_mode_scan);
            mEtInput.setHint(R.string.hint_bulk_scan_code);
        } else if (entryMode == TAB_ACTUAL) {
            mTvMode.setText(R.string.string_bulk_entry_mode_select);
            mEtInput.setHint(R.string.hint_bulk_consumable_code);
        }
        refreshInvPropView();
    }

    /**
     * 查询出库单未打包明细
     */
    private void loadUnpackedDetails() {
        // Without a trade number nothing can be loaded, so the screen closes with the default
        // failure text.
        if (bulkTrade == null || StringUtils.isEmpty(bulkTrade.getTradeNo())) {
            finishWithError(null);
            return;
        }

        showLoading();
        // scanCompletedTrade goes to the server, which decides whether details of fully packed
        // trades are returned; onUnpackLoaded applies the same flag when the unpacked total is
        // zero.
        tradeRepo.loadToPackBulkTradeDetail(bulkTrade.getTradeNo(), scanCompletedTrade,
                new ResponseCallback<GetBulkUnPackageDetailListResponse>(this) {
                    @Override public void onSuccess(GetBulkUnPackageDetailListResponse response) {
                        // 处理已分拣且未打包信息
                        BulkTrade trade = response.getTrade();
                        Storage storage = response.getStorage();
                        ExceptionTrade exceptionTrade = response.getExceptionTrade();
                        List<BulkPackageDetail> detailList = response.getUnPackDetailList();
                        onUnpackLoaded(trade, storage, exceptionTrade, detailList);
                    }

                    @Override public void onError(int code, String message) {
                        finishWithError(message);
                    }
                });
    }

    /**
     * 刷新出库单信息
     */
    private void bindTradeInfo() {
        // Shows the trade header and resets the packed views. Both counters are then taken from
        // the trade, and the measurements are cleared so refreshWeightVolume(false) shows zeros.
        resetPackedViews();
        mLayoutWeightAndVolume.setVisibility(View.VISIBLE);

        mTvTradeNo.setText(bulkTrade.getTradeNo());
        mTvDelivery.setText(bulkTrade.getDeliveryName());
        mTvExpressNo.setText(bulkTrade.getExpressNo());
        mTvReceiverName.setText(bulkTrade.getReceiverName());
        mTvReceiverMobile.setText(bulkTrade.getReceiverMobile());
        mTvReceiverAddress.setText(bulkTrade.getReceiverFullAddress());
        totalSkuNum = bulkTrade != null ? bulkTrade.getSkuNum() : 0;
        packedSkuNum = bulkTrade != null ? bulkTrade.getPackagedSkuSize() : 0;
        weightCalculate = null;
        weight = null;
        length = null;
        width = null;
        height = null;
        volumeCalculate = null;
        volume = null;

        refreshWeightVolume(false);
    }

    /**
     * 无法完成出库单打包时结束页面
     *
     * @param message 错误信息
     */
    private void finishWithError(String message) {
        // Any load failure ends the screen after a toast, using the server message or a default
        // text.
        dismissLoading();
        message = StringUtils.isNotEmpty(message) ? message : getString(R.string.tip_pick_failed);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * 处理序列号问题
     *
     * @param illegalSnList 非法序列号列表
     */
    private void markIllegalSerials(List<String> illegalSnList) {
        // Only acts when serial numbers are enabled and something is packed. Each serial listed by
        // the server is flagged, and the flag is copied up to its box rule detail and to the
        // packed detail, so every level that holds it is marked.
        if (illegalSnList == null || illegalSnList.size() == 0) return;
        if (packedDetails == null || packedDetails.size() == 0 || !enableSn) return;

        for (BulkPackageDetail packedItem : packedDetails) {
            boolean assigned = false;
            if (packedItem.getType() == LocInvType.BOX.key) {
                List<BoxRuleDetail> boxDetailList = packedItem.getBoxDetailList();
                if (boxDetailList != null && boxDetailList.size() > 0) {
                    for (BoxRuleDetail ruleDetail : boxDetailList) {
                        boolean keepRule = false;
                        if (ruleDetail.getSnList() != null && ruleDetail.getSnList().size() != 0) {
                            for (SerialNumber serialNum : ruleDetail.getSnList()) {
                                if (illegalSnList.contains(serialNum.getSn())) {
                                    keepRule = true;
                                    assigned = true;
                                    serialNum.setIsSnIllegal(true);
                                }
                            }

                            if (keepRule) ruleDetail.setSnIllegal(true);
                        }
                    }
                }
            } else {
                // Goods details are checked directly against their own serial list; only box
                // details go through the box rule details.
                for (SerialNumber serialNum : packedItem.getSnList()) {
                    if (illegalSnList.contains(serialNum.getSn())) {
                        assigned = true;
                        serialNum.setIsSnIllegal(true);
                    }
                }
            }
            if (assigned) packedItem.setSnIllegal(true);
        }

        refreshDetailList(null);
    }

    /**
     * 出库单未打包明细加载完成
     */
    private void onUnpackLoaded(BulkTrade trade, Storage storage, ExceptionTrade exceptionTrade,
                                List<BulkPackageDetail> unPackDetailList) {
        // Order of the checks: a missing trade closes the screen, an exception trade opens the
        // exception screen, and no unpacked goods closes it too, unless completed trades may be
        // scanned.
        dismissLoading();

        // 出库单不存在直接关闭
        if (trade == null) {
            // A null trade means the server found nothing to pack.
            finishWithError(null);
            return;
        }

        // 出库单异常展示异常详情
        if (exceptionTrade != null) {
            // Only the single exception trade is shown; the screen stays open so the exception
            // screen can report back through IgnoreExceptionTradeEvent.
            List<ExceptionTrade> exceptionTrades = new ArrayList<>();
            exceptionTrades.add(exceptionTrade);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            CommonExceptionTradeActivity.start(this, exceptionTrades, false, true);
            return;
        }

        // 计算所有已分拣且未打包货品数量
        int totalUnsignSize = 0;
        // Unpacked sizes are summed across details, so "3" and "2" give 5. Only a total of 0
        // matters below.
        if (unPackDetailList != null && unPackDetailList.size() > 0) {
            for (BulkPackageDetail detail : unPackDetailList) {
                totalUnsignSize += NumberUtil.toInt(detail.getUnPackageSize());
            }
        }
        // 不允许扫描已完成出库单且无未打包货品时关闭
        if (!scanCompletedTrade && totalUnsignSize == 0) {
            // With nothing left to pack and completed trades not allowed, the user is told
            // everything is packed and the screen closes.
            FeedbackUtils.showToastRes(this, R.string.bulk_all_packaged, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            finish();
            return;
        }

        // 显示出库单信息并允许操作
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        // Print configs start loading here. The trade, storage and details are kept before
        // loadOwnerPolicy, whose callback builds the rest of the screen from them.
        loadPrintConfigs();
        bulkTrade = trade;
        this.storage = storage;
        unpackedDetails = unPackDetailList;
        loadOwnerPolicy();
    }

    /**
     * 刷新已打包汇总信息视图
     */
    private void refreshPackedView() {
        // The packed-boxes shortcut shows only after at least one goods unit is packed, and it is
        // made draggable each time it is shown.
        boolean packed = packedSkuNum > 0;
        mTvPacked.setVisibility(packed ? View.VISIBLE : View.GONE);
        if (packed)
            DragViewHelper.bindDrag(mTvPacked, settings, DragViewHelper.DragViewType.BULK_PACKAGE_PACKAGED);
    }

    /**
     * 查询打包单
     *
     * @param bulkNo 打包单编码
     */
    private void loadBulkPackage(String bulkNo) {
        // A blank number is ignored, so no lookup or loading state is started.
        if (StringUtils.isEmpty(bulkNo)) return;

        showLoading();
        // Success and failure both end in onBulkPackageLoaded; on failure it gets null and falls
        // back to treating the code as a bar code.
        tradeRepo.loadBulkPackage(bulkNo, new ResponseCallback<GetBulkPackageResponse>(this) {
            @Override public void onSuccess(GetBulkPackageResponse response) {
                onBulkPackageLoaded(bulkNo, response.getBulkPackage());
            }

            @Override public void onError(int code, String message) {
                onBulkPackageLoaded(bulkNo, null);
            }
        });
    }

    /**
     * 排序打包详情列表
     *
     * @param highlightExclude 不参与排序的打包详情
     * @param details          打包详情列表
     * @return 排序后的分拣商品明细列表
     */
    private List<BulkPackageDetail> sortDetails(BulkPackageDetail highlightExclude, List<BulkPackageDetail> details) {
        // Builds the display order: the detail being worked on first, then unfinished details,
        // then finished details, with each group sorted by detailOrder. Details with any other
        // status are left out.
        List<BulkPackageDetail> sortedDetails = new ArrayList<>();
        BulkPackageDetail highlightDetail = null;
        List<BulkPackageDetail> todoDetails = new ArrayList<>();
        List<BulkPackageDetail> finishedDetails = new ArrayList<>();

        if (highlightExclude != null) {
            // 当前处理的明细置顶
            details.remove(highlightExclude);
            highlightExclude.setStatus(DetailStatus.TODO.key);
            sortedDetails.add(0, highlightExclude);
        }

        if (details != null && details.size() > 0) {
            for (BulkPackageDetail detail : details) {
                if (detail.getStatus() == DetailStatus.TODO.key) {
                    // 上次处理的商品明细
                    highlightDetail = detail;
                } else if (detail.getStatus() == DetailStatus.UNFINISHED.key) {
                    // 未完成商品明细
                    todoDetails.add(detail);
                } else if (detail.getStatus() == DetailStatus.FINISHED.key) {
                    // 已完成商品明细
                    finishedDetails.add(detail);
                }
            }
        }
        // The previous highlight goes back to a normal group: finished when its balance is 0 or
        // less, unfinished otherwise.
        if (highlightDetail != null) {
            // 待处理数量为 0 放入已完成列表，反之放入未完成列表中
            int num = NumberUtil.toInt(highlightDetail.getBalanceNum());
            if (num <= 0) {
                highlightDetail.setStatus(DetailStatus.FINISHED.key);
                finishedDetails.add(highlightDetail);
            } else {
                highlightDetail.setStatus(DetailStatus.UNFINISHED.key);
                todoDetails.add(highlightDetail);
            }
        }
        Collections.sort(todoDetails, detailOrder);
        Collections.sort(finishedDetails, detailOrder);

        if (todoDetails.size() > 0) sortedDetails.addAll(todoDetails);
        if (finishedDetails.size() > 0) sortedDetails.addAll(finishedDetails);
        return sortedDetails;
    }

    /**
     * 打包单查询完成
     *
     * @param bulkNo      录入编码
     * @param bulkPackage 打包单
     */
    private void onBulkPackageLoaded(String bulkNo, BulkPackage bulkPackage) {
        // A historic package is applied only after every check in validateBulkPackage passes. A
        // failed lookup is treated as an ordinary bar code scan.
        dismissLoading();

        if (bulkPackage != null) {
            if (validateBulkPackage(bulkPackage)) {
                applyBulkPackage(bulkPackage);
            }
        } else {
            // 未查询到打包单时按条码匹配明细
            if (barCodeIndex != null)
                barCodeIndex.match(bulkNo);
        }
    }

    /**
     * 提交打包单
     */
    private void submitPackages() {
        // Nothing is sent without a trade, packed details and a positive package count; submit and
        // submitOrConfirm set the count first.
        if (bulkTrade == null || packedDetails == null || packedDetails.size() == 0 || packageCount <= 0)
            return;

        showLoading();
        // Weight and volume are sent only when the user edited them, otherwise as null beside the
        // calculated values. The fields themselves are overwritten here.
        weight = weightEdited ? weight : null;
        volume = weightEdited ? volume : null;

        // The server gets the packed details, the consumables, all measurement fields and the
        // count of identical packages. The reply ends in onSubmitSucceeded or onSubmitFailed.
        tradeRepo.submitBulkTradePackage(
                bulkTrade.getTradeId(), packedDetails, consumables, weightCalculate, weight,
                length, width, height, volumeCalculate, volume, packageCount,
                new ResponseCallback<SubmitBulkPackageResponse>(this) {
                    @Override public void onSuccess(SubmitBulkPackageResponse response) {
                        List<BulkPackage> packageList = response.getBulkPackageList();
                        List<ExceptionTrade> exceptionTradeList = response.getExceptionTradeList();
                        onSubmitSucceeded(packageList, exceptionTradeList);
                    }

                    @Override public void onError(int code, String message) {
                        onSubmitFailed(message);
                    }
                });
    }

    /**
     * 取最大打包箱数
     *
     * @return 最大箱数
     */
    private int maxPackageCount() {
        // Returns how many identical packages the current packing can be repeated into.
        int min = 0;
        if (packedDetails == null || packedDetails.size() == 0) return 0;

        // Any unique-type box, or any serial-tracked sku while serials are enabled, limits
        // submission to one package.
        for (int i = 0; i < packedDetails.size(); i++) {
            BulkPackageDetail detail = packedDetails.get(i);
            if (detail.getType() == LocInvType.BOX.key && detail.getBoxType() == BoxType.UNIQUE.key
                    || detail.getType() == LocInvType.SKU.key && detail.getEnableSn() && enableSn)
                return 1;
            // Otherwise the count is the smallest integer quotient of unpacked size over packed
            // size. With 10 over 2 and 9 over 3, the result is min(5, 3) = 3.
            int size = NumberUtil.toInt(detail.getUnPackageSize()) / NumberUtil.toInt(detail.getUnWeaveSize());
            min = i == 0 ? size : Math.min(min, size);
        }
        return min;
    }

    /**
     * 处理提交打包单失败信息
     *
     * @param message 错误信息
     */
    private void onSubmitFailed(String message) {
        // Submission failures play the scan sound and show the server message or a default text.
        // The packing state is left as it was, so the user can retry.
        dismissLoading();
        message = StringUtils.isNotEmpty(message) ? message : getString(R.string.tip_bulk_package_err);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 加载货主作业策略
     */
    private void loadOwnerPolicy() {
        // With no owner id the build continues with a null policy, and a failed lookup does the
        // same, so the screen still opens without owner rules.
        String ownerId = bulkTrade != null ? bulkTrade.getOwnerId() : null;
        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null);
            return;
        }

        showLoading();
        // Only the first returned policy is used.
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                List<StorageOwnerPolicy> policyList = response.getPolicyList();
                StorageOwnerPolicy policy = policyList != null && policyList.size() > 0 ? policyList.get(0) : null;
                onOwnerPolicyLoaded(policy);
            }

            @Override public void onError(int code, String message) {
                onOwnerPolicyLoaded(null);
            }
        });
    }

    /**
     * 处理提交打包单成功回调
     *
     * @param packageList     打包单
     * @param exceptionTrades 异常出库单信息
     */
    private void onSubmitSucceeded(List<BulkPackage> packageList, List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        // 异常单展示给用户
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            // Exception trades take priority over any packages returned: a failure toast is shown
            // and the exception screen opens.
            onSubmitFailed(null);
            CommonExceptionTradeActivity.start(this, exceptionTrades, false, true);
            return;
        }
        // A success reply with no packages counts as a failure.
        if (packageList == null || packageList.size() == 0) {
            onSubmitFailed(null);
        } else {
            FeedbackUtils.showToastRes(this, R.string.tip_package_completed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // Packages are stored before mergePackaged, because mergePackaged ends in
            // checkFinished, whose print path reads this list.
            packages = packageList;
            mergePackaged();
        }
    }

    /**
     * 货主作业策略查询完成
     *
     * @param policy 货主作业策略
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy policy) {
        // The order matters. The analyzer must exist before resetPackingState adds details to it.
        // The pages must exist before refreshSummary uses the detail fragment. bindTradeInfo sets
        // the counters that refreshSummary shows.
        dismissLoading();

        ownerPolicy = policy;
        initAnalyzer();
        // 准备明细与耗材 Fragment
        initFragments();
        // 显示出库单信息并允许操作
        bindTradeInfo();
        resetPackingState();
        refreshSummary();

        // 模板未加载时加载打印模板
        if (!isTemplatesComplete()) fetchTemplates(true);
    }

    /**
     * 记录箱出库操作
     *
     * @param ruleId 箱规则编码
     */
    private void recordBoxRule(String ruleId) {
        // The box is reported to the server as taken out during packing. The result is ignored
        // either way, so a failure here does not block the scan.
        boxRuleRepo.operateLocatorBox(ruleId,
                LocatorBoxModuleType.STOCK_OUT.value, TradeCommitLog.PDA_BULK_PACKAGE.viewName,
                bulkTrade.getTradeNo(), true, new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    /**
     * 查询箱规则
     *
     * @param barcode 箱编码
     */
    private void queryBoxRule(String barcode) {
        // The reply goes to onBoxRuleLoaded, or on error to onBoxRuleNotFound.
        showLoading();
        boxRuleRepo.queryBoxRuleDetailsByBox(barcode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                List<BoxRuleDetail> list = response.getDetailList();
                onBoxRuleLoaded(list);
            }

            @Override
            public void onError(int code, String message) {
                onBoxRuleNotFound(message);
            }
        });
    }

    /**
     * 重置打包状态视图
     */
    private void resetPackedViews() {
        // Hides the packed shortcut and the property switch and recolours the submit button;
        // refreshSummary shows them again when needed.
        mTvPacked.setVisibility(View.GONE);
        mTvInvProp.setVisibility(View.GONE);
        updateRightButton();
    }

    /**
     * 处理未查询到箱异常
     *
     * @param message 错误信息
     */
    private void onBoxRuleNotFound(String message) {
        // Shows the server message or a default not-found text, then plays the error sound.
        dismissLoading();
        message = StringUtils.isNotEmpty(message) ? message : getString(R.string.tip_pick_code_not_found);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 打包明细上移除明细
     *
     * @param packageDetail 当前打包商品明细
     */
    private void removeDetail(BulkPackageDetail packageDetail) {
        // Undoes a detail's packing: its packed size becomes 0, entered serials are cleared when
        // serial entry is required, and it returns to UNFINISHED and leaves packedDetails.
        if (packageDetail == null) return;
        packageDetail.setUnWeaveSize(String.valueOf(0));
        if (packageDetail.isEnableInputSn()) {
            if (packageDetail.getType() == LocInvType.BOX.key) {
                List<BoxRuleDetail> ruleList = packageDetail.getBoxDetailList();
                if (ruleList != null && ruleList.size() > 0) {
                    for (BoxRuleDetail boxDetail : ruleList) {
                        boxDetail.setInputSnList(null);
                        boxDetail.setSnList(null);
                        boxDetail.setSnIllegal(false);
                    }
                }
            } else {
                packageDetail.setSnList(null);
            }
            packageDetail.setSnIllegal(false);
        }
        // Marked UNFINISHED before refreshDetailList, which then moves it to the top as the
        // current detail.
        packageDetail.setStatus(DetailStatus.UNFINISHED.key);
        packedDetails.remove(packageDetail);
        refreshDetailList(packageDetail);
    }

    /**
     * 箱规则信息已查询
     *
     * @param detailList 箱规则明细
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> detailList) {
        // Handles a box rule lookup for a code that matched no detail in storage-inventory box
        // mode. The box's goods are added to the first unpacked detail of the same goods item.
        dismissLoading();

        // 箱不存在
        if (detailList == null || detailList.size() == 0) {
            // No rule details means the code is neither a detail nor a known box.
            onBoxRuleNotFound(null);
            return;
        }

        BoxRuleDetail boxRuleDetail = detailList.get(0);
        // A box with more than one rule detail, such as mixed goods, is rejected.
        if (hasMultipleRules(detailList)) {
            FeedbackUtils.showToastRes(this, R.string.tip_package_multi_box_rule, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 箱已被扫描过
        String ruleId = StringUtils.isNotEmpty(boxRuleDetail.getRuleId()) ? boxRuleDetail.getRuleId() : null;
        // Empty rule ids are looked up as null.
        if (isRuleScanned(ruleId)) {
            FeedbackUtils.showToastRes(this, R.string.error_package_box_rule_scanned, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 查找箱内商品对应的未完成明细
        BulkPackageDetail packageDetail = null;
        // Takes the first unpacked detail whose sku id matches the box's, ignoring case, and whose
        // real balance is still above 0.
        for (BulkPackageDetail detail : unpackedDetails) {
            if (detail.getSkuId().equalsIgnoreCase(boxRuleDetail.getSkuId())) {
                if (NumberUtil.toInt(detail.getRealBalanceNum()) > 0) {
                    packageDetail = detail;
                    break;
                }
            }
        }
        if (packageDetail == null) {
            onBoxRuleNotFound(null);
            return;
        }

        // 箱内商品数量充足
        int boxSkuNum = NumberUtil.toInt(boxRuleDetail.getNum());
        // The whole box must fit into the remaining balance: a box of 12 against 10 remaining is
        // rejected.
        int remainNum = NumberUtil.toInt(packageDetail.getRealBalanceNum());
        if (boxSkuNum > remainNum) {
            FeedbackUtils.showToastRes(this, R.string.bulk_has_no_enough_num, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // The box is reported and recorded as used before the branch below, so it counts as
        // scanned even if the serial or batch step is cancelled.
        recordBoxRule(boxRuleDetail.getRuleId());
        if (scannedRuleIds == null) scannedRuleIds = new ArrayList<>();
        scannedRuleIds.add(boxRuleDetail.getRuleId());
        // Kept for the batch path, where the batch selection handler uses this box quantity in
        // place of the scanned code's unit size.
        pendingBoxRule = boxRuleDetail;

        // Serial-tracked details open the serial screen, batch-tracked details go through batch
        // selection, and other details add the box quantity directly.
        if (packageDetail.isEnableInputSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openSnInput(packageDetail, true);
        } else if (enableProduceBatchSn && packageDetail.getEnableProduceBatchSn()){
            tryPackageBatch(packageDetail);
        } else {
            // Example: 4 already packed plus a box of 6 gives 10, which is accepted when 10 are
            // unpacked; 11 would be rejected.
            String skuNum = boxRuleDetail.getNum();
            int packaged = NumberUtil.toInt(packageDetail.getUnWeaveSize());
            int appended = NumberUtil.toInt(skuNum);
            int total = NumberUtil.toInt(packageDetail.getUnPackageSize());
            int filled = packaged + appended;
            // 数量超出未打包数量报错
            if (total < filled) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.bulk_has_no_enough_num, Toast.LENGTH_SHORT);
                return;
            }

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            addPackedNum(packageDetail, String.valueOf(filled));
        }
    }

    /**
     * 删除已打包箱后回退打包数量
     */
    private void savePackagedState(BulkPackage bulkPackage) {
        // Runs after a packed box is deleted elsewhere. The trade's package count drops by one but
        // not below 0, then the details are reloaded so the deleted quantities can be restored.
        if (bulkTrade == null) return;
        int current = bulkTrade.getPackagedSize();
        bulkTrade.setPackagedSize(Math.max(current - 1, 0));
        unpackBulkPackage(bulkTrade.getTradeNo(), bulkPackage);
    }

    /**
     * 打开打包页面
     *
     * @param context 上下文
     */
    public static void start(Context context, BulkTrade bulkTrade) {
        // The trade is not put into the intent. It reaches the new activity only through the
        // sticky event posted after startActivity, which onSendBulkPackageDataEvent reads and
        // removes.
        Intent intent = new Intent(context, BulkPackageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendBulkPackageDataEvent(bulkTrade));
    }

    /**
     * 合并已打包明细到未打包明细列表
     */
    private void mergePackaged() {
        // Merges a successful submission into the local state. Nothing happens without unpacked
        // details or a positive package count.
        if (unpackedDetails == null || unpackedDetails.size() == 0 || packageCount <= 0) return;

        // 计算打包后已打包商品数量
        for (BulkPackageDetail detail : packedDetails) {
            // Each packed unit is multiplied by the package count, and boxes also by their goods
            // count. A box of 6 packed twice over 3 packages adds 36, while 4 loose units over 3
            // packages add 12.
            int packageSize = NumberUtil.toInt(detail.getUnWeaveSize());
            if (detail.getType() == LocInvType.BOX.key) {
                int skuNum = StringUtils.isNotEmpty(detail.getSkuNum()) ? NumberUtil.toInt(detail.getSkuNum()) : 0;
                packedSkuNum += skuNum * packageSize * packageCount;
            } else {
                packedSkuNum += packageSize * packageCount;
            }
        }

        // 更新未打包明细数量并移除已完成明细
        List<BulkPackageDetail> finishedDetails = new ArrayList<>();
        // Every unpacked detail is paired by detail id, ignoring case, with the packed details.
        for (BulkPackageDetail unPack : unpackedDetails) {
            for (BulkPackageDetail detail : packedDetails) {
                // For each pair, the packed size grows by packed units times packages, and the
                // unpacked size shrinks by the same amount down to 0. Total "10" with packed "4",
                // 2 units and 3 packages gives "10" packed, so the detail finishes.
                if (StringUtils.isNotEmpty(unPack.getDetailId()) && unPack.getDetailId().equalsIgnoreCase(detail.getDetailId())) {
                    // ----- 状态更新 -------
                    // 累加已打包货品数量
                    int detailNum = NumberUtil.toInt(detail.getUnWeaveSize()) * packageCount;
                    int packagedSize = NumberUtil.toInt(detail.getPackagedSize());
                    unPack.setPackagedSize(String.valueOf(packagedSize + detailNum));
                    // 移除未打包数量中货品数量
                    int num = NumberUtil.toInt(detail.getUnPackageSize()) - detailNum;
                    // Serial lists are cleared after merging, so the next round starts with none
                    // entered.
                    unPack.setUnPackageSize(num >= 0 ? String.valueOf(num) : String.valueOf(0));
                    // 重置当前打包数量
                    unPack.setUnWeaveSize(String.valueOf(0));
                    // 更新完成状态
                    if (unPack.getTotalNum().equals(unPack.getPackagedSize())) finishedDetails.add(unPack);

                    // ------- 序列号信息清理 -------
                    if (unPack.getType() == LocInvType.BOX.key) {
                        List<BoxRuleDetail> boxRuleDetails = unPack.getBoxDetailList();
                        if (boxRuleDetails != null && boxRuleDetails.size() > 0) {
                            for (BoxRuleDetail ruleDetail : boxRuleDetails) {
                                ruleDetail.setInputSnList(null);
                                ruleDetail.setSnList(null);
                            }
                        }
                    } else {
                        unPack.setSnList(null);
                    }
                }
            }
        }

        // 更新出库单已打包数
        if (bulkTrade != null) {
            // The trade's package count rises by the number of packages just submitted.
            int packaged = bulkTrade.getPackagedSize();
            bulkTrade.setPackagedSize(packaged + packageCount);
        }
        // Finished details are dropped, then every index is rebuilt from what remains. The packing
        // round is cleared, and checkFinished either prints or closes the screen.
        unpackedDetails.removeAll(finishedDetails);
        resetPackingState();
        refreshSummary();
        clearPacking();

        checkFinished();
    }

    /**
     * 打开已打包箱列表
     */
    private void jumpToPackagedBox() {
        // Opens the list of packed boxes only after something is packed. It receives the trade,
        // storage, print configs and the total goods count.
        if (bulkTrade != null && packedSkuNum > 0)
            BulkPackagedBoxActivity.start(this, bulkTrade.getTradeId(), String.valueOf(totalSkuNum), bulkTrade, storage, printConfigs);
    }

    /**
     * 明细状态更新
     *
     * @param detail 商品明细
     */
    private void refreshDetailStatus(BulkPackageDetail detail) {
        // Finished means a balance of 0 or less.
        int num = NumberUtil.toInt(detail.getBalanceNum());
        if (num <= 0) {
            detail.setStatus(DetailStatus.FINISHED.key);
        } else {
            detail.setStatus(DetailStatus.UNFINISHED.key);
        }
    }

    /**
     * 应用打包单明细信息到打包明细列表
     */
    private void applyBulkPackage(BulkPackage bulkPackage) {
        // Applies a historic package's details to the local details that match by detailKey.
        if (bulkPackage == null) return;
        // 已有打包明细时重新计算重量体积
        boolean isTransferred = false;
        // When details are already packed, the package is added to them and weight and volume are
        // recalculated. Otherwise the package's own measurements are taken over and shown as they
        // are.
        if (packedDetails != null && packedDetails.size() != 0) {
            isTransferred = true;
        } else {
            // 沿用打包单称重量尺信息
            weightCalculate = bulkPackage.getWeightCalculate();
            weight = bulkPackage.getWeight();
            length = bulkPackage.getLength();
            width = bulkPackage.getWidth();
            height = bulkPackage.getHeight();
            volumeCalculate = bulkPackage.getVolumeCalculate();
            volume = bulkPackage.getVolume();
        }

        // Only the measurement fields change when the package has no details.
        List<BulkPackageDetail> details = bulkPackage.getPackageDetailList();
        if (details == null || details.size() == 0) return;

        BulkPackageDetail highlightDetail = null;
        for (BulkPackageDetail detail : details) {
            BulkPackageDetail localDetail;
            // 根据 detail key 获取对应的商品明细
            String code = detailKey(detail);
            // Package details with no local match are skipped silently; validateBulkPackage has
            // already rejected such packages.
            localDetail = StringUtils.isNotEmpty(code) && detailsByKey != null ? detailsByKey.get(code) : null;
            if (localDetail == null) continue;
            // The first matched detail becomes the highlighted row.
            if (highlightDetail == null) highlightDetail = localDetail;
            mergeDetail(detail, localDetail, isTransferred);
        }
        // 刷新列表
        refreshDetailList(highlightDetail);
        refreshWeightVolume(isTransferred);
    }

    /**
     * 更新列表
     *
     * @param adjustedDetail 当前处理的明细
     */
    private void refreshDetailList(BulkPackageDetail adjustedDetail) {
        // The detail list is resorted with the given detail on top, then passed to the fragment,
        // and the submit button colour is updated.
        unpackedDetails = sortDetails(adjustedDetail, unpackedDetails);

        if (detailListFragment != null) {
            detailListFragment.setDetails(unpackedDetails);
            detailListFragment.setSelectedDetail(adjustedDetail);
            // The list scrolls to the top only when a detail is highlighted, since that detail is
            // placed first.
            if (adjustedDetail != null) detailListFragment.scrollListTo(0);
        }
        updateRightButton();
    }

    /**
     * 包装明细合并
     *
     * @param sourceDetail  源明细
     * @param targetDetail  目标明细
     * @param isTransferred 是否重新计算重量体积
     */
    private void mergeDetail(BulkPackageDetail sourceDetail, BulkPackageDetail targetDetail, boolean isTransferred) {
        // Adds a historic package detail onto a local detail. Nothing changes when the source
        // total exceeds the local editable real balance.
        if (sourceDetail == null || targetDetail == null) return;

        // For serial-tracked details, the source serials join the target's, and the target
        // quantity becomes the combined count: 2 entered plus 3 from the package gives "5".
        if (enableSn && targetDetail.getEnableSn()) {
            int sourceTotal = NumberUtil.toInt(sourceDetail.getTotalNum());
            int targetBalance = NumberUtil.toInt(targetDetail.getEditableRealBalanceNum());
            if (sourceTotal > targetBalance) return;
            List<SerialNumber> source = sourceDetail.getSnList();
            List<SerialNumber> target = targetDetail.getSnList();

            target = target != null ? target : new ArrayList<SerialNumber>();
            if (source != null && source.size() > 0) target.addAll(source);
            int num = target.size();
            String skuNum = String.valueOf(num);
            applyDetailNum(targetDetail, skuNum, isTransferred);
        } else {
            // Otherwise the quantities add up: a source total of 4 plus 3 already packed gives
            // "7".
            int num = NumberUtil.toInt(sourceDetail.getTotalNum());
            if (num > NumberUtil.toInt(targetDetail.getEditableRealBalanceNum())) return;
            int originUnweaveSize = NumberUtil.toInt(targetDetail.getUnWeaveSize());
            num += originUnweaveSize;
            applyDetailNum(targetDetail, String.valueOf(num), isTransferred);
        }
    }

    /**
     * 刷新重量体积信息
     *
     * @param recalculate 是否重新计算重量体积
     */
    private void refreshWeightVolume(boolean recalculate) {
        // With recalculate set, weight and volume are rebuilt from the packed details and the
        // consumables.
        if (recalculate) {
            BigDecimal originWeight = BigDecimal.ZERO, originVolume = BigDecimal.ZERO;
            BigDecimal consumableWeight = BigDecimal.ZERO, consumableMaxVolume = BigDecimal.ZERO;

            // Each packed detail adds unit weight and unit volume times its packed units: 0.5 × 2
            // and 1.2 × 1 give a weight of 2.2.
            if (packedDetails != null && packedDetails.size() > 0) {
                for (BulkPackageDetail detail : packedDetails) {
                    int num = NumberUtil.toInt(detail.getUnWeaveSize());
                    originWeight = originWeight.add(NumberFormatUtils.parseDecimal(detail.getWeight())
                            .multiply(BigDecimal.valueOf(num)));
                    originVolume = originVolume.add(NumberFormatUtils.parseDecimal(detail.getVolume())
                            .multiply(BigDecimal.valueOf(num)));
                }
            }
            // Consumable weights are summed by count, but for volume only the largest single
            // consumable volume is kept.
            if (consumables != null && consumables.size() > 0) {
                for (Consumable item : consumables) {
                    int num = NumberUtil.toInt(item.getNum());
                    consumableWeight = consumableWeight.add(NumberFormatUtils.parseDecimal(item.getWeight())
                            .multiply(BigDecimal.valueOf(num)));
                    consumableMaxVolume = consumableMaxVolume.max(NumberFormatUtils.parseDecimal(item.getVolume()));
                }
            }

            // Consumable weight is added only when the policy records it, so a carton of 0.3 turns
            // 2.2 into 2.5. When consumable volume is used, the larger of the two volumes wins, so
            // 1000 against a carton of 8000 gives 8000.
            originWeight = recordConsumableWeight ? originWeight.add(consumableWeight) : originWeight;
            originVolume = useConsumableVolume ? originVolume.max(consumableMaxVolume) : originVolume;
            weightCalculate = NumberFormatUtils.formatBigDecimalPlain(originWeight);
            volumeCalculate = NumberFormatUtils.formatBigDecimal(originVolume);
            // 用户未手动输入直接应用计算的重量体积
            if (!weightEdited) {
                weight = weightCalculate;
                volume = volumeCalculate;
            }
        }

        // The display falls back to 0 when a value is empty and uses three decimal places.
        String weightText = NumberFormatUtils.formatString(StringUtils.isNotEmpty(weight) ? weight :
                String.valueOf(0), decimalFormat);
        // Volume is stored in cubic centimetres and shown in cubic metres, so 8000 appears as
        // 0.008.
        String volumeText = NumberFormatUtils.formatString(NumberFormatUtils.convertVolume(
                StringUtils.isNotEmpty(volume) ? volume : String.valueOf(0),
                GoodsVolumeUnit.CUBIC_CENTIMETRE.key, GoodsVolumeUnit.CUBIC_METRE.key), decimalFormat);

        mTvWeight.setText(weightText);
        mTvVolume.setText(volumeText);
    }

    /**
     * 初始化 Fragment ViewPager
     */
    private void initFragments() {
        // Runs only once; later calls return at once, because the fragments and the page listener
        // must not be added twice.
        if (detailListFragment != null) return;

        final List<BaseFragment> fragments = new ArrayList<>();

        // 商品明细列表
        detailListFragment = new BulkPackageDetailListFragment();
        // The detail fragment gets the defective-inventory flag as its highlight setting.
        detailListFragment.setHighlight(enableDefective);
        fragments.add(detailListFragment);

        // 实物匹配耗材时添加耗材列表
        if (consumableMatchType == ConsumableMatchType.ACTUAL.key) {
            // The consumable page exists only when consumables are matched by actual scanning, so
            // page 1 exists only then.
            mLayoutConsumableTab.setVisibility(View.VISIBLE);
            consumableFragment = new TradeConsumableListFragment();
            consumableFragment.setMatchType(ConsumableMatchType.ACTUAL.key);
            consumableFragment.setSummaryMode(true);
            fragments.add(consumableFragment);
        } else {
            mLayoutConsumableTab.setVisibility(View.GONE);
        }

        // The adapter returns the prebuilt fragments.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override public int getCount() {
                return fragments.size();
            }
        };

        // Swiping between pages updates the tab header through switchTab, while switchTab moves
        // the pager when a tab is picked.
        mVpDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                BaseFragment fragment = fragments.get(i);
                if (fragment == consumableFragment) {
                    switchTab(TAB_ACTUAL);
                } else if (fragment == detailListFragment) {
                    switchTab(TAB_DETAIL);
                }
            }

            @Override public void onPageScrollStateChanged(int i) {}
        });
        mVpDetail.setAdapter(adapter);
        // A limit of 3 keeps both pages alive while the other one is shown.
        mVpDetail.setOffscreenPageLimit(3);

        // The first saved mode sets both the entry mode and the starting tab.
        entryMode = tabOrder.get(0);
        refreshModeView();
        if (tabOrder.get(0) == TAB_DETAIL) {
            switchTab(TAB_DETAIL);
        } else if (tabOrder.get(0) == TAB_ACTUAL) {
            switchTab(TAB_ACTUAL);
        }
    }

    /**
     * 判断箱是否已经扫描
     *
     * @param ruleId 箱规则编码
     * @return 是否已经扫描
     */
    private boolean isRuleScanned(String ruleId) {
        // Empty ids are looked up as null. Ids are added in onBoxRuleLoaded and the list is never
        // cleared.
        if (!StringUtils.isNotEmpty(ruleId)) ruleId = null;
        return scannedRuleIds != null && scannedRuleIds.contains(ruleId);
    }

    /**
     * 开启序列号录入页面
     *
     * @param detail 商品明细
     */
    private void openSnInput(BulkPackageDetail detail, boolean fromSku) {
        // Boxes open the box serial screen; a missing box type counts as UNIQUE.
        if (detail.getType() == LocInvType.BOX.key) {
            int boxType = detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key;
            SnBoxRuleDetailActivity.start(this, bulkTrade.getTradeId(), boxType, detail.getBoxCode(),
                    detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(),
                    detail.getBoxer(), detail, detail.getBoxDetailList(), fromSku);
        } else {
            // Other details open serial input capped at the unpacked size and pass the serials
            // already entered and the expected list.
            InputSerialNumberActivity.startInputWithTrade(this, NumberUtil.toInt(detail.getUnPackageSize()), false,
                    detail, false, detail.getSnList(), detail.getExpectSnList(),
                    bulkTrade.getTradeId(), true, false, true);
        }
    }

    /**
     * 校验本地明细与打包单信息
     *
     * @param bulkPackage 打包单信息
     * @return 是否符合要求
     */
    private boolean validateBulkPackage(BulkPackage bulkPackage) {
        // Checks a historic package against the local details before it is applied. Every problem
        // is collected in one pass, but only the first kind is reported.
        if (bulkPackage == null) return false;
        List<BulkPackageDetail> details = bulkPackage.getPackageDetailList();
        if (details == null || details.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.tip_bulk_package_detail_empty, Toast.LENGTH_SHORT);
            return false;
        }


        // The order of reporting is: not found locally, batch-tracked detail missing, no serials
        // given, quantity above balance, then serials already entered.
        List<String> localNotFoundList = new ArrayList<>();
        List<String> produceBatchList = new ArrayList<>();
        List<String> multipleInputList = new ArrayList<>();
        List<String> multipleSnList = new ArrayList<>();
        List<String> snEmptyList = new ArrayList<>();
        for (BulkPackageDetail detail : details) {
            BulkPackageDetail localDetail = null;
            String code = detailKey(detail);
            // 根据 detail key 获取对应的商品明细
            localDetail = StringUtils.isNotEmpty(code) && detailsByKey != null ? detailsByKey.get(code) : null;

            // A missing local detail counts as a batch problem when the package detail is
            // batch-tracked, since its batch may not be among the local details.
            if (localDetail == null){
                if (enableProduceBatchSn && detail.getEnableProduceBatchSn()){
                    produceBatchList.add(detailCode(detail));
                }else {
                    localNotFoundList.add(detailCode(detail));
                }
            } else {
                // A quantity above the editable real balance is rejected before the serial checks.
                int num = NumberUtil.toInt(detail.getTotalNum());
                int balance = NumberUtil.toInt(localDetail.getEditableRealBalanceNum());
                if (num > balance) {
                    multipleInputList.add(detailCode(detail));
                } else if (enableSn && detail.getEnableSn()) {
                    List<SerialNumber> source = detail.getSnList();
                    List<SerialNumber> target = localDetail.getSnList();
                    if (source == null || source.size() == 0) {
                        snEmptyList.add(detailCode(localDetail));
                        continue;
                    }
                    // Package serials must not repeat, ignoring case, any serial already entered
                    // on the local detail.
                    if (!hasNoDuplicateSn(source, target))
                        multipleSnList.add(detailCode(localDetail));
                }
            }
        }
        // Each category names its details by code, joined with commas, in one toast.
        if (localNotFoundList.size() > 0) {
            String codeStr = StringUtils.joinList(",", localNotFoundList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.tip_bulk_sku_or_box_not_found, codeStr), Toast.LENGTH_SHORT);
            return false;
        }
        
        if (produceBatchList.size() > 0) {
            String codeStr = StringUtils.joinList(",", produceBatchList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.tip_bulk_sku_produce_batch_not_found, codeStr), Toast.LENGTH_SHORT);
            return false;
        }
        if (snEmptyList.size() > 0) {
            String codeStr = StringUtils.joinList(",", snEmptyList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.tip_bulk_unweave_none_sn, codeStr), Toast.LENGTH_SHORT);
            return false;
        }

        if (multipleInputList.size() > 0) {
            String codeStr = StringUtils.joinList(",", multipleInputList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.tip_bulk_sku_or_box_multiple_input, codeStr), Toast.LENGTH_SHORT);
            return false;
        }
        if (multipleSnList.size() > 0) {
            String codeStr = StringUtils.joinList(",", multipleSnList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.tip_bulk_all_unique_sn_require, codeStr), Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * 两个序列号列表之间是否没有重复序列号（忽略大小写）
     *
     * @param snList  待打包序列号
     * @param snList2 已录入序列号
     * @return 是否不存在重复序列号
     */
    private boolean hasNoDuplicateSn(List<SerialNumber> snList, List<SerialNumber> snList2) {
        // 已录入序列号
        Set<String> packagedSns = new HashSet<>();
        // Serials already entered are lower-cased into a set, and blanks are skipped.
        if (snList2 != null && snList2.size() > 0)
            for (SerialNumber packaged : snList2) {
                String sn = packaged.getSn();
                if (StringUtils.isEmpty(sn)) continue;
                packagedSns.add(sn.toLowerCase());
            }

        // Any candidate matching a set entry, ignoring case, fails the check: "AB1" against "ab1"
        // returns false.
        if (snList != null && snList.size() > 0)
            for (SerialNumber record : snList) {
                String sn = record.getSn();
                if (StringUtils.isNotEmpty(sn) && packagedSns.contains(sn.toLowerCase()))
                    return false;
            }

        return true;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboardInput() {
        hideSoftInputFrom(mEtInput);
    }

    /**
     * 箱规则明细是否多于一条
     */
    private boolean hasMultipleRules(List<BoxRuleDetail> list) {
        // The number of rule details decides the result: two or more rules count as multiple.
        return list != null && list.size() > 1;
    }

    /**
     * 取消退出确认框
     */
    private void dismissExitDialog(View v) {
        exitDialog.dismiss();
    }

    /**
     * 确认退出
     */
    private void confirmExit(View v) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * 取消提交确认框
     */
    private void dismissSubmitDialog(View v) {
        submitDialog.dismiss();
    }

    /**
     * 确认提交
     */
    private void confirmSubmit(View v) {
        // The dialog is shown only from submit after packageCount was set to 1, so submission uses
        // that count.
        submitDialog.dismiss();
        submitPackages();
    }

    /**
     * 商品打包数量弹框确认回调
     *
     * @param locator 仓位
     * @param skuNum  录入数量
     * @param obj     关联对象
     */
    private void onSkuNumConfirmed(String locator, String skuNum, BaseModel obj) {
        // The entered value replaces the packed quantity and is not added to it. Entering "0"
        // removes the detail through applyDetailNum.
        BulkPackageDetail detail = (BulkPackageDetail) obj;
        skuNumDialog.dismiss();
        addPackedNum(detail, String.valueOf(skuNum));
    }

    /**
     * 耗材数量弹框确认回调
     *
     * @param locator 仓位
     * @param skuNum  录入数量
     * @param obj     关联对象
     */
    private void onConsumableNumConfirmed(String locator, String skuNum, BaseModel obj) {
        // The entered count replaces the consumable's count, and weight and volume are
        // recalculated from all consumables.
        consumableNumDialog.dismiss();
        ((Consumable) obj).setNum(skuNum);
        refreshConsumables();

        refreshWeightVolume(true);
    }

    /**
     * 输入框事件拦截
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the IME Done action or the release of the Enter key, which covers keyboards and
        // scanners sending Enter.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onInputSubmitted();
        }
        // Always returns true, so the editor action counts as handled even when ignored.
        return true;
    }

    /**
     * 根据条码找到多条商品明细
     *
     * @param details 分拣商品明细列表
     */
    private void onDetailsFound(List<BulkPackageDetail> details, String originCode) {
        // Handles a code that matched several details.
        if (details == null || details.size() == 0) return;
        List<BulkPackageDetail> filterDetails = new ArrayList<>();

        // Matches are first narrowed to the current inventory property, unless that property is
        // ALL.
        for (BulkPackageDetail detail : details) {
            // 筛选当前库存属性
            if (invProperty == LocInvProperty.ALL.key) {
                filterDetails.add(detail);
            } else if (invProperty == detail.getInventoryProperty()) {
                filterDetails.add(detail);
            }
        }

        // 无筛选商品
        if (filterDetails.size() == 0) {
            onDetailNotFound(originCode);
            return;
        }

        // The first remaining match, in the order the index returned them, with a real balance
        // above 0 is used; if none has any left, the scan is rejected.
        BulkPackageDetail appliedDetail = null;
        for (BulkPackageDetail detail : filterDetails) {
            int remainNum = NumberUtil.toInt(detail.getRealBalanceNum());
            if (remainNum > 0) {
                appliedDetail = detail;
                break;
            }
        }
        if (appliedDetail == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.bulk_has_no_enough_num, Toast.LENGTH_SHORT);
            return;
        }

        onDetailScanned(appliedDetail, originCode);
    }

    /**
     * 未查询到明细
     */
    private void onDetailNotFound(String barcode) {
        // In storage-inventory box mode an unmatched code is tried as a box code; otherwise it is
        // reported as not found.
        if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            queryBoxRule(barcode);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.tip_pick_code_not_found, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 找到对应商品明细
     *
     * @param detail 分拣商品明细
     */
    private void onDetailScanned(BulkPackageDetail detail, String originCode) {
        // Applies a scan to one detail.
        if (detail == null) return;

        // The detail must carry the current inventory property unless the filter is ALL.
        if (invProperty != LocInvProperty.ALL.key && invProperty != detail.getInventoryProperty()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.tip_pick_code_not_found, Toast.LENGTH_SHORT);
            return;
        }

        // A box's input serial list is cleared, so the serial screen opens empty for the new scan.
        if (detail.getType() == LocInvType.BOX.key) {
            List<BoxRuleDetail> list = detail.getBoxDetailList();
            if (list != null && list.size() > 0) {
                for (BoxRuleDetail ruleDetail : list) {
                    ruleDetail.setInputSnList(null);
                }
            }
        }

        // Serial-tracked details open serial input, batch-tracked details go through batch
        // selection, and other details add the scanned unit size.
        if (detail.isEnableInputSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openSnInput(detail, true);
        } else if (enableProduceBatchSn && detail.getEnableProduceBatchSn()){
            tryPackageBatch(detail);
        } else {
            // The unit size depends on which bar code matched. With 4 packed, a unit size of 6 and
            // 9 unpacked, 10 exceeds 9 and the scan is rejected.
            String skuNum = BarCodeIndex.getSkuUnitSize(originCode, detail);
            int packaged = NumberUtil.toInt(detail.getUnWeaveSize());
            int appended = NumberUtil.toInt(skuNum);
            int total = NumberUtil.toInt(detail.getUnPackageSize());
            int filled = packaged + appended;
            // 数量超出未打包数量报错
            if (total < filled) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.bulk_has_no_enough_num, Toast.LENGTH_SHORT);
                return;
            }

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            addPackedNum(detail, String.valueOf(filled));
        }
    }

    /**
     * 打包完成后打印或结束
     */
    private void checkFinished() {
        // With print configs loaded, templates are fetched and printing begins, and onPrintResult
        // later closes the screen once everything is packed.
        if (isBluetoothEnabled() && checkLocationPermission()) {
            // 加载打印模板后打印
            fetchTemplates(false);
        } else if (packedSkuNum == totalSkuNum) {
            // Without printing the screen closes as soon as the packed count equals the total.
            finish();
        }
    }

    /**
     * 分拣商品打包数量处理
     *
     * @param detail 打包商品明细
     */
    private void addPackedNum(BulkPackageDetail detail, String skuNum) {
        // Scans and dialog edits always recalculate weight and volume; only applyBulkPackage may
        // skip that.
        applyDetailNum(detail, skuNum, true);
    }

    /**
     * 提交打包单
     */
    private void submitOrConfirm() {
        // Works like submit but has no confirmation for a single package. The special code and
        // single consumable registration use it.
        int maxPackageCount = maxPackageCount();
        // 多箱时选择箱数
        if (maxPackageCount > 1) {
            // For several possible packages the count is chosen in the dialog, whose positive
            // button submits.
            quantityDialog.showWithRange(1, 1, maxPackageCount, null);
            // 单箱直接提交
        } else if (maxPackageCount == 1) {
            packageCount = maxPackageCount;
            submitPackages();
            // 无可提交包裹数
        } else {
            FeedbackUtils.showToastRes(this, R.string.tip_bulk_package_no_detail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 明细商品数量填充
     */
    private void applyDetailNum(BulkPackageDetail detail, String skuNum, boolean recalculate) {
        // Sets a detail's packed quantity as a string and applies it to the lists.
        if (detail == null) return;
        // 只要修改明细，切换至明细列表
        switchTab(TAB_DETAIL);
        // Any change to a detail shows the detail tab.
        detail.setUnWeaveSize(skuNum);
        // A quantity of "0" takes the detail out of packing entirely.
        if (String.valueOf(0).equalsIgnoreCase(skuNum))
            removeDetail(detail);
        else {
            // A detail joins packedDetails once, and its illegal-serial flag is cleared because
            // its quantity changed.
            if (!packedDetails.contains(detail)) packedDetails.add(detail);
            detail.setSnIllegal(false);
            refreshDetailList(detail);
        }

        refreshWeightVolume(recalculate);
    }

    /**
     * 按照商品、批次、库存属性等索引明细
     */
    private void indexDetail(BulkPackageDetail detail) {
        // Prepares one unpacked detail for matching and grouping. It runs for every detail in
        // resetPackingState, after barCodeIndex exists.
        if (detail == null) return;

        // The status is set from the balance before indexing, so sortDetails can group it.
        refreshDetailStatus(detail);
        // 填充货主信息及是否启用序列号信息
        String key = null;
        boolean enableInputSn = false;
        // Details take the owner from the loaded policy, or null.
        detail.setOwnerId(ownerPolicy != null ? ownerPolicy.getOwnerId() : null);
        if (detail.getType() == LocInvType.BOX.key) {
            key = detail.getBoxRuleId();
            List<BoxRuleDetail> ruleDetails = detail.getBoxDetailList();
            if (ruleDetails != null && ruleDetails.size() > 0) {
                for (BoxRuleDetail ruleDetail : ruleDetails) {
                    // 非可编辑直接清理序列号列表
                    if (!detail.isEditable()) ruleDetail.setSnList(null);
                    ruleDetail.setOwnerId(detail.getOwnerId());
                    // Each box rule detail gets a fresh generated id.
                    ruleDetail.setDetailId(IdGenerator.nextId());
                    // Serial entry is required when serials are enabled and any rule detail, or
                    // the goods detail itself, is serial-tracked. Non-editable details lose any
                    // serials loaded with them.
                    if (enableSn && ruleDetail.getEnableSn()) enableInputSn = true;
                }
            }
        } else {
            key = detail.getSkuId();
            // 非可编辑直接清理序列号列表
            if (!detail.isEditable()) detail.setSnList(null);
            if (enableSn && detail.getEnableSn()) enableInputSn = true;
        }

        // The detail joins the bar-code index before the flag below is set.
        if (barCodeIndex != null) barCodeIndex.add(detail);
        detail.setEnableInputSn(enableInputSn);

        // Grouping by key and then inventory property.
        Map<Integer, List<BulkPackageDetail>> mapByProperty = detailsByRuleAndProperty.get(key);
        mapByProperty = mapByProperty != null ? mapByProperty : new HashMap<Integer, List<BulkPackageDetail>>();
        List<BulkPackageDetail> sameProperty = mapByProperty.get(detail.getInventoryProperty());
        sameProperty = sameProperty != null ? sameProperty : new ArrayList<BulkPackageDetail>();
        sameProperty.add(detail);
        mapByProperty.put(detail.getInventoryProperty(), sameProperty);
        detailsByRuleAndProperty.put(key, mapByProperty);
        // A goods item with both NORMAL and DEFECTIVE details creates two property keys and sets
        // mixedInvProperty; resetPackingState clears the flag first.
        if (mapByProperty.keySet().size() > 1) mixedInvProperty = true;

        // The same key grouped by batch id; details without a batch fall under a null batch id.
        Map<String, List<BulkPackageDetail>> groupByBatch = detailsByRuleAndBatch.get(key);
        groupByBatch = groupByBatch != null ? groupByBatch : new HashMap<String, List<BulkPackageDetail>>();
        List<BulkPackageDetail> sameBatch = groupByBatch.get(detail.getProduceBatchId());
        sameBatch = sameBatch != null ? sameBatch : new ArrayList<BulkPackageDetail>();
        sameBatch.add(detail);
        groupByBatch.put(detail.getProduceBatchId(), sameBatch);
        detailsByRuleAndBatch.put(key, groupByBatch);

        // detailsByKey takes only non-empty keys, and a later detail with the same key replaces an
        // earlier one.
        detailsById.put(detail.getDetailId(), detail);
        String code = detailKey(detail);
        if (StringUtils.isNotEmpty(code)) detailsByKey.put(code, detail);
    }

    /**
     * 打印下一个打包单
     */
    private void printNext() {
        // Prints the package at selectedIndex. Any missing piece ends printing quietly by
        // dismissing loading.
        if (!isBluetoothEnabled()) {
            dismissLoading();
            return;
        }

        // A null list, an empty list or a null entry ends printing.
        if (packages == null || packages.size() == 0 || packages.get(selectedIndex) == null) {
            dismissLoading();
            return;
        }

        BulkPackage bulkPackage = packages.get(selectedIndex);
        BtPrintConfig printConfig = bulkPackage.getPrintConfig();
        if (printConfig == null) {
            dismissLoading();
            return;
        }

        // A usable job needs a device with address and name and a template with at least one
        // detail line.
        BluetoothDevice device = printConfig.getDevice();
        PrintTemplateInfo templateInfo = printConfig.getRemotePrintTemplate();
        if (device == null ||
                StringUtils.isEmpty(device.getAddress()) || StringUtils.isEmpty(device.getName()) ||
                templateInfo == null || templateInfo.getTemplate() == null ||
                templateInfo.getDetailList() == null || templateInfo.getDetailList().size() == 0) {
            dismissLoading();
            return;
        }

        Map<String, Object> printDataMap = null;
        // The print data builder depends on the print type. Both builders also get whether every
        // goods unit is now packed.
        if (printConfig.getPrintType() == BtPrintType.BULK_PACKAGED_PACKING_LIST) {
            printDataMap = BulkPackagePrintData.buildPrintData(this,
                    bulkTrade, storage,
                    bulkPackage, totalSkuNum == packedSkuNum);
        } else if (printConfig.getPrintType() == BtPrintType.BULK_PACKAGED_BOX_MARK) {
            printDataMap = BulkPackageDataBuilder.buildBulkPackageData(this,
                    bulkTrade, storage,
                    bulkPackage, totalSkuNum == packedSkuNum);
        }

        PrintInfo printInfo = new PrintInfo();
        printInfo.setTemplate(templateInfo.getTemplate());
        printInfo.setDetailList(templateInfo.getDetailList());
        printInfo.setDataMap(printDataMap);
        printInfo.setPrintQuantity(1);
        // The job goes out as an event for the device address; onPrintTypeResult then advances
        // selectedIndex and calls back here for the next job.
        EventBus.getDefault().post(new PrintEvent(printConfig.getPrintType(), printInfo, device.getAddress()));
    }

    /**
     * 重置打包状态
     */
    private void resetPackingState() {
        // Rebuilds every index from unpackedDetails: new maps and a new packedDetails list, the
        // bar-code index cleared, and mixedInvProperty reset before reindexing.
        mixedInvProperty = false;
        detailsById = new HashMap<>();
        detailsByKey = new HashMap<>();
        detailsByRuleAndBatch = new HashMap<>();
        packedDetails = new ArrayList<>();
        detailsByRuleAndProperty = new HashMap<>();
        // The index is cleared and refilled, not rebuilt, so the callbacks and key provider from
        // initAnalyzer stay.
        if (barCodeIndex != null) barCodeIndex.clear();
        if (unpackedDetails != null && unpackedDetails.size() > 0) {
            for (BulkPackageDetail detail : unpackedDetails) {
                // Locators are sorted by code first, because detailOrder ranks a detail by its
                // first locator.
                List<TradeDetailLocatorInfo> locatorInfoList = detail.getLocatorInfoList();
                if (locatorInfoList != null && locatorInfoList.size() > 0)
                    Collections.sort(locatorInfoList, locatorOrder);
                indexDetail(detail);
            }
        }
    }

    /**
     * 重新查询未打包明细并回退已删除打包单的明细
     */
    private void unpackBulkPackage(String bulkNo, BulkPackage bulkPackage) {
        // Here bulkNo is the trade number. A failed reload still goes on, with null server
        // details.
        if (StringUtils.isEmpty(bulkNo)) return;
        tradeRepo.loadToPackBulkTradeDetail(bulkNo, scanCompletedTrade,
                new ResponseCallback<GetBulkUnPackageDetailListResponse>(this) {
                    @Override public void onSuccess(GetBulkUnPackageDetailListResponse response) {
                        onDeleteDetailsApplied(bulkPackage, response.getUnPackDetailList());
                    }

                    @Override public void onError(int code, String message) {
                        onDeleteDetailsApplied(bulkPackage, null);
                    }
                });
    }

    /**
     * 设定右上角提交按钮状态
     */
    private void updateRightButton() {
        // Only the colour changes; submit itself checks for packed details.
        if (bulkTrade == null || packedDetails == null || packedDetails.size() <= 0)
            mTvRight.setTextColor(getResources().getColor(R.color.textColorDisabled));
        else
            mTvRight.setTextColor(getResources().getColor(R.color.textColorHighlight));
    }

    /**
     * 回退已删除打包单的明细数量
     */
    private void onDeleteDetailsApplied(BulkPackage bulkPackage, List<BulkPackageDetail> details) {
        // Rolls back a deleted package's quantities into the unpacked list, then rebuilds
        // everything.
        for (BulkPackageDetail packaged : bulkPackage.getPackageDetailList()) {
            BulkPackageDetail unpackageDetail = detailsById.get(packaged.getDetailId());
            // 对应商品明细不存在时添加至列表中
            if (unpackageDetail == null) {
                // A detail no longer held locally, because it had finished and was removed, comes
                // back as the server's copy when present.
                BulkPackageDetail requestDetail = null;
                if (details != null && details.size() > 0) {
                    for (BulkPackageDetail item : details) {
                        if (item.getDetailId().equalsIgnoreCase(packaged.getDetailId())) {
                            requestDetail = item;
                            break;
                        }
                    }
                }
                // If the server has no copy, a deep copy of the package detail is used instead,
                // with nothing packed and its total as unpacked.
                int num = NumberUtil.toInt(packaged.getTotalNum());
                if (requestDetail != null) {
                    unpackageDetail = BeanCopyUtils.deepCopy(requestDetail);
                } else {
                    unpackageDetail = BeanCopyUtils.deepCopy(packaged);
                    unpackageDetail.setPackagedSize(String.valueOf(0));
                    unpackageDetail.setUnWeaveSize(String.valueOf(0));
                    unpackageDetail.setUnPackageSize(String.valueOf(num));
                }

                unpackedDetails = unpackedDetails != null ? unpackedDetails : new ArrayList<BulkPackageDetail>();
                unpackedDetails.add(unpackageDetail);
            } else if (unpackedDetails != null && unpackedDetails.size() > 0) {
                // 已有商品明细退回已打包数量、未打包数量
                for (BulkPackageDetail detail : unpackedDetails) {
                    // An existing detail gives back the package total: packed 10 minus 4 gives 6,
                    // and unpacked 0 plus 4 gives 4.
                    if (StringUtils.isNotEmpty(detail.getDetailId()) && detail.getDetailId().equalsIgnoreCase(packaged.getDetailId())) {
                        int packagedSize = NumberUtil.toInt(detail.getPackagedSize());
                        int size = NumberUtil.toInt(packaged.getTotalNum());
                        size = packagedSize - size;
                        detail.setPackagedSize(size >= 0 ? String.valueOf(size) : String.valueOf(0));
                        size = NumberUtil.toInt(detail.getUnPackageSize()) + NumberUtil.toInt(packaged.getTotalNum());
                        detail.setUnPackageSize(size >= 0 ? String.valueOf(size) : String.valueOf(0));
                        refreshDetailStatus(detail);
                    }
                }
            }
        }

        // 本地打包数量处理
        for (BulkPackageDetail packaged : bulkPackage.getPackageDetailList()) {
            // The packed counter drops by goods units. A box counts its goods number times its
            // total, and the counter never goes below 0.
            int num = NumberUtil.toInt(packaged.getTotalNum());
            if (packaged.getType() == LocInvType.BOX.key) {
                int skuNum = StringUtils.isNotEmpty(packaged.getSkuNum()) ? NumberUtil.toInt(packaged.getSkuNum()) : 0;
                packedSkuNum -= skuNum * num;
            } else {
                packedSkuNum -= num;
            }
            packedSkuNum = packedSkuNum < 0 ? 0 : packedSkuNum;
        }

        // The indices are rebuilt, and the deleting screen is told the rollback is done.
        resetPackingState();
        refreshSummary();
        EventBus.getDefault().post(new FinishDeleteBulkPackagedBoxEvent(bulkPackage));
    }

    /**
     * 切换标签
     *
     * @param tab 标签位
     */
    private void switchTab(int tab) {
        // Returns early when the tab is already current, which keeps the pager listener from
        // looping back through switchTab.
        if (currentTab == tab) return;
        int unselectedColor = getResources().getColor(R.color.textColorPrimary);
        int selectedColor = getResources().getColor(R.color.textColorSelected);
        mTvActual.setTextColor(tab == TAB_ACTUAL ? selectedColor : unselectedColor);
        mTvDetail.setTextColor(tab == TAB_DETAIL ? selectedColor : unselectedColor);
        mViewActualHighlight.setVisibility(tab == TAB_ACTUAL ? View.VISIBLE : View.INVISIBLE);
        mViewDetailHighlight.setVisibility(tab == TAB_DETAIL ? View.VISIBLE : View.INVISIBLE);
        currentTab = tab;

        // TAB_ACTUAL maps to page 1 and TAB_DETAIL to page 0.
        if (mVpDetail != null) {
            switch (tab) {
                case TAB_ACTUAL:
                    mVpDetail.setCurrentItem(1);
                    break;
                case TAB_DETAIL:
                    mVpDetail.setCurrentItem(0);
                    break;
                default:
                    mVpDetail.setCurrentItem(-1);
                    break;
            }
        }
    }

    /**
     * 重置打包状态
     */
    private void clearPacking() {
        // Ends a packing round: packed details and consumables are emptied, every measurement is
        // cleared, and weightEdited is reset so the next round recalculates.
        if (packedDetails != null) packedDetails.clear();
        if (consumables != null) consumables.clear();
        if (consumablesBySku != null) consumablesBySku.clear();
        weightCalculate = null;
        weight = null;
        length = null;
        width = null;
        height = null;
        volumeCalculate = null;
        volume = null;
        weightEdited = false;

        refreshConsumables();
        refreshWeightVolume(false);
        // Entry mode and tab go back to the first saved mode.
        entryMode = tabOrder.get(0);
        refreshModeView();
        if (tabOrder.get(0) == TAB_DETAIL) {
            switchTab(TAB_DETAIL);
        } else if (tabOrder.get(0) == TAB_ACTUAL) {
            switchTab(TAB_ACTUAL);
        }
    }

    /**
     * 根据商品构建默认耗材
     *
     * @param sku 匹配商品
     * @return 默认构建耗材
     */
    private Consumable consumableFromSku(Sku sku) {
        // Copies the display, unit, weight and volume fields from the sku; the caller sets the
        // count.
        Consumable consumable = new Consumable();
        consumable.setSkuId(sku.getSkuId());
        consumable.setBarCode(sku.getBarCode());
        consumable.setSkuCode(sku.getSkuCode());
        consumable.setGoodsName(sku.getGoodsName());
        consumable.setGoodsType(sku.getGoodsType());
        consumable.setSkuPic(sku.getSkuPic());
        consumable.setSkuValue1(sku.getSkuValue1());
        consumable.setSkuValue2(sku.getSkuValue2());
        consumable.setUnit(sku.getUnit());
        consumable.setWeight(sku.getWeight());
        consumable.setWeightUnit(sku.getWeightUnit());
        consumable.setVolume(sku.getVolume());
        consumable.setVolumeUnit(sku.getVolumeUnit());
        consumable.setArticleNumber(sku.getArticleNumber());
        consumable.setLevelId(sku.getLevelId());
        consumable.setLevelName(sku.getLevelName());
        return consumable;
    }

    /**
     * 处理输入框录入内容
     */
    private void onInputSubmitted() {
        // A new input drops any pending box rule, so a stale box quantity cannot reach a later
        // batch selection.
        pendingBoxRule = null;
        // Input is trimmed and lower-cased; lastInput stores this form.
        String input = mEtInput.getText() != null ? mEtInput.getText().toString().trim().toLowerCase() : null;
        // The field is cleared before dispatch, so the next scan starts empty.
        mEtInput.setText(null);
        hideKeyboard(mEtInput);
        if (StringUtils.isEmpty(input)) return;
        lastInput = input;
        // Detail mode sends the code to goods matching, and any other mode to the consumable
        // lookup.
        if (entryMode == TAB_DETAIL) {
            handleScanInput(input);
        } else {
            handleActualScan(input);
        }
    }

    /**
     * 处理输入内容
     *
     * @param input 输入内容
     */
    private void handleScanInput(String input) {
        if (StringUtils.isEmpty(input)) return;
        // 开启扫描历史打包单时先查询打包单
        if (scanHistoryPackage) {
            // With history scanning on, every code is first looked up as a package number.
            // Bar-code matching happens only when that lookup returns nothing.
            loadBulkPackage(input);
        } else {
            if (barCodeIndex == null) return;
            barCodeIndex.match(input);
        }
    }

    /**
     * 选择要打包的批次
     */
    private void tryPackageBatch(BulkPackageDetail detail){
        // Lets the user pick a batch for a batch-tracked detail. A detail without a batch id is
        // ignored.
        if (StringUtils.isEmpty(detail.getProduceBatchId())) return;

        // The same key as in indexDetail gives every batch of this goods item or box rule.
        String key = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();

        Map<String, List<BulkPackageDetail>> detailMap = detailsByRuleAndBatch.get(key);
        if (detailMap.size() == 0) return;

        // 批次商品明细列表
        List<BulkPackageDetail> list = new ArrayList<>();
        // 以商品批次 id 排序
        Object[] batchIds = detailMap.keySet().toArray();
        // Details are gathered in batch id order, so the batch choices keep that order.
        Arrays.sort(batchIds);
        for (int i = 0; i < batchIds.length; i++) {
            String batchId = (String) batchIds[i];
            if (detailMap.get(batchId) == null || detailMap.get(batchId).size() <= 0) continue;
            list.addAll(detailMap.get(batchId));
        }

        // Each batch with a real balance above 0 is offered once: with b1 at 0, b2 at 3 and b3 at
        // 5, only b2 and b3 are offered.
        List<String> acceptedBatchIdList = new ArrayList<>();
        List<ProduceBatch> produceBatches = new ArrayList<>();
        if (list.size() > 0) {
            for (BulkPackageDetail item : list) {
                if (NumberUtil.toInt(item.getRealBalanceNum()) > 0) {
                    if (!acceptedBatchIdList.contains(item.getProduceBatchId())) {
                        acceptedBatchIdList.add(item.getProduceBatchId());
                        ProduceBatch batch = new ProduceBatch();
                        batch.setBatchId(item.getProduceBatchId());
                        batch.setBatchNo(item.getProduceBatchNo());
                        batch.setProduceDate(item.getProduceDate());
                        batch.setExpireDate(item.getExpireDate());
                        batch.setExtPropList(item.getProduceBatchExtPropList());
                        produceBatches.add(batch);
                    }

                }
            }
        }
        if (produceBatches.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.bulk_has_no_enough_num, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // With a single batch the selection event is posted directly; otherwise the selection
        // screen opens.
        if (produceBatches.size() == 1) {
            EventBus.getDefault().post(new SubmitBulkPackageProduceBatchListEvent(detail, produceBatches));
        } else {
            SimpleProduceBatchSelectActivity.start(this, detail, produceBatches);
        }
    }

    /**
     * Ends a print run. errorCode equal to the number of queued jobs shows success; otherwise
     * printMode decides between the two failure texts.
     */
    @Override
    protected void onPrintResult(int errorCode, String message) {
        dismissLoading();

        if (packages != null) {
            if (errorCode == packages.size()) {
                FeedbackUtils.showToastRes(this, R.string.tip_print_succeed, Toast.LENGTH_SHORT);
            } else if (printMode >= packages.size() || printMode <= 0) {
                message = StringUtils.isNotEmpty(message) ? message : getString(R.string.tip_print_failed_without_text);
                FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
            } else {
                message = StringUtils.isNotEmpty(message) ? message : getString(R.string.tip_print_failed);
                FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
            }
        }

        // The job list is dropped either way, and the screen closes when everything is packed.
        packages = null;
        if (packedSkuNum == totalSkuNum) finish();
    }

    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return DragViewHelper.DragViewType.BULK_PACKAGE_PRINT;
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    /**
     * Returns two configs, one for the packing list and one for the box mark, each with its
     * enabled flag, device and template from the repository.
     */
    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        List<BtPrintConfig> btPrintConfigs = new ArrayList<>();

        boolean enablePrintBulkPackagedPackingList =
                templateRepository.isPrintTypeEnabled(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        BluetoothDevice deviceBulkPackagedPackingList =
                templateRepository.getPrintDevice(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        PrintTemplate templatePackage =
                templateRepository.getPrintTemplate(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        BtPrintConfig printConfigPackedPackingList = new BtPrintConfig();
        printConfigPackedPackingList.setPrintType(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        printConfigPackedPackingList.setDevice(deviceBulkPackagedPackingList);
        printConfigPackedPackingList.setEnablePrint(enablePrintBulkPackagedPackingList);
        printConfigPackedPackingList.setTemplate(templatePackage);

        boolean enablePrintBulkPackagedBoxMark =
                templateRepository.isPrintTypeEnabled(BtPrintType.BULK_PACKAGED_BOX_MARK);
        BluetoothDevice deviceBulkPackagedBoxMark =
                templateRepository.getPrintDevice(BtPrintType.BULK_PACKAGED_BOX_MARK);
        PrintTemplate templateBulkPackagedBoxMark =
                templateRepository.getPrintTemplate(BtPrintType.BULK_PACKAGED_BOX_MARK);
        BtPrintConfig printConfigBulkPackagedBoxMark = new BtPrintConfig();
        printConfigBulkPackagedBoxMark.setPrintType(BtPrintType.BULK_PACKAGED_BOX_MARK);
        printConfigBulkPackagedBoxMark.setDevice(deviceBulkPackagedBoxMark);
        printConfigBulkPackagedBoxMark.setEnablePrint(enablePrintBulkPackagedBoxMark);
        printConfigBulkPackagedBoxMark.setTemplate(templateBulkPackagedBoxMark);

        // The list order sets the per-package job order built in onTemplatesUpdated: packing list
        // first, then box mark.
        btPrintConfigs.add(printConfigPackedPackingList);
        btPrintConfigs.add(printConfigBulkPackagedBoxMark);

        return btPrintConfigs;
    }

    /**
     * True as soon as any print config is loaded; Bluetooth adapter state is not checked here.
     */
    @Override
    protected boolean isBluetoothEnabled() {
        return printConfigs != null && printConfigs.size() > 0;
    }

    /**
     * Handles one print result and starts the next job.
     */
    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent event) {
        // Results arriving while another screen is in front only dismiss loading.
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) {
            dismissLoading();
            return;
        }

        if (selectedIndex == -1 || packages == null) {
            dismissLoading();
            return;
        }

        // Each event reporting enabled adds one to printMode.
        if (event.isEnabled()) printMode += 1;
        // Jobs run one after another: the index advances and printNext sends the next job, until
        // the last one is done.
        if (selectedIndex < packages.size() - 1) {
            selectedIndex += 1;
            printNext();
        } else {
            // After the last job, the count and the event name go to sendObjectMessage with code
            // 2.
            Map<String, Object> message = new HashMap<>();
            message.put("printSucceedNum", printMode);
            message.put("printErrorMessage", event.getName());
            sendObjectMessage(2, message);
        }
    }

    /**
     * A hardware key presses the back area only when it is visible, enabled and clickable.
     */
    @Override protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The second key presses the submit area under the same conditions, and loading makes it
     * unclickable.
     */
    @Override protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Expands the packages into print jobs: each package is deep-copied once per print config. Two
     * packages with two configs make four jobs: P1 list, P1 mark, P2 list, P2 mark.
     */
    @Override
    protected void onTemplatesUpdated() {
        selectedIndex = 0;
        printMode = 0;
        List<BulkPackage> bulkPackageList = new ArrayList<>();
        if (packages != null && packages.size() > 0) {
            for (BulkPackage bP : packages) {
                for (BtPrintConfig bpc : printConfigs) {
                    BulkPackage bulkPackage = BeanCopyUtils.deepCopy(bP);
                    bulkPackage.setPrintConfig(bpc);
                    bulkPackageList.add(bulkPackage);
                }
            }
        }
        packages = bulkPackageList;
        // Counters are reset before the first job starts.
        printNext();
    }

    /**
     * While loading, input, submit, printer setup and the packed shortcut are blocked, so no
     * second request can start.
     */
    @Override protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mEtInput.setEnabled(false);
        mIvBtPrinter.setClickable(false);
        mTvPacked.setClickable(false);
    }

    /**
     * Dismissing loading enables the same controls again.
     */
    @Override protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtInput.setEnabled(true);
        mIvBtPrinter.setClickable(true);
        mTvPacked.setClickable(true);
    }

    /**
     * The back icon goes through onBackPressed, so leaving always asks for confirmation.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Reads the user and storage policies, which set every work-mode flag; without a policy the
     * defaults apply.
     */
    @Override
    protected void onViewReady() {
        decimalFormat = new DecimalFormat("0.000");

        UserProfile userProfile = sessionStore.getUserProfile();
        // Completed-trade scanning is a user setting; the rest come from the storage policy.
        scanCompletedTrade = userProfile != null && userProfile.getEnableScanBulkPackageCompletedTrade();

        StoragePolicy policy = storageStore.getStoragePolicy();
        enableSn = policy != null && policy.getEnableSn();
        enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();
        enableDefective = policy != null && policy.getEnableDefectiveInventory();
        recordConsumableWeight = policy != null && policy.getRecordConsumableWeight();
        useConsumableVolume = policy != null && policy.getUseConsumableVolume();
        // Defaults without a policy: locator inventory box mode, consumables disabled and multiple
        // registration.
        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        consumableMatchType = policy != null ? policy.getConsumableMatchType() : ConsumableMatchType.DISABLED.key;
        consumableRegistType = policy != null ? policy.getConsumableRegistType() : ConsumableRegistType.MULTI.key;
        specialBarCodeCommit = policy != null && policy.getEnableSpecialBarCodeCommit();
        scanHistoryPackage = policy != null && policy.getEnableBulkPackageScanHistoryPackage();

        // When no mode order is saved, the order detail then actual is saved as the default.
        tabOrder = sessionStore.getBulkPackageModes();
        if (tabOrder == null || tabOrder.size() == 0) {
            tabOrder = new ArrayList<>();
            tabOrder.add(TAB_DETAIL);
            tabOrder.add(TAB_ACTUAL);
            sessionStore.saveBulkPackageModeSeq(tabOrder);
        }
        entryMode = tabOrder.get(0);
        refreshModeView();

        // 准备查询出库单
        if (bulkTrade != null) {
            // bulkTrade is set by the sticky event handler; without it the screen closes.
            loadUnpackedDetails();
        } else {
            finishWithError(null);
        }
    }

    /**
     * Header taps pick the tab only; the entry mode changes through toggleMode.
     */
    @OnClick
    public void changeTab(View view) {
        if (view.getId() == R.id.tv_actual) {
            switchTab(TAB_ACTUAL);
        } else if (view.getId() == R.id.tv_detail) {
            switchTab(TAB_DETAIL);
        }
    }

    /**
     * Opens the printer config list for this page.
     */
    @OnClick
    public void configPrinter() {
        openConfigList(PageName.BULK_PACKAGE.viewName, false);
    }

    /**
     * The services are singletons; templateRepository is an inherited field set here.
     */
    @Override
    protected void initServices() {
        super.initServices();
        tradeRepo = TradeRepositoryImpl.getInstance();
        skuRepo = SkuServiceImpl.getInstance();
        templateRepository = BtPrintServiceImpl.getInstance();
        boxRuleRepo = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Static toolbar setup: back icon, title and a submit button shown disabled until something is
     * packed.
     */
    @Override
    protected void initData() {
        // 设置留边为 0
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_nav_back_normal);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.string_bulk_package_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.string_quit_confirm);
        mTvRight.setTextColor(getResources().getColor(R.color.textColorDisabled));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current measurements to the edit screen.
     */
    @OnClick
    public void editWeightAndVolume() {
        EditBulkPackageInfoActivity.start(this, weightCalculate, weight, length, width, height, volumeCalculate, volume);
    }

    /**
     * Builds the dialogs and input listeners.
     */
    @Override
    protected void initListeners() {
        // 初始化退出确认对话框
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.tip_pick_stop);
        exitDialog.setMessageRes(R.string.hint_pick_stop);
        exitDialog.setNegativeButton(R.string.txt_none, this::dismissExitDialog);
        exitDialog.setPositiveButton(R.string.txt_ok, this::confirmExit);
        // 初始化提交确认对话框
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.tip_dialog_warm_prompt);
        submitDialog.setMessageRes(R.string.hint_submit_package);
        submitDialog.setNegativeButton(R.string.txt_none, this::dismissSubmitDialog);
        submitDialog.setPositiveButton(R.string.txt_ok, this::confirmSubmit);

        // The quantity dialog's positive button keeps the dialog open on a bad count.
        quantityDialog = new EditableSubmitDialog(this);
        quantityDialog.setNegativeButton(R.string.txt_none, new View.OnClickListener() {
            @Override public void onClick(View view) {
                quantityDialog.dismiss();
            }
        });
        quantityDialog.setPositiveButton(R.string.txt_ok, new View.OnClickListener() {
            @Override public void onClick(View view) {
                packageCount = quantityDialog.getNum();
                int maxCount = maxPackageCount();
                // The count must be between 1 and maxPackageCount. With a maximum of 3, entering 4
                // shows the limit in a toast.
                if (packageCount == 0 || packageCount > maxCount) {
                    FeedbackUtils.showToastMessage(BulkPackageActivity.this, getString(R.string.tip_bulk_package_max_count) + maxCount, Toast.LENGTH_SHORT);
                    return;
                }
                quantityDialog.dismiss();
                submitPackages();
            }
        });

        // 初始化商品数量修改确认对话框
        skuNumDialog = new SkuNumEditDialog(this);
        // Both quantity dialogs hide the locator field; their callbacks replace the quantity of a
        // detail or a consumable.
        skuNumDialog.setShowLocator(false);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);
        // 耗材数量编辑对话框
        consumableNumDialog = new SkuNumEditDialog(this);
        consumableNumDialog.setShowLocator(false);
        consumableNumDialog.setCallback(this::onConsumableNumConfirmed);

        setupDragView();
        // 初始化扫码
        mEtInput.setExecutableArea(2);
        // The execute callback and the editor action both end in onInputSubmitted.
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onInputSubmitted();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        // The field takes focus at once so scans are captured.
        mEtInput.setOnEditorActionListener(this::onEditorAction);
        mEtInput.requestFocus();
    }

    /**
     * The keyboard is hidden on the next frame, and false lets the touch reach the view.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::hideKeyboardInput);
        return false;
    }

    @OnClick
    public void jumpToPackaged() {
        jumpToPackagedBox();
    }

    /**
     * A fresh login closes this screen.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Back always opens the exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

    /**
     * Builds both comparators, then runs the base setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Details sort by the route priority of their first locator, lower first. Equal priorities
        // sort by first locator code ignoring case: A-01 before B-02. Equal codes sort by type,
        // higher value first, then by sku code, or box code for boxes.
        detailOrder = (detail, detail1) -> {
            List<TradeDetailLocatorInfo> locatorList1 = detail.getLocatorInfoList();
            List<TradeDetailLocatorInfo> locatorList2 = detail1.getLocatorInfoList();
            // 取第一个仓位作为主要仓位
            String mainLocatorCode1 = "";
            String mainLocatorCode2 = "";
            int priority1 = 0;
            int priority2 = 0;

            if (locatorList1 != null && locatorList1.size() > 0 && locatorList1.get(0) != null) {
                TradeDetailLocatorInfo info = locatorList1.get(0);
                mainLocatorCode1 = info.getLocatorCode() != null ? info.getLocatorCode() : "";
                priority1 = info.getLocatorRoutePriority() != null ? info.getLocatorRoutePriority() : 0;
            }

            if (locatorList2 != null && locatorList2.size() > 0) {
                TradeDetailLocatorInfo info = locatorList2.get(0);
                mainLocatorCode2 = info.getLocatorCode() != null ? info.getLocatorCode() : "";
                priority2 = info.getLocatorRoutePriority() != null ? info.getLocatorRoutePriority() : 0;
            }
            // 优先按照仓位路由优先级排序
            if (priority1 == priority2) {
                // 仓位相同时按明细类型、编码排序
                if (mainLocatorCode1.equalsIgnoreCase(mainLocatorCode2)) {
                    int type1 = detail.getType();
                    int type2 = detail1.getType();
                    if (type1 == type2) {
                        String tradeCode1 = detail.getSkuCode() != null ? detail.getSkuCode() : "";
                        String tradeCode2 = detail1.getSkuCode() != null ? detail1.getSkuCode() : "";
                        if (type1 == LocInvType.BOX.key) {
                            tradeCode1 = detail.getBoxCode() != null ? detail.getBoxCode() : "";
                            tradeCode2 = detail1.getBoxCode() != null ? detail1.getBoxCode() : "";

                        }
                        return tradeCode1.compareToIgnoreCase(tradeCode2);
                    }
                    return Integer.compare(type2, type1);
                }
                return mainLocatorCode1.compareToIgnoreCase(mainLocatorCode2);
            }

            return Integer.compare(priority1, priority2);
        };
        // Locator lists sort by code, ignoring case, with a missing code sorting as empty.
        locatorOrder = (o1, o2) -> {
            String locatorCode1 = o1.getLocatorCode() != null ? o1.getLocatorCode() : "";
            String locatorCode2 = o2.getLocatorCode() != null ? o2.getLocatorCode() : "";
            return locatorCode1.compareToIgnoreCase(locatorCode2);
        };
        super.onCreate(savedInstanceState);
    }

    /**
     * The detail list asks for a detail's removal; it runs only while this screen is on top.
     */
    @Subscribe
    public void onDeleteBulkPackageDetailEvent(DeleteBulkPackageDetailEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;
        BulkPackageDetail highlightDetail = event.getBulkPackageDetail();
        removeDetail(highlightDetail);
    }

    /**
     * Unlike most handlers here it has no top-activity check, so it acts while the packed-box
     * screen is in front.
     */
    @Subscribe
    public void onDeleteBulkPackagedBoxSucceedEvent(DeleteBulkPackagedBoxSucceedEvent event) {
        savePackagedState(event.getBulkPackage());
    }

    /**
     * Consumables can be removed only in actual matching mode while their tab is shown.
     */
    @Subscribe
    public void onDeleteConsumableEvent(DeleteConsumableEvent holder) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;

        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) return;
        if (TAB_ACTUAL != currentTab) return;

        Sku consumable = holder.getConsumable();
        if (consumable == null) return;

        if (consumables != null) consumables.remove(consumable);
        if (consumablesBySku != null) consumablesBySku.remove(consumable.getSkuId());
        refreshConsumables();
        refreshWeightVolume(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopPrint();
    }

    /**
     * Opens the right editor for a detail row.
     */
    @Subscribe
    public void onEditBulkPackageSkuNumEvent(EditBulkPackageSkuNumEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;

        BulkPackageDetail expected = event.getBulkPackageDetail();
        // 需录入序列号且未打包的明细不处理
        if (expected.isEnableInputSn() && String.valueOf(0).equalsIgnoreCase(expected.getUnWeaveSize())) return;

        // Serial-tracked details with nothing packed are skipped. Packed ones reopen serial input,
        // with box serials copied into their input lists first.
        if (expected.isEnableInputSn()) {
            // 将已录入序列号带入 sn 录入页面
            if (expected.getType() == LocInvType.BOX.key) {
                List<BoxRuleDetail> list = expected.getBoxDetailList();
                if (list != null && list.size() > 0) {
                    for (BoxRuleDetail detail : list) {
                        detail.setInputSnList(detail.getSnList());
                    }
                }
            }

            openSnInput(expected, false);
        } else {
            // Other details open the quantity dialog from 0 up to their unpacked size, so "7"
            // unpacked allows 0 through 7.
            skuNumDialog.setAllowExceed(false);
            // 商品明细
            String unPackNum = expected.getUnPackageSize();
            skuNumDialog.setLimit(0, NumberUtil.toInt(unPackNum), getString(R.string.bulk_has_max_num_tip) + unPackNum);
            skuNumDialog.showSku(null, expected.getUnWeaveSize(), expected);
        }
    }

    /**
     * Consumable counts have no upper limit.
     */
    @Subscribe
    public void onEditConsumableNumEvent(EditConsumableNumEvent wrapper) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;

        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) return;

        Consumable consumable = wrapper.getConsumable();
        consumableNumDialog.setLimit(0, null, getString(R.string.tip_trade_consumable_title));
        consumableNumDialog.showSku(null, consumable.getNum(), consumable);
    }

    /**
     * Ignoring an exception trade closes the screen.
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;
        finish();
    }

    /**
     * Shows the locked locators of a detail for this trade.
     */
    @Subscribe
    public void onQueryBulkPackageLocatorEvent(QueryBulkPackageLocatorEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;
        BulkPackageDetail expected = event.getBulkPackageDetail();
        if (expected != null) {
            BulkTradeLockedLocatorActivity.start(this, bulkTrade, expected);
        }
    }

    /**
     * A reload can reset the trade's package count first, then every unpacked detail is fetched
     * again.
     */
    @Subscribe
    public void onRefreshBulkPackageEvent(RefreshBulkPackageEvent event) {
        if (bulkTrade == null) return;
        if (event.getFlag()) bulkTrade.setPackagedSize(0);
        loadUnpackedDetails();
    }

    /**
     * Receives the trade posted by start; removing the sticky event keeps a later opening from
     * reading a stale trade.
     */
    @Subscribe(sticky = true)
    public void onSendBulkPackageDataEvent(SendBulkPackageDataEvent event) {
        EventBus.getDefault().removeStickyEvent(SendBulkPackageDataEvent.class);
        if (event == null) return;
        bulkTrade = event.getBulkTrade();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Each box serial confirmation with the flag set adds one box: 2 becomes 3. Without the flag
     * the current count is applied again.
     */
    @Subscribe
    public void onSubmitBoxDetailSerialNumberListEvent(SubmitBoxDetailSerialNumberListEvent holder) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;

        BulkPackageDetail detail = (BulkPackageDetail) holder.getSku();

        boolean hasSn = holder.getFlag();
        if (enableSn && detail.isEnableInputSn()) {
            int currentNum = NumberUtil.toInt(detail.getUnWeaveSize());
            addPackedNum(detail, String.valueOf(hasSn ? currentNum + 1 : currentNum));
        }
    }

    /**
     * Serials rejected by the server are marked on the packed details.
     */
    @Subscribe
    public void onSubmitBulkPackageFailedEvent(SubmitBulkPackageFailedEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;

        List<String> codes = event.getCodes();
        markIllegalSerials(codes);
    }

    /**
     * Applies a chosen batch: the first detail of that batch with a real balance above 0 gets the
     * quantity.
     */
    @Subscribe
    public void onSubmitBulkPackageProduceBatchListEvent(SubmitBulkPackageProduceBatchListEvent event){
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;

        BulkPackageDetail detail = (BulkPackageDetail) event.getSku();
        List<ProduceBatch> batches = event.getProduceBatches();
        if (detail == null || batches == null || batches.size() == 0) return;

        // Only the first batch in the list is used.
        ProduceBatch produceBatch = batches.get(0);

        String key = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();

        Map<String, List<BulkPackageDetail>> detailMap = detailsByRuleAndBatch.get(key);
        List<BulkPackageDetail> list = detailMap != null ? detailMap.get(produceBatch.getBatchId()) : null;

        BulkPackageDetail matchDetail = null;
        if (list != null && list.size() > 0) {
            for (BulkPackageDetail item : list) {
                if (StringUtils.isNotEmpty(item.getProduceBatchId()) && item.getProduceBatchId().equals(produceBatch.getBatchId())
                        && NumberUtil.toInt(item.getRealBalanceNum()) > 0) {
                    matchDetail = item;
                    break;
                }
            }
        }
        if (matchDetail != null) {
            // The quantity comes from the pending box rule when set, otherwise from the unit size
            // of the last code. A box of 6 with nothing packed and 4 remaining is rejected.
            String num = BarCodeIndex.getSkuUnitSize(lastInput, matchDetail);
            int ruleNum = NumberUtil.toInt(pendingBoxRule != null ? pendingBoxRule.getNum() : num);
            int packaged = NumberUtil.toInt(matchDetail.getUnWeaveSize());
            int remain = NumberUtil.toInt(matchDetail.getUnPackageSize());
            int filled = packaged + ruleNum;
            if (remain < filled) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.bulk_has_no_enough_num, Toast.LENGTH_SHORT);
                return;
            }

            addPackedNum(matchDetail, String.valueOf(filled));
            // The pending rule is cleared only after a successful fill.
            pendingBoxRule = null;
        }
        else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.bulk_has_no_enough_num, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Applies serials entered for a goods detail.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent holder) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackageActivity)) return;

        BulkPackageDetail detail = (BulkPackageDetail) holder.getSku();
        if (!enableSn || detail == null || !detail.getEnableSn()) return;

        BulkPackageDetail scanDetail = null;
        // The unpacked detail is found by detail id, so the result lands on the listed object.
        for (BulkPackageDetail item : unpackedDetails) {
            if (StringUtils.isEmpty(item.getDetailId())) continue;
            if (item.getDetailId().equals(detail.getDetailId())) {
                scanDetail = item;
                break;
            }
        }
        if (scanDetail == null) return;
        List<SerialNumber> serialNumbers = holder.getSerialNumbers();
        int serialNum = holder.getCount();

        // A count of 0 undoes packing; otherwise the serial list is stored and the packed quantity
        // equals the serial count.
        if (serialNum == 0) {
            addPackedNum(scanDetail, String.valueOf(0));
            return;
        }

        scanDetail.setSnList(serialNumbers);
        addPackedNum(scanDetail, String.valueOf(serialNum));
    }

    /**
     * Values from the edit screen mark the measurements as edited, so later recalculations keep
     * them and only the calculated fields change.
     */
    @Subscribe
    public void onUpdateBulkPackageInfoEvent(UpdateBulkPackageInfoEvent event) {
        weightEdited = true;
        weight = event.getWeight();
        length = event.getLength();
        width = event.getWidth();
        height = event.getHeight();
        volume = event.getVolume();
        refreshWeightVolume(false);
    }

    /**
     * Handles the submit button.
     */
    @OnClick
    public void submit() {
        // Presses during loading are ignored.
        if (isLoadingShowing()) return;

        if (bulkTrade == null || packedDetails == null || packedDetails.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.tip_bulk_package_no_detail, Toast.LENGTH_SHORT);
            return;
        }

        // The count is reset, then set to 1 for a single package; several packages go through the
        // quantity dialog, and one package asks for confirmation.
        packageCount = 0;
        int maxPackageCount = maxPackageCount();
        if (maxPackageCount > 1) {
            quantityDialog.showWithRange(1, 1, maxPackageCount, null);
        } else if (maxPackageCount == 1) {
            packageCount = maxPackageCount;
            submitDialog.show();
        } else {
            FeedbackUtils.showToastRes(this, R.string.tip_bulk_package_no_detail, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Swaps between NORMAL and DEFECTIVE, and ALL stays as it is.
     */
    @OnClick
    public void switchInvMode() {
        if (invProperty == LocInvProperty.NORMAL.key) {
            invProperty = LocInvProperty.DEFECTIVE.key;
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            invProperty = LocInvProperty.NORMAL.key;
        }
        refreshInvPropView();
    }

    /**
     * Flips the entry mode and refreshes its views.
     */
    @OnClick
    public void toggleMode() {
        if (entryMode == TAB_DETAIL) {
            entryMode = TAB_ACTUAL;
        } else if (entryMode == TAB_ACTUAL) {
            entryMode = TAB_DETAIL;
        }

        // The saved order changes only while nothing is packed and no consumable is listed.
        // Switching to actual then saves actual first, so the next opening starts in actual mode.
        if (tabOrder != null && tabOrder.size() == 2 && (packedDetails == null || packedDetails.size() == 0)
                && (consumables == null || consumables.size() == 0)) {
            tabOrder.clear();
            if (entryMode == TAB_DETAIL) {
                tabOrder.add(TAB_DETAIL);
                tabOrder.add(TAB_ACTUAL);
            } else if (entryMode == TAB_ACTUAL) {
                tabOrder.add(TAB_ACTUAL);
                tabOrder.add(TAB_DETAIL);
            }
            sessionStore.saveBulkPackageModeSeq(tabOrder);
        }

        refreshModeView();
    }

    /**
     * Layout inflated by the base activity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulk_package;
    }

    @Override
    protected void initViews() {
    }
}
