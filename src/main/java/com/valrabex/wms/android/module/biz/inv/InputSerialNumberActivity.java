package com.valrabex.wms.android.module.biz.inv;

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
import com.valrabex.wms.android.event.EditSnPicEvent;
import com.valrabex.wms.android.event.DeleteSerialNumberEvent;
import com.valrabex.wms.android.event.EditSerialNumberEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.InventoryDetailHolder;
import com.valrabex.wms.android.event.SubmitImageUploadResultEvent;
import com.valrabex.wms.android.event2.SubmitSnOuterBoxEvent;
import com.valrabex.wms.android.event2.SubmitInputSnOrRemarkEvent;
import com.valrabex.wms.android.event.stockin.TryPrintAfterSubmitSnSucceedEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.model.common.ImageUploadType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxInterface;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetOuterBoxSnListResponse;
import com.valrabex.wms.android.model.goods.GetSnOuterBoxResponse;
import com.valrabex.wms.android.model.goods.OuterBoxSn;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.inv.SnInputType;
import com.valrabex.wms.android.model.inv.SnOuterBox;
import com.valrabex.wms.android.model.inv.SnPicType;
import com.valrabex.wms.android.model.stock.SerialNumberError;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickTodoSkuNumDetail;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListAndCommitAllotResponse;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.UpdateSingleSnResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.stock.ImageUploadActivity;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InputSerialNumberActivity extends BaseActivity {

    /**
     * Left toolbar area (back); onPrimaryKeyUp clicks it only while it is visible, enabled and
     * clickable.
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;

    /**
     * Right toolbar area holding the submit action; it is made unclickable while loading is shown
     * and hidden entirely in pick mode.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_mode)
    TextView mTvMode;

    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    /**
     * Shows maxItemNum, which in box mode is already multiplied by the per-box quantity.
     */
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    /**
     * Shows the current entry count; refreshSnList colours it red once the count is above
     * maxItemNum and green otherwise.
     */
    @BindView(R.id.tv_current_num)
    TextView mTvCurrentNum;

    /**
     * Scan and entry field; handleSnInput reads and clears it, and it is disabled while a request
     * is loading so no new scan can start mid-request.
     */
    @BindView(R.id.et_sn)
    ExecutableEditText mEtSn;

    @BindView(R.id.rv_sn_list)
    RecyclerView mRvSnList;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Created in initGoodsCardListener; refreshGoodsCard binds with it, so it must exist before
     * refreshGoodsCard runs.
     */
    private GoodsCardRenderer goodsCardPresenter;

    /**
     * Taken from the "item" extra. Pick launches pass a PickDetail, which the trade calls cast it
     * back to, and box mode casts it to BoxInterface to read the per-box quantity.
     */
    private Sku sku;

    /**
     * Records, for each SN committed in pick mode, the trade id it was submitted under; it is
     * filled in handleSubmitResult.
     */
    private Map<String, String> tradeIdMap;

    /**
     * The number of SNs expected. Outside box mode it is the "maxItemNum" extra; in box mode it is
     * that extra times the box's sku quantity, e.g. 3 boxes of "10" gives 30.
     */
    private int maxItemNum = 0;

    /**
     * Makes restoreSnState flatten outerBoxSnMap into the list at most once, so a later restore
     * does not add the boxed entries a second time.
     */
    private boolean outerBoxLoaded = false;

    /**
     * Saved through snConfig by toggle, and read back from snConfig in initModeView only when the
     * mode switch is shown.
     */
    private int inputMode = 0; // 0 SN，1 外箱码

    /**
     * Defaults to true when the extra is absent; it is handed to the adapter's setReadOnly as it
     * stands.
     */
    private boolean supportDelete = true;

    /**
     * Together with the SKU's outer-box flag, it decides whether the SN/outer-box mode switch is
     * shown; only the stock-in launchers set it.
     */
    private boolean supportInputRemark = false;

    /**
     * The codes that may be entered. When non-empty, validateSn rejects an SN unless its
     * all-lower-case or all-upper-case form is in this list.
     */
    private List<String> allowedSns;

    private SerialNumberAdapter snAdapter;

    /**
     * The working list of entries. Each entry's no is its index here, and that index is part of
     * its snKeyMap key, so the maps are rebuilt whenever the list changes.
     */
    private List<SerialNumber> serialNumbers;

    /**
     * Entries grouped by outer box code. The null key holds codes entered without a box; the map
     * types used here accept a null key.
     */
    private Map<String, List<SerialNumber>> outerBoxSnMap;

    // 当前录入的SN，用于提交SN录入页面时添加序列号
    private String lastInputSn;

    // The codes of the same scan still waiting for their remark, taken one remark screen at a time.
    private List<String> remarkSnCodes;

    /**
     * When set, validateSn requires each SN to start with the SKU's SN prefix, and the comparison
     * is case-sensitive.
     */
    private boolean verifyPrefix;

    /**
     * Lets the count go above maxItemNum. It lifts the cap in filterValidSnList and in submit, and
     * it skips the allowed-code check once the list is already over the maximum.
     */
    private boolean enableExcess;

    /**
     * Only startInput sets this. When it is set, submitSnInput closes the screen and posts the
     * list as soon as the count equals maxItemNum, without going through submit.
     */
    private boolean isChecked;

    /**
     * The smallest launcher. It posts no InventoryDetailHolder, so restoreSnState creates an empty
     * list unless a holder is already waiting.
     */
    public static void startInput(Context context, int maxItemNum, Sku item, boolean isChecked) {
        Intent intent = new Intent(context, InputSerialNumberActivity.class);
        intent.putExtra("maxItemNum", maxItemNum);
        intent.putExtra("item", item);
        intent.putExtra("isChecked", isChecked);
        context.startActivity(intent);
    }

    /**
     * Delegates with auto-submit, stock-in and picture entry all off and no box map.
     */
    public static void startInputWithSns(Context context, int maxItemNum, boolean verifyPrefix, Sku item,
                                         boolean enableExcess, List<SerialNumber> serialNumberList, List<String> codes) {
        InputSerialNumberActivity.startInputWithMap(
                context,
                maxItemNum,
                verifyPrefix,
                item,
                enableExcess,
                serialNumberList,
                codes,
                false,
                false,
                null
        );
    }

    /**
     * The only launcher that passes a trade id, forceAllComplete and enableRealTimeVerify. With
     * real-time verify on, addInputSns checks each code against this trade before adding it.
     */
    public static void startInputWithTrade(
            Context context,
            int maxItemNum,
            boolean verifyPrefix,
            Sku item,
            boolean enableExcess,
            List<SerialNumber> serialNumberList,
            List<String> codes,
            String tradeId,
            boolean autoSubmit,
            boolean forceAllComplete,
            boolean enableRealTimeVerify
    ) {
        Intent intent = new Intent(context, InputSerialNumberActivity.class);
        intent.putExtra("maxItemNum", maxItemNum);
        intent.putExtra("verifyPrefix", verifyPrefix);
        intent.putExtra("item", item);
        intent.putExtra("enableExcess", enableExcess);
        intent.putExtra("enableAutoSubmit", autoSubmit);
        intent.putExtra("forceAllComplete", forceAllComplete);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("enableRealTimeVerify", enableRealTimeVerify);
        context.startActivity(intent);
        // Posted sticky after startActivity, so the new activity still receives it once it
        // subscribes; onSendInputSerialNumberDataEvent then removes it.
        EventBus.getDefault().postSticky(new InventoryDetailHolder(serialNumberList, codes, null, null));
    }

    /**
     * Adds the box map and the flags to startInputWithSns's arguments, and delegates with no
     * quantities or box rules.
     */
    public static void startInputWithMap(
            Context context,
            int maxItemNum,
            boolean verifyPrefix,
            Sku item,
            boolean enableExcess,
            List<SerialNumber> serialNumberList,
            List<String> codes,
            boolean autoSubmit,
            boolean isStockIn,
            Map<String, List<SerialNumber>> serialNumberMap
    ) {
        InputSerialNumberActivity.startInputWithBoxRules(
                context,
                maxItemNum,
                verifyPrefix,
                item,
                enableExcess,
                serialNumberList,
                codes,
                autoSubmit,
                isStockIn,
                serialNumberMap,
                null,
                null
        );
    }

    /**
     * Delegates with picture entry off.
     */
    public static void startInputWithBoxRules(
            Context context,
            int maxItemNum,
            boolean verifyPrefix,
            Sku item,
            boolean enableExcess,
            List<SerialNumber> serialNumberList,
            List<String> codes,
            boolean autoSubmit,
            boolean isStockIn,
            Map<String, List<SerialNumber>> serialNumberMap,
            Map<String, Map<String, Integer>> quantityMap,
            List<BoxRuleDetail> boxRules
    ) {
        InputSerialNumberActivity.startInputFull(
                context,
                maxItemNum,
                verifyPrefix,
                item,
                enableExcess,
                serialNumberList,
                codes,
                autoSubmit,
                isStockIn,
                false,
                serialNumberMap,
                quantityMap,
                boxRules
        );
    }

    /**
     * The launcher the others funnel into. It differs from startStockInInputFull in passing an SN
     * list and the isNeedSnPic flag, and it leaves remark entry off.
     */
    public static void startInputFull(
            Context context,
            int maxItemNum,
            boolean verifyPrefix,
            Sku item,
            boolean enableExcess,
            List<SerialNumber> serialNumberList,
            List<String> codes,
            boolean autoSubmit,
            boolean isStockIn,
            boolean needInputSnPic,
            Map<String, List<SerialNumber>> serialNumberMap,
            Map<String, Map<String, Integer>> quantityMap,
            List<BoxRuleDetail> boxRules
    ) {
        Intent intent = new Intent(context, InputSerialNumberActivity.class);
        intent.putExtra("maxItemNum", maxItemNum);
        intent.putExtra("verifyPrefix", verifyPrefix);
        intent.putExtra("item", item);
        intent.putExtra("enableExcess", enableExcess);
        intent.putExtra("enableAutoSubmit", autoSubmit);
        intent.putExtra("isStockIn", isStockIn);
        intent.putExtra("isNeedSnPic", needInputSnPic);
        context.startActivity(intent);
        // Carries the quantities and the box rules, which updateCurrentCount, buildOperateProgress
        // and recordSnOperation use later.
        EventBus.getDefault().postSticky(new InventoryDetailHolder(serialNumberList, codes, null, null, serialNumberMap, quantityMap, boxRules));
    }

    // 入库录入序列号
    public static void startStockInInput(Context context, int maxItemNum, boolean verifyPrefix, Sku item,
                                         boolean enableExcess, boolean enableScanRemarks, boolean supportInputRemark,
                                         Map<String, List<SerialNumber>> serialNumberMap, List<String> codes,
                                         Map<String, List<SerialNumber>> outerSerialNumberMap) {
        // Delegates with no quantities or box rules.
        InputSerialNumberActivity.startStockInInputFull(
                context,
                maxItemNum,
                verifyPrefix,
                item,
                enableExcess,
                enableScanRemarks,
                supportInputRemark,
                serialNumberMap,
                codes,
                outerSerialNumberMap,
                null,
                null
        );
    }

    // 入库录入序列号（含各SKU数量与箱规映射）
    public static void startStockInInputFull(Context context, int maxItemNum, boolean verifyPrefix, Sku item,
                                             boolean enableExcess, boolean enableScanRemarks, boolean supportInputRemark,
                                             Map<String, List<SerialNumber>> serialNumberMap, List<String> codes,
                                             Map<String, List<SerialNumber>> outerSerialNumberMap,
                                             Map<String, Map<String, Integer>> quantityMap,
                                             List<BoxRuleDetail> boxRules) {
        Intent intent = new Intent(context, InputSerialNumberActivity.class);
        // isStockIn is forced true, so codes without remarks go through checkStockInSn; this is
        // also the only launcher that sets the two remark flags.
        intent.putExtra("isStockIn", true);
        intent.putExtra("maxItemNum", maxItemNum);
        intent.putExtra("verifyPrefix", verifyPrefix);
        intent.putExtra("item", item);
        intent.putExtra("enableExcess", enableExcess);
        intent.putExtra("enableScanRemark", enableScanRemarks);
        intent.putExtra("supportInputRemark", supportInputRemark);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new InventoryDetailHolder(null, codes, serialNumberMap, null, outerSerialNumberMap, quantityMap, boxRules));
    }

    /**
     * A pick launch that always turns pickInput on and printing off.
     */
    public static void startPickInput(Context context, int maxItemNum, boolean verifyPrefix, PickDetail item,
                                      boolean enableExcess, boolean supportDelete, boolean multipleTrade,
                                      boolean mPickSupportCustomMerge, PickTodo pickTodo,
                                      String detailLocatorId, List<SerialNumber> serialNumberList,
                                      List<PickTodoSkuNumDetail> skuNumDetails, List<String> allowedSns,
                                      boolean autoSubmit) {
        InputSerialNumberActivity.startPickInputFull(
                context,
                maxItemNum,
                verifyPrefix,
                item,
                enableExcess,
                supportDelete,
                true,
                multipleTrade,
                mPickSupportCustomMerge,
                pickTodo,
                detailLocatorId,
                serialNumberList,
                skuNumDetails,
                allowedSns,
                false,
                autoSubmit
        );
    }

    /**
     * Pick launch. allowedSns becomes the holder's codes, which limits what validateSn accepts,
     * and skuNumDetails become pickTodoDetails, from which onViewReady picks the trade to fill.
     */
    public static void startPickInputFull(Context context, int maxItemNum, boolean verifyPrefix, PickDetail item,
                                          boolean enableExcess, boolean supportDelete, boolean pickInput,
                                          boolean multipleTrade, boolean mPickSupportCustomMerge,
                                          PickTodo pickTodo, String detailLocatorId,
                                          List<SerialNumber> serialNumberList,
                                          List<PickTodoSkuNumDetail> skuNumDetails, List<String> allowedSns,
                                          boolean enablePrint, boolean autoSubmit) {
        Intent intent = new Intent(context, InputSerialNumberActivity.class);
        intent.putExtra("maxItemNum", maxItemNum);
        intent.putExtra("verifyPrefix", verifyPrefix);
        intent.putExtra("item", item);
        intent.putExtra("enableExcess", enableExcess);
        intent.putExtra("supportDelete", supportDelete);
        intent.putExtra("pickInput", pickInput);
        intent.putExtra("multiPick", multipleTrade);
        intent.putExtra("mPickSupportCustomMerge", mPickSupportCustomMerge);
        intent.putExtra("pickTodo", pickTodo);
        intent.putExtra("detailLocatorId", detailLocatorId);
        intent.putExtra("enablePrint", enablePrint);
        intent.putExtra("enableAutoSubmit", autoSubmit);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new InventoryDetailHolder(serialNumberList, allowedSns, null, skuNumDetails));
    }

    // 是否出现过非法的SN或备注，删除SN后需重新校验重复
    private boolean hasIllegalSn = false;

    /**
     * In pick mode each accepted code is sent to the trade server straight away rather than
     * collected; the submit area is hidden, submit returns early, and the list leaves through
     * onBackPressed.
     */
    private boolean pickInput = false;

    /**
     * Pick mode with a single trade; only this mode allows editing an entry through the dialog.
     */
    private boolean singlePick = false;

    private boolean multiPick = false;

    /**
     * Switches the trade calls to the endpoints keyed by the PickDetail's pickDetailKey instead of
     * by trade and SKU.
     */
    private boolean pickMergeEnabled;

    /**
     * In pick mode onViewReady overwrites this with the trade of the first detail that is not
     * fully picked; otherwise it comes from the "tradeId" extra.
     */
    private String tradeId;

    /**
     * Sent with the per-trade submit in submitSnToTrade when custom merge is off.
     */
    private String detailLocatorId;

    // 进入箱规录入模式
    private boolean isBoxMode = false;

    /**
     * The detail chosen in onViewReady; handleSubmitResult raises its picked count by one for each
     * committed SN.
     */
    private PickTodoSkuNumDetail pickDetail;

    /**
     * Passed back unchanged in the SubmitSerialNumberListEvent on the pick paths and on the
     * isChecked path.
     */
    private List<PickTodoSkuNumDetail> pickTodoDetails;

    /**
     * Log of SN adds, removals and failed scans, sent with every SubmitSerialNumberListEvent; it
     * is created on the first record.
     */
    private List<WLNVideoBizDetailRecord> operateRecords;

    /**
     * The record opened by startOperateRecord for the current scan. It is closed either as a
     * success by recordNewSn or as a failure by endOperateRecord, and both set it back to null.
     */
    private WLNVideoBizDetailRecord pendingOperateRecord;

    /**
     * When on, handleSubmitResult leaves the loading indicator up, and
     * onBluetoothPrintResultNotifyEvent dismisses it when the print result arrives.
     */
    private boolean enablePrint;

    // 是否需要序列号录入后直接回调提交订单
    private boolean autoSubmit = false;

    // 是否强制完成所有SN的录入
    private boolean forceAllComplete = false;

    /**
     * Routes codes that need no remark through the server-side stock-in check instead of adding
     * them directly.
     */
    private boolean isStockIn = false;

    // 是否需要录入商品序列号图片
    private boolean isNeedSnPic = false;

    // 启用自定义输入
    private boolean enableScanRemark = false;

    // 各SKU和对应SN总数
    private Map<String, Map<String, Integer>> quantityMap;

    // 箱规映射列表
    private List<BoxRuleDetail> boxRules;

    // 支持医疗行业
    private boolean enableMedicalIndustry;

    // 支持快速录入箱外码
    private boolean enableFastInputSnBox;

    /**
     * The entry whose pictures are being edited; set by onEditSnPicEvent and updated by
     * onSubmitImageUploadResultEvent.
     */
    private SerialNumber snPicSn;

    /**
     * The picture type from the edit event; only SnPicType.SN results are written back to the
     * entry.
     */
    private Integer snPicType;

    // 开通了配置，禁止将逗号作为序列号的分割符
    private boolean disableCommaSplitter = false;

    /**
     * Goes through onBackPressed so that the force-complete check and the pick-mode result posting
     * also apply to the toolbar back action.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    // 是否需要实时校验SN
    private boolean enableRealTimeVerify = false;

    // 当前正在编辑的SN
    private SerialNumber editingSn;

    /**
     * The edit-SN dialog, created in initListeners and used only in single-pick mode.
     */
    private InputDialog dialog;

    /**
     * Adds a successful operation record and quietly skips the call if goodsId or skuId is empty,
     * there are no codes, or the count is zero. Codes are joined with semicolons, progress is read
     * from quantityMap, and the count is signed, so adding two codes logs "+2".
     */
    private void addOperateRecord(String mismatchOperateContent,
                                  String goodsId, String skuId, List<String> snCodes, int operateNum, Date bizStartTime) {
        if (StringUtils.isEmpty(goodsId)) {
            return;
        }
        if (StringUtils.isEmpty(skuId)) {
            return;
        }
        if (snCodes == null || snCodes.size() == 0) {
            return;
        }
        if (operateNum == 0) {
            return;
        }
        if (operateRecords == null) {
            operateRecords = new ArrayList<>();
        }
        WLNVideoBizDetailRecord operateDetailRecord = new WLNVideoBizDetailRecord();
        operateDetailRecord.setOperateResult(true);
        operateDetailRecord.setMismatchOperateContent(mismatchOperateContent);
        operateDetailRecord.setGoodsId(goodsId);
        operateDetailRecord.setSkuId(skuId);
        operateDetailRecord.setProduceBatchCode(null);
        operateDetailRecord.setProduceDate(null);
        operateDetailRecord.setExpireDate(null);
        operateDetailRecord.setSnCodes(joinSnCodes(snCodes));
        operateDetailRecord.setOperateProgress(buildOperateProgress(skuId));
        operateDetailRecord.setOperateNum(formatOperateNum(operateNum));
        operateDetailRecord.setBizStartTime(bizStartTime);
        operateRecords.add(operateDetailRecord);
    }

    // 开启强制完成全部SN录入，当输入序列号未达到最大值时，提示不能提交回到上一页
    private boolean checkForceComplete() {
        // A null list passes even when completion is forced. With maxItemNum 5 and 3 entries, the
        // toast is shown and the caller stops.
        if (forceAllComplete) {
            // 是否需要强制完成
            if (serialNumbers != null && serialNumbers.size() < maxItemNum) {
                FeedbackUtils.showToastRes(this, R.string.activity_inventory_input_sn_error_cannot_not_empty, Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for no codes so the record field stays unset rather than empty.
     */
    private String joinSnCodes(List<String> snCodes) {
        if (snCodes == null || snCodes.size() == 0) {
            return null;
        }
        return StringUtils.joinWithSemicolon(snCodes);
    }

    /**
     * Positive counts get a plus sign and others are left as they are: 3 gives "+3", -1 gives
     * "-1".
     */
    private String formatOperateNum(int operateNum) {
        String operateNumText = String.valueOf(operateNum);
        return operateNum > 0 ? String.format("+%s", operateNumText) : operateNumText;
    }

    private void dismissDialog(View v) {
        // Closes the dialog without clearing editingSn; selectEditingSn resets it the next time an
        // entry is chosen.
        dialog.dismiss();
    }

    private void confirmDialog(View v) {
        // Selects the typed text before reading it. handleInputText does the validation and sends
        // the change, and the dialog stays open until handleUpdateResult succeeds.
        dialog.selectInputText();
        String skuSn = dialog.getInputText();
        handleInputText(skuSn);
    }

    private boolean onEditorAction(TextView view, int action, KeyEvent event) {
        // Acts on the IME Done action or on the Enter key's up event only, so a hardware Enter
        // press is handled once rather than on both down and up.
        if (EditorInfo.IME_ACTION_DONE == action || event != null
                && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            handleSnInput();
            hideKeyboard(mEtSn);
        }
        // Always reports the action as handled, including the actions it ignores.
        return true;
    }

    @OnTouch
    public boolean hideKeyboard(View v) {
        // Posting defers the call until the current touch has been dispatched; returning false
        // leaves the touch unconsumed so the field still gets it.
        v.post(this::requestSnFocus);
        return false;
    }

    /**
     * Callback for queryTradeSnList on the add path; it returns null only to satisfy the
     * Function<…, Void> type.
     */
    private Void handleSelectedSerials(List<SerialNumber> selectedSerials) {
        addSerialNumbers(selectedSerials);
        return null;
    }

    /**
     * Logs a removal as a -1 record timed from the server clock. In box mode it writes one record
     * for each SKU in boxRules, since a box can hold several SKUs; otherwise it writes one record
     * for the screen's SKU.
     */
    private void recordSnOperation(String snCode) {
        if (StringUtils.isEmpty(snCode)) {
            return;
        }
        Date bizStartTime = currentBizTime();
        List<String> snCodes = Collections.singletonList(snCode);
        if (isBoxMode) {
            if (boxRules != null && boxRules.size() > 0) {
                for (BoxRuleDetail boxRuleDetail : boxRules) {
                    addOperateRecord(
                            null,
                            boxRuleDetail.getGoodsId(),
                            boxRuleDetail.getSkuId(),
                            snCodes,
                            -1,
                            bizStartTime
                    );
                }
            }
        } else {
            addOperateRecord(
                    null,
                    sku.getGoodsId(),
                    sku.getSkuId(),
                    snCodes,
                    -1,
                    bizStartTime
            );
        }
    }

    /**
     * Callback for queryTradeSnList on the edit path, used by handleInputText.
     */
    private Void handleCheckedSerials(List<SerialNumber> checkedSerials) {
        handleEditedSerial(checkedSerials);
        return null;
    }

    /**
     * Renumbers each entry to its list index and rebuilds both maps, because the key includes that
     * index. After [A,B,C] loses B, C's no goes from 2 to 1 and its key changes to match. On an
     * empty list it returns with the old maps left as they are.
     */
    private void rebuildSnIndex() {
        if (serialNumbers == null || serialNumbers.size() == 0) {
            return;
        }
        snIndexMap = new LinkedHashMap<>();
        snKeyMap = new LinkedHashMap<>();
        for (int i = 0; i < serialNumbers.size(); i++) {
            SerialNumber serialNumber = serialNumbers.get(i);
            serialNumber.setNo(i);
            String key = buildSnKey(serialNumber);
            snIndexMap.put(key, String.valueOf(i));
            snKeyMap.put(key, serialNumber);
        }
    }

    /**
     * True only when auto-submit is on, no SN pictures are required, no entry is flagged, and the
     * count equals maxItemNum exactly; being over the maximum does not count as complete.
     */
    private boolean isAllComplete() {
        if (isNeedSnPic) {
            return false;
        }
        if (autoSubmit && serialNumbers != null && serialNumbers.size() > 0) {
            for (SerialNumber serialNumber : serialNumbers) {
                if (serialNumber.getIsSnIllegal() || serialNumber.getIsRemarkIllegal()) {
                    return false;
                }
            }
            return serialNumbers.size() == maxItemNum;
        }
        return false;
    }

    private void refreshGoodsCard() {
        // Text and card are set together because maxItemNum and sku only change in initViews.
        mTvTotalNum.setText(String.valueOf(maxItemNum));
        goodsCardPresenter.bind(mLayoutGoodsCard, sku);
        refreshOperableIcon();
    }

    /**
     * Returns three states. null means an error has already been shown and the caller must stop;
     * FALSE means there is nothing to check; otherwise it returns the result of checkDuplicateSn.
     * Every entry is run through validateSn again, so prefix and allowed-code rules apply to
     * restored entries too.
     */
    private Boolean verifySnList() {
        if (snKeyMap == null || snKeyMap.size() == 0) {
            return Boolean.FALSE;
        }
        List<SerialNumber> blackSerialNumbers = new ArrayList<>(snKeyMap.values());
        if (blackSerialNumbers.size() == 0) {
            return Boolean.FALSE;
        }
        for (SerialNumber serialNumber : blackSerialNumbers) {
            // An entry flagged earlier stops the submit at once; the first invalid code met
            // afterwards is flagged and shown.
            if (serialNumber.getIsSnIllegal() || serialNumber.getIsRemarkIllegal()) {
                FeedbackUtils.showToastRes(this, 2131756975, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return null;
            }
            String message = validateSn(serialNumber.getSn());
            if (StringUtils.isNotEmpty(message)) {
                serialNumber.setIsSnIllegal(true);
                refreshSnList(false);
                FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return null;
            }
        }
        return checkDuplicateSn();
    }

    /**
     * Redraws the count and the list and then rebuilds the index. When performCheck is set and
     * isAllComplete holds, it leaves on its own: pick mode goes through onBackPressed and other
     * modes through submit, so passing true can close the screen.
     */
    private void refreshSnList(boolean performCheck) {
        int count = serialNumbers != null ? serialNumbers.size() : 0;
        mTvCurrentNum.setText(String.valueOf(count));
        mTvCurrentNum.setTextColor(count > maxItemNum
                ? getResources().getColor(R.color.text_red)
                : getResources().getColor(R.color.text_green));
        snAdapter.setSerialNumbers(serialNumbers);
        snAdapter.notifyDataSetChanged();
        // Runs after the adapter update so snIndexMap and snKeyMap match the list that a delete
        // event from the adapter will refer to.
        rebuildSnIndex();
        if (performCheck && isAllComplete()) {
            if (pickInput) {
                onBackPressed();
            } else {
                submit();
            }
        }
    }

    /**
     * Only non-null box keys count, so codes held under the null key alone never show the box
     * icon.
     */
    private boolean hasOuterBoxSn() {
        if (outerBoxSnMap == null || outerBoxSnMap.size() == 0) {
            return false;
        }
        for (String boxCode : outerBoxSnMap.keySet()) {
            if (boxCode == null) {
                continue;
            }
            List<SerialNumber> outerBoxSerialNumbers = outerBoxSnMap.get(boxCode);
            if (outerBoxSerialNumbers != null && outerBoxSerialNumbers.size() > 0) {
                return true;
            }
        }
        return false;
    }

    private void refreshOperableIcon() {
        mLayoutGoodsCard.setOperableIconVisibility(hasOuterBoxSn());
    }

    /**
     * Only in single-pick mode. The lookup in snKeyMap confirms the entry is still in the current
     * list before the dialog opens prefilled with its code; editingSn is cleared first so a failed
     * lookup leaves nothing selected.
     */
    private void selectEditingSn(SerialNumber serialNumber) {
        if (!singlePick) {
            return;
        }
        editingSn = null;
        if (serialNumbers == null) {
            return;
        }
        String checkKey = buildSnKey(serialNumber);
        SerialNumber sn = snKeyMap.get(checkKey);
        if (sn == null) {
            return;
        }
        editingSn = serialNumber;
        dialog.showWithText(serialNumber.getSn());
    }

    private void notifyAdapter() {
        snAdapter.notifyDataSetChanged();
    }

    private int getSerialCount() {
        // Box mode reports full boxes rather than SNs, and calcBoxCount may trim the list while
        // doing so.
        return isBoxMode ? calcBoxCount() : getSerialSize();
    }

    /**
     * Returns null only for null or empty input, otherwise a list that may be empty. Each code is
     * trimmed, then dropped if it repeats earlier in the same batch, fails validateSn, would go
     * over the cap, matches an entry already listed, or matches a code in remoteSnMap. Messages
     * and failure records are produced for one-code batches only; larger batches skip bad codes
     * silently, apart from the remote-duplicate failure records.
     */
    private List<String> filterValidSnList(List<String> snCodes, boolean allowDuplicate) {
        if (snCodes == null || snCodes.size() == 0) {
            return null;
        }
        boolean isSingle = snCodes.size() == 1;
        List<String> deduplicatedCodes = new ArrayList<>();
        for (String code : snCodes) {
            String snValue = code;
            // A null code is not trimmed; validateSn then rejects it as empty.
            if (StringUtils.isNotEmpty(code)) {
                snValue = code.trim();
            }
            if (deduplicatedCodes.contains(snValue)) {
                endOperateRecord();
                continue;
            }
            String message = validateSn(snValue);
            if (StringUtils.isNotEmpty(message)) {
                if (isSingle) {
                    endOperateRecord();
                    FeedbackUtils.showToastMessage(InputSerialNumberActivity.this, message, Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(InputSerialNumberActivity.this, FeedbackUtils.SOUND_ERROR);
                }
                continue;
            }
            // The edit path passes true here, since replacing a code does not change the count.
            // With maxItemNum 5, 3 entries and the batch [a,b,c]: a is checked at 3 and b at 4 and
            // both are kept, then c is checked at 5 and the loop stops, leaving the count at
            // exactly 5.
            if (!allowDuplicate && !enableExcess) {
                int currentCount = serialNumbers != null ? serialNumbers.size() : 0;
                if (currentCount + deduplicatedCodes.size() >= maxItemNum) {
                    if (isSingle) {
                        endOperateRecord();
                        hasIllegalSn = true;
                        FeedbackUtils.showToastMessage(this, getString(R.string.activity_inventory_input_sn_error_overflow) + maxItemNum, Toast.LENGTH_SHORT);
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    }
                    // break rather than continue: once the cap is reached, no later code in the
                    // batch can fit either.
                    break;
                }
            }
            if (serialNumbers != null && serialNumbers.size() > 0) {
                boolean hasDuplicate = false;
                for (SerialNumber serialNumber : serialNumbers) {
                    // Compared ignoring case, so "ab1" is rejected when "AB1" is already listed.
                    if (snValue.toLowerCase().equalsIgnoreCase(serialNumber.getSn())) {
                        hasDuplicate = true;
                        break;
                    }
                }
                if (hasDuplicate) {
                    showSnError(isSingle, getString(R.string.inv_module_duplicate_sn));
                    if (isSingle) {
                        endOperateRecord();
                    }
                    continue;
                }
            }
            // Codes already taken elsewhere, grouped under an id that the error message shows. If
            // several groups contain the code, the last one checked is the one named.
            if (remoteSnMap != null) {
                boolean hasRemoteDuplicate = false;
                String duplicateTradeId = null;
                for (String outerTradeId : remoteSnMap.keySet()) {
                    List<SerialNumber> remoteSerialNumbers = remoteSnMap.get(outerTradeId);
                    if (remoteSerialNumbers != null && remoteSerialNumbers.size() > 0) {
                        for (SerialNumber serialNumber : remoteSerialNumbers) {
                            if (StringUtils.isEmpty(serialNumber.getSn())) {
                                continue;
                            }
                            if (serialNumber.getSn().toLowerCase().equalsIgnoreCase(snValue)) {
                                hasRemoteDuplicate = true;
                                duplicateTradeId = outerTradeId;
                            }
                        }
                    }
                }
                if (hasRemoteDuplicate) {
                    if (StringUtils.isNotEmpty(duplicateTradeId)) {
                        if (isSingle) {
                            endOperateRecord();
                        }
                        showSnError(isSingle, getString(R.string.inv_available_sn_list_item_dialog_title, duplicateTradeId));
                    } else {
                        if (isSingle) {
                            endOperateRecord();
                        }
                        showSnError(isSingle, getString(R.string.inv_module_duplicate_sn));
                    }
                    continue;
                }
            }
            deduplicatedCodes.add(snValue);
        }
        return deduplicatedCodes;
    }

    /**
     * Stamps the scan with server time and keeps the raw scanned text as the record content.
     */
    private void startOperateRecord(String mismatchOperateContent) {
        pendingOperateRecord = new WLNVideoBizDetailRecord();
        pendingOperateRecord.setBizStartTime(currentBizTime());
        pendingOperateRecord.setMismatchOperateContent(mismatchOperateContent);
    }

    private void queryTradeSnList(List<String> tradeIds, List<String> snCodes, androidx.arch.core.util.Function<List<SerialNumber>, Void> callback) {
        // A property of 0 on the SKU is sent as the normal inventory property.
        int inventoryProperty = sku != null && sku.getInventoryProperty() != 0
                ? sku.getInventoryProperty()
                : LocInvProperty.NORMAL.key;
        // Without a trade id the call returns before any loading or callback, so the scanned codes
        // are neither added nor reported.
        if (tradeIds == null || tradeIds.size() == 0) {
            return;
        }
        showLoading();
        tradeRepository.loadTradeSkuSnList(snCodes, tradeIds, inventoryProperty, new ResponseCallback<GetTradeSkuSnListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showSnError(true, message);
            }

            @Override
            public void onSuccess(GetTradeSkuSnListResponse response) {
                checkSnReturnObjects(
                        response.getSnReturnObjectList(),
                        snCodes,
                        callback
                );
            }
        });
    }

    /**
     * Stock-in counterpart of queryTradeSnList; the result decides in handleStockInCheckResult
     * whether the codes are added and flagged.
     */
    private void checkStockInSn(List<String> snCodes) {
        if (snCodes == null || snCodes.size() == 0) {
            return;
        }
        showLoading();
        stockRepository.checkSnInventoryStockIn(sku.getSkuId(), snCodes, new ResponseCallback<SnInvStockInCheckResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showStockInCheckError(message);
            }

            @Override
            public void onSuccess(SnInvStockInCheckResponse response) {
                handleStockInCheckResult(snCodes, response.getErrorList());
            }
        });
    }

    /**
     * Always dismisses loading, but shows a message only for single-code input; batches report
     * through their summary toasts instead.
     */
    private void showSnError(boolean singleInput, String message) {
        dismissLoading();
        if (!singleInput) {
            return;
        }
        String errorMessage = message != null ? message : getString(R.string.activity_inventory_input_sn_error_failed);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void showStockInCheckError(String message) {
        dismissLoading();
        String errorMessage = message != null ? message : getString(R.string.inv_module_require_input_correct_sn_message);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Removes rejected codes from snCodes itself. A code is rejected if the server sent an error
     * for it, if its SKU, owner or inventory property differs from this SKU, or if it is bound to
     * another trade or not present in this one. A trade id of the text "null" counts as unbound.
     * Codes with no returned object are kept. The remaining codes reach the callback with the
     * server's custom code attached.
     */
    private void checkSnReturnObjects(List<SnReturnObject> returnObjects, List<String> snCodes, androidx.arch.core.util.Function<List<SerialNumber>, Void> callback) {
        // Loading is dismissed here, and the callback never runs on these early exits.
        if (snCodes == null || snCodes.size() == 0 || sku == null || callback == null) {
            dismissLoading();
            return;
        }
        boolean isSingle = snCodes.size() == 1;
        int originalCount = snCodes.size();
        // Missing SKU or owner ids become empty strings so the ignore-case comparisons below do
        // not dereference null.
        String skuId = StringUtils.isNotEmpty(sku.getSkuId()) ? sku.getSkuId() : "";
        String ownerId = StringUtils.isNotEmpty(sku.getOwnerId()) ? sku.getOwnerId() : "";
        int inventoryProperty = sku.getInventoryProperty() != 0 ? sku.getInventoryProperty() : LocInvProperty.NORMAL.key;
        Map<String, SnReturnObject> snObjectMap = new HashMap<>();
        if (returnObjects != null && returnObjects.size() > 0) {
            for (SnReturnObject snObject : returnObjects) {
                if (snObject != null && snCodes.contains(snObject.getSnCode()) && StringUtils.isNotEmpty(snObject.getErrMsg())) {
                    snCodes.remove(snObject.getSnCode());
                    showSnError(isSingle, StringUtils.isNotEmpty(snObject.getErrMsg()) ? snObject.getErrMsg() : null);
                } else if (snObject != null && snCodes.contains(snObject.getSnCode())
                        && (!skuId.equalsIgnoreCase(snObject.getSkuId()) || !ownerId.equalsIgnoreCase(snObject.getOwnerId())
                        || inventoryProperty != snObject.getInventoryProperty())) {
                    snCodes.remove(snObject.getSnCode());
                    showSnError(isSingle, null);
                } else if (snObject != null && snCodes.contains(snObject.getSnCode())
                        && StringUtils.isNotEmpty(snObject.getTradeId())
                        && !snObject.getTradeId().equalsIgnoreCase("null")
                        && (!snObject.getTradeId().equalsIgnoreCase(tradeId) || !snObject.getExistCurTrade())) {
                    snCodes.remove(snObject.getSnCode());
                    showSnError(isSingle, null);
                } else if (snObject != null) {
                    snObjectMap.put(snObject.getSnCode(), snObject);
                }
            }
        }
        // Exact, case-sensitive match against the current list; filterValidSnList has already done
        // the ignore-case check before the query.
        if (serialNumbers != null && serialNumbers.size() > 0 && snCodes.size() > 0) {
            for (SerialNumber serialNumber : serialNumbers) {
                if (snCodes.contains(serialNumber.getSn())) {
                    snCodes.remove(serialNumber.getSn());
                    showSnError(isSingle, getString(R.string.inv_module_duplicate_sn));
                }
            }
        }
        // A single code has already had its own message; a batch with nothing left gets one
        // summary toast.
        if (snCodes.size() == 0) {
            dismissLoading();
            if (!isSingle) {
                FeedbackUtils.showToastRes(this, R.string.inv_module_require_input_correct_sn_message, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            }
            return;
        }
        // Partial success: the surviving codes are still added below, after a warning that some
        // failed.
        if (snCodes.size() < originalCount) {
            FeedbackUtils.showToastRes(this, R.string.inv_module_sn_part_upload_failed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
        List<SerialNumber> validSerialNumbers = new ArrayList<>();
        for (String snCode : snCodes) {
            SnReturnObject snObject = snObjectMap.get(snCode);
            String snCustomCode = snObject != null ? snObject.getSnCustomCode() : null;
            validSerialNumbers.add(new SerialNumber(snCode, snCustomCode));
        }
        callback.apply(validSerialNumbers);
    }

    /**
     * For a single code, any error rejects it. For a batch, every code is added even when errors
     * are returned, and codes named in the error list are flagged so they show as wrong in the
     * list and block submit until deleted. The first error's message is toasted once for each
     * added code.
     */
    private void handleStockInCheckResult(List<String> snCodes, List<SerialNumberError> errorList) {
        dismissLoading();
        if (snCodes == null || snCodes.size() == 0) {
            return;
        }
        if (snCodes.size() == 1 && errorList != null && errorList.size() > 0) {
            SerialNumberError error = errorList.get(0);
            String message = StringUtils.isNotEmpty(error.getErrorMsg())
                    ? error.getErrorMsg()
                    : getString(R.string.inv_module_require_input_correct_sn_message);
            FeedbackUtils.showToastMessage(InputSerialNumberActivity.this, message, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(InputSerialNumberActivity.this, FeedbackUtils.SOUND_ERROR);
        } else {
            for (String snCode : snCodes) {
                SerialNumber serialNumber = new SerialNumber(snCode);
                serialNumbers.add(serialNumber);
                if (outerBoxSnMap == null) {
                    outerBoxSnMap = new LinkedHashMap<>();
                }
                List<SerialNumber> defaultBoxSerials = outerBoxSnMap.get(null);
                if (defaultBoxSerials == null) {
                    defaultBoxSerials = new ArrayList<>();
                }
                defaultBoxSerials.add(serialNumber);
                outerBoxSnMap.put(null, defaultBoxSerials);
                String snKey = buildSnKey(serialNumber);
                snKeyMap.put(snKey, serialNumber);
                if (errorList != null && errorList.size() > 0) {
                    String message = StringUtils.isNotEmpty(errorList.get(0).getErrorMsg())
                            ? errorList.get(0).getErrorMsg()
                            : getString(R.string.inv_module_require_input_correct_sn_message);
                    FeedbackUtils.showToastMessage(InputSerialNumberActivity.this, message, Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(InputSerialNumberActivity.this, FeedbackUtils.SOUND_ERROR);
                    for (SerialNumberError error : errorList) {
                        String sn1 = error.getSnCode();
                        if (!StringUtils.isNotEmpty(sn1)) {
                            continue;
                        }
                        if (sn1.equalsIgnoreCase(snCode)) {
                            serialNumber.setIsSnIllegal(true);
                            break;
                        }
                    }
                }
            }
            refreshSnList(false);
        }
    }

    /**
     * Pick mode sends the non-empty codes to the trade server, and the entries are only added once
     * the server accepts them. Other modes add them at once under the null box and refresh with
     * the completion check, which may close the screen.
     */
    private void addSerialNumbers(List<SerialNumber> sns) {
        if (sns == null || sns.size() == 0) {
            dismissLoading();
            return;
        }
        if (pickInput) {
            List<String> snList = new ArrayList<>();
            for (SerialNumber sn : sns) {
                String snCode = sn.getSn();
                if (StringUtils.isEmpty(snCode)) {
                    continue;
                }
                snList.add(snCode);
            }
            submitSnToTrade(snList);
        } else {
            dismissLoading();
            for (SerialNumber serialNumber : sns) {
                serialNumbers.add(serialNumber);
                if (outerBoxSnMap == null) {
                    outerBoxSnMap = new LinkedHashMap<>();
                }
                List<SerialNumber> defaultBoxSerials = outerBoxSnMap.get(null);
                if (defaultBoxSerials == null) {
                    defaultBoxSerials = new ArrayList<>();
                }
                defaultBoxSerials.add(serialNumber);
                outerBoxSnMap.put(null, defaultBoxSerials);
                String snKey = buildSnKey(serialNumber);
                snKeyMap.put(snKey, serialNumber);
            }
            refreshSnList(true);
        }
    }

    /**
     * Needs pick mode and a trade id. Merge mode commits by the PickDetail's pickDetailKey;
     * otherwise it submits by locator, trade and SKU. Both paths end in handleSubmitResult.
     */
    private void submitSnToTrade(List<String> snCodes) {
        if (!pickInput || StringUtils.isEmpty(tradeId)) {
            dismissLoading();
            return;
        }
        if (snCodes == null || snCodes.size() == 0) {
            dismissLoading();
            return;
        }
        if (pickMergeEnabled) {
            String pickDetailKey = sku != null ? ((PickDetail) sku).getPickDetailKey() : null;
            if (StringUtils.isEmpty(pickDetailKey)) {
                dismissLoading();
                return;
            }
            showLoading();
            tradeRepository.commitSnAllot(pickDetailKey, snCodes, new ResponseCallback<SubmitTradeSnListAndCommitAllotResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    showSubmitError(message);
                }

                @Override
                public void onSuccess(SubmitTradeSnListAndCommitAllotResponse response) {
                    handleSubmitResult(response.getExceptionTradeList(), response.getIllegal(), snCodes);
                }
            });
            return;
        }
        showLoading();
        tradeRepository.submitTradeSnListAndCommitAllot(detailLocatorId, tradeId, sku.getSkuId(), snCodes, new ResponseCallback<SubmitTradeSnListAndCommitAllotResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showSubmitError(message);
            }

            @Override
            public void onSuccess(SubmitTradeSnListAndCommitAllotResponse response) {
                handleSubmitResult(response.getExceptionTradeList(), response.getIllegal(), snCodes);
            }
        });
    }

    /**
     * Uses only the first code returned; with nothing selected or an empty code it stops and
     * dismisses loading. The success sound plays before the server call, and the update is sent
     * through updateSingleSn.
     */
    private void handleEditedSerial(List<SerialNumber> sns) {
        if (sns == null || sns.size() == 0) {
            dismissLoading();
            return;
        }
        if (!singlePick) {
            return;
        }
        String newSn = sns.iterator().next().getSn();
        if (editingSn == null || StringUtils.isEmpty(newSn)) {
            dismissLoading();
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        updateSingleSn(newSn);
    }

    private void showSubmitError(String message) {
        dismissLoading();
        String errorMessage = message != null ? message : getString(R.string.inv_module_require_input_correct_sn_message);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Turns the open scan record into a failed one, keeping only its content and start time, and
     * clears it so a later recordNewSn in the same scan writes nothing.
     */
    private void endOperateRecord() {
        if (pendingOperateRecord == null) {
            return;
        }
        if (operateRecords == null) {
            operateRecords = new ArrayList<>();
        }
        WLNVideoBizDetailRecord record = new WLNVideoBizDetailRecord();
        record.setOperateResult(false);
        record.setMismatchOperateContent(pendingOperateRecord.getMismatchOperateContent());
        record.setBizStartTime(pendingOperateRecord.getBizStartTime());
        operateRecords.add(record);
        pendingOperateRecord = null;
    }

    /**
     * If the server reports exception trades, the screen hands over to ExceptionTradeActivity and
     * closes without posting a result. Otherwise each code is either flagged as illegal or added,
     * committed, mapped to the trade, counted against pickDetail, and refreshed with the
     * completion check, which can trigger onBackPressed partway through the loop.
     */
    private void handleSubmitResult(List<ExceptionTrade> exceptionTrades, IllegalSerialNumber illegalSerialNumber,
                                    List<String> snCodes) {
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTrades, true);
            finish();
            return;
        }
        if (!enablePrint) {
            dismissLoading();
        }
        // The illegal list is matched on the code's all-lower-case or all-upper-case form only.
        List<String> outerMoneyIllegalSn = illegalSerialNumber != null ? illegalSerialNumber.getSnList() : null;
        for (String snCode : snCodes) {
            // Entries rejected by the server are built and flagged but never added to the list, so
            // notifyAdapter only redraws what is already there.
            SerialNumber serialNumber = new SerialNumber(snCode);
            serialNumber.setCommit(true);
            if (outerMoneyIllegalSn != null
                    && (outerMoneyIllegalSn.contains(snCode.toLowerCase()) || outerMoneyIllegalSn.contains(snCode.toUpperCase()))) {
                showSubmitError(null);
                serialNumber.setIsSnIllegal(true);
                notifyAdapter();
                continue;
            }
            serialNumber.setIsSnIllegal(false);
            serialNumbers.add(serialNumber);
            snKeyMap.put(buildSnKey(serialNumber), serialNumber);
            if (tradeIdMap == null) {
                tradeIdMap = new HashMap<>();
            }
            tradeIdMap.put(snCode, tradeId);
            // Picked count as text: "2" becomes "3".
            int count = NumberUtil.toInt(pickDetail.getPickedNum());
            pickDetail.setPickedNum(String.valueOf(count + 1));
            refreshSnList(true);
            // With several trades, each committed code posts its own print request for one unit.
            if (multiPick) {
                EventBus.getDefault().post(new TryPrintAfterSubmitSnSucceedEvent(sku, 1, tradeId));
            }
        }
    }

    /**
     * Closes the open scan record as a success, counting the accepted codes; a scan with no open
     * record, for example after a failure record, logs nothing here.
     */
    private void recordNewSn(List<String> snCodes) {
        if (pendingOperateRecord == null) {
            return;
        }
        if (snCodes == null || snCodes.size() == 0) {
            return;
        }
        String mismatchOperateContent = pendingOperateRecord.getMismatchOperateContent();
        Date bizStartTime = pendingOperateRecord.getBizStartTime();
        addOperateRecord(
                mismatchOperateContent,
                sku.getGoodsId(),
                sku.getSkuId(),
                snCodes,
                snCodes.size(),
                bizStartTime
        );
        pendingOperateRecord = null;
    }

    /**
     * Adjusts the "current" entry of this SKU's quantityMap entry by delta, treating a missing
     * value as 0: current 4 with delta 2 becomes 6. If the SKU has no entry in the map, nothing
     * changes.
     */
    private void updateCurrentCount(int delta) {
        if (delta == 0) {
            return;
        }
        String skuId = sku != null ? sku.getSkuId() : null;
        if (StringUtils.isEmpty(skuId)) {
            return;
        }
        Map<String, Integer> currentMap = quantityMap != null ? quantityMap.get(skuId) : null;
        if (currentMap == null) {
            return;
        }
        Integer current = currentMap.get("current");
        currentMap.put("current", (current != null ? current : 0) + delta);
    }

    /**
     * Box mode only: keeps the first targetSize entries, e.g. 23 entries with target 20 leaves the
     * first 20; otherwise the list is returned as it is.
     */
    private List<SerialNumber> subListSerials(int targetSize) {
        if (isBoxMode && serialNumbers != null && serialNumbers.size() > targetSize) {
            return serialNumbers.subList(0, targetSize);
        }
        return serialNumbers;
    }

    /**
     * Needs both the old and the new code. Merge mode updates by pickDetailKey; otherwise it
     * updates by the PickDetail's trade id, SKU and inventory property. Both paths end in
     * handleUpdateResult.
     */
    private void updateSingleSn(String newSn) {
        String oldSn = editingSn != null ? editingSn.getSn() : null;
        if (StringUtils.isEmpty(oldSn)) {
            return;
        }
        if (StringUtils.isEmpty(newSn)) {
            return;
        }
        if (pickMergeEnabled) {
            String pickDetailKey = sku != null ? ((PickDetail) sku).getPickDetailKey() : null;
            if (StringUtils.isEmpty(pickDetailKey)) {
                return;
            }
            showLoading();
            tradeRepository.updateSingleSnWithCodes(pickDetailKey, oldSn, newSn, new ResponseCallback<UpdateSingleSnResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    showUpdateError(message);
                }

                @Override
                public void onSuccess(UpdateSingleSnResponse response) {
                    handleUpdateResult(response.getIllegalSn(), newSn);
                }
            });
            return;
        }
        String skuId = sku != null ? sku.getSkuId() : null;
        String orderId = sku != null ? ((PickDetail) sku).getTradeId() : null;
        if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(skuId)) {
            return;
        }
        int inventoryProperty = sku != null ? sku.getInventoryProperty() : LocInvProperty.NORMAL.key;
        showLoading();
        tradeRepository.updateSingleSnByCode(orderId, skuId, inventoryProperty, oldSn, newSn, new ResponseCallback<UpdateSingleSnResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showUpdateError(message);
            }

            @Override
            public void onSuccess(UpdateSingleSnResponse response) {
                handleUpdateResult(response.getIllegalSn(), newSn);
            }
        });
    }

    /**
     * Counts whole boxes and trims the list to match. With 23 SNs and a per-box quantity of "10"
     * it returns 2 and keeps 20 entries; with no per-box quantity it returns 0 and the list
     * becomes empty. Because it is called as an event argument before serialNumbers, the event
     * carries the trimmed list.
     */
    private int calcBoxCount() {
        if (!isBoxMode) {
            return 0;
        }
        int sn = serialNumbers.size();
        int perBoxCount = StringUtils.isNotEmpty(((BoxInterface) sku).getSkuNum())
                ? NumberUtil.toInt(((BoxInterface) sku).getSkuNum())
                : 0;
        int boxCount = perBoxCount != 0 ? sn / perBoxCount : 0;
        serialNumbers = subListSerials(perBoxCount * boxCount);
        return boxCount;
    }

    private void showUpdateError(String message) {
        dismissLoading();
        String errorMessage = StringUtils.isNotEmpty(message) ? message : getString(R.string.update_sn_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Box mode reports 0 here; the box count comes from calcBoxCount instead.
     */
    private int getSerialSize() {
        return isBoxMode || serialNumbers == null ? 0 : serialNumbers.size();
    }

    /**
     * If the server flags the new code, the entry stays as it was. Otherwise the edited entry is
     * found by its old key, renamed, and moved to the end of the list; refreshSnList then
     * renumbers every entry and rebuilds the keys.
     */
    private void handleUpdateResult(String illegalSn, String newSn) {
        dismissLoading();
        if (StringUtils.isNotEmpty(illegalSn)) {
            showUpdateError(null);
            return;
        }
        if (snKeyMap == null) {
            snKeyMap = new HashMap<>();
        }
        String oldKey = buildSnKey(editingSn);
        SerialNumber oldSerialNumber = StringUtils.isNotEmpty(oldKey) ? snKeyMap.get(oldKey) : null;
        if (oldSerialNumber == null) {
            return;
        }
        snKeyMap.remove(oldKey);
        serialNumbers.remove(oldSerialNumber);
        oldSerialNumber.setSn(newSn);
        String newKey = buildSnKey(oldSerialNumber);
        snKeyMap.put(newKey, oldSerialNumber);
        serialNumbers.add(oldSerialNumber);
        dialog.dismiss();
        refreshSnList(true);
    }

    /**
     * Single-pick edit path. The text must split into exactly one code and must differ, ignoring
     * case, from the code being edited. It then passes filterValidSnList without the count cap and
     * is checked against the PickDetail's own trade.
     */
    private void handleInputText(String content) {
        if (!singlePick) {
            return;
        }
        if (StringUtils.isEmpty(content)) {
            FeedbackUtils.showToastRes(this, R.string.inv_module_require_input_sn_message, Toast.LENGTH_SHORT);
            return;
        }
        List<String> parsedSns = StringUtils.splitBySemicolon(content, disableCommaSplitter);
        if (parsedSns == null || parsedSns.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.inv_module_require_input_sn_message, Toast.LENGTH_SHORT);
            return;
        }
        if (parsedSns.size() > 1) {
            FeedbackUtils.showToastRes(this, R.string.inv_module_sn_edit_only_single_allow, Toast.LENGTH_SHORT);
            return;
        }
        String oldSn = editingSn != null ? editingSn.getSn() : null;
        // Compares the raw dialog text rather than the split code, so padding around an unchanged
        // code passes this test.
        if (content.equalsIgnoreCase(oldSn)) {
            FeedbackUtils.showToastRes(this, R.string.inv_module_sn_and_editing_sn_same, Toast.LENGTH_SHORT);
            return;
        }
        parsedSns = filterValidSnList(parsedSns, true);
        if (parsedSns == null || parsedSns.size() == 0) {
            return;
        }
        String skuTradeId = sku != null ? ((PickDetail) sku).getTradeId() : null;
        List<String> tradeIds = StringUtils.isNotEmpty(skuTradeId) ? Collections.singletonList(skuTradeId) : null;
        queryTradeSnList(tradeIds, parsedSns, this::handleCheckedSerials);
    }

    /**
     * Formats this SKU's progress as "current/total", reading missing values as 0: current 3 of
     * total 10 gives "3/10". It returns null if the SKU or the map is missing.
     */
    private String buildOperateProgress(String skuId) {
        if (StringUtils.isEmpty(skuId)) {
            return null;
        }
        Map<String, Map<String, Integer>> countMap = quantityMap;
        if (countMap == null) {
            return null;
        }
        Map<String, Integer> skuMap = countMap.get(skuId);
        if (skuMap == null || skuMap.size() == 0) {
            return null;
        }
        Integer total = skuMap.get("total");
        int totalValue = total != null ? total : 0;
        Integer current = skuMap.get("current");
        int currentValue = current != null ? current : 0;
        return String.format("%s/%s", currentValue, totalValue);
    }

    /**
     * With fast box entry on, the server's list of SNs in the box is merged directly. Otherwise
     * the code is limited to 128 characters and must not already be a key in outerBoxSnMap, and
     * the server is asked whether the box already exists.
     */
    private void handleOuterBoxInput(String content) {
        if (enableFastInputSnBox) {
            outerBoxRepository.queryOuterBoxSns(content, new ResponseCallback<GetOuterBoxSnListResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    showOuterBoxError(message);
                }

                @Override
                public void onSuccess(GetOuterBoxSnListResponse response) {
                    handleOuterBoxSnList(content, response.getSerialList());
                }
            });
        } else {
            if (content.length() > 128) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.box_code_too_long, Toast.LENGTH_SHORT);
                return;
            }
            if (outerBoxSnMap.containsKey(content)) {
                showOuterBoxError(getString(R.string.activity_piecemeal_box_code_repeat));
                return;
            }
            showLoading();
            outerBoxRepository.querySnOuterBoxByBoxCode(content, new ResponseCallback<GetSnOuterBoxResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    showOuterBoxError(message);
                }

                @Override
                public void onSuccess(GetSnOuterBoxResponse response) {
                    handleOuterBoxResult(response.getSnOuterBox(), content);
                }
            });
        }
    }

    /**
     * Clears every entry's flags, then flags each later entry whose code, or separately whose
     * remark, matches an earlier one ignoring case; the first entry seen stays unflagged. It
     * returns whether either kind of duplicate was found.
     */
    private boolean checkDuplicateSn() {
        if (snKeyMap == null || snKeyMap.size() == 0) {
            return false;
        }
        List<SerialNumber> blackSerialNumbers = new ArrayList<>(snKeyMap.values());
        if (blackSerialNumbers.size() == 0) {
            return false;
        }
        HashMap snMap = new HashMap<>();
        HashMap customRemarkMap = new HashMap<>();
        boolean snIllegal = false;
        boolean remarkIllegal = false;
        for (SerialNumber serialNumber : blackSerialNumbers) {
            serialNumber.setIsSnIllegal(false);
            serialNumber.setIsRemarkIllegal(false);
            if (StringUtils.isNotEmpty(serialNumber.getSn())) {
                // Keys are lower-cased so "AB1" and "ab1" count as the same code.
                String checkKey = serialNumber.getSn().toLowerCase();
                SerialNumber snTemp = (SerialNumber) snMap.get(checkKey);
                if (snTemp != null) {
                    serialNumber.setIsSnIllegal(true);
                    snIllegal = true;
                } else {
                    snMap.put(checkKey, serialNumber);
                }
            }
            if (StringUtils.isNotEmpty(serialNumber.getSnCustomRemark())) {
                String customCheckKey = serialNumber.getSnCustomRemark().toLowerCase();
                SerialNumber customTemp = (SerialNumber) customRemarkMap.get(customCheckKey);
                if (customTemp != null) {
                    serialNumber.setIsRemarkIllegal(true);
                    remarkIllegal = true;
                } else {
                    customRemarkMap.put(customCheckKey, serialNumber);
                }
            }
        }
        return snIllegal || remarkIllegal;
    }

    /**
     * An empty result is treated as a new box and opens the box-entry screen. Boxes already in the
     * map are skipped, and rows for another SKU are dropped with a warning; the rest are grouped
     * by package code and sent back through the event bus.
     */
    private void handleOuterBoxSnList(String content, List<OuterBoxSn> outerBoxSnList) {
        dismissLoading();
        if (outerBoxSnList == null || outerBoxSnList.size() == 0) {
            handleOuterBoxResult(null, content);
            return;
        }
        List<OuterBoxSn> filtered = new ArrayList<>();
        for (OuterBoxSn sn : outerBoxSnList) {
            String boxCode = sn.getPackageCode();
            if (outerBoxSnMap != null && outerBoxSnMap.containsKey(boxCode)) {
                continue;
            }
            filtered.add(sn);
        }
        if (filtered.size() > 0) {
            List<OuterBoxSn> validList = new ArrayList<>();
            for (OuterBoxSn sn : filtered) {
                // A row is kept when the screen's SKU id or the row's SKU id is empty, or when
                // they are equal.
                if (!StringUtils.isNotEmpty(sku.getSkuId())
                        || sn == null
                        || !StringUtils.isNotEmpty(sn.getSkuId())
                        || sku.getSkuId().equals(sn.getSkuId())) {
                    validList.add(sn);
                }
            }
            if (validList.size() < filtered.size()) {
                showOuterBoxError(getString(R.string.scan_single_exist_in_table));
            }
            if (validList.size() == 0) {
                return;
            }
            for (OuterBoxSn sn : validList) {
                String boxCode = sn.getPackageCode();
                List<SerialNumber> currentOuterBoxSerialNumbers = outerBoxSnMap.get(boxCode);
                if (currentOuterBoxSerialNumbers == null) {
                    currentOuterBoxSerialNumbers = new ArrayList<>();
                }
                currentOuterBoxSerialNumbers.add(new SerialNumber(sn.getSerialCode(), null, boxCode));
                outerBoxSnMap.put(boxCode, currentOuterBoxSerialNumbers);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // The updated map is sent as a SubmitSnOuterBoxEvent, the event type onSubmitSnOuterBoxEvent
            // handles.
            EventBus.getDefault().post(new SubmitSnOuterBoxEvent(outerBoxSnMap));
        } else {
            showOuterBoxError(getString(R.string.activity_piecemeal_box_code_repeat));
        }
    }

    /**
     * Reads and clears the field, ignores blank input, and remembers the code for the remark
     * pairing. It opens the operation record before dispatching on the current input mode.
     */
    private void handleSnInput() {
        String code = mEtSn.getText() != null ? mEtSn.getText().toString().trim() : "";
        mEtSn.setText(null);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        lastInputSn = code;
        startOperateRecord(code);
        if (inputMode == 0) {
            submitSnInput(code);
        } else if (inputMode == 1) {
            handleOuterBoxInput(code);
        }
    }

    /**
     * The server's current time, from getCurrentServerTime, in epoch milliseconds.
     */
    private Date currentBizTime() {
        long serverTimeOffset = SystemServiceImpl.getInstance().getCurrentServerTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTimeOffset);
        return calendar.getTime();
    }

    // 校验所有SN均已填写业务备注
    private boolean checkCustomRemarkFilled() {
        // Stops at the first entry with no remark and flags it, so only one missing remark is
        // marked per submit.
        if (enableScanRemark && sku.getEnableSnCustomRemark()) {
            for (SerialNumber serialNumber : serialNumbers) {
                if (StringUtils.isEmpty(serialNumber.getSnCustomRemark())) {
                    serialNumber.setIsRemarkIllegal(true);
                    refreshSnList(false);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns an error message, or null if the code is valid, and sets hasIllegalSn on any
     * failure. An empty code fails first, then the case-sensitive prefix check (prefix "SN"
     * rejects "sn001"), then the allowed-code list.
     */
    private String validateSn(String sn) {
        if (!StringUtils.isNotEmpty(sn)) {
            hasIllegalSn = true;
            return getString(R.string.activity_inventory_input_sn_error_empty);
        }
        if (verifyPrefix) {
            String snPrefix = sku != null ? sku.getSnPrefix() : "";
            if (snPrefix == null) {
                snPrefix = "";
            }
            if (StringUtils.isNotEmpty(snPrefix) && !sn.startsWith(snPrefix)) {
                hasIllegalSn = true;
                // The two messages differ only by the medical-industry setting.
                return getString(enableMedicalIndustry ? R.string.activity_inventory_input_sn_error_long_format
                        : R.string.activity_inventory_input_sn_error_short_format);
            }
        }
        // 允许超量且已超量时不再校验可选SN范围
        boolean isIllegalSn = !(enableExcess && (serialNumbers != null ? serialNumbers.size() : 0) > maxItemNum)
                && allowedSns != null && allowedSns.size() > 0
                && !allowedSns.contains(sn.toLowerCase()) && !allowedSns.contains(sn.toUpperCase());
        if (isIllegalSn) {
            hasIllegalSn = true;
            return getString(R.string.activity_inventory_input_illegal_sn);
        }
        return null;
    }

    /**
     * Builds the entry key from its lower-cased code, remark and box code, passing null for empty
     * parts, and always adds its position. Two entries with the same code therefore still get
     * different keys, which is why duplicates are found by checkDuplicateSn rather than by key
     * clashes.
     */
    private String buildSnKey(SerialNumber sn) {
        if (sn == null) {
            return null;
        }
        return StringUtils.joinNonEmpty(
                "_",
                StringUtils.isNotEmpty(sn.getSn()) ? sn.getSn().toLowerCase() : null,
                StringUtils.isNotEmpty(sn.getSnCustomRemark()) ? sn.getSnCustomRemark().toLowerCase() : null,
                StringUtils.isNotEmpty(sn.getOuterBoxCode()) ? sn.getOuterBoxCode().toLowerCase() : null,
                String.valueOf(sn.getNo())
        );
    }

    private void showOuterBoxError(String message) {
        dismissLoading();
        String errorMessage = message != null ? message : getString(R.string.activity_inventory_import_outer_code_error);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * A box record from the server means the code is already in use. A null record means the box
     * is new, so the box-entry screen opens for it with the current map.
     */
    private void handleOuterBoxResult(SnOuterBox snOuterBox, String content) {
        dismissLoading();
        if (snOuterBox != null) {
            showOuterBoxError(getString(R.string.activity_piecemeal_box_code_repeat));
            return;
        }
        SnOuterBoxInputActivity.start(this, content, enableScanRemark, outerBoxSnMap, sku);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inventory_input_sn_or_outer_code;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware key mapping: it acts on the left area only when a real click on it would be
        // accepted.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Hardware key mapping for submit; while loading the area is unclickable, so this does
        // nothing then.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks submit and new scans while a request is in flight, so results cannot arrive in an
        // order the handlers do not expect.
        mLayoutRight.setClickable(false);
        mEtSn.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Re-enables what onLoadingShown blocked.
        mLayoutRight.setClickable(true);
        mEtSn.setEnabled(true);
    }

    /**
     * Reads the account's medical-industry, fast box entry and comma-splitting settings. In pick
     * mode it hides submit and targets the first detail with more to pick: with details (2 of 2
     * picked) and (1 of 3 picked), the second one is chosen. The state is restored before the list
     * is drawn.
     */
    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        enableMedicalIndustry = userProfile != null && userProfile.getEnableMedicalIndustry();
        enableFastInputSnBox = userProfile != null && userProfile.getEnableFastInputSnBox();
        disableCommaSplitter = userProfile != null && userProfile.getDisableCommaForSnSplitter();
        if (pickInput) {
            mLayoutRight.setVisibility(View.GONE);
            if (pickTodoDetails != null && pickTodoDetails.size() > 0) {
                // 取第一个未拣完的订单明细
                for (PickTodoSkuNumDetail detail : pickTodoDetails) {
                    if (NumberUtil.toInt(detail.getSkuNum()) > NumberUtil.toInt(detail.getPickedNum())) {
                        tradeId = detail.getTradeId();
                        pickDetail = detail;
                        break;
                    }
                }
            }
        }
        initModeView();
        refreshGoodsCard();
        restoreSnState();
        refreshSnList(false);
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Repositories used by the SN checks, box lookups and scan-mode storage; they must be set
        // before any scan is handled.
        snConfig = LocInvApiImpl.getInstance();
        outerBoxRepository = BoxRuleServiceImpl.getInstance();
        tradeRepository = TradeRepositoryImpl.getInstance();
        stockRepository = StockInRemoteImpl.getInstance();
    }

    private BoxRuleService outerBoxRepository;

    private TradeRemoteApi tradeRepository;

    private StockInApi stockRepository;

    private LocInvQueryApi snConfig;

    /**
     * Sets the toolbar: back on the left and submit on the right.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_nav_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.activity_inventory_input_sn_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the list adapter and the edit dialog, and wires the field's execute action and Enter
     * key to handleSnInput. It reads sku, so initViews must have run first.
     */
    @Override
    protected void initListeners() {
        initGoodsCardListener();
        mRvSnList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvSnList.setHasFixedSize(true);
        snAdapter = new SerialNumberAdapter(this);
        // The remark column is shown only when remark entry is on for this screen and the SKU has
        // custom remarks.
        snAdapter.setShowSnRemark(enableScanRemark && sku.getEnableSnCustomRemark()); // 是否开启了业务备注
        snAdapter.setRemarkTitle(sku.getSnRemarkName()); // 传入自定义业务备注的名字
        snAdapter.setShowPic(isNeedSnPic); // 是否开启了录入序列号明细图片配置
        snAdapter.setEditVisible(singlePick);
        snAdapter.setReadOnly(supportDelete);
        mRvSnList.setAdapter(snAdapter);
        dialog = new InputDialog(this);
        dialog.setTitleRes(R.string.inv_module_edit_sn);
        dialog.setNegativeButton(R.string.cancel, this::dismissDialog);
        dialog.setPositiveButton(2131755100, this::confirmDialog);
        mEtSn.setExecutableArea(2);
        mEtSn.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                handleSnInput();
                hideKeyboard(mEtSn);
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtSn.setOnEditorActionListener(this::onEditorAction);
        mEtSn.requestFocus();
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    /**
     * Entry key to entry; it is used for lookup on delete, edit and duplicate checks, and rebuilt
     * by rebuildSnIndex.
     */
    private Map<String, SerialNumber> snKeyMap;

    /**
     * Entry key to list index (as text); onDeleteSerialNumberEvent uses it to find the position to
     * remove.
     */
    private Map<String, String> snIndexMap;

    /**
     * Codes already taken elsewhere, grouped by id; filterValidSnList rejects matches against
     * them, and deletes also remove the entry from these lists.
     */
    private Map<String, List<SerialNumber>> remoteSnMap;

    /**
     * The mode switch is shown only for remark-capable launches of SKUs with outer boxes;
     * otherwise inputMode stays at 0 and scans are read as SNs.
     */
    private void initModeView() {
        if (!supportInputRemark || !sku.getEnableOuterBox()) {
            mTvMode.setVisibility(View.GONE);
        } else {
            inputMode = snConfig.getInputSnScanMode();
        }
        mTvMode.setText(inputMode == 1 ? R.string.scan_inner_code : R.string.scan_serial_number);
        mEtSn.setHint(inputMode == 1 ? R.string.scan_input_outer_code : R.string.inv_module_input_sn_hint);
    }

    private void initGoodsCardListener() {
        // Selecting the SKU opens the box-entry screen with no box code and the current map;
        // clicking it opens its pictures in the box module.
        goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku item) {
                SnOuterBoxInputActivity.start(
                        InputSerialNumberActivity.this,
                        null,
                        enableScanRemark,
                        outerBoxSnMap,
                        sku
                );
            }

            @Override
            public void onSkuClick(View view, Sku item) {
                if (sku == null) {
                    return;
                }
                PictureViewWithFastJumpActivity.startWithModules(
                        InputSerialNumberActivity.this,
                        sku,
                        null,
                        Collections.singletonList(ModuleType.LOC_BOX.name())
                );
            }

            @Override
            public void onSkuDelete(View view, Sku item) {}

            @Override
            public void onSkuLongClick(View view, Sku item) {}

            @Override
            public void onSkuEdit(View view, Sku item) {}
        });
    }

    /**
     * Makes sure the list exists. If it is empty, the boxed entries are flattened into it once.
     * Every entry is then numbered and keyed. snIndexMap starts empty and is filled by the
     * refreshSnList call that follows.
     */
    private void restoreSnState() {
        snIndexMap = new LinkedHashMap<>();
        if (serialNumbers == null) {
            serialNumbers = new ArrayList<>();
        }
        if (serialNumbers.size() == 0
                && outerBoxSnMap != null
                && outerBoxSnMap.size() > 0
                && !outerBoxLoaded) {
            for (List<SerialNumber> serialNumberList : outerBoxSnMap.values()) {
                serialNumbers.addAll(serialNumberList);
            }
            outerBoxLoaded = true;
        }
        if (snKeyMap == null) {
            snKeyMap = new LinkedHashMap<>();
        }
        for (int i = 0; i < serialNumbers.size(); i++) {
            SerialNumber sn = serialNumbers.get(i);
            sn.setNo(i);
            String snKey = buildSnKey(sn);
            snKeyMap.put(snKey, sn);
        }
    }

    /**
     * Splits the input on semicolons, and on commas unless disabled, then adds the codes. An
     * isChecked launch that reaches exactly maxItemNum closes and posts at once, skipping submit's
     * checks; if pictures are needed or completion is forced but not met, the screen stays open.
     */
    private void submitSnInput(String code) {
        addInputSns(StringUtils.splitBySemicolon(code, disableCommaSplitter));
        if (isChecked && serialNumbers.size() == maxItemNum) {
            refreshSnList(false);
            if (!isNeedSnPic && checkForceComplete()) {
                finish();
                EventBus.getDefault().post(new SubmitSerialNumberListEvent(
                        sku,
                        getSerialCount(),
                        serialNumbers,
                        outerBoxSnMap,
                        pickTodoDetails,
                        operateRecords
                ));
            }
        } else {
            refreshSnList(true);
        }
    }

    /**
     * Creates the three structures if missing, filters the codes, updates the quantity and the
     * record, and then hands the accepted codes to one path: trade verification, stock-in check,
     * the remark screen, or a direct add.
     */
    private void addInputSns(List<String> snCodes) {
        if (serialNumbers == null) {
            serialNumbers = new ArrayList<>();
        }
        if (snKeyMap == null) {
            snKeyMap = new LinkedHashMap<>();
        }
        if (outerBoxSnMap == null) {
            outerBoxSnMap = new LinkedHashMap<>();
        }
        if (snCodes == null || snCodes.size() == 0) {
            return;
        }
        boolean isSingle = snCodes.size() == 1;
        List<String> validSnCodes = filterValidSnList(snCodes, false);
        // Cannot be null here, because snCodes is non-empty by this point.
        if (validSnCodes.size() == 0) {
            return;
        }
        // The quantity is counted when the codes pass the local checks, before any server check on
        // the trade or stock-in paths.
        updateCurrentCount(validSnCodes.size());
        recordNewSn(validSnCodes);
        if (isSingle) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
        if (pickInput || enableRealTimeVerify) {
            List<String> tradeIds = StringUtils.isNotEmpty(tradeId) ? Collections.singletonList(tradeId) : null;
            queryTradeSnList(tradeIds, validSnCodes, this::handleSelectedSerials);
        } else if (isStockIn) {
            // The SN itself is added when the remark comes back in onSubmitInputSnOrRemarkEvent,
            // paired with lastInputSn: the first code now, each further one with the next remark.
            if (enableScanRemark && sku.getEnableSnCustomRemark()) {
                remarkSnCodes = new ArrayList<>(validSnCodes);
                lastInputSn = remarkSnCodes.remove(0);
                if (enableScanRemark && sku.getEnableSnCustomRemark()) {
                    InputSnOrRemarkActivity.start(
                            InputSerialNumberActivity.this,
                            SnInputType.REMARK.key,
                            sku,
                            false
                    );
                }
            } else {
                checkStockInSn(validSnCodes);
            }
        } else {
            // When remarks are needed, the whole batch is queued on the first pass and the loop
            // ends; each code is then added later with its remark. Otherwise each code is added
            // under the null box, and submitSnInput refreshes afterwards.
            for (String code : validSnCodes) {
                SerialNumber sn = new SerialNumber(code);
                if (enableScanRemark && sku.getEnableSnCustomRemark()) {
                    remarkSnCodes = new ArrayList<>(validSnCodes);
                    lastInputSn = remarkSnCodes.remove(0);
                    InputSnOrRemarkActivity.start(
                            InputSerialNumberActivity.this,
                            SnInputType.REMARK.key,
                            sku,
                            false
                    );
                    break;
                } else {
                    serialNumbers.add(sn);
                    List<SerialNumber> defaultBoxSerials = outerBoxSnMap.get(null);
                    if (defaultBoxSerials == null) {
                        defaultBoxSerials = new ArrayList<>();
                    }
                    defaultBoxSerials.add(sn);
                    outerBoxSnMap.put(null, defaultBoxSerials);
                    String snKey = buildSnKey(sn);
                    snKeyMap.put(snKey, sn);
                }
            }
        }
    }

    private void requestSnFocus() {
        // Despite the name, this only hides the soft keyboard for the field.
        hideSoftInputFrom(mEtSn);
    }

    /**
     * Reads every launch flag. Pick mode with multiPick off becomes single-pick. For a box-type
     * SKU, maxItemNum is the box count times its quantity: 3 and "10" give 30, and a missing
     * quantity gives 0.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            int itemNum = intent.getIntExtra("maxItemNum", 0);
            verifyPrefix = intent.getBooleanExtra("verifyPrefix", false);
            sku = (Sku) intent.getSerializableExtra("item");
            enableExcess = intent.getBooleanExtra("enableExcess", false);
            isChecked = intent.getBooleanExtra("isChecked", false);
            enableScanRemark = intent.getBooleanExtra("enableScanRemark", false);
            supportInputRemark = intent.getBooleanExtra("supportInputRemark", false);
            supportDelete = intent.getBooleanExtra("supportDelete", true);
            pickInput = intent.getBooleanExtra("pickInput", false);
            multiPick = intent.getBooleanExtra("multiPick", false);
            pickMergeEnabled = intent.getBooleanExtra("mPickSupportCustomMerge", false);
            singlePick = pickInput && !multiPick;
            detailLocatorId = intent.getStringExtra("detailLocatorId");
            enablePrint = intent.getBooleanExtra("enablePrint", false);
            autoSubmit = intent.getBooleanExtra("enableAutoSubmit", false);
            forceAllComplete = intent.getBooleanExtra("forceAllComplete", false);
            tradeId = intent.getStringExtra("tradeId");
            enableRealTimeVerify = intent.getBooleanExtra("enableRealTimeVerify", false);
            isStockIn = intent.getBooleanExtra("isStockIn", false);
            isNeedSnPic = intent.getBooleanExtra("isNeedSnPic", false);
            if (sku instanceof BoxInterface
                    && LocInvType.BOX.key == ((BoxInterface) sku).getType()) {
                isBoxMode = true;
                maxItemNum = itemNum * (
                        StringUtils.isNotEmpty(((BoxInterface) sku).getSkuNum())
                                ? NumberUtil.toInt(((BoxInterface) sku).getSkuNum())
                                : 0
                );
            } else {
                isBoxMode = false;
                maxItemNum = itemNum;
            }
        }
    }

    /**
     * If completion is forced and not met, the screen stays open. Otherwise it closes, and in pick
     * mode flagged entries are removed before the list is posted without the box map. Outside pick
     * mode, going back posts nothing and the entries are dropped.
     */
    @Override
    public void onBackPressed() {
        if (checkForceComplete()) {
            finish();
            if (pickInput) {
                if (serialNumbers != null && serialNumbers.size() > 0) {
                    Iterator<SerialNumber> iterator = serialNumbers.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getIsSnIllegal()) {
                            iterator.remove();
                        }
                    }
                }
                EventBus.getDefault().post(new SubmitSerialNumberListEvent(
                        sku,
                        getSerialCount(),
                        serialNumbers,
                        null,
                        pickTodoDetails,
                        operateRecords
                ));
            }
        }
    }

    /**
     * Acts only while this screen is on top and printing is enabled, dismissing the loading that
     * handleSubmitResult left up.
     */
    @Subscribe
    public void onBluetoothPrintResultNotifyEvent(BluetoothPrintResultNotifyEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof InputSerialNumberActivity)) {
            return;
        }
        if (!enablePrint) {
            return;
        }
        dismissLoading();
        FeedbackUtils.showToastRes(this, event.isEnabled()
                ? R.string.inv_module_wln_title_print_success
                : R.string.inv_module_wln_title_print_fail, Toast.LENGTH_SHORT);
    }

    /**
     * Ignored while the box-entry screen exists. The entry is found by key, removed from the list
     * by its index, and the quantity and a -1 record are updated. It is also removed from its box,
     * and a box left empty is dropped. If a bad entry was seen before, duplicate flags are
     * recomputed, since the removal may clear them.
     */
    @Subscribe
    public void onDeleteSerialNumberEvent(DeleteSerialNumberEvent holder) {
        if (AppManager.getInstance().findActivity(SnOuterBoxInputActivity.class) != null) {
            return;
        }
        if (serialNumbers == null) {
            return;
        }
        SerialNumber serialNumber = holder.getSerialNumber();
        String snKey = buildSnKey(serialNumber);
        SerialNumber ugcSerialNumber = snKeyMap.get(snKey);
        if (ugcSerialNumber == null) {
            return;
        }
        snKeyMap.remove(snKey);
        String snIndex = snIndexMap.get(snKey);
        if (StringUtils.isNotEmpty(snIndex)) {
            serialNumbers.remove(NumberUtil.toInt(snIndex));
        }
        updateCurrentCount(-1);
        recordSnOperation(serialNumber.getSn());
        boxLoop:
        for (String code : outerBoxSnMap.keySet()) {
            List<SerialNumber> list = outerBoxSnMap.get(code);
            if (list == null || list.size() <= 0) {
                continue;
            }
            List<SerialNumber> cloneList = new ArrayList<>(list);
            for (SerialNumber sn : cloneList) {
                // Matched by identity, because the same entry object is stored both in the list
                // and in its box.
                if (sn == ugcSerialNumber) {
                    list.remove(sn);
                    if (list.size() == 0) {
                        outerBoxSnMap.remove(code);
                    }
                    break boxLoop;
                }
            }
        }
        if (hasIllegalSn) {
            checkDuplicateSn();
        }
        refreshOperableIcon();
        // Renumbers the remaining entries; with performCheck set, a deletion that brings the count
        // back to the maximum can auto-submit.
        refreshSnList(true);
        if (remoteSnMap != null && remoteSnMap.size() > 0) {
            for (String key : remoteSnMap.keySet()) {
                List<SerialNumber> serialNumberList = remoteSnMap.get(key);
                if (serialNumberList == null || serialNumberList.size() <= 0) {
                    continue;
                }
                // Also removes the code from the taken-elsewhere lists, so it can be scanned again
                // afterwards.
                serialNumberList.remove(serialNumber);
            }
        }
    }

    /**
     * Ignored while the box-entry screen exists and outside single-pick mode; it opens the edit
     * dialog for the tapped entry.
     */
    @Subscribe
    public void onEditSerialNumberEvent(EditSerialNumberEvent holder) {
        if (AppManager.getInstance().findActivity(SnOuterBoxInputActivity.class) != null) {
            return;
        }
        if (!singlePick) {
            return;
        }
        SerialNumber serialNumber = holder.getSerialNumber();
        selectEditingSn(serialNumber);
    }

    /**
     * Ignored unless SN pictures are required. It remembers which entry and which picture type are
     * being edited, then opens the upload screen with the entry's current pictures, or none.
     */
    @Subscribe
    public void onEditSnPicEvent(EditSnPicEvent event) {
        SerialNumber sn = event.getSerialNumber();
        int type = event.getPicType();
        if (!isNeedSnPic) {
            return;
        }
        if (sn == null) {
            return;
        }
        snPicSn = sn;
        snPicType = Integer.valueOf(type);
        List<String> images = sn.getSnPicList();
        List<String> finalImages = images != null && images.size() > 0 ? images : null;
        showLoading();
        ImageUploadActivity.start(
                this,
                finalImages,
                ImageUploadType.TRADE_DETAIL_SN
        );
        dismissLoading();
    }

    /**
     * Replaces the list, allowed codes and box map, using empty collections when they are missing,
     * and takes the other holder fields as they come. Removing the sticky event stops it from
     * reaching a later instance.
     */
    @Subscribe(sticky = true)
    public void onSendInputSerialNumberDataEvent(InventoryDetailHolder holder) {
        if (holder == null) {
            return;
        }
        serialNumbers = holder.getSerialNumbers() != null
                ? holder.getSerialNumbers()
                : new ArrayList<>();
        allowedSns = holder.getCodes() != null
                ? holder.getCodes()
                : new ArrayList<>();
        outerBoxSnMap = holder.getSerialNumberMap() != null
                ? holder.getSerialNumberMap()
                : new LinkedHashMap<>();
        pickTodoDetails = holder.getPickDetails();
        remoteSnMap = holder.getOuterSerialNumberMap();
        quantityMap = holder.getQuantityMap();
        boxRules = holder.getBoxRules();
        EventBus.getDefault().removeStickyEvent(holder);
    }

    /**
     * Only acts while this screen is on top and an entry is selected, and writes the pictures back
     * only for SN-type edits; an empty result clears the entry's pictures to null.
     */
    @Subscribe
    public void onSubmitImageUploadResultEvent(SubmitImageUploadResultEvent holder) {
        if (!(AppManager.getInstance().getTopActivity() instanceof InputSerialNumberActivity)) {
            return;
        }
        if (snPicSn == null) {
            return;
        }
        List<String> images = holder.getStrings();
        if (snPicType != null && SnPicType.SN.key == snPicType.intValue()) {
            if (images == null || images.size() <= 0) {
                images = null;
            }
            snPicSn.setSnPicList(images);
        }
        RecyclerView.Adapter<?> adapter = snAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pairs the returned remark with lastInputSn. A remark already in use (ignoring case) flags
     * the existing entry and the new one, but the new entry is still added so it shows in the
     * list. A further code of the same scan then gets its own remark screen.
     */
    @Subscribe
    public void onSubmitInputSnOrRemarkEvent(SubmitInputSnOrRemarkEvent holder) {
        if (AppManager.getInstance().findActivity(SnOuterBoxInputActivity.class) != null) {
            return;
        }
        List<String> remarkList = holder.getNames();
        // Only the first returned name is used. An empty remark changes nothing, so the pending
        // code and the rest of the queue wait for another answer.
        String remark = remarkList != null ? remarkList.get(0) : null;
        if (StringUtils.isEmpty(remark)) {
            return;
        }
        if (snKeyMap == null) {
            snKeyMap = new LinkedHashMap<>();
        }
        boolean needRetryRemarkTemp = false;
        // Stops at the first existing entry with the same remark ignoring case; that entry is
        // flagged and the new one is flagged to match.
        for (SerialNumber serialNumber : serialNumbers) {
            if (StringUtils.isNotEmpty(serialNumber.getSnCustomRemark())
                    && serialNumber.getSnCustomRemark().toLowerCase().equalsIgnoreCase(remark.toLowerCase())) {
                hasIllegalSn = true;
                FeedbackUtils.showToastRes(InputSerialNumberActivity.this, R.string.inv_module_duplicate_remark,
                        Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(InputSerialNumberActivity.this, FeedbackUtils.SOUND_ERROR);
                serialNumber.setIsRemarkIllegal(true);
                needRetryRemarkTemp = true;
                break;
            }
        }
        if (StringUtils.isNotEmpty(lastInputSn)) {
            SerialNumber serialNumber = new SerialNumber(lastInputSn, remark);
            serialNumber.setIsRemarkIllegal(needRetryRemarkTemp);
            serialNumbers.add(serialNumber);
            List<SerialNumber> defaultBoxSerials = outerBoxSnMap.get(null);
            if (defaultBoxSerials == null) {
                defaultBoxSerials = new ArrayList<>();
            }
            defaultBoxSerials.add(serialNumber);
            outerBoxSnMap.put(null, defaultBoxSerials);
            String snKey = buildSnKey(serialNumber);
            snKeyMap.put(snKey, serialNumber);
        }
        refreshSnList(true);
        // Each remark in turn takes the next queued code and opens another remark screen, until
        // the queue from the scan is empty.
        if (remarkSnCodes != null && remarkSnCodes.size() > 0) {
            lastInputSn = remarkSnCodes.remove(0);
            InputSnOrRemarkActivity.start(this, SnInputType.REMARK.key, sku, false);
        }
    }

    /**
     * Rebuilds the list from every box in the map's order. Old keys are not cleared here;
     * refreshSnList then renumbers the list and rebuilds snKeyMap from it when it is non-empty.
     */
    @Subscribe
    public void onSubmitSnOuterBoxEvent(SubmitSnOuterBoxEvent holder) {
        outerBoxSnMap = holder.getSerialNumbersByKey();
        if (serialNumbers == null) {
            serialNumbers = new ArrayList<>();
        } else {
            serialNumbers.clear();
        }
        if (snKeyMap == null) {
            snKeyMap = new LinkedHashMap<>();
        }
        for (List<SerialNumber> serialNumberList : outerBoxSnMap.values()) {
            serialNumbers.addAll(serialNumberList);
            for (SerialNumber serialNumber : serialNumberList) {
                String snKey = buildSnKey(serialNumber);
                snKeyMap.put(snKey, serialNumber);
            }
        }
        refreshOperableIcon();
        refreshSnList(true);
    }

    /**
     * Checks in order: not while loading or in pick mode, then forced completion, the count cap,
     * remarks, validity and duplicates, and then posts the list with the box map. Each failure
     * sets hasIllegalSn so that a later delete re-runs the duplicate check.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        if (pickInput) {
            return;
        }
        if (!checkForceComplete()) {
            return;
        }
        if (!enableExcess && (serialNumbers != null ? serialNumbers.size() : 0) > maxItemNum) {
            hasIllegalSn = true;
            FeedbackUtils.showToastMessage(this, getString(R.string.activity_inventory_input_sn_error_overflow) + maxItemNum, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (!checkCustomRemarkFilled()) {
            hasIllegalSn = true;
            FeedbackUtils.showToastRes(this, R.string.scan_sn_remark_not_empty_message, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        Boolean hasDuplicateSn = verifySnList();
        if (hasDuplicateSn == null) {
            return;
        }
        if (hasDuplicateSn) {
            hasIllegalSn = true;
            refreshSnList(false);
            FeedbackUtils.showToastRes(this, R.string.inv_module_require_input_same_sn_message, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // Marks every entry as committed just before the list is handed over.
        if (serialNumbers != null && serialNumbers.size() > 0) {
            for (SerialNumber serialNumber : serialNumbers) {
                serialNumber.setCommit(true);
            }
        }
        finish();
        // The count argument is evaluated before the list argument, so in box mode the list posted
        // is the one calcBoxCount has just trimmed.
        EventBus.getDefault().post(new SubmitSerialNumberListEvent(
                sku,
                getSerialCount(),
                serialNumbers,
                outerBoxSnMap,
                null,
                operateRecords
        ));
    }

    /**
     * Switches between SN and outer-box entry and saves the choice so the next session starts in
     * the same mode.
     */
    @OnClick
    public void toggle() {
        if (inputMode == 0) {
            inputMode = 1;
            mTvMode.setText(R.string.scan_inner_code);
            mEtSn.setHint(R.string.scan_input_outer_code);
        } else if (inputMode == 1) {
            inputMode = 0;
            mTvMode.setText(R.string.scan_serial_number);
            mEtSn.setHint(R.string.inv_module_input_sn_hint);
        }
        snConfig.saveInputSnScanMode(inputMode);
    }

}
