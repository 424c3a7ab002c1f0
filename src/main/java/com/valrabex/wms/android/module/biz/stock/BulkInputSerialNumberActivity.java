/*
 * Drives the screen where a picker scans serial numbers for one goods line, either a trade detail
 * (trade mode) or a bulk pick detail with its task (pick mode). Each scan is first checked against
 * the server's exception trades. It is then split and filtered locally, validated by
 * loadTradeSkuSnList, and appended to the trade or pick on the server. Only then is it added to
 * the shared snList/snMap pair and its counters. Outer-box mode looks up every code in a box
 * instead. Closing the screen posts InputBulkSnListEvent with the submitted count and the list.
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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event2.SubmitInputSnOrRemarkEvent;
import com.valrabex.wms.android.event2.FinishInputEvent;
import com.valrabex.wms.android.event.EditSnCustomRemarkEvent;
import com.valrabex.wms.android.event.DeleteSerialNumberEvent;
import com.valrabex.wms.android.event.SubmitLegalSnListEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.FinishStockOutEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.InputBulkSnListEvent;
import com.valrabex.wms.android.event.trade.UpdateBulkInputSnProgressEvent;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.inv.SnInputType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.BulkPickStatus;
import com.valrabex.wms.android.model.trade.BulkPickTodo;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetSnOuterBoxDetailResponse;
import com.valrabex.wms.android.model.trade.GetTradeDetailSnListResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.SnOuterBoxDetail;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitAppendTradeSnListResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.UpdateSingleSnResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.InputSnOrRemarkActivity;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps scanned serial numbers in two structures that must change together: snList holds display
 * order and snMap holds the same objects keyed by the lowercased code. Every add, remove or rename
 * below touches both.
 */
