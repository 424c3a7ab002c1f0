/*
 * Lets an operator count a single inventory-review line by scanning or typing codes, then hands
 * the updated line back to the caller. The line arrives through the launch intent. On start the
 * screen loads the owner's storage policy and builds a barcode index that holds only this line.
 * The keyword field sends each entry, by scan mode, to barcode matching, to a SKU or goods-code
 * comparison, or to a box-code comparison. Matching codes add to the line's count, unmatched
 * barcodes may be looked up as box rules, and a quantity dialog can overwrite the count. Leaving
 * the screen posts an event carrying the item.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SubmitInvReviewSingleProduceBatchEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.InvReviewItem;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 盘点复核：单个明细录入数量
 *
 */
public class InvReviewSingleProduceBatchActivity extends BaseActivity {


    /**
     * 条码规则分析器
     * 索引 key 形如：主键_次键
     * -1 代表所有
     */
    private BarCodeIndex<InvReviewItem> barcodeAnalyzer;

    /**
     * 箱规服务
     */
    private BoxRuleService repository;

    /**
     * 条码分析，商品货主默认值
     */
    private final static String BAR_CODE_SKU_OWNER_DEFAULT = "-1";

    /**
     * 条码分析，商品品牌默认值
     */
    private final static String BAR_CODE_BRAND_DEFAULT = "-1";

    /**
     * 条码分析，配置条码货主默认值
     */
    private final static String BAR_CODE_OWNER_DEFAULT = "-1";

    /**
     * 货主条码优先级
     */
    private static final String BAR_CODE_PRIORITY_HIGH = "barcode_priority_high";

    /**
     * 标准条码优先级
     */
    private static final String BAR_CODE_PRIORITY_LOW = "barcode_priority_low";

