/*
 * Collects serial numbers for one SKU on a trade. Typed or scanned text is split into codes, and
 * each code is checked locally against the SKU prefix, the allowed-code list and the codes already
 * entered. The remaining codes go to the trade repository, and the server's answers filter them
 * again before they join the list. serialNumbers holds the entries in display order and
 * serialNumberMap holds the same objects under buildSnKey keys; positionIndexMap maps each key to
 * its list position after every refresh, so a delete event can remove by index. When the count
 * reaches maxItemNum with no flagged entry, refreshList(true) submits on its own.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.InventoryDetailHolder;
import com.valrabex.wms.android.event.DeleteSerialNumberEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.SerialNumberAdapter;
import com.valrabex.wms.android.module.biz.inv.SnOuterBoxInputActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for entering serial numbers for one SKU of a trade. The quota (maxItemNum), the SKU and
 * the trade id come in the intent. The existing serial numbers and the allowed codes come through
 * the InventoryDetailHolder event posted by launch(). On submit, the list is posted back in a
 * SubmitSerialNumberListEvent.
 */
public class UnpackInputSerialNumberActivity extends BaseActivity {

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
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_current_num)
    TextView mTvCurrentNum;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.recycler_view)
    RecyclerView mRvSnList;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.et_sn) ExecutableEditText mEtSn;

    /**
     * Read from the user profile in onViewReady; it only picks which prefix error text
     * checkSnPrefixMatch returns.
     */
    private boolean medicalIndustry;
    /**
     * Passed to StringUtils.splitBySemicolon in splitAndAdd to control whether a comma also
     * separates codes.
     */
    private boolean disableCommaSplitter;
    private SerialNumberAdapter snAdapter;
    /**
     * Quota from the intent, 0 when absent. With 0 and unlimitedItems false, addSnCodes breaks at
     * the first valid code, so nothing can be added. With 3, a scan of five valid codes queries
     * only the first three.
     */
    private int maxItemNum = 0; // 配货数量
    private Sku sku; // 配货商品信息
    /**
     * Only when true does checkSnPrefixMatch compare codes with the SKU prefix.
     */
    private boolean checkSnPrefix = false; // 校验 sn 前缀
    private GoodsCardRenderer goodsCardHelper;
    private List<SerialNumber> serialNumbers; // 已有序列号
    /**
     * When non-empty, checkSnQuota rejects any code whose all-lower-case or all-upper-case form is
     * not in this list. When empty, any code passes.
     */
    private List<String> allowedSnCodes; // 允许录入的序列号编码
    /**
     * When true, addSnCodes skips the maxItemNum cap and submit skips its over-quota check.
     */
    private boolean unlimitedItems = false;
    /**
     * Gate read by shouldAutoSubmit; inside refreshList the parameter of the same name hides it.
     */
    private boolean autoSubmit = true;
    private TradeRemoteApi snRepository; // 数据接口
    /**
     * Same SerialNumber objects as serialNumbers, keyed by buildSnKey. Delete events look entries
     * up here, and checkDuplicates compares its values.
     */
    private Map<String, SerialNumber> serialNumberMap; // 序列号键值映射
    /**
     * Key to list position, stored as text and rewritten by rebuildPositionIndex on every refresh.
     */
    private Map<String, String> positionIndexMap; // 序列号当前索引缓存
    /**
     * If empty, querySerialNumbers returns before any request, so entered codes are dropped. The
     * server's trade id is also compared with it.
     */
    private String tradeId;

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Re-shows the soft keyboard for mEtSn after the UI settles. Returning false leaves the touch
     * unconsumed.
     */
    @OnTouch(R.id.view_bg)
    public boolean hideKeyboard(View view) {
        view.post(() -> showSnKeyboard());
        return false;
    }

    private void showSnKeyboard() {
        showSoftInput(mEtSn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // These keys must match the extras written by launch().
            maxItemNum = intent.getIntExtra("maxItemNum", 0);
            sku = (Sku) intent.getSerializableExtra("item");
            tradeId = intent.getStringExtra("tradeId");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initServices() {
        super.initServices();
        snRepository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back_white);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.input_serial_number);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.ok);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCard();
        mRvSnList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvSnList.setHasFixedSize(true);
        snAdapter = new SerialNumberAdapter(this);
        snAdapter.setReadOnly(true);
        mRvSnList.setAdapter(snAdapter);
        mEtSn.setExecutableArea(2);
        mEtSn.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                handleSnInput();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        // onEditorAction always returns true, so the editor action is consumed even when it is not
        // Done or Enter.
        mEtSn.setOnEditorActionListener((textView, actionId, event) -> onEditorAction(textView, actionId, event));
        mEtSn.requestFocus();
    }

    @Override
    protected void onViewReady() {
        UserProfile profile = sessionStore.getUserProfile();
        // A missing profile leaves both flags false.
        medicalIndustry = profile != null && profile.getEnableMedicalIndustry();
        disableCommaSplitter = profile != null && profile.getDisableCommaForSnSplitter();
        initInputView();
        refreshGoodsCard();
        // initSerialNumbers must run before refreshList: it creates positionIndexMap, which
        // rebuildPositionIndex writes into when the list is non-empty.
        initSerialNumbers();
        // false so a preloaded list that already fills the quota is not submitted the moment the
        // screen opens.
        refreshList(false);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key acts as a tap on the back area, but only while that area is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // onLoadingShown makes this area unclickable, so the secondary key does nothing during a
        // request.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks submit and new input while a serial number query is pending; onLoadingDismissed
        // restores both.
        mLayoutRight.setClickable(false);
        mEtSn.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtSn.setEnabled(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * 初始化商品卡片
     */
    private void initGoodsCard() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // Uses the screen's own sku, not the callback argument, and opens the picture view
                // limited to the LOC_BOX module.
                if (null == UnpackInputSerialNumberActivity.this.sku) {
                    return;
                }
                PictureViewWithFastJumpActivity.startWithModules(UnpackInputSerialNumberActivity.this, UnpackInputSerialNumberActivity.this.sku, null,
                        Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }
        });
    }

    /**
     * 初始化输入框的配置
     */
    private void initInputView() {
        mTvMode.setVisibility(View.GONE);
        mEtSn.setHint(R.string.input_serial_number_hint);
    }

    /**
     * 初始化序列号
     */
    private void initSerialNumbers() {
        // Rebuilt on each call. serialNumbers is created empty only when the sticky event did not
        // supply a list.
        positionIndexMap = new HashMap<>();
        if (serialNumbers == null) {
            serialNumbers = new ArrayList<>();
        }
        if (this.serialNumberMap == null) {
            this.serialNumberMap = new HashMap<>();
        }
        for (SerialNumber sn : serialNumbers) {
            String key = buildSnKey(sn);
            serialNumberMap.put(key, sn);
        }
    }

    /**
     * 根据序列号编码添加序列号
     */
    private void addSnCodes(List<String> snCodes) {
        // Null or empty input returns without feedback.
        if (snCodes == null || snCodes.size() == 0) {
            return;
        }
        // Toast and error sound are given only when a single code came in; in a batch, invalid
        // codes are skipped here without notice.
        boolean singleSerialNumber = snCodes.size() == 1;
        // 已添加的序列号
        List<String> addedCodes = new ArrayList<>();
        for (String snCode : snCodes) {
            if (StringUtils.isNotEmpty(snCode)) {
                // Null or empty codes stay as they are, and validateSn then rejects them as empty.
                snCode = snCode.trim();
            }
            // sn 编码重复则无需添加
            if (addedCodes.contains(snCode)) {
                continue;
            }
            // 校验是否可用序列号编码, 否则跳过该编码
            String snCheckResult = validateSn(snCode);
            if (StringUtils.isNotEmpty(snCheckResult)) {
                if (singleSerialNumber) {
                    FeedbackUtils.showToastMessage(this, snCheckResult,
                            Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                }
                continue;
            }
            // Without a cap, every code that passes validation is queued.
            if (unlimitedItems) {
                addedCodes.add(snCode);
                continue;
            }
            // 序列号数量超过配货量, 自动添加前 N 个, 无需添加后续序列号
            if (addedCodes.size() < maxItemNum) {
                addedCodes.add(snCode);
            } else {
                if (singleSerialNumber) {
                    FeedbackUtils.showToastMessage(this, getString(R.string.over_max_sn_tip) + maxItemNum,
                            Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                }
                break;
            }
        }
        if (addedCodes.size() == 0) {
            return;
        }
        // 根据序列号编码查询序列号详情
        querySerialNumbers(addedCodes);
    }

    /**
     * 根据与配货单相关的序列号编码查询序列号详情
     * @param snCodes 序列号编码, 不能为空
     */
    private void querySerialNumbers(List<String> snCodes) {
        // A missing SKU or an inventory property of 0 falls back to LocInvProperty.NORMAL.key.
        int inventoryProperty = sku != null ? sku.getInventoryProperty() : 0;
        inventoryProperty = inventoryProperty != 0 ? inventoryProperty : LocInvProperty.NORMAL.key;
        List<String> tradeIds = new ArrayList<>();
        if (StringUtils.isNotEmpty(tradeId)) {
            tradeIds.add(tradeId);
        }
        // With no trade id the method returns before showLoading, so the codes are neither queried
        // nor reported.
        if (tradeIds.size() == 0) {
            return;
        }
        showLoading();
        snRepository.loadTradeSkuSnList(snCodes, tradeIds, inventoryProperty, new ResponseCallback<GetTradeSkuSnListResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                // Passes true, so a request failure is toasted even when a batch was sent.
                showQueryError(true, msg);
            }

            @Override
            public void onSuccess(GetTradeSkuSnListResponse response) {
                applySnResults(response.getSnReturnObjectList(), snCodes);
            }
        });
    }

    /**
     * Always dismisses the loading state; toast and sound only when single is true, with
     * error_data_base used when msg is null.
     */
    private void showQueryError(boolean single, String msg) {
        dismissLoading();
        if (single) {
            FeedbackUtils.showToastMessage(this, msg != null ? msg : getString(R.string.error_data_base),
                    Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * 将本次查询的结果应用到配货明细
     */
    private void applySnResults(List<SnReturnObject> snReturnObjectList, List<String> snCodes) {
        // snCodes is the list built by addSnCodes and is changed in place below. Without a SKU
        // nothing can be matched, so loading is only dismissed.
        if (snCodes.size() == 0 || sku == null) {
            showQueryError(false, null);
            return;
        }
        boolean singleSerialNumber = snCodes.size() == 1;
        // Kept before any removal so the batch warnings below can tell whether some codes were
        // dropped.
        int originCount = snCodes.size();
        String skuId = StringUtils.isNotEmpty(sku.getSkuId()) ? sku.getSkuId() : "";
        String ownerId = StringUtils.isNotEmpty(sku.getOwnerId()) ? sku.getOwnerId() : "";
        int inventoryProperty = sku.getInventoryProperty() != 0 ?
            sku.getInventoryProperty() : LocInvProperty.NORMAL.key;
        Map<String, SnReturnObject> snMap = new HashMap<>();
        if (snReturnObjectList != null && snReturnObjectList.size() > 0) {
            // Each returned code runs through three rejections in order: a server error message, a
            // different SKU, owner or inventory property, then a binding to another trade. The
            // first rule hit removes the code and reports it.
            for (SnReturnObject sn : snReturnObjectList) {
                // 校验服务端返回的错误信息
                if (sn != null && snCodes.contains(sn.getSnCode())
                    && StringUtils.isNotEmpty(sn.getErrMsg())) {
                    snCodes.remove(sn.getSnCode());
                    showQueryError(singleSerialNumber,
                        StringUtils.isNotEmpty(sn.getErrMsg()) ? sn.getErrMsg() : null);
                    continue;
                }
                // 本地数据校验, 是否是同一商品
                if (sn != null && snCodes.contains(sn.getSnCode())
                    && (!skuId.equalsIgnoreCase(sn.getSkuId())
                    || !ownerId.equalsIgnoreCase(sn.getOwnerId())
                    || inventoryProperty != sn.getInventoryProperty())) {
                    snCodes.remove(sn.getSnCode());
                    showQueryError(singleSerialNumber, null);
                    continue;
                }
                // 是否已在其他配货单
                if (sn != null && snCodes.contains(sn.getSnCode())
                    && StringUtils.isNotEmpty(sn.getTradeId())
                    && !sn.getTradeId().equalsIgnoreCase("null")
                    && (!sn.getTradeId().equalsIgnoreCase(tradeId) || !sn.getExistCurTrade())) {
                    snCodes.remove(sn.getSnCode());
                    showQueryError(singleSerialNumber, null);
                    continue;
                }
                if (sn != null) {
                    snMap.put(sn.getSnCode(), sn);
                }
            }
        }
        // Removal is by exact String match, so this step is case-sensitive, unlike
        // checkExistingSn.
        if (serialNumbers != null && serialNumbers.size() > 0 && snCodes.size() > 0) {
            for (SerialNumber serialNumber : serialNumbers) {
                // 已存在的序列号编码不再添加
                snCodes.remove(serialNumber.getSn());
            }
        }
        // 批量时全部或部分序列号无效的提示
        if (!singleSerialNumber) {
            if (snCodes.size() == 0) {
                dismissLoading();
                FeedbackUtils.showToastRes(this, R.string.all_sn_form_erp_invalid, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            if (snCodes.size() < originCount) {
                FeedbackUtils.showToastRes(this, R.string.part_sn_form_erp_invalid, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            }
        }
        dismissLoading();
        // Codes the server did not return still get added, with a null custom code.
        for (String snCode : snCodes) {
            SnReturnObject snReturnObject = snMap.get(snCode);
            String skuSnCustomCode = snReturnObject != null ? snReturnObject.getSnCustomCode() : null;
            SerialNumber serialNumber = new SerialNumber(snCode, skuSnCustomCode);
            serialNumbers.add(serialNumber);
            String key = buildSnKey(serialNumber);
            serialNumberMap.put(key, serialNumber);
        }
        // true so the entry that fills the quota triggers auto-submit.
        refreshList(true);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction()
            && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            handleSnInput();
        }
        return true;
    }

    private void handleSnInput() {
        String input = mEtSn.getText() != null
                       ? mEtSn.getText().toString().trim() : "";
        // The field is cleared before validation, so rejected input must be entered again.
        mEtSn.setText(null);
        hideKeyboard(mEtSn);
        if (StringUtils.isEmpty(input)) {
            return;
        }
        splitAndAdd(input);
    }

    /**
     * 刷新商品信息
     */
    private void refreshGoodsCard() {
        if (sku == null) {
            return;
        }
        // The quota label is filled only when a SKU is present.
        mTvTotalNum.setText(String.valueOf(this.maxItemNum));
        goodsCardHelper.bind(mLayoutGoodsCard, sku);
    }

    /**
     * 刷新序列号列表
     */
    private void refreshList(boolean autoSubmit) {
        int serialNumberCount = serialNumbers != null ? serialNumbers.size() : 0;
        mTvCurrentNum.setText(String.valueOf(serialNumberCount));
        // The count turns red only when it exceeds maxItemNum; equal or below stays blue.
        mTvCurrentNum.setTextColor(serialNumberCount > maxItemNum
            ? getResources().getColor(R.color.cd_red) : getResources().getColor(R.color.cd_blue));
        snAdapter.setSerialNumbers(serialNumbers);
        snAdapter.notifyDataSetChanged();
        // Runs after every list change so cached positions stay in step with serialNumbers before
        // the next delete event.
        rebuildPositionIndex();
        if (autoSubmit && shouldAutoSubmit()) {
            submit();
        }
    }

    /**
     * 重建索引缓存
     */
    private void rebuildPositionIndex() {
        if (serialNumbers == null || serialNumbers.size() == 0) {
            return;
        }
        // Writes each current key with its index as text: for [A, B], a maps to "0" and b to "1".
        // An empty list leaves the map as it is.
        for (int i = 0; i < serialNumbers.size(); i++) {
            SerialNumber serialNumber = serialNumbers.get(i);
            String key = buildSnKey(serialNumber);
            positionIndexMap.put(key, String.valueOf(i));
        }
    }

    /**
     * SN 编码非法判断, 将非法标识附值到 serialNumber 对象上
     * @return 存在非法返回 true, 其它情况返回 false
     */
    private boolean checkDuplicates() {
        if (this.serialNumberMap == null || serialNumberMap.size() == 0){
            return false;
        }
        // Entries whose keys differ only by custom remark or outer box code are separate values
        // here, so the same sn can appear twice and be compared.
        List<SerialNumber> serialNumberList = new ArrayList<>(serialNumberMap.values());
        if (serialNumberList.size() == 0) {
            return false;
        }
        boolean isIllegal = false;
        // Compares every pair once, ignoring case, on sn and, when both are set, on custom remark.
        // A match flags both entries and makes the result true.
        for (int i = 0; i < serialNumberList.size(); i++) {
            SerialNumber target = serialNumberList.get(i);
            target.setIsSnIllegal(false);
            target.setIsRemarkIllegal(false);
            for (int j = i + 1; j < serialNumberList.size(); j++) {
                SerialNumber serialNumber = serialNumberList.get(j);
                if (target.getSn().equalsIgnoreCase(serialNumber.getSn())) {
                    // 序列号编码重复
                    target.setIsSnIllegal(true);
                    serialNumber.setIsSnIllegal(true);
                    isIllegal = true;
                } else {
                    target.setIsSnIllegal(false);
                    serialNumber.setIsSnIllegal(false);
                }
                if (StringUtils.isNotEmpty(target.getSnCustomRemark())
                    && StringUtils.isNotEmpty(serialNumber.getSnCustomRemark())) {
                    // 自定义码重复
                    if (target.getSnCustomRemark().equalsIgnoreCase(serialNumber.getSnCustomRemark())) {
                        target.setIsRemarkIllegal(true);
                        serialNumber.setIsRemarkIllegal(true);
                        isIllegal = true;
                    } else {
                        target.setIsRemarkIllegal(false);
                        serialNumber.setIsRemarkIllegal(false);
                    }
                }
            }
        }
        return isIllegal;
    }

    /**
     * 校验序列号编码是否在允许录入的序列号编码中
     * @return 告警信息, 存在返回信息, 其它情况返回 null
     */
    private String checkSnQuota(String snCode) {
        if (StringUtils.isNotEmpty(snCode)) {
            // 不限数量且已超过配货量时不再校验
            if (unlimitedItems) {
                int currentSerialNumberCount = serialNumbers != null ? serialNumbers.size() : 0;
                if (currentSerialNumberCount > maxItemNum) {
                    return null;
                }
            }
            // Matches only the whole code in all-lower or all-upper case: list ["abc"] accepts
            // "ABC" and "abc".
            boolean notAllowedSn = allowedSnCodes != null && allowedSnCodes.size() > 0
                && !allowedSnCodes.contains(snCode.toLowerCase()) && !allowedSnCodes.contains(snCode.toUpperCase());
            if (notAllowedSn) {
                return getString(2131757175);
            } else {
                return null;
            }
        }
        return getString(R.string.sn_can_not_empty);
    }

    /**
     * 检查序列号是否符合商品定义的前缀规则
     * @return 告警信息, 存在返回信息, 其它情况返回 null
     */
    private String checkSnPrefixMatch(String snCode) {
        if (StringUtils.isNotEmpty(snCode)) {
            // 校验 sn 前缀
            if (this.checkSnPrefix) {
                String snPrefix = sku != null ? sku.getSnPrefix() : "";
                // The prefix test is case-sensitive. A missing SKU or an empty prefix passes.
                boolean invalidPrefix = StringUtils.isNotEmpty(snPrefix)
                    && !snCode.startsWith(snPrefix);
                if (invalidPrefix) {
                    return getString(this.medicalIndustry ? R.string.invalid_sn_prefix_m : R.string.invalid_sn_prefix);
                }
            }
            return null;
        }
        return getString(R.string.sn_can_not_empty);
    }

    /**
     * 检查序列号编码是否已存在
     * @param  snCode 校验编码
     * @return 告警信息, 存在返回信息, 其它情况返回 null
     */
    private String checkExistingSn(String snCode) {
        // validateSn reaches this step only after the empty-code checks, so snCode is non-null
        // here.
        if (serialNumbers != null && serialNumbers.size() > 0) {
            boolean existingSn = false;
            for (SerialNumber serialNumber : serialNumbers) {
                // Case-insensitive: "ab12" matches a stored "AB12".
                if (snCode.toLowerCase().equalsIgnoreCase(serialNumber.getSn())) {
                    existingSn = true;
                    break;
                }
            }
            if (existingSn) {
                return getString(R.string.sn_is_existing);
            }
        }
        return null;
    }

    /**
     * 校验序列号编码, 用于判断编码是否可以录入, 返回本次校验的告警信息
     * @param  snCode 校验编码
     * @return 告警信息, 存在返回信息, 其它情况返回 null
     */
    private String validateSn(String snCode) {
        // 检查序列号是否符合商品定义的前缀规则
        String prefixCheckResult = checkSnPrefixMatch(snCode);
        if (StringUtils.isNotEmpty(prefixCheckResult)) {
            return prefixCheckResult;
        }
        // 检查序列号编码是否允许录入
        String quotaCheckResult = checkSnQuota(snCode);
        if (StringUtils.isNotEmpty(quotaCheckResult)) {
            return quotaCheckResult;
        }
        // 检查序列号编码是否已经存在
        return checkExistingSn(snCode);
    }

    /**
     * 按分隔符拆分输入的序列号编码并添加
     */
    private void splitAndAdd(String snCode) {
        List<String> snCodes = StringUtils.splitBySemicolon(snCode, disableCommaSplitter);
        addSnCodes(snCodes);
    }

    private boolean shouldAutoSubmit() {
        // True only when the autoSubmit field is set, the list is non-empty, no entry is flagged,
        // and the size equals maxItemNum exactly. With a quota of 3, the third entry submits; a
        // fourth does not.
        if (autoSubmit && serialNumbers != null && serialNumbers.size() > 0) {
            for (SerialNumber sn : serialNumbers) {
                if (sn.getIsSnIllegal() || sn.getIsRemarkIllegal()) {
                    return false;
                }
            }
            return serialNumbers.size() == maxItemNum;
        }
        return false;
    }

    /**
     * Three results: null when an entry is already flagged (a toast is shown), true when
     * checkDuplicates finds a repeat, false otherwise, including for an empty list.
     */
    private Boolean validateAllSns() {
        if (serialNumbers == null || serialNumbers.size() == 0) {
            return false;
        }
        for (SerialNumber sn : serialNumbers) {
            if (sn.getIsSnIllegal() || sn.getIsRemarkIllegal()) {
                FeedbackUtils.showToastRes(this, R.string.sn_invalid, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return null;
            }
        }
        boolean hasDuplicates = checkDuplicates();
        if (hasDuplicates) {
            return true;
        }
        return false;
    }

    @Subscribe
    public void onDeleteSerialNumberEvent(DeleteSerialNumberEvent holder) {
        // Ignored while SnOuterBoxInputActivity is in the activity stack.
        if (AppManager.getInstance().findActivity(SnOuterBoxInputActivity.class) != null) {
            return;
        }
        if (this.serialNumbers == null || this.serialNumbers.size() == 0) {
            return;
        }
        String key = buildSnKey(holder.getSerialNumber());
        SerialNumber serialNumber = this.serialNumberMap.get(key);
        if (serialNumber == null)  {
            return;
        }
        this.serialNumberMap.remove(key);
        // Removal uses the position cached at the last refresh. Without a cached position the
        // entry leaves the map but stays in the list.
        String indexStr = this.positionIndexMap.get(key);
        if (StringUtils.isNotEmpty(indexStr)) {
            int index = NumberUtil.toInt(indexStr);
            this.serialNumbers.remove(index);
        }
        // true, so a delete that brings the count to exactly maxItemNum submits at once.
        refreshList(true);
    }

    /**
     * 接收页面启动时传入的序列号数据
     * @param holder  已有序列号及允许录入的序列号编码
     */
    @Subscribe(sticky = true)
    public void onSendInputSerialNumberDataEvent(InventoryDetailHolder holder) {
        if (null == holder) {
            return;
        }
        // Null lists from the holder become empty lists, so later code sees null only when no
        // event arrived.
        serialNumbers = holder.getSerialNumbers() != null ? holder.getSerialNumbers() : new ArrayList<>();
        allowedSnCodes = holder.getCodes() != null ? holder.getCodes() : new ArrayList<>();
        // Removed once consumed, so this holder is not delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(holder);
    }

    /**
     * 反馈序列号列表，并退出当前页面
     */
    @OnClick
    public void submit() {
        // Returns while a query is pending, so auto-submit cannot run in the middle of a request.
        if (isLoadingShowing()) {
            return;
        }
        // With quota 2 and 3 entries, a toast ending in "2" is shown and nothing is sent.
        if (!unlimitedItems && serialNumbers != null && serialNumbers.size() > maxItemNum) {
            FeedbackUtils.showToastMessage(this, getString(R.string.over_max_sn_tip) + maxItemNum,
                Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        Boolean verifyResult = validateAllSns();
        if (verifyResult == null) {
            return;
        }
        if (verifyResult) {
            // 出现重复
            FeedbackUtils.showToastRes(this, R.string.sn_duplicate, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            // Redraws the list so the duplicate flags just set by checkDuplicates become visible.
            refreshList(false);
            return;
        }
        if (null != serialNumbers && serialNumbers.size() > 0) {
            for (SerialNumber serialNumber : serialNumbers) {
                serialNumber.setCommit(true);
            }
        }
        finish();
        // Posted after finish(); the event carries the SKU, the count and the committed list.
        EventBus.getDefault().post(new SubmitSerialNumberListEvent(sku, getSerialNumberCount(), serialNumbers, null, null));
    }

    private int getSerialNumberCount() {
        return serialNumbers != null ? serialNumbers.size() : 0;
    }

    /**
     * Each non-empty part is lower-cased and empty parts are passed as null, so "AB1" and "ab1"
     * with the same remark and box give the same key.
     */
    private String buildSnKey(SerialNumber serialNumber) {
        if (serialNumber == null) {
            return null;
        }
        return StringUtils.joinNonEmpty("_",
                StringUtils.isNotEmpty(serialNumber.getSn()) ? serialNumber.getSn().toLowerCase() : null,
                StringUtils.isNotEmpty(serialNumber.getSnCustomRemark()) ? serialNumber.getSnCustomRemark().toLowerCase() : null,
                StringUtils.isNotEmpty(serialNumber.getOuterBoxCode()) ? serialNumber.getOuterBoxCode().toLowerCase() : null);
    }

    public static void launch(Context context, String tradeId, int maxItemNum, Sku sku, List<SerialNumber> serialNumbers, List<String> allowedSnCodes) {
        Intent intent = new Intent(context, UnpackInputSerialNumberActivity.class);
        intent.putExtra("maxItemNum", maxItemNum);
        intent.putExtra("item", sku);
        intent.putExtra("tradeId", tradeId);
        // The data goes as a sticky event posted after startActivity, so the new screen can still
        // receive it when it subscribes later.
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new InventoryDetailHolder(serialNumbers, allowedSnCodes, null, null));
    }
}