public class BulkInputSerialNumberActivity extends BaseActivity {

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
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_cur_num)
    TextView mTvCurrentNum;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.rv_sn)
    RecyclerView mRvSnList;
    @BindView(R.id.et_sn)
    ExecutableEditText mEtSn;

    /**
     * Used for every remote call; assigned in initServices, so it is ready before any input
     * arrives.
     */
    private TradeRemoteApi tradeApi;
    /**
     * Only reads and stores the last input scan mode (serial or outer box).
     */
    private LocInvQueryApi settingsManager;
    /**
     * Created in initListeners; refreshSnList and setSnStatus call it without a null check, so
     * they must run after initListeners.
     */
    private BulkSerialNumberAdapter snAdapter;
    /**
     * Built in setupGoodsCard during initListeners and used by refreshGoodsCard from onViewReady,
     * so listeners must be set up first.
     */
    private GoodsCardRenderer goodsCardPresenter;

    /**
     * trade and tradeDetail are set in trade mode, pickDetail and bulkPickTodo in pick mode. Most
     * lookups below try the trade side first and fall back to the pick side.
     */
    private Trade trade;
    private TradeDetail tradeDetail;
    private PickDetail pickDetail;
    private BulkPickTodo bulkPickTodo;
    /**
     * Count string passed by the pick caller; parsed into scannedCount in onViewReady when pick
     * mode restores its list.
     */
    private String curNum;
    /**
     * When true, refreshSnList may close the screen on its own once isInputComplete holds.
     */
    private boolean enableAutoSubmit;
    private boolean enableSnCustomRemark;
    private boolean disableCommaSplitter;
    private boolean enableDefectiveInventory;
    /**
     * Parsed from tradeDetail.getNum() or pickDetail.getTotalNum() in onViewReady. It is the
     * target for isInputComplete and the limit for an outer box.
     */
    private int expectedSnCount;
    /**
     * Shown as the current count in pick mode; grows by each accepted batch and shrinks by one per
     * removed serial number.
     */
    private int scannedCount = 0;
    /**
     * Number of codes the server accepted during this visit, reported back in
     * InputBulkSnListEvent.
     */
    private int submittedCount = 0;
    // 0: serial number input, 1: outer box input
    private int inputMode = 0;
    /**
     * Holds the trimmed scan while the exception trade query runs, so processInputText can read it
     * after the async reply.
     */
    private String inputSn;
    /**
     * Stays null until onViewReady passes its early returns. Many readers below guard against null
     * for that reason.
     */
    private List<SerialNumber> snList;
    /**
     * Keys are always the lowercased code, so lookups must lowercase too. For example, "AbC1" is
     * stored under "abc1".
     */
    private Map<String, SerialNumber> snMap;
    /**
     * Entry picked for editing by EditSnCustomRemarkEvent. It is cleared by FinishInputEvent or
     * after a successful list submit replaces it.
     */
    private SerialNumber editingSn;

    /**
     * Pick mode entry point; because pickDetail is non-null, initData shows the right-hand action
     * that calls input().
     */
    public static void startWithPickDetail(Context context, PickDetail pickDetail, BulkPickTodo bulkPickTodo, String curNum, boolean enableAutoSubmit) {
        Intent intent = new Intent(context, BulkInputSerialNumberActivity.class);
        intent.putExtra("pickDetail", pickDetail);
        intent.putExtra("bulkPickTodo", bulkPickTodo);
        intent.putExtra("curNum", curNum);
        intent.putExtra("enableAutoSubmit", enableAutoSubmit);
        context.startActivity(intent);
    }

    /**
     * Trade mode entry point; no curNum is passed, so the current count comes from the list size.
     */
    public static void startWithTradeDetail(Context context, Trade trade, TradeDetail tradeDetail, boolean enableAutoSubmit) {
        Intent intent = new Intent(context, BulkInputSerialNumberActivity.class);
        intent.putExtra("trade", trade);
        intent.putExtra("tradeDetail", tradeDetail);
        intent.putExtra("enableAutoSubmit", enableAutoSubmit);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131492962;
    }

    @Override
    protected void initViews() {
        // Missing extras leave the fields null; onViewReady then returns early and no list is
        // created.
        Intent intent = getIntent();
        if (intent != null) {
            this.trade = (Trade) intent.getSerializableExtra("trade");
            this.tradeDetail = (TradeDetail) intent.getSerializableExtra("tradeDetail");
            this.pickDetail = (PickDetail) intent.getSerializableExtra("pickDetail");
            this.bulkPickTodo = (BulkPickTodo) intent.getSerializableExtra("bulkPickTodo");
            this.curNum = intent.getStringExtra("curNum");
            this.enableAutoSubmit = intent.getBooleanExtra("enableAutoSubmit", false);
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.tradeApi = TradeRepositoryImpl.getInstance();
        this.settingsManager = LocInvApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756773);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        // The right-hand action appears only in pick mode.
        mTvRight.setVisibility(pickDetail == null ? View.GONE : View.VISIBLE);
        mTvRight.setText(2131755088);
    }

    @Override
    protected void initListeners() {
        setupGoodsCard();
        // Single vertical list of scanned serial numbers; the adapter receives snList again on
        // every refreshSnList.
        mRvSnList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvSnList.setHasFixedSize(true);
        snAdapter = new BulkSerialNumberAdapter(this);
        mRvSnList.setAdapter(snAdapter);
        mEtSn.setExecutableArea(2);
        // The execute watcher and the editor action listener both end in onInputSubmit followed by
        // hiding the keyboard.
        mEtSn.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editor) {
                // do nothing
            }

            @Override
            public void onExecute(EditText editor) {
                onInputSubmit();
                hideKeyboard(mEtSn);
            }
        });
        // The lambda always returns true, so every editor action is consumed here.
        mEtSn.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtSn.requestFocus();
    }

    private boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        // Fires on IME Done or on Enter key release only. Enter key down is consumed without
        // acting, so one press submits once.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onInputSubmit();
            hideKeyboard(mEtSn);
        }
        return true;
    }

    /**
     * Despite its name this hides the soft keyboard for the input field.
     */
    private void focusInput() {
        hideSoftInputFrom(mEtSn);
    }

    @OnTouch({R.id.layout_content})
    public boolean hideKeyboard(View v) {
        // Posting defers hiding until after the current event. Returning false lets the touch keep
        // propagating to other handlers.
        v.post(this::focusInput);
        return false;
    }

    private void onInputSubmit() {
        // The text is captured into a field before the box is cleared, because the async exception
        // query reads it later.
        this.inputSn = mEtSn.getText() != null ? mEtSn.getText().toString().trim() : "";
        mEtSn.setText(null);
        if (StringUtils.isEmpty(inputSn)) {
            return;
        }
        // Every non-empty scan first checks for exception trades before it is handled as a serial
        // number.
        queryExceptionTrades();
    }

    private void queryExceptionTrades() {
        String orderNo = null;
        // The order number is the trade number in trade mode or the task number in pick mode, and
        // stays null if neither is set.
        if (this.trade != null) {
            orderNo = this.trade.getTradeNo();
        } else if (this.bulkPickTodo != null) {
            orderNo = this.bulkPickTodo.getTaskNo();
        }
        tradeApi.loadExceptionTradeListByFlags(orderNo, TradeStatus.BULK_SEND.key, false, false, new ResponseCallback<GetExceptionTradeListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                // A failed exception query does not block scanning: the message is ignored and the
                // input is processed as usual.
                onExceptionQueryError(message);
            }

            @Override
            public void onSuccess(GetExceptionTradeListResponse data) {
                showExceptionTrades(data.getExceptionTradeList());
            }
        });
    }

    private void onExceptionQueryError(String message) {
        processInputText();
    }

    private void showExceptionTrades(List<ExceptionTrade> list) {
        // When exception trades exist, the scan is dropped and the exception list opens.
        // Confirming or ignoring there closes this screen through the subscribers below.
        if (list != null && list.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.BULK_SEND.key, list, true);
        } else {
            processInputText();
        }
    }

    private void processInputText() {
        if (!StringUtils.isEmpty(inputSn)) {
            if (0 == inputMode) {
                // The scan is split by StringUtils.splitBySemicolon with disableCommaSplitter
                // passed through. refreshSnList runs at once, before server validation answers, so
                // it only redraws the current state.
                List<String> snList = StringUtils.splitBySemicolon(inputSn, disableCommaSplitter);
                processSnInputs(snList);
                refreshSnList(true);
            } else if (1 == inputMode) {
                // In outer-box mode the whole scan is treated as one box code.
                queryOuterBox(inputSn);
            }
        }
    }

    /**
     * Filters scanned codes before server validation. A code is skipped if it is a duplicate in
     * this batch, outside the expected list, or already in snList. Hitting the count limit stops
     * the batch. Toasts and sounds for a rejection appear only when the scan held exactly one
     * code, so batch rejections are silent.
     */
    private void processSnInputs(List<String> snList) {
        if (snList != null && snList.size() != 0) {
            boolean isSingleSn = snList.size() == 1;
            List<String> filteredSnList = new ArrayList<>();
            for (String sn : snList) {
                if (StringUtils.isNotEmpty(sn)) {
                    sn = sn.trim();
                }
                // Duplicates are matched exactly after trimming, so "A1" and "a1" in one batch
                // both pass this check.
                if (filteredSnList.contains(sn)) {
                    continue;
                }
                // A non-null string means rejection; validateExpectSn only rejects in trade mode
                // with an expected list.
                String error = validateExpectSn(sn);
                if (StringUtils.isNotEmpty(error)) {
                    if (isSingleSn) {
                        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    }
                    continue;
                }
                // The limit comes from the trade detail, else the pick detail, else "0", which
                // stops every code. Example: limit 5, three already in snList and two kept so far
                // gives 3 + 2 >= 5, so the rest of the batch is dropped.
                String totalNum = null;
                if (this.tradeDetail != null) {
                    totalNum = this.tradeDetail.getNum();
                } else if (this.pickDetail != null) {
                    totalNum = this.pickDetail.getTotalNum();
                } else {
                    totalNum = String.valueOf(0);
                }
                int totalCount = this.snList != null ? this.snList.size() : 0;
                if (totalCount + filteredSnList.size() >= NumberUtil.toInt(totalNum)) {
                    if (isSingleSn) {
                        FeedbackUtils.showToastMessage(this, getString(2131757181) + expectedSnCount, Toast.LENGTH_SHORT);
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    }
                    break;
                }
                // Case-insensitive match against codes already on screen; such a code is skipped
                // with the duplicate message.
                if (this.snList != null && this.snList.size() > 0) {
                    boolean alreadyScanned = false;
                    for (SerialNumber scannedSn : this.snList) {
                        if (sn.toLowerCase().equalsIgnoreCase(scannedSn.getSn())) {
                            alreadyScanned = true;
                            break;
                        }
                    }
                    if (alreadyScanned) {
                        onValidateFailed(isSingleSn, getString(2131757167));
                        continue;
                    }
                }
                filteredSnList.add(sn);
            }
            // If nothing survives, loading was never shown and nothing else happens. Otherwise a
            // single code plays the success sound before server validation.
            if (filteredSnList.size() == 0) {
                // do nothing
            } else {
                if (isSingleSn) FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                validateSnList(filteredSnList);
            }
        }
    }

    /**
     * Returns an error message or null. It rejects only when the trade detail has a non-empty
     * expected list holding neither the lowercase nor the uppercase form of the code. Example:
     * list ["abc"] and input "ABC" passes because "abc" matches. Pick mode always passes.
     */
    private String validateExpectSn(String sn) {
        String error = null;
        if (StringUtils.isNotEmpty(sn) && tradeDetail != null
                && tradeDetail.getExpectSnList() != null && tradeDetail.getExpectSnList().size() > 0
                && !tradeDetail.getExpectSnList().contains(sn.toLowerCase()) && !tradeDetail.getExpectSnList().contains(sn.toUpperCase())) {
            error = getString(2131757175);
        }
        return error;
    }

    private void queryOuterBox(String outerBox) {
        // Runs only in pick mode and while no ExceptionTradeActivity is open; otherwise the box
        // scan is dropped without feedback.
        if (this.pickDetail != null && AppManager.getInstance().findActivity(ExceptionTradeActivity.class) == null) {
            tradeApi.loadSnOuterBoxDetail(pickDetail.getSkuId(), outerBox, new ResponseCallback<GetSnOuterBoxDetailResponse>(this) {
                @Override
                public void onError(int errorCode, String message) {
                    showError(message);
                }

                @Override
                public void onSuccess(GetSnOuterBoxDetailResponse data) {
                    handleOuterBoxDetails(data.getDetailList());
                }
            });
        }
    }

    /**
     * Asks the server about each code for the current trade. Without a trade id it returns before
     * showing loading, so the codes are silently dropped.
     */
    private void validateSnList(List<String> snList) {
        String tradeId = null;
        if (tradeDetail != null) {
            tradeId = this.tradeDetail.getTradeId();
        } else if (this.bulkPickTodo != null) {
            tradeId = this.bulkPickTodo.getTradeId();
        }
        // The property sent is DEFECTIVE only when the detail itself is defective; any other value
        // becomes NORMAL. Example: a pick detail marked defective sends DEFECTIVE, while a normal
        // one sends NORMAL.
        int invProp = this.tradeDetail != null && this.tradeDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? this.tradeDetail.getInventoryProperty() : (this.pickDetail != null && this.pickDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? this.pickDetail.getInventoryProperty() : LocInvProperty.NORMAL.key);
        List<String> tradeIdList = new ArrayList<>();
        if (StringUtils.isNotEmpty(tradeId)) {
            tradeIdList.add(tradeId);
        }
        if (tradeIdList.size() == 0) return;
        showLoading();
        // The same list object is captured by the callback; onValidateResult removes rejected
        // codes from it in place.
        tradeApi.loadTradeSkuSnList(snList, tradeIdList, invProp, new ResponseCallback<GetTradeSkuSnListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                // A network or server error is always reported as a single failure, so batches
                // also get the toast.
                onValidateFailed(true, message);
            }

            @Override
            public void onSuccess(GetTradeSkuSnListResponse data) {
                onValidateResult(data.getSnReturnObjectList(), snList);
            }
        });
    }


    private void onValidateFailed(boolean isSingleSn, String message) {
        dismissLoading();
        if (isSingleSn) {
            FeedbackUtils.showToastMessage(this, message == null ? getString(2131757177) : message, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Narrows validateSnList in place using the server replies, then submits the survivors. A code
     * is rejected for a server error message, a sku, owner or property mismatch, being bound to
     * another trade, or already being on screen.
     */
    private void onValidateResult(List<SnReturnObject> snReturnList, List<String> validateSnList) {
        if (validateSnList.size() == 0) {
            dismissLoading();
            return;
        }
        // Both values are taken before any removal, so the partial-failure test below compares
        // what is left with the original size.
        boolean isSingleSn = validateSnList.size() == 1;
        int totalCount = validateSnList.size();
        String tradeId = null;
        if (this.tradeDetail != null) {
            tradeId = this.tradeDetail.getTradeId();
        } else if (this.bulkPickTodo != null) {
            tradeId = this.bulkPickTodo.getTradeId();
        }
        String skuId = null;
        if (this.tradeDetail != null) {
            skuId = this.tradeDetail.getSkuId();
        } else if (this.pickDetail != null) {
            skuId = this.pickDetail.getSkuId();
        }
        // Same property rule as validateSnList, so server values are compared with the key that
        // was sent.
        int invProp = this.tradeDetail != null && this.tradeDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? this.tradeDetail.getInventoryProperty() : (this.pickDetail != null && this.pickDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? this.pickDetail.getInventoryProperty() : LocInvProperty.NORMAL.key);
        String ownerId = null;
        if (this.tradeDetail != null) {
            ownerId = this.tradeDetail.getOwnerId();
        } else if (this.pickDetail != null) {
            ownerId = this.pickDetail.getOwnerId();
        }
        Map<String, SnReturnObject> snDetailMap = new HashMap<>();
        if (snReturnList != null && snReturnList.size() > 0) {
            for (SnReturnObject obj : snReturnList) {
                // Checks run in order and the first match rejects a code, so a server error
                // message wins over a mismatch.
                if (obj != null && validateSnList.contains(obj.getSnCode()) && StringUtils.isNotEmpty(obj.getErrMsg())) {
                    validateSnList.remove(obj.getSnCode());
                    onValidateFailed(isSingleSn, obj.getErrMsg());
                    continue;
                }
                // Sku and owner ids are compared case-insensitively, and the inventory property
                // must match exactly.
                if (obj != null && validateSnList.contains(obj.getSnCode()) && (!obj.getSkuId().equalsIgnoreCase(skuId) || !obj.getOwnerId().equalsIgnoreCase(ownerId) || invProp != obj.getInventoryProperty())) {
                    validateSnList.remove(obj.getSnCode());
                    onValidateFailed(isSingleSn, null);
                    continue;
                }
                // A code already tied to a trade is kept only if the trade matches this one and
                // the server reports it in the current trade. An empty id or the literal text
                // "null" counts as unbound.
                if (obj != null && StringUtils.isNotEmpty(obj.getTradeId()) && !obj.getTradeId().equalsIgnoreCase("null") && (!obj.getTradeId().equalsIgnoreCase(tradeId) || !obj.getExistCurTrade())) {
                    validateSnList.remove(obj.getSnCode());
                    onValidateFailed(isSingleSn, null);
                    continue;
                }
                if (obj != null) {
                    // Accepted replies are kept by code so their custom codes can be attached
                    // below.
                    snDetailMap.put(obj.getSnCode(), obj);
                }
            }
        }

        // The already-on-screen check uses exact matches on snList, after the case-insensitive
        // check in processSnInputs.
        if (this.snList != null && this.snList.size() > 0 && validateSnList.size() > 0) {
            for (SerialNumber serialNumber : this.snList) {
                if (validateSnList.contains(serialNumber.getSn())) {
                    validateSnList.remove(serialNumber.getSn());
                    onValidateFailed(isSingleSn, getString(2131757167));
                }
            }
        }

        // If all codes were rejected, single scans already got their own feedback, so only a batch
        // gets one summary toast. A partial rejection warns but still submits the rest.
        if (validateSnList.size() == 0) {
            dismissLoading();
            if (!isSingleSn) {
                FeedbackUtils.showToastRes(this, 2131757183, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            }
            return;
        } else if (validateSnList.size() < totalCount) {
            FeedbackUtils.showToastRes(this, 2131757182, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }


        List<SerialNumber> list = new ArrayList<>();
        for (String sn : validateSnList) {
            SnReturnObject obj = snDetailMap.get(sn);
            // The custom code comes from the server reply, or null when the server returned
            // nothing for that code.
            list.add(new SerialNumber(sn, obj != null ? obj.getSnCustomCode() : null));
        }

        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Pick mode with custom remarks submits to the pick task. Every other case goes to
        // appendSnToTrade, which does nothing without a trade detail.
        if (this.enableSnCustomRemark && this.pickDetail != null) {
            submitPickSns(validateSnList, list);
        } else {
            appendSnToTrade(validateSnList, list);
        }
    }

    /**
     * Turns a box lookup into pick submissions. A box larger than expectedSnCount is rejected
     * outright. Codes with a different sku or inventory property, a locked code, or a code already
     * in the pick detail's own list are flagged illegal. The flagged entries stay in the list so
     * the exception screen can show the whole box.
     */
    private void handleOuterBoxDetails(List<SnOuterBoxDetail> snOuterBoxDetailList) {
        if (snOuterBoxDetailList != null && snOuterBoxDetailList.size() != 0) {
            // Only the box size is compared with expectedSnCount. Example: expected 10 and a box
            // of 12 gives an error with nothing submitted.
            if (snOuterBoxDetailList.size() > expectedSnCount) {
                showError(getString(2131757181) + expectedSnCount);
                return;
            }
            List<SerialNumber> snList = new ArrayList<>();
            List<String> snCodeList = new ArrayList<>();
            boolean illegalSn = false;
            int illegalCount = 0;
            List<SerialNumber> snListNow = this.pickDetail.getSnList();
            List<String> snCodeListNow = new ArrayList<>();
            if (snListNow != null && snListNow.size() > 0) {
                for (SerialNumber serialNumber : snListNow) {
                    snCodeListNow.add(serialNumber.getSn());
                }
            }
            for (SnOuterBoxDetail snOuterBoxDetail : snOuterBoxDetailList) {
                SerialNumber serialNumber = new SerialNumber(snOuterBoxDetail.getSnCode(), snOuterBoxDetail.getSnCustomCode());
                if (!this.pickDetail.getSkuId().equalsIgnoreCase(snOuterBoxDetail.getSkuId()) || (this.pickDetail.getInventoryProperty() != snOuterBoxDetail.getInvProp()) || !snOuterBoxDetail.isUnLock()) {
                    illegalSn = true;
                    illegalCount++;
                    serialNumber.setIsSnIllegal(true);
                } else if (snCodeListNow.contains(snOuterBoxDetail.getSnCode())) {
                    illegalSn = true;
                    illegalCount++;
                    serialNumber.setIsSnIllegal(true);
                }
                snList.add(serialNumber);
                snCodeList.add(snOuterBoxDetail.getSnCode());
            }
            if (illegalSn) {
                // If every code is illegal, only an error is shown. If some are, the whole box
                // goes to the exception handling screen with the remark label and remark setting.
                if (illegalCount == snOuterBoxDetailList.size()) {
                    showError(getString(2131757177));
                } else {
                    FeedbackUtils.showToastRes(this, 2131756975, Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    HandleMultiSerialNumberExceptionActivity.start(this,
                            this.pickDetail.getSnRemarkName(),
                            snList,
                            this.pickDetail.getEnableSnCustomRemark());
                }
            } else {
                // A fully legal box is submitted directly, without the loadTradeSkuSnList
                // validation used for typed codes.
                submitPickSns(snCodeList, snList);
            }
        } else {
            // An empty or null box reply gets the generic error.
            showError(null);
        }
    }

    /**
     * Loads the trade detail's existing serial numbers; it needs both trade and tradeDetail,
     * otherwise nothing loads.
     */
    private void loadTradeSnList() {
        if (trade != null && tradeDetail != null) {
            showLoading();
            String tradeId = trade.getTradeId();
            String detailId = tradeDetail.getDetailId();
            tradeApi.loadTradeDetailSnList(tradeId, detailId, new ResponseCallback<GetTradeDetailSnListResponse>(this) {
                @Override
                public void onError(int errorCode, String message) {
                    onLoadSnListFailed(message);
                }

                @Override
                public void onSuccess(GetTradeDetailSnListResponse data) {
                    onLoadSnListSuccess(data.getSnList());
                }
            });
        }
    }

    private void onLoadSnListFailed(String message) {
        dismissLoading();
        // Uses the server message if present, else a fixed fallback.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(2131757111), Toast.LENGTH_SHORT);
    }

    private void onLoadSnListSuccess(List<SerialNumber> snList) {
        dismissLoading();
        addSerialNumbers(snList);
        // scannedCount becomes the size of the server list. The refresh skips the completion
        // check, so loading existing data never closes the screen.
        scannedCount = snList != null ? snList.size() : 0;
        refreshSnList(false);
    }

    /**
     * Appends each entry with a non-empty code to both snList and snMap. Both must already exist,
     * which onViewReady ensures before any caller runs.
     */
    private void addSerialNumbers(List<SerialNumber> snList) {
        if (snList != null && snList.size() != 0) {
            for (int index = 0; index < snList.size(); index++) {
                SerialNumber serialNumber = snList.get(index);
                String sn = serialNumber.getSn();
                if (!StringUtils.isEmpty(sn)) {
                    this.snList.add(serialNumber);
                    this.snMap.put(sn.toLowerCase(), serialNumber);
                }
            }
        }
    }

    @Override
    protected void onViewReady() {
        // Reads the profile and storage flags first, so they are set even when the early returns
        // below skip everything else.
        UserProfile profile = sessionStore.getUserProfile();
        this.enableSnCustomRemark = profile != null && profile.getEnableGoodsSnCustomRemark();
        this.disableCommaSplitter = profile != null && profile.getDisableCommaForSnSplitter();
        StoragePolicy policy = storageStore.getStoragePolicy();
        this.enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();
        // Without the custom remark option, only trade mode continues; pick mode returns here and
        // leaves snList and snMap null.
        if (!this.enableSnCustomRemark && this.trade == null) {
            return;
        }
        if (this.tradeDetail == null && this.pickDetail == null) {
            return;
        }
        // expectedSnCount uses the trade detail's number, else the pick total.
        this.expectedSnCount = tradeDetail != null ? NumberUtil.toInt(tradeDetail.getNum()) : NumberUtil.toInt(pickDetail.getTotalNum());
        if (snAdapter != null) {
            snAdapter.setShowSnRemark(tradeDetail != null ? tradeDetail.getEnableSnCustomRemark() : pickDetail != null && pickDetail.getEnableSnCustomRemark());
            snAdapter.setRemarkLabel(this.tradeDetail != null ? this.tradeDetail.getSnRemarkName() : this.pickDetail != null ? this.pickDetail.getSnRemarkName() : null);
            // Swipe actions on rows are allowed only in trade mode.
            snAdapter.setSwipeEnabled(tradeDetail != null);
        }
        refreshGoodsCard();
        updateInputMode();
        this.snList = new ArrayList<>();
        this.snMap = new HashMap<>();
        // Pick mode with remarks rebuilds the list locally with no server call. It merges the pick
        // detail's codes with those saved in the session for the same task, sku, property and
        // locator, and skips stored codes already present. Example: detail A,B and stored B,C give
        // A,B,C.
        if (enableSnCustomRemark && this.pickDetail != null) {
            List<SerialNumber> snListNow = this.pickDetail.getSnList();
            if (snListNow == null || snListNow.size() == 0) {
                snListNow = new ArrayList<>();
            }
            List<String> snCodeList = new ArrayList<>();
            if (snListNow.size() > 0) {
                for (SerialNumber sn : snListNow) {
                    snCodeList.add(sn.getSn());
                }
            }
            List<SerialNumber> temp = sessionStore.getBulkPickSerialNumbers(this.bulkPickTodo != null ? this.bulkPickTodo.getTaskNo() : null, this.pickDetail.getSkuId(), this.pickDetail.getInventoryProperty(), pickDetail.getLocatorId());
            if (temp != null && temp.size() > 0) {
                for (SerialNumber sn : temp) {
                    if (!snCodeList.contains(sn.getSn())) {
                        snListNow.add(sn);
                    }
                }
            }
            addSerialNumbers(snListNow);
            // The count comes from the caller's curNum, not from the merged list size.
            this.scannedCount = NumberUtil.toInt(this.curNum);
            refreshSnList(false);
            return;
        }
        this.loadTradeSnList();
    }

    /**
     * Only the delete action on the goods card does something: it opens the picture viewer for the
     * current detail with the LOC_BOX module.
     */
    private void setupGoodsCard() {
        this.goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View itemView, Sku invGtin) {
                // do nothing
            }

            @Override
            public void onSkuSelect(View itemView, Sku invGtin) {
                // do nothing
            }

            @Override
            public void onSkuEdit(View itemView, Sku invGtin) {
                // do nothing
            }

            @Override
            public void onSkuDelete(View itemView, Sku invGtin) {
                PictureViewWithFastJumpActivity.startWithModules(BulkInputSerialNumberActivity.this, tradeDetail != null ? tradeDetail : pickDetail, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuLongClick(View itemView, Sku invGtin) {
                // do nothing
            }
        });
    }

    private void refreshGoodsCard() {
        if (tradeDetail != null || pickDetail != null) {
            mTvTotalNum.setText(tradeDetail != null ? tradeDetail.getNum() : pickDetail.getTotalNum());
            // The last flag asks the card to show defective inventory, and it is used only in pick
            // mode with that policy enabled.
            goodsCardPresenter.bind(mLayoutGoodsCard, tradeDetail != null ? tradeDetail : pickDetail, false, false, this.enableDefectiveInventory && this.pickDetail != null);
        }
    }

    // update input mode when data is ready
    private void updateInputMode() {
        // Outer-box mode is offered only in pick mode with custom remarks, outer box enabled and
        // normal inventory. The last mode comes from getInputSnScanMode, and toggle stores it through
        // saveInputSnScanMode.
        if (this.enableSnCustomRemark && this.pickDetail != null && this.pickDetail.getEnableOuterBox() && this.pickDetail.getInventoryProperty() == LocInvProperty.NORMAL.key) {
            // Returns the mode that toggle saved last, so the choice carries over between visits.
            this.inputMode = settingsManager.getInputSnScanMode();
            mTvMode.setVisibility(View.VISIBLE);
        } else {
            this.inputMode = 0;
            mTvMode.setVisibility(View.GONE);
        }
        refreshModeView();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Both hardware keys act as back, but only while the left button is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE &&
                mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE &&
                mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks the right-hand action while a request runs; input() also checks isLoadingShowing
        // for calls that do not come from a click.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    private void notifyAdapter() {
        snAdapter.notifyDataSetChanged();
    }

    /**
     * Flags the codes the server marked illegal, looked up case-insensitively in snMap. Codes not
     * yet in the map are ignored.
     */
    private void markIllegalSns(IllegalSerialNumber illegalSerialNumber) {
        if (this.snList != null && this.snList.size() != 0 && illegalSerialNumber != null) {
            for (String sn : illegalSerialNumber.getSnList()) {
                SerialNumber serialNumber = snMap != null ? snMap.get(sn.toLowerCase()) : null;
                if (serialNumber != null) {
                    serialNumber.setIsSnIllegal(true);
                }
            }
        }
    }

    /**
     * Removes one code locally from both structures. It is refused while an exception screen is
     * open or the entry is submitting. scannedCount drops by one and the completion check runs
     * again.
     */
    private void removeSn(String sn) {
        if (!StringUtils.isEmpty(sn) && AppManager.getInstance().findActivity(ExceptionTradeActivity.class) == null) {
            SerialNumber serialNumber = snMap != null ? snMap.get(sn.toLowerCase()) : null;
            if (serialNumber == null) return;
            if (serialNumber.isSubmitting()) return;
            if (this.snList != null) {
                this.snList.remove(serialNumber);
            }
            this.snMap.remove(sn.toLowerCase());
            this.scannedCount--;
            refreshSnList(true);
        }
    }

    /**
     * A legal entry is deleted on the server first, while an illegal one was never accepted and is
     * only removed locally. Entries still submitting are left alone.
     */
    private void submitOrRemoveSn(String sn) {
        SerialNumber serialNumber = snMap != null ? snMap.get(sn.toLowerCase()) : null;
        if (serialNumber == null) return;
        if (serialNumber.isSubmitting()) return;
        if (!serialNumber.getIsSnIllegal()) {
            submitSn(sn);
        } else {
            removeSn(sn);
        }
    }

    /**
     * Despite its name this deletes the code from the trade detail on the server. Pick mode
     * returns at once.
     */
    private void submitSn(String sn) {
        if (this.tradeDetail == null && this.pickDetail != null) {
            return;
        }
        if (StringUtils.isEmpty(sn)) {
            return;
        }
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) == null) {
            // The row shows as processing until the reply arrives; removeSn refuses processing
            // entries meanwhile.
            setSnStatus(sn, SubmitStatus.PROCESSING.key);
            String tradeId = tradeDetail.getTradeId();
            String detailId = tradeDetail.getDetailId();
            tradeApi.deleteBulkTradeSn(tradeId, detailId, sn, new ResponseCallback<BaseResponse>(this) {
                @Override
                public void onError(int errorCode, String message) {
                    onSubmitSnFailed(sn, message);
                }

                @Override
                public void onSuccess(BaseResponse data) {
                    onSubmitSnSuccess(sn);
                }
            });
        }
    }

    /**
     * Resetting to FINISHED makes the row removable or retryable again.
     */
    private void onSubmitSnFailed(String sn, String message) {
        setSnStatus(sn, SubmitStatus.FINISHED.key);
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(2131757166), Toast.LENGTH_SHORT);
    }

    /**
     * The status must be reset before removeSn, which refuses entries still marked as submitting.
     * The -1 event and the snCurrentNum decrement keep the caller's progress in step.
     */
    private void onSubmitSnSuccess(String sn) {
        setSnStatus(sn, SubmitStatus.FINISHED.key);
        EventBus.getDefault().post(new UpdateBulkInputSnProgressEvent(tradeDetail, String.valueOf(-1)));
        tradeDetail.setSnCurrentNum(String.valueOf(NumberUtil.toInt(tradeDetail.getSnCurrentNum()) - 1));
        removeSn(sn);
    }


    /**
     * Sends the codes to the trade detail. It runs only in trade mode while no exception screen is
     * open. Only codes already in snMap change status here, since new codes are added after
     * success.
     */
    private void appendSnToTrade(List<String> snList, List<SerialNumber> detailList) {
        if (this.tradeDetail == null || AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        if (snList == null || snList.size() == 0) return;
        // The list is created here because onSubmitListSuccess appends to it.
        if (this.snList == null) this.snList = new ArrayList<>();

        for (String sn : snList) {
            setSnStatus(sn, SubmitStatus.PROCESSING.key);
        }
        String tradeId = this.tradeDetail.getTradeId();
        String detailId = this.tradeDetail.getDetailId();
        tradeApi.submitAppendBulkTradeSnList(tradeId, detailId, snList, new ResponseCallback<SubmitAppendTradeSnListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onSubmitListFailed(snList, message);
            }

            @Override
            public void onSuccess(SubmitAppendTradeSnListResponse data) {
                onSubmitListSuccess(snList, data.getIllegal(), detailList);
            }
        });
    }

    /**
     * Sends codes to the bulk pick task in PICKING mode. It needs both pickDetail and bulkPickTodo
     * and no open exception screen.
     */
    private void submitPickSns(List<String> snList, List<SerialNumber> detailList) {
        if (this.pickDetail == null || this.bulkPickTodo == null) return;
        if (snList == null || snList.size() == 0) return;
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        for (String sn : snList) {
            setSnStatus(sn, SubmitStatus.PROCESSING.key);
        }
        int mode = BulkPickStatus.PICKING.key;
        tradeApi.submitAppendBulkPickSnList(bulkPickTodo.getTradeId(), bulkPickTodo.getTaskId(), pickDetail.getSkuId(), snList, mode, pickDetail.getInventoryProperty(), new ResponseCallback<SubmitAppendTradeSnListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onSubmitListFailed(snList, message);
            }

            @Override
            public void onSuccess(SubmitAppendTradeSnListResponse data) {
                onSubmitListSuccess(snList, data.getIllegal(), detailList);
            }
        });
    }

    /**
     * Every code in the batch returns to FINISHED, and the toast falls back to a fixed message.
     */
    private void onSubmitListFailed(List<String> snList, String message) {
        for (String sn : snList) {
            setSnStatus(sn, SubmitStatus.FINISHED.key);
        }
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(2131757183), Toast.LENGTH_SHORT);
    }

    /**
     * Any illegal report fails the whole batch: nothing is added and matching entries on screen
     * are flagged. On success, an entry being edited is removed first. The batch is then saved to
     * the session store, added to both structures and counted. Trade progress rises by one per
     * batch regardless of its size.
     */
    private void onSubmitListSuccess(List<String> snList, IllegalSerialNumber illegalSerialNumber, List<SerialNumber> detailList) {
        if (illegalSerialNumber != null) {
            onSubmitListFailed(snList, null);
            markIllegalSns(illegalSerialNumber);
            notifyAdapter();
        } else {
            for (String sn : snList) {
                setSnStatus(sn, SubmitStatus.FINISHED.key);
            }
            if (this.editingSn != null) {
                // removeSn lowers scannedCount by one before the batch is added. Example:
                // replacing one code with one new code leaves scannedCount unchanged overall.
                removeSn(editingSn.getSn());
                editingSn = null;
            }
            // Persisting here is what onViewReady reads back through getBulkPickSerialNumbers on
            // the next visit in pick mode.
            this.sessionStore.saveBulkPickSns(this.bulkPickTodo != null ? this.bulkPickTodo.getTaskNo() : null, this.pickDetail != null ? this.pickDetail.getSkuId() : null, this.pickDetail != null ? this.pickDetail.getInventoryProperty() : LocInvProperty.NORMAL.key, this.pickDetail != null ? this.pickDetail.getLocatorId() : null, detailList);
            submittedCount += snList.size();
            this.snList.addAll(detailList);
            for (SerialNumber serialNumber : detailList) {
                snMap.put(serialNumber.getSn().toLowerCase(), serialNumber);
            }
            scannedCount += detailList.size();
            if (this.tradeDetail != null) {
                EventBus.getDefault().post(new UpdateBulkInputSnProgressEvent(tradeDetail, String.valueOf(1)));
                tradeDetail.setSnCurrentNum(String.valueOf(NumberUtil.toInt(tradeDetail.getSnCurrentNum()) + 1));
            }
            // The completion check runs after the new entries are in, so the last accepted scan
            // can close the screen.
            refreshSnList(true);
        }
    }

    /**
     * Replaces the code of editingSn on the server for the pick task; it needs a task, a pick
     * detail and an entry being edited.
     */
    private void updateSingleSn(String sn) {
        if (this.bulkPickTodo == null || this.pickDetail == null || this.editingSn == null) return;
        showLoading();
        String tradeId = bulkPickTodo.getTradeId();
        String inputId = bulkPickTodo.getTaskId();
        String skuId = pickDetail.getSkuId();
        String prevSn = editingSn.getSn();
        int pickMode = BulkPickStatus.PICKING.key;
        int invProp = pickDetail.getInventoryProperty();
        tradeApi.updateSingleSn(tradeId, inputId, skuId, prevSn, sn, pickMode, invProp, new ResponseCallback<UpdateSingleSnResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onUpdateSnFailed(message);
            }

            @Override
            public void onSuccess(UpdateSingleSnResponse data) {
                onUpdateSnSuccess(data.getIllegalSn(), sn);
            }
        });
    }

    private void onUpdateSnFailed(String message) {
        dismissLoading();
        // An empty message falls back to a fixed text.
        message = !StringUtils.isNotEmpty(message) ? getString(2131757626) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Looks up the entry case-insensitively. Unknown codes are ignored, and each change redraws
     * the whole list.
     */
    private void setSnStatus(String sn, int status) {
        SerialNumber serialNumber = snMap != null ? snMap.get(sn.toLowerCase()) : null;
        if (serialNumber != null) {
            serialNumber.setSubmitStatus(status);
            snAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-empty illegal code from the server counts as failure. Otherwise the same entry object
     * is renamed and re-keyed: it is removed from both structures, saved with its old and new
     * forms, and appended at the end of the list.
     */
    private void onUpdateSnSuccess(String illegalSn, String updatedSn) {
        dismissLoading();
        if (StringUtils.isNotEmpty(illegalSn)) {
            onUpdateSnFailed(null);
            return;
        }
        if (this.snMap == null) {
            this.snMap = new HashMap<>();
        }
        // The old code is used for lookup, so this must run before setSn changes it.
        SerialNumber oldSn = snMap.get(editingSn.getSn().toLowerCase());
        if (oldSn == null) return;
        this.snMap.remove(editingSn.getSn().toLowerCase());
        this.snList.remove(oldSn);
        oldSn.setSn(updatedSn);
        this.sessionStore.saveBulkPickSerialNumber(
                this.bulkPickTodo != null ? this.bulkPickTodo.getTaskNo() : null,
                this.pickDetail != null ? this.pickDetail.getSkuId() : null,
                this.pickDetail != null ? this.pickDetail.getInventoryProperty() : LocInvProperty.NORMAL.key,
                this.editingSn,
                oldSn,
                this.pickDetail != null ? this.pickDetail.getLocatorId() : null
        );
        snMap.put(updatedSn.toLowerCase(), oldSn);
        snList.add(oldSn);
        refreshSnList(true);
    }

    /**
     * The current count is scannedCount in pick mode and the list size in trade mode. When
     * completion is checked and met, pick mode finishes through input(), which writes the list
     * back, and trade mode through onBackPressed.
     */
    private void refreshSnList(boolean checkSubmitComplete) {
        mTvCurrentNum.setText(String.valueOf(this.pickDetail != null ? scannedCount : (this.snList != null ? this.snList.size() : 0)));
        snAdapter.setSerialNumbers(snList);
        snAdapter.notifyDataSetChanged();
        if (checkSubmitComplete) {
            if (isInputComplete()) {
                if (this.pickDetail != null) {
                    input();
                } else {
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Completion needs auto submit and a non-empty list with no illegal code or remark, and an
     * exact count match. Example: expected 5 with 5 legal entries is true; 4, or 5 with one
     * illegal, is false.
     */
    private boolean isInputComplete() {
        if (this.enableAutoSubmit && this.snList != null && this.snList.size() > 0) {
            for (SerialNumber serialNumber : this.snList) {
                if (serialNumber.getIsSnIllegal() || serialNumber.getIsRemarkIllegal()) {
                    return false;
                }
            }
            return this.snList.size() == this.expectedSnCount;
        }
        return false;
    }

    private void showError(String message) {
        // A null message falls back to a fixed text.
        message = message == null ? getString(2131757417) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Values other than 0 or 1 leave the label and hint unchanged.
     */
    private void refreshModeView() {
        if (1 == inputMode) {
            mTvMode.setText(2131756390);
            mEtSn.setHint(2131755636);
        } else if (0 == inputMode) {
            mTvMode.setText(2131756386);
            mEtSn.setHint(2131755633);
        }
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always reports the submitted count and list. The list may be null when onViewReady
        // returned early.
        finish();
        EventBus.getDefault().post(new InputBulkSnListEvent(String.valueOf(this.submittedCount), this.snList));
    }

    @OnClick(R.id.tv_right)
    public void input() {
        // Ignored while a request is loading, so a half-finished submit is not reported.
        if (isLoadingShowing()) return;
        if (pickDetail != null) {
            // Writes the scanned list back into the pick detail the caller passed in.
            pickDetail.setSnList(snList);
        }
        finish();
        EventBus.getDefault().post(new InputBulkSnListEvent(String.valueOf(this.submittedCount), this.snList));
    }

    @OnClick(R.id.layout_mode)
    public void toggle() {
        // Flips between the two modes and persists the choice for updateInputMode next time.
        if (0 == inputMode) {
            inputMode = 1;
        } else if (1 == inputMode) {
            inputMode = 0;
        }
        refreshModeView();
        settingsManager.saveInputSnScanMode(inputMode);
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        // A fresh login closes this screen.
        finish();
    }

    /**
     * Confirming or ignoring an exception trade closes this screen and posts FinishStockOutEvent.
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent holder) {
        finish();
        EventBus.getDefault().post(new FinishStockOutEvent());
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent holder) {
        // Same effect as confirming: the screen closes and stock-out finishing is signalled.
        finish();
        EventBus.getDefault().post(new FinishStockOutEvent());
    }

    /**
     * A row delete request; empty codes are ignored, and submitOrRemoveSn decides between a server
     * delete and local removal.
     */
    @Subscribe
    public void onDeleteSerialNumberEvent(DeleteSerialNumberEvent holder) {
        SerialNumber sn = holder.getSerialNumber();
        if (sn == null || !StringUtils.isNotEmpty(sn.getSn())) {
            return;
        }
        submitOrRemoveSn(sn.getSn());
    }

    /**
     * Editing is allowed only in pick mode with custom remarks. The chosen entry is kept in
     * editingSn and the reply arrives as SubmitInputSnOrRemarkEvent.
     */
    @Subscribe
    public void onEditSnCustomRemarkEvent(EditSnCustomRemarkEvent holder) {
        if (!enableSnCustomRemark || pickDetail == null) return;
        editingSn = holder.getSerialNumber();
        InputSnOrRemarkActivity.start(BulkInputSerialNumberActivity.this, SnInputType.SN.key, pickDetail, false);
    }

    /**
     * Only the first entered name is used, and a code already on screen (case-insensitive) is
     * refused. An illegal entry being edited goes through full validation and submission, where
     * onSubmitListSuccess drops the old entry. A legal one is renamed in place through
     * updateSingleSn.
     */
    @Subscribe
    public void onSubmitInputSnOrRemarkEvent(SubmitInputSnOrRemarkEvent holder) {
        if (this.editingSn != null) {
            if (editingSn.getIsSnIllegal()) {
                String sn = holder.getNames() != null ? holder.getNames().get(0) : null;
                if (StringUtils.isNotEmpty(sn)) {
                    boolean found = false;
                    if (this.snList != null && this.snList.size() > 0) {
                        for (SerialNumber serialNumber : this.snList) {
                            if (serialNumber.getSn().equalsIgnoreCase(sn)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        FeedbackUtils.showToastRes(this, 2131757167, Toast.LENGTH_SHORT);
                    } else {
                        List<String> snList = new ArrayList<>();
                        snList.add(sn);
                        validateSnList(snList);
                    }
                }
            } else {
                String sn = holder.getNames() != null ? holder.getNames().get(0) : null;
                if (StringUtils.isNotEmpty(sn)) {
                    boolean found = false;
                    if (this.snList != null && this.snList.size() > 0) {
                        for (SerialNumber serialNumber : this.snList) {
                            if (serialNumber.getSn().equalsIgnoreCase(sn)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        FeedbackUtils.showToastRes(this, 2131757167, Toast.LENGTH_SHORT);
                    } else {
                        updateSingleSn(sn);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onFinishInputEvent(FinishInputEvent holder) {
        // Clearing here stops a later successful submit from removing the entry that was being
        // edited.
        this.editingSn = null;
    }

    /**
     * Submits the given entries straight to the pick task without the loadTradeSkuSnList
     * validation; an empty or null list does nothing.
     */
    @Subscribe
    public void onSubmitLegalSnListEvent(SubmitLegalSnListEvent holder) {
        List<SerialNumber> snList = holder.getSerialNumbers();
        List<String> snCodeList = new ArrayList<>();
        if (snList != null && snList.size() > 0) {
            for (SerialNumber serialNumber : snList) {
                snCodeList.add(serialNumber.getSn());
            }
            submitPickSns(snCodeList, snList);
        }
    }
}