    /**
     * The toolbar, left button, icon and title bindings are set up in initData: the left layout
     * becomes visible with a close icon, and its click is reused by the PDA primary key.
     */
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.layout_left)
    protected View mLayoutLeft;

    @BindView(R.id.iv_left)
    protected ImageView mIvLeft;

    @BindView(R.id.tv_title)
    protected TextView mTvTitle;

    /**
     * 商品
     */
    @BindView(R.id.layout_goods_card)
    protected GoodsCardView mLayoutGoodsCard;

    /**
     * 扫描模式选择
     */
    @BindView(R.id.tv_mode)
    protected TextView mTvMode;

    /**
     * 关键字
     */
    @BindView(R.id.et_keywords)
    protected ExecutableEditText mEtKeywords;

    /**
     * 外边距
     */
    private int margin;

    /**
     * 货位批次模式
     */
    private int locatorBoxMode;

    /**
     * 查询类型选择
     */
    private ChooseConditionDialog queryModeDialog;

    /**
     * 商品展示
     */
    private GoodsCardRenderer goodsCardPresenter;

    /**
     * 输入模式
     */
    private int scanMode = ScanMode.BAR_CODE.key;

    /**
     * 当前货位
     */
    private String locatorCode;

    /**
     * 单号
     */
    private String jobNo;

    /**
     * 是否展示总库存
     */
    private boolean showTotalInv;

    /**
     * 支持的扫描模式
     */
    private List<String> scanModeList;

    /**
     * 明细
     */
    private InvReviewItem currentItem;


    /**
     * 货主策略
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * Quantity dialog opened from a goods-card click on non-box lines; its confirmation replaces
     * the count rather than adding to it.
     */
    private SkuNumEditDialog boxNumDialog;

    /**
     * Quantity dialog whose confirmation only applies to lines that are not of SKU type.
     */
    private SkuNumEditDialog skuNumDialog;

    /**
     * Rule ids already counted on this screen, created lazily on the first accepted box rule, so
     * the same combined code cannot be added twice.
     */
    private List<String> addedRuleIds;

    /**
     * 加载货主策略
     */
    private void loadOwnerPolicy() {
        // With no item or no owner id there is nothing to query, so the analyzer is built at once
        // with a null policy.
        String ownerId = currentItem == null ? null : currentItem.getOwnerId();
        if (StringUtils.isEmpty(ownerId)) {
            applyOwnerPolicy(null);
        } else {
            showLoading();
            // Asks for the policy of just this one owner; both outcomes end in applyOwnerPolicy,
            // so the loading indicator is always cleared and the analyzer is built even when the
            // request fails.
            ownerRepository.fetchStorageOwnerPolicies(
                    Collections.singletonList(ownerId),
                    new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                        @Override
                        public void onError(int errCode, String errMessage) {
                            applyOwnerPolicy(null);
                        }

                        @Override
                        public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                            List<StorageOwnerPolicy> policyList = response.getPolicyList();
                            // Only the first returned policy is used; a null or empty list is
                            // treated like a failed request.
                            applyOwnerPolicy(policyList == null || policyList.size() <= 0 ? null : policyList.get(0));
                        }
                    }
            );
        }
    }

    /**
     * Single meeting point after policy loading: it stores the policy, rebuilds the barcode index
     * with it and redraws the card. Until this runs, barcodeAnalyzer is null and barcode-mode
     * input is ignored.
     */
    private void applyOwnerPolicy(StorageOwnerPolicy ownerPolicy) {
        dismissLoading();
        this.ownerPolicy = ownerPolicy;
        initAnalyzer();
        refreshGoodsCard();
    }

    /**
     * Looks the scanned code up as a box rule. The loading indicator shown here is dismissed by
     * handleBoxRuleDetails on success or by showErrorToast on failure.
     */
    private void loadBoxRuleDetails(String boxOuterCode) {
        showLoading();
        repository.queryBoxRuleDetailsByRule(boxOuterCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int errCode, String errMessage) {
                showErrorToast(errMessage);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                handleBoxRuleDetails(response.getDetailList());
            }
        });
    }

    // Toast 提示并反馈错误
    private void showErrorToast(String msg) {
        dismissLoading();
        // Falls back to the generic scan-failure text when the server message is empty, so the
        // operator always gets a readable toast.
        FeedbackUtils.showToastMessage(
                this,
                StringUtils.isNotEmpty(msg) ? msg : getString(R.string.scan_in_failed_err),
                Toast.LENGTH_SHORT
        );
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Accepts a box-rule lookup only when it yields exactly one detail that has not been counted
     * yet and that is bound to this line's SKU.
     */
    private void handleBoxRuleDetails(List<BoxRuleDetail> ruleDetails) {
        dismissLoading();
        // 扫描到组合多品编码，则提示不允许扫描
        if (hasMultipleRules(ruleDetails)) {
            FeedbackUtils.showToastRes(this, R.string.only_support_scan_sku_code, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (ruleDetails == null || ruleDetails.isEmpty()) {
            FeedbackUtils.showToastRes(this, R.string.bar_code_out_of_rule, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        BoxRuleDetail ruleDetail = ruleDetails.get(0);
        // An empty rule id is normalised to null so that it compares the same way isRuleAdded
        // normalises its argument.
        String ruleId = StringUtils.isEmpty(ruleDetail.getRuleId()) ? null : ruleDetail.getRuleId();
        // 当前组合多品编码已扫描过，进行提示
        if (isRuleAdded(ruleId)) {
            FeedbackUtils.showToastRes(this, R.string.rule_repeat_scan_err, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // 校验组合多品编码绑定的商品 是否和 当前明细一致
        String boxRuleSkuId = StringUtils.isEmpty(ruleDetail.getSkuId()) ? null : ruleDetail.getSkuId();
        // The comparison ignores case. A rule with no SKU id becomes null here, and
        // equalsIgnoreCase(null) is false, so it fails with the generic error.
        if (!currentItem.getSkuId().equalsIgnoreCase(boxRuleSkuId)) {
            showErrorToast(null);
            return;
        }

        // The count grows by the rule's own quantity. For example, a rule with num "6" on a line
        // showing "4" gives "10", unless addNum rejects it for a unique box.
        addNum(ruleDetail.getNum());
        if (addedRuleIds == null) {
            addedRuleIds = new ArrayList<>();
        }
        addedRuleIds.add(ruleDetail.getRuleId());
        // 存在单号，则上报组合编码
        if (StringUtils.isNotEmpty(jobNo)) {
            // The combined code is reported against the job number only when one was passed in;
            // the reply is ignored.
            submitReviewLog(ruleId);
        }
    }

    // 启动界面
    public static void launch(Context context, int scanMode, boolean showTotalInv, ArrayList<String> machineScanModeList, InvReviewItem item, String locatorCode, String jobNo) {
        // The extra keys here must match those read back in initViews; the item travels as a
        // Serializable extra, so the screen works on its own deserialised copy.
        Intent intent = new Intent(context, InvReviewSingleProduceBatchActivity.class);
        intent.putExtra("scanMode", scanMode);
        intent.putStringArrayListExtra("supportScanModeList", machineScanModeList);
        intent.putExtra("item", item);
        intent.putExtra("isShowTotalInv", showTotalInv);
        intent.putExtra("locatorCode", locatorCode);
        intent.putExtra("jobNo", jobNo);
        context.startActivity(intent);
    }

    /**
     * 设置商品卡片监听
     */
    private void initGoodsCardListener() {
        // 商品信息监听
        goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
            // Despite its name, this callback only navigates. Box lines open the box-rule detail
            // screen (box type defaults to UNIQUE when unset), and other lines open the picture
            // viewer with the current locator.
            @Override
            public void onSkuDelete(View v, Sku sku) {
                if (currentItem == null) {
                    return;
                }
                // 箱类型明细 显示箱规信息
                if (LocInvType.BOX.key == currentItem.getType()) {
                    BoxRuleDetailActivity.start(
                            InvReviewSingleProduceBatchActivity.this,
                            currentItem.getBoxType() == null ? BoxType.UNIQUE.key : currentItem.getBoxType(),
                            currentItem.getBoxRuleId(),
                            currentItem.getBoxCode(),
                            currentItem.getBoxSpec(),
                            currentItem.getSkuTypeNum(),
                            currentItem.getSkuNum(),
                            currentItem.getBoxTime(),
                            currentItem.getBoxer()
                    );
                } else {
                    PictureViewExtData extData = new PictureViewExtData();
                    extData.setLocatorCode(locatorCode);
                    PictureViewWithFastJumpActivity.startWithData(InvReviewSingleProduceBatchActivity.this, currentItem, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {
                // no-op
            }

            @Override
            public void onSkuClick(View v, Sku sku) {
                // Tapping the card lets non-box lines type a count directly; box lines are counted
                // only by scanning their box code.
                if (currentItem == null) {
                    return;
                }
                // 点击修改数量
                if (LocInvType.BOX.key != currentItem.getType()) {
                    // Lower limit 0 with no upper limit; the dialog opens pre-filled with the
                    // line's current count.
                    boxNumDialog.setLimit(0, null, getString(R.string.box_empty_num_hint));
                    boxNumDialog.showSku(null, currentItem.getNum(), currentItem);
                }
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
                // no-op
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
                // no-op
            }
        });
    }

    // 收起关键字输入框的软键盘
    private void focusKeywords() {
        hideSoftInputFrom(mEtKeywords);
    }

    /**
     * @param charSequence 文本
     *                     模式选择
     */
    private void onScanModeSelected(String charSequence) {
        // The dialog reports the displayed text, which is mapped back to the numeric mode key
        // before the hint and label are refreshed.
        scanMode = ScanMode.getKeyByValue(InvReviewSingleProduceBatchActivity.this, charSequence);
        refreshScanModeView();
    }

    /**
     * @param boxCode  编码
     * @param num      数量
     * @param boxModel 所选模型
     *                 非箱明细 确认数量
     */
    private void onBoxNumConfirmed(String boxCode, String num, BaseModel boxModel) {
        // The dialog is closed before the checks, so it never stays open, even when the input is
        // discarded.
        boxNumDialog.dismiss();
        if (currentItem == null || LocInvType.BOX.key == currentItem.getType()) {
            return;
        }
        // Replaces rather than adds: entering "3" on a line showing "7" leaves "3".
        applyCountedNum(num);
    }

    /**
     * @param skuCode  SKU 编码
     * @param num      数量
     * @param baseSku  选中上下文
     *                 非单品明细 确认数量
     */
    private void onSkuNumConfirmed(String skuCode, String num, BaseModel baseSku) {
        // Ignores SKU-type lines, so only other line types take this dialog's value.
        skuNumDialog.dismiss();
        if (currentItem == null || LocInvType.SKU.key == currentItem.getType()) {
            return;
        }
        applyCountedNum(num);
    }

    /**
     * @param v       视图
     * @param actionId 动作ID
     * @param event   事件
     * @return true
     * 完成按钮监听事件
     */
    @SuppressWarnings("SameReturnValue")
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 监听完成动作
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitKeywords();
            // 监听回车键
        } else if (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            submitKeywords();
        }
        return true;
    }

    /**
     * Delegates the per-scan increment to BarCodeIndex.getSkuUnitSize for the matched code, so the
     * amount added can depend on which barcode matched. Direct code matches pass null.
     */
    private void addAnalyzedNum(String uuid) {
        addNum(BarCodeIndex.getSkuUnitSize(uuid, currentItem));
    }

    private void handleBarcodeScan(String barCode) {
        // Falling back to a box-rule lookup needs both barcode scan mode and the storage-inventory
        // locator-box mode; any other combination ends in an out-of-rule error.
        if (scanMode == ScanMode.BAR_CODE.key && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            loadBoxRuleDetails(barCode);
        } else {
            FeedbackUtils.showToastRes(this, R.string.bar_code_out_of_rule, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    private void applyCountedNum(String num) {
        if (currentItem == null) {
            return;
        }
        int quantity = NumberUtil.toInt(num);
        // A unique box can hold a count of at most 1; for example, "2" is refused and the previous
        // count is kept.
        if (LocInvType.BOX.key == currentItem.getType() && currentItem.getBoxType() != null && BoxType.UNIQUE.key == currentItem.getBoxType() && quantity > 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.box_single_sku_err, Toast.LENGTH_SHORT);
            return;
        }
        currentItem.setNum(num);
        refreshItemCard();
    }

    /**
     * 条码解析
     *
     * @param uuid 条码
     */
    private void analyzeBarcode(String uuid) {

        if (currentItem == null) {
            return;
        }

        // The analyzer exists only after the owner policy has been applied; its result arrives
        // through the match callbacks set in initAnalyzer.
        if (barcodeAnalyzer != null) {
            barcodeAnalyzer.match(uuid);
        }
    }

    /**
     * 箱码扫描
     *
     * @param uuid 条码
     */
    private void handleBoxCodeScan(String uuid) {

        if (currentItem == null) {
            return;
        }

        boolean checked = false;

        // Only box-type lines that have a box code can match, compared without case, so the
        // lowercased input still matches a code stored in upper case.
        if (LocInvType.BOX.key == currentItem.getType()
                && StringUtils.isNotEmpty(currentItem.getBoxCode()) && currentItem.getBoxCode().equalsIgnoreCase(uuid)) {
            checked = true;
        }

        if (checked) {
            addAnalyzedNum(null);
        } else {
            FeedbackUtils.showToastRes(this, R.string.box_code_not_match, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * SKU编码扫描
     *
     * @param uuid 条码
     */
    private void handleSkuCodeScan(String uuid) {

        if (currentItem == null) {
            return;
        }

        boolean checked = false;

        // A SKU-type line matches either its SKU code or its goods code; any other line type never
        // matches here.
        if (LocInvType.SKU.key == currentItem.getType()) {
            String skuCode = currentItem.getSkuCode();
            String goodsCode = currentItem.getGoodsCode();
            if ((StringUtils.isNotEmpty(skuCode) && skuCode.equalsIgnoreCase(uuid)) || (StringUtils.isNotEmpty(goodsCode) && goodsCode.equalsIgnoreCase(uuid))) {
                checked = true;
            }
        }

        if (checked) {
            addAnalyzedNum(null);
        } else {
            // Unmatched input goes on to the barcode fallback, but in SKU-code mode that fallback
            // always reports an out-of-rule error because the mode is not BAR_CODE.
            handleBarcodeScan(uuid);
        }
    }

    /**
     * 累加商品数量
     */
    private void addNum(String num) {

        if (currentItem == null) {
            return;
        }

        // A unique box that already shows a positive count refuses another scan. For example, at
        // "0" the first box scan passes and raises the count; the next scan sees a count above 0
        // and is rejected.
        int quantity = NumberUtil.toInt(currentItem.getNum());
        if (LocInvType.BOX.key == currentItem.getType() && currentItem.getBoxType() != null && BoxType.UNIQUE.key == currentItem.getBoxType() && quantity > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.box_single_sku_err, Toast.LENGTH_SHORT);
            return;
        }

        // Success feedback is given before the count changes; failures in this class are
        // paired with SOUND_ERROR.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // The current count and the increment are both parsed as ints, summed and stored back as a
        // string, so the line keeps its count as text.
        quantity += NumberUtil.toInt(num);

        currentItem.setNum(String.valueOf(quantity));
        refreshItemCard();
    }

    /**
     * 关键字提交
     */
    private void submitKeywords() {

        // Input is trimmed and lowercased, and the field is cleared before any handling so the
        // next scan starts empty, even if this one fails.
        String uuid = mEtKeywords.getText() == null ? "" : mEtKeywords.getText().toString().trim().toLowerCase();
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);

        // Blank input is dropped silently, without sound or toast.
        if (StringUtils.isEmpty(uuid)) {
            return;
        }

        if (scanMode == ScanMode.BAR_CODE.key) {
            analyzeBarcode(uuid);

        } else {

            // Only the three known modes are routed; any other mode key leaves the input unused.
            if (scanMode == ScanMode.SKU_CODE.key) {
                handleSkuCodeScan(uuid);

            } else if (scanMode == ScanMode.BOX_CODE.key) {
                handleBoxCodeScan(uuid);
            }
        }
    }

    /**
     * description: 初始化条码规则分析器
     */
    private void initAnalyzer() {
        // Builds a fresh index on each call, using the current owner policy, and fills it with
        // just the current line.
        BarCodeIndex.Builder<InvReviewItem> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<InvReviewItem>() {
            @Override
            public String getKey(Object object, String childType) {

                String major = null;

                String second = null;

                // Sku objects are keyed by owner and brand, while owner policies and fixed barcode
                // rules are keyed by owner; a missing id is replaced by the matching default
                // constant.
                if (object instanceof Sku) {
                    Sku sku = (Sku) object;
                    major = sku.getOwnerId() == null ? BAR_CODE_SKU_OWNER_DEFAULT : sku.getOwnerId();
                    second = sku.getBrandId() == null ? BAR_CODE_BRAND_DEFAULT : sku.getBrandId();

                } else if (object instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) object;
                    major = policy.getOwnerId() == null ? BAR_CODE_OWNER_DEFAULT : policy.getOwnerId();
                    // "#" marks owner-level policy keys; the childType check below maps any object
                    // asked for under "#" to the same owner-level form.
                    second = "#";

                } else if (object instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) object;
                    major = rule.getOwnerId() == null ? BAR_CODE_OWNER_DEFAULT : rule.getOwnerId();
                    second = childType;

                } else {
                    major = BAR_CODE_SKU_OWNER_DEFAULT;
                    second = BAR_CODE_BRAND_DEFAULT;
                }

                if (childType != null && childType.equals("#")) {
                    // The major and secondary parts are joined with an underscore. For example, a
                    // Sku with owner "A" and brand "B" yields "A_B", while the "#" child type on
                    // owner "A" yields "A_#".
                    return StringUtils.joinNonEmpty("_", major, "#");
                } else {
                    return StringUtils.joinNonEmpty("_", major, second);
                }
            }

            @Override
            public Map<String, List<String>> getIndexKeys(InvReviewItem item) {
                Map<String, List<String>> codeMap = new HashMap<>();
                List<SkuFractUnit> skuFractUnitList = item.getSkuFractUnitList();

                List<String> totalBarCodeList = item.getTotalBarCodeList();

                // Barcodes from the line's fractional units form the high-priority group, and the
                // line's total barcode list forms the low-priority group, which may be null.
                List<String> factBarCodeList = new ArrayList<>();
                if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
                    for (SkuFractUnit skuFractUnit : skuFractUnitList) {
                        factBarCodeList.add(skuFractUnit.getBarCode());
                    }
                }
                /**
                 * 优先货主标准条码
                 */
                codeMap.put(BAR_CODE_PRIORITY_HIGH, factBarCodeList);

                /**
                 * 企业条码
                 */
                codeMap.put(BAR_CODE_PRIORITY_LOW, totalBarCodeList);

                return codeMap;
            }

            @Override
            public String getSuffix(InvReviewItem item) {
                // The line's SKU id is supplied as the suffix the index attaches to its entries.
                return item.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<InvReviewItem>() {
            @Override
            public void onNotFound(String uuid) {
                // Barcodes the index does not know go on to the box-rule fallback instead of
                // failing at once.
                handleBarcodeScan(uuid);
            }

            @Override
            public void onMultipleMatch(List<InvReviewItem> list, String uuid) {
                // Several matches and a single match are handled alike, because the index holds
                // only this one line.
                addAnalyzedNum(uuid);
            }

            @Override
            public void onSingleMatch(InvReviewItem item, String uuid) {
                addAnalyzedNum(uuid);
            }
        });
        // Matching ignores case; submitKeywords also lowercases input, so codes stored in mixed
        // case still match.
        builder.ignoreCase(true);

        barcodeAnalyzer = builder.build();
        if (barcodeAnalyzer != null) {
            barcodeAnalyzer.clear();
            barcodeAnalyzer.add(currentItem);
        }
    }

    /*
     * 商品界面刷新
     */
    private void refreshGoodsCard() {
        if (currentItem == null) {
            return;
        }
        // Reloads the index with the current line before rebinding, so the index and the card show
        // the same item.
        if (barcodeAnalyzer != null) {
            barcodeAnalyzer.clear();
            barcodeAnalyzer.add(currentItem);
        }
        goodsCardPresenter.bind(mLayoutGoodsCard, currentItem);
        // The total-inventory area on the card follows the flag passed in at launch.
        mLayoutGoodsCard.setSpecialInfoVisibility(showTotalInv);
    }

    /**
     * 更新模式 视图
     */
    private void refreshScanModeView() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        // The hint follows the mode: the barcode hint for barcode mode, the goods-code hint for
        // SKU-code mode, and the inner-code hint for every other mode, including box code.
        mEtKeywords.setHint(ScanMode.BAR_CODE.key == scanMode
                ? R.string.search_goods_by_bar_code
                : ScanMode.SKU_CODE.key == scanMode
                ? R.string.search_by_goods_code
                : R.string.search_by_inner_goods_code);
    }

    /**
     * 初始化模式 选择
     */
    private void updateScanModeSelection() {
        String scanModeStr = ScanMode.getValueByKey(this, scanMode);
        // The mode list holds display strings, so the selected index is found by the current
        // mode's display text; a missing list or a text not in the list gives -1.
        queryModeDialog.setItems(scanModeList, scanModeList == null ? -1 : scanModeList.indexOf(scanModeStr));
        refreshScanModeView();
    }

    /**
     * @param ruleId 规则ID
     *               上报组合编码规则
     */
    private void submitReviewLog(String ruleId) {
        repository.operateLocatorBox(ruleId, LocatorBoxModuleType.INV_REVIEW.value, TradeCommitLog.PDA_REVIEW_TASK.viewName, jobNo, false, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int errCode, String errMessage) {
                // 不做处理
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // no-op
            }
        });
    }

    /**
     * 返回上一个界面，并发送事件
     */
    private void finishWithReviewItem() {
        // The event is posted after finish() is requested. It carries the same item instance whose
        // count this screen has been changing.
        finish();
        // 发送事件
        EventBus.getDefault().post(new SubmitInvReviewSingleProduceBatchEvent(currentItem));
    }

    /**
     * 初始化模式 布局
     */
    private void updateModeLayout() {
        // The mode label is shown only when more than one mode is allowed. Since the label sits to
        // the left of the field, the field's left margin drops to 0; with the label hidden, all
        // four margins are used.
        if (scanModeList != null && scanModeList.size() > 1) {
            mTvMode.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) mEtKeywords.getLayoutParams()).leftMargin = 0;
            ((LinearLayout.LayoutParams) mEtKeywords.getLayoutParams()).topMargin = margin;
            ((LinearLayout.LayoutParams) mEtKeywords.getLayoutParams()).rightMargin = margin;
            ((LinearLayout.LayoutParams) mEtKeywords.getLayoutParams()).bottomMargin = margin;
            updateScanModeSelection();

        } else {
            mTvMode.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) mEtKeywords.getLayoutParams()).leftMargin = margin;
            ((LinearLayout.LayoutParams) mEtKeywords.getLayoutParams()).topMargin = margin;
            ((LinearLayout.LayoutParams) mEtKeywords.getLayoutParams()).rightMargin = margin;
            ((LinearLayout.LayoutParams) mEtKeywords.getLayoutParams()).bottomMargin = margin;
            refreshScanModeView();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_review_single_produce_batch;
    }

    /*
     * 商品界面刷新
     */
    private void refreshItemCard() {
        if (currentItem == null) {
            return;
        }
        goodsCardPresenter.bind(mLayoutGoodsCard, currentItem);
    }

    private boolean isRuleAdded(String ruleId) {
        String formattedRuleId = (StringUtils.isNotEmpty(ruleId) ? ruleId : null);
        // Empty and null ids are treated the same, and no rule counts as added before the first
        // accepted scan.
        return addedRuleIds != null && addedRuleIds.contains(formattedRuleId);
    }

    private boolean hasMultipleRules(List<BoxRuleDetail> ruleDetails) {
        return ruleDetails != null && ruleDetails.size() > 1;
    }

    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        // Without a stored policy the screen assumes the locator-inventory mode, which turns off
        // the box-rule fallback in handleBarcodeScan.
        locatorBoxMode = policy == null ? LocatorBoxMode.LOC_INV.key : policy.getLocatorBoxMode();
        // 模式布局
        updateModeLayout();
        // 加载货主策略
        loadOwnerPolicy();
    }

    @Override
    protected void initServices() {
        super.initServices();
        // The box-rule service must be set before onViewReady, since scans and reporting call it.
        repository =  BoxRuleServiceImpl.getInstance();
    }

    /**
     * PDA 主键 确定
     */
    @Override
    protected void onPrimaryKeyUp() {

        // 左侧按钮可用时触发点击
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            // Lets the PDA confirm key act like the close button, but only while that button can
            // actually be clicked.
            mLayoutLeft.performClick();
        }
    }

    /**
     * PDA 副键 取消
     */
    @Override
    protected void onSecondaryKeyUp() {
        // nothing
    }

    /**
     * 返回处理
     */
    @OnClick
    public void back() {
        // Routed through onBackPressed so that closing always returns the item through the event.
        onBackPressed();
    }

    /**
     * 查询类型选择
     */
    @OnClick
    public void changeQueryMode() {
        // Box lines keep box-code mode, so the selector does not open for them.
        if (currentItem == null || LocInvType.BOX.key == currentItem.getType()) {
            return;
        }
        queryModeDialog.show();
        hideKeyboard(mEtKeywords);
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_close);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.inv_review_produce);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 外边距，用于模式适配
        margin = DensityUtils.dpToPx(this, 10.0F);
        // 商品项显示代理
        initGoodsCardListener();
        // 模式选择对话框
        queryModeDialog = new ChooseConditionDialog(this);
        queryModeDialog.setTitle(R.string.scan_mode);
        queryModeDialog.setListener(this::onScanModeSelected);

        // 商品信息
        boxNumDialog = new SkuNumEditDialog(this);
        boxNumDialog.setShowLocator(true);
        boxNumDialog.setCallback(this::onBoxNumConfirmed);
        // 单品信息
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);

        // 关键字
        mEtKeywords.setExecutableArea(2);
        // 关键字键入
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                submitKeywords();
            }

            @Override
            public void onContentChanged(EditText view) {
                // 不处理
            }
        });
        mEtKeywords.setOnEditorActionListener(this::onEditorAction);
        mEtKeywords.requestFocus();
    }

    @SuppressWarnings("SameReturnValue")
    @OnTouch
    public boolean hideKeyboard(View view) {
        // 键盘隐藏
        view.post(this::focusKeywords);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Every back press finishes and posts the item with its current count; there is no discard
        // path.
        finishWithReviewItem();
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginInfo) {
        // Finishes without posting the review event.
        finish();
    }


    @Override
    protected void initViews() {
        // 获取数据
        Intent intent = getIntent();
        if (intent != null) {
            // The requested mode is read first and may then be corrected below to fit the line
            // type.
            scanMode = intent.getIntExtra("scanMode", ScanMode.BAR_CODE.key);
            scanModeList = intent.getStringArrayListExtra("supportScanModeList");
            currentItem = (InvReviewItem) intent.getSerializableExtra("item");
            locatorCode = intent.getStringExtra("locatorCode");
            jobNo = intent.getStringExtra("jobNo");

            // 商品类型选中条码模式
            if (currentItem != null && LocInvType.SKU.key == currentItem.getType()) {
                if (ScanMode.BAR_CODE.key != scanMode && ScanMode.SKU_CODE.key != scanMode) {
                    scanMode = ScanMode.BAR_CODE.key;
                }
                // 移除箱码模式
                if (scanModeList != null) {
                    // Modes are removed by display text because the list holds display strings,
                    // not mode keys.
                    scanModeList.remove(ScanMode.BOX_CODE.getValue(this));
                }
                // 箱类型使用箱码模式
            } else if (currentItem != null && LocInvType.BOX.key == currentItem.getType()) {
                if (ScanMode.BOX_CODE.key != scanMode) {
                    scanMode = ScanMode.BOX_CODE.key;
                }
                // 仅保留箱码模式
                if (scanModeList != null) {
                    scanModeList.remove(ScanMode.BAR_CODE.getValue(this));
                    scanModeList.remove(ScanMode.SKU_CODE.getValue(this));
                }
            }
            showTotalInv = intent.getBooleanExtra("isShowTotalInv", false);
        }
    }

}
