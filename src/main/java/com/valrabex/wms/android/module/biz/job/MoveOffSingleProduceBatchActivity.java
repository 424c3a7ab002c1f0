/*
 * Shows one produce-batch job detail on a goods card and lets the operator move stock off it by
 * scanning codes or typing a quantity. initViews narrows the scan mode and mode list from the
 * start intent to what the detail's inventory type allows. onViewReady loads the owner's storage
 * policy, and the barcode index is built only once that policy is applied, so bar-code scans do
 * nothing until then. Each accepted scan or dialog entry rewrites the detail's current number and
 * rebinds the card. Leaving the screen always posts the detail on the EventBus.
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
import com.valrabex.wms.android.event3.SubmitMoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.DensityUtils;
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

public class MoveOffSingleProduceBatchActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;

    private ChooseConditionDialog modeDialog;
    private SkuNumEditDialog skuNumDialog;
    private SkuNumEditDialog boxNumDialog;
    /**
     * Built in initBarCodeAnalyzer after the owner policy arrives; it is null before that, and
     * matchBarCode then does nothing.
     */
    private BarCodeIndex<JobDetail> barCodeAnalyzer;

    /**
     * Holds the display labels of the offered modes, as returned by ScanMode getValue, not the
     * mode keys.
     */
    private List<String> supportScanModes;
    private int scanMode = ScanMode.BAR_CODE.key;
    /**
     * When this equals MoveOffMode.TOTAL_NUM.key, both addScannedNum and applyCurrentNum return
     * without changing the count.
     */
    private int offMode = MoveOffMode.TOTAL_NUM.key;
    /**
     * Ten dp converted to pixels in initListeners and used for the keyword field margins; it stays
     * 0 until that method runs.
     */
    private int margin;
    private StorageOwnerPolicy ownerPolicy;

    /**
     * The single job line being worked on; it is changed in place and posted on exit.
     */
    private JobDetail detail;

    private GoodsCardRenderer goodsCardAdapter;

    /**
     * Packs the arguments into intent extras under the keys initViews reads back; the detail
     * travels as a Serializable extra.
     */
    public static void start(Context context, int initMode, ArrayList<String> supportModes, int offMode, JobDetail detail, boolean enableKeep) {
        Intent intent = new Intent(context, MoveOffSingleProduceBatchActivity.class);
        intent.putExtra("scanMode", initMode);
        intent.putStringArrayListExtra("supportScanModeList", supportModes);
        intent.putExtra("offMode", offMode);
        intent.putExtra("detail", detail);
        intent.putExtra("enableKeep", enableKeep);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // When an extra is missing, the defaults are bar-code scanning and the total-number
            // off mode.
            scanMode = intent.getIntExtra("scanMode", ScanMode.BAR_CODE.key);
            supportScanModes = intent.getStringArrayListExtra("supportScanModeList");
            offMode = intent.getIntExtra("offMode", MoveOffMode.TOTAL_NUM.key);
            detail = (JobDetail) intent.getSerializableExtra("detail");

            // SKU lines accept only bar-code or SKU-code scans, so any other starting mode falls
            // back to bar code (a BOX_CODE start becomes BAR_CODE), and the box-code label is
            // dropped from the chooser list.
            if (detail != null && LocInvType.SKU.key == detail.getType()) {
                if (ScanMode.BAR_CODE.key != scanMode && ScanMode.SKU_CODE.key != scanMode)
                {
                    scanMode = ScanMode.BAR_CODE.key;
                }
                if (null != supportScanModes) {
                    supportScanModes.remove(ScanMode.BOX_CODE.getValue(this));
                }
            } else if (detail != null && LocInvType.BOX.key == detail.getType()) {
                // Box lines can only be matched by box code, so the mode is forced to it and both
                // item-code labels are removed.
                if (ScanMode.BOX_CODE.key != scanMode) {
                    scanMode = ScanMode.BOX_CODE.key;
                }
                if (null != supportScanModes) {
                    supportScanModes.remove(ScanMode.BAR_CODE.getValue(this));
                    supportScanModes.remove(ScanMode.SKU_CODE.getValue(this));
                }
            }
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_arrow_back_white);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.product_batch);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        margin = DensityUtils.dpToPx(this, 10);

        initGoodsCardAdapter();

        // The chooser reports the picked label to onScanModeSelected, which maps it back to a mode
        // key.
        modeDialog = new ChooseConditionDialog(this);
        modeDialog.setTitle(R.string.config_set);
        modeDialog.setListener(this::onScanModeSelected);

        // Two dialogs are kept so confirmations can be routed by type: the SKU dialog only applies
        // to non-box lines and the box dialog only to non-SKU lines.
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback((locator, value, sku) -> onSkuNumConfirmed(locator, value, sku));

        boxNumDialog = new SkuNumEditDialog(this);
        boxNumDialog.setShowLocator(true);
        boxNumDialog.setCallback((locator, value,box) -> onBoxNumConfirmed(locator, value, box));

        // Running the field's action area and pressing the IME done or Enter key both lead to
        // handleKeywordInput.
        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                handleKeywordInput();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtKeywords.setOnEditorActionListener((view, actionId, event) -> onKeywordEditorAction(view, actionId, event));

        mEtKeywords.requestFocus();
    }

    private void initGoodsCardAdapter() {
        goodsCardAdapter = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            // On this screen the delete action opens details: box lines go to the box rule screen,
            // with the box type defaulting to UNIQUE when it is missing, and other lines go to the
            // picture viewer.
            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (null == detail) return;
                if (LocInvType.BOX.key == detail.getType()) {
                    BoxRuleDetailActivity.start(
                            MoveOffSingleProduceBatchActivity.this,
                            (null != detail.getBoxType()) ? detail.getBoxType() : BoxType.UNIQUE.key,
                            detail.getBoxRuleId(),
                            detail.getBoxCode(),
                            detail.getBoxSpec(),
                            detail.getSkuTypeNum(),
                            detail.getSkuNum(),
                            detail.getBoxTime(),
                            detail.getBoxer());
                } else {
                    PictureViewActivity.start(MoveOffSingleProduceBatchActivity.this, detail);
                }
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
                if (null == detail) return;
                // The dialog caps entry at realBalanceNum and starts from the current number. A
                // real balance of 8 allows 0 to 8, and a balance of 0 or less opens nothing.
                int nums = NumberUtil.toInt(detail.getRealBalanceNum());
                if (nums > 0) {
                    SkuNumEditDialog numDialog = (LocInvType.BOX.key == detail.getType()) ? boxNumDialog : skuNumDialog;
                    numDialog.setLimit(0, nums, getString(R.string.sku_most_out) + detail.getRealBalanceNum());
                    numDialog.showSku(detail.getSourceLocatorCode(), detail.getCurrentNum(), detail);
                }
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_off_batch;
    }

    @Override
    protected void onViewReady() {
        // The mode layout is set first; the goods card is bound now and again once the owner
        // policy has been applied.
        updateLayoutForModes();
        loadOwnerPolicy();
        refreshGoodsCard();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware primary key acts as the back button only when that button is visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    private void updateLayoutForModes() {
        // With zero or one mode there is nothing to choose, so the mode label is hidden and the
        // field gets margins on all four sides. Otherwise the left margin is zero and the chooser
        // is filled.
        if (null == supportScanModes || supportScanModes.size() <= 1) {
            mTvMode.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEtKeywords.getLayoutParams();
            params.topMargin = margin;
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.bottomMargin = margin;
            refreshModeHint();
        } else {
            mTvMode.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEtKeywords.getLayoutParams();
            params.topMargin = margin;
            params.leftMargin = 0;
            params.rightMargin = margin;
            params.bottomMargin = margin;
            refreshModeChooser();
        }
    }

    private void refreshGoodsCard() {
        if (null == detail) return;
        goodsCardAdapter.bind(mLayoutGoodsCard, detail);
    }

    @OnClick({R.id.layout_left})
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finishAndNotify();
    }

    private void finishAndNotify() {
        // The event carries the detail with whatever current number was set, and it is posted on
        // every exit: back button, hardware key and auto-close.
        finish();
        EventBus.getDefault().post(new SubmitMoveOffSingleProduceBatchEvent(detail));
    }

    @OnClick({R.id.tv_mode})
    public void changeQueryMode() {
        // Box lines have only the box-code mode, so the chooser opens only for other types.
        if (null != detail && LocInvType.BOX.key != detail.getType()) {
            modeDialog.show();
            hideKeyboard(mEtKeywords);
        }
    }

    @OnTouch(R.id.fl_location)
    public boolean hideKeyboard(View v) {
        v.post(() -> showKeywordKeyboard());
        return false;
    }

    private void showKeywordKeyboard() {
        hideSoftInputFrom(mEtKeywords);
    }

    private void refreshModeHint() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        // Bar-code mode and SKU-code mode each get their own hint, and any other mode gets the
        // item-code hint.
        mEtKeywords.setHint(ScanMode.BAR_CODE.key == scanMode ? R.string.scan_hint_bar_code : (ScanMode.SKU_CODE.key == scanMode ? R.string.scan_hint_goods_code : R.string.scan_hint_item_code));
    }

    private void refreshModeChooser() {
        String scanModeValue = ScanMode.getValueByKey(this, scanMode);
        int initMode;
        if (null != supportScanModes) {
            // indexOf gives -1 when the current mode's label is not in the list, for example after
            // initViews removed it; that index is passed to setItems as the initial selection.
            initMode = supportScanModes.indexOf(scanModeValue);
        } else {
            initMode = -1;
        }
        modeDialog.setItems(supportScanModes, initMode);
        refreshModeHint();
    }

    private void refreshGoodsCardWithDetail() {
        if (null == detail) return;
        goodsCardAdapter.bind(mLayoutGoodsCard, detail);
    }

    private void onScanModeSelected(String sku) {
        // Converts the chosen label back to a mode key; only the hint is refreshed, not the
        // chooser list.
        scanMode = ScanMode.getKeyByValue(this, sku);
        refreshModeHint();
    }

    private boolean onKeywordEditorAction(TextView view, int actionId, KeyEvent event) {
        // Handles the Done action or an Enter key release. Returning true consumes every editor
        // action, including the Enter key-down.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            handleKeywordInput();
        }
        return true;
    }

    private void handleKeywordInput() {
        // Input is trimmed and lower-cased. The box and SKU matchers compare ignoring case, so
        // lower-casing does not stop those matches.
        String keywords = "";
        if (null != mEtKeywords.getText()) {
            keywords = mEtKeywords.getText().toString().trim().toLowerCase();
        }

        // The field is cleared and the keyboard hidden before the empty check, so even a blank
        // submit resets the field.
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);

        if (StringUtils.isEmpty(keywords)) return;

        // Routed by the current mode; an unknown mode key matches nothing.
        if (scanMode == ScanMode.BAR_CODE.key) {
            matchBarCode(keywords);
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            matchSkuCode(keywords);
        } else if (scanMode == ScanMode.BOX_CODE.key) {
            matchBoxCode(keywords);
        }
    }

    /**
     * Only the quantity string is used; the locator and model arguments are ignored.
     */
    private void onSkuNumConfirmed(String skuId, String num, BaseModel model) {
        skuNumDialog.dismiss();
        if (null != detail && LocInvType.BOX.key != detail.getType()) {
            applyCurrentNum(num);
        }
    }

    private void onBoxNumConfirmed(String skuId, String num, BaseModel model) {
        boxNumDialog.dismiss();
        if (null != detail && LocInvType.SKU.key != detail.getType()) {
            applyCurrentNum(num);
        }
    }

    private void applyCurrentNum(String num) {
        // Entries over realBalanceNum are dropped without feedback: 12 against a real balance of
        // 10 leaves the count unchanged. Otherwise the typed value replaces the current number
        // rather than adding to it.
        if (MoveOffMode.TOTAL_NUM.key == offMode || null == detail) return;
        if (NumberUtil.toInt(num) > NumberUtil.toInt(detail.getRealBalanceNum())) {
            return;
        }
        detail.setCurrentNum(num);
        refreshGoodsCardWithDetail();

        // 全部移动下架后自动关闭界面
        if (isBalanceEmpty()) {
            onBackPressed();
        }
    }

    private void matchBarCode(String keyword) {
        // Bar codes go through the index, and the matched code is passed on so getSkuUnitSize can
        // size the step from it.
        if (null == detail) return;

        if (null != barCodeAnalyzer) {
            barCodeAnalyzer.match(keyword);
        }
    }

    private void onScanResult(String barCode) {
        addScannedNum(barCode);
    }

    private void showScanErrorFeedback() {
        FeedbackUtils.showToastRes(this, R.string.scan_error, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void matchBoxCode(String boxCode) {
        if (null == detail) return;

        // Matches only on a box line whose box code equals the scan, ignoring case. addScannedNum
        // gets null because there is no bar code to size the step from.
        boolean isMatch = LocInvType.BOX.key == detail.getType()
                && (StringUtils.isNotEmpty(detail.getBoxCode())
                && detail.getBoxCode().equalsIgnoreCase(boxCode));

        if (isMatch) {
            addScannedNum(null);
        } else {
            FeedbackUtils.showToastRes(this, R.string.scan_box_error, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    private void matchSkuCode(String code) {
        if (null == detail) return;

        boolean isMatch = false;
        // SKU lines match on either the SKU code or the goods code, ignoring case; box lines never
        // match here.
        if (LocInvType.SKU.key == detail.getType()) {
            String skuCode = detail.getSkuCode();
            String goodsCode = detail.getGoodsCode();
            isMatch = (StringUtils.isNotEmpty(skuCode) && skuCode.equalsIgnoreCase(code))
                    || (StringUtils.isNotEmpty(goodsCode) && goodsCode.equalsIgnoreCase(code));
        }

        if (isMatch) {
            addScannedNum(null);
        } else {
            FeedbackUtils.showToastRes(this, R.string.scan_error, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    private void addScannedNum(String barCode) {
        // The limit is totalNum, not the balance. With current 3, a step of 2 and a total of 5,
        // the count becomes 5; a further step of 2 would make 7 and is rejected with an error
        // sound and a type-specific toast.
        if (MoveOffMode.TOTAL_NUM.key == offMode || null == detail) return;

        int currentNum = NumberUtil.toInt(detail.getCurrentNum());
        int taskNum = NumberUtil.toInt(detail.getTotalNum());
        String skuNum = BarCodeIndex.getSkuUnitSize(barCode, detail);

        if (NumberUtil.toInt(skuNum) + currentNum <= taskNum) {
            currentNum += NumberUtil.toInt(skuNum);
            detail.setCurrentNum(String.valueOf(currentNum));

            refreshGoodsCardWithDetail();
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, LocInvType.BOX.key == detail.getType() ? R.string.box_num_error : R.string.sku_num_error, Toast.LENGTH_SHORT);
        }

        // 全部移动下架后自动关闭界面
        if (isBalanceEmpty()) {
            onBackPressed();
        }
    }

    private boolean isBalanceEmpty() {
        if (null == detail) return false;
        // True for a balance of 0 or less; a missing detail never counts as empty.
        return NumberUtil.toInt(detail.getBalanceNum()) <= 0;
    }

    private void initBarCodeAnalyzer() {
        BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {
            @Override
            public String getKey(Object model, String types) {
                // Keys take the form owner_type, with "-1" for unknown parts. A Sku gives its
                // owner and brand, a policy gives its owner and "#", and a fixed rule gives its
                // owner and the passed types. When types is "#", the type part is "#". For
                // example, a Sku with owner "o1", a null brand and types "x" gives "o1_-1".
                String typeKey = "-1";
                String ownerId = "-1";

                if (model instanceof Sku) {
                    Sku sku = (Sku) model;
                    ownerId = (null == sku.getOwnerId()) ? "-1" : sku.getOwnerId();
                    typeKey = (null == sku.getBrandId()) ? "-1" : sku.getBrandId();
                } else if (model instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy ownerPolicy = (StorageOwnerPolicy) model;
                    ownerId = (null == ownerPolicy.getOwnerId()) ? "-1" : ownerPolicy.getOwnerId();
                    typeKey = "#";
                } else if (model instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) model;
                    ownerId = (null == rule.getOwnerId()) ? "-1" : rule.getOwnerId();
                    typeKey = types;
                }

                return StringUtils.joinNonEmpty("_", ownerId, (null == types || !types.equals("#")) ? typeKey : "#");
            }

            @Override
            public Map<String, List<String>> getIndexKeys(JobDetail jobDetail) {
                // Box lines index only their box code, at high priority; other lines index
                // fractional-unit bar codes at high priority and the total bar-code list at low
                // priority.
                Map<String, List<String>> bars = new HashMap<>();
                if (jobDetail.getType() == LocInvType.BOX.key) {
                    List<String> boxCodes = new ArrayList<>();
                    boxCodes.add(jobDetail.getBoxCode());
                    bars.put("barcode_priority_high", boxCodes);
                } else {
                    List<SkuFractUnit> fractUnits = jobDetail.getSkuFractUnitList();
                    List<String> normalBars = jobDetail.getTotalBarCodeList();

                    List<String> fractCodes = new ArrayList<>();
                    if (null != fractUnits && fractUnits.size() > 0) {
                        for (SkuFractUnit unit : fractUnits) {
                            fractCodes.add(unit.getBarCode());
                        }
                    }
                    bars.put("barcode_priority_high", fractCodes);
                    bars.put("barcode_priority_low", normalBars);
                }
                return bars;
            }

            @Override
            public String getSuffix(JobDetail jobDetail) {
                // Box lines are suffixed by box rule id, others by SKU id.
                if (jobDetail.getType() == LocInvType.BOX.key) {
                    return jobDetail.getBoxRuleId();
                }
                return jobDetail.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
            @Override
            public void onSingleMatch(JobDetail sku, String barCode) {
                onScanResult(barCode);
            }

            @Override
            public void onNotFound(String barCode) {
                showScanErrorFeedback();
            }

            @Override
            public void onMultipleMatch(List<JobDetail> skuList, String barCode) {
                onScanResult(barCode);
            }
        });
        barCodeAnalyzer = builder.build();

        if (null != barCodeAnalyzer) {
            // The index is cleared and then filled with the current detail only.
            barCodeAnalyzer.clear();
            barCodeAnalyzer.add(detail);
        }
    }

    private void loadOwnerPolicy() {
        String ownerId = (null != detail) ? detail.getOwnerId() : null;
        // With no owner id, the policy is applied as null at once, without a network call.
        if (StringUtils.isEmpty(ownerId)) {
            applyOwnerPolicy(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                // The first returned policy is used. An empty list or an error both continue with
                // no policy, so the index is still built.
                StorageOwnerPolicy ownerPolicy = null;
                List<StorageOwnerPolicy> ownerPolicyList = response.getPolicyList();
                if (null != ownerPolicyList && ownerPolicyList.size() > 0) {
                    ownerPolicy = ownerPolicyList.get(0);
                }
                applyOwnerPolicy(ownerPolicy);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                applyOwnerPolicy(null);
            }
        });
    }

    private void applyOwnerPolicy(StorageOwnerPolicy ownerPolicy) {
        // Runs on every path, including the no-owner path where no loading indicator was shown.
        dismissLoading();

        this.ownerPolicy = ownerPolicy;
        initBarCodeAnalyzer();

        refreshGoodsCard();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes this screen.
        finish();
    }

}
