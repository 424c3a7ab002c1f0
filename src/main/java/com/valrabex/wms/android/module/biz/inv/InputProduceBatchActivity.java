/*
 * Screen for entering or picking a production batch (batch number, production date, expiry date
 * and extension property values) for a SKU, which reports the outcome to the caller through
 * EventBus. The caller's extras are read in initViews, and the list of already-entered batches
 * arrives as a sticky event. onViewReady loads the date wheels on two background threads, then
 * loads property definitions and may run an automatic batch lookup. A date change fills in the
 * other date from the SKU's shelf life and can default the batch number. Submitting validates the
 * form, checks for duplicates, may query the server for an existing batch and ask for
 * confirmation, then posts SubmitProduceBatchEvent; leaving posts CancelInputProduceBatchEvent.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SendInputProduceBatchDataEvent;
import com.valrabex.wms.android.event.select.EditGoodsIndustryExtPropValueEvent;
import com.valrabex.wms.android.event.select.SubmitGoodsIndustryExtPropValueEvent;
import com.valrabex.wms.android.event.stockin.SubmitProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ChangeProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.CancelInputProduceBatchEvent;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.ProduceBatchService;
import com.valrabex.wms.android.service2.ProduceBatchServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.goods.BoxInterface;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtPropDef;
import com.valrabex.wms.android.model.goods.ShelfLifeStartDateType;
import com.valrabex.wms.android.model.goods.ShelfLifeUnitType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.stock.GetProduceBatchExtPropDefListResponse;
import com.valrabex.wms.android.model.stock.GetProduceBatchResponse;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenRule;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.DateInputMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.ProduceBatchDialog;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The toolbar views and both sets of date controls are bound by ButterKnife. Only one set of date
 * controls is visible at a time (wheel text views or edit texts), and most readers pick the view
 * to read from dateInputMode.
 */
public class InputProduceBatchActivity extends BaseActivity {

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
    @BindView(R.id.et_produce_date)
    ExecutableEditText mEtProduceDate;
    @BindView(R.id.et_expire_date)
    ExecutableEditText mEtExpireDate;
    @BindView(R.id.et_produce_batch_sn)
    ExecutableEditText mEtProduceBatchSn;
    @BindView(R.id.rv_ext_prop_list)
    RecyclerView mRvExtPropList;
    @BindView(R.id.layout_produce_date)
    View mLayoutProduceDate;
    @BindView(R.id.layout_produce_batch_sn)
    View mLayoutProduceBatchSn;
    @BindView(R.id.layout_expire_date)
    View mLayoutExpireDate;
    @BindView(R.id.tv_produce_date)
    TextView mTvProduceDate;
    @BindView(R.id.tv_expire_date)
    TextView mTvExpireDate;
    @BindView(R.id.tv_input_mode)
    TextView mTvInputMode;
    @BindView(R.id.layout_wheel_produce_date)
    LinearLayout mLayoutWheelProduceDate;
    @BindView(R.id.layout_wheel_expire_date)
    LinearLayout mLayoutWheelExpireDate;

    /**
     * Supplies the server clock, which is the reference for "today" in date validation and in both
     * wheels.
     */
    private SystemService timeService;
    private ProduceBatchService produceBatchService;

    /**
     * The adapter keeps the displayExtProps list instance, so initExtProps clears and refills that
     * list rather than replacing it.
     */
    private GoodsIndustryExtPropAdapter extPropAdapter;
    private ChooseDateDialog produceDateDialog;
    private ChooseDateDialog expireDateDialog;
    private ProduceBatchDialog confirmDialog;
    private ChooseConditionDialog inputModeDialog;
    private CustomAlertDialog alertDialog;

    /**
     * Property definitions from the server, each turned into a GoodsIndustryExtProp with an id and
     * name but no value. initExtProps builds the displayed list from these.
     */
    private List<GoodsIndustryExtProp> extPropDefs;
    /**
     * Holds the same objects as extPropMap, so a value set through the map is what the adapter
     * shows at the matching index.
     */
    private List<GoodsIndustryExtProp> displayExtProps;
    private Map<String, GoodsIndustryExtProp> extPropMap;
    /**
     * Id of the property sent to EditTextActivity. The submit event carries only text, so this id
     * tells which property the text belongs to.
     */
    private String editingPropId;
    /**
     * Server batch from the last lookup or from the selector. It is null when a lookup found
     * nothing or failed, and it only counts as found when its batchId is non-empty.
     */
    private ProduceBatch produceBatch;
    /**
     * Batches the caller already holds. hasDuplicateBatch checks against them, and they arrive
     * through the sticky event, not the intent.
     */
    private List<ProduceBatch> batchList;

    /**
     * Key that selects the batch-code rule, whose date pattern becomes batchNoFormat. It stays
     * null when the caller passes none.
     */
    private Integer codeGenScene;
    /**
     * One-shot flag. onProduceBatchLoaded clears it on the first lookup result, so later lookups
     * follow the normal submit path.
     */
    private boolean autoInput;
    private Sku sku;
    private String produceDate;
    private String expireDate;
    private String batchId;
    private String batchNo;
    private List<GoodsIndustryExtProp> extPropList;
    /**
     * When true, a batch is identified by its number plus both dates, and the dates are sent with
     * the lookup. When false, the batch number alone identifies it.
     */
    private boolean multipleDateEnabled;
    private boolean autoCalculateProduce;
    private boolean checkRejectLife;
    private boolean forbiddenReceiveEnabled;
    private int forbiddenReceiveVerify;
    /**
     * When true, edited property values count as a change against the server batch, and submit
     * always goes through a server lookup.
     */
    private boolean extPropModifyForbidden;
    private StorageOwnerPolicy ownerPolicy;
    private int stockInBizType;
    /**
     * Holds the key of DateInputMode.WHEEL_INPUT or MANUAL_INPUT. refreshInputModeView stores it
     * in the session when it changes.
     */
    private int dateInputMode;
    /**
     * The two loaded flags are set at the end of each wheel build. Until then the wheel click
     * handlers do nothing.
     */
    private boolean produceDateLoaded;
    private boolean expireDateLoaded;
    /**
     * Fixed yyyy-MM-dd pattern used for every stored date string, for parsing and for display.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Pattern used to build a default batch number from the production date, taken from the code
     * rule or yyyyMMdd.
     */
    private SimpleDateFormat batchNoFormat;

    /**
     * Shorthand for launchWithOptions with no reject-life check, no owner policy and business type
     * 0.
     */
    public static void launch(
            Context context,
            Integer codeGenScene,
            boolean autoInput,
            Sku sku,
            String produceDate,
            String expireDate,
            String batchNo,
            List<GoodsIndustryExtProp> extPropList,
            List<ProduceBatch> batchList
    ) {
        launchWithOptions(context, codeGenScene, autoInput, sku, produceDate, expireDate, batchNo, extPropList, batchList, false, null, 0);
    }

    public static void launchWithOptions(
            Context context,
            Integer codeGenScene,
            boolean autoInput,
            Sku sku,
            String produceDate,
            String expireDate,
            String batchNo,
            List<GoodsIndustryExtProp> extPropList,
            List<ProduceBatch> batchList,
            boolean checkRejectLife,
            StorageOwnerPolicy ownerPolicy,
            int stockInBizType
    ) {
        // Every value except batchList goes into the intent. The keys must match the ones
        // initViews reads.
        Intent intent = new Intent(context, InputProduceBatchActivity.class);
        intent.putExtra("produceBatchCodeGenScene", codeGenScene);
        intent.putExtra("autoInput", autoInput);
        intent.putExtra("sku", sku);
        intent.putExtra("produceDate", produceDate);
        intent.putExtra("expireDate", expireDate);
        intent.putExtra("produceBatchSn", batchNo);
        // The cast lets the list travel as a Serializable extra, so its concrete type must be
        // serializable for putExtra to accept it at runtime.
        intent.putExtra("extPropList", (Serializable) extPropList);
        intent.putExtra("ownerPolicy", ownerPolicy);
        intent.putExtra("isCheckRejectLife", checkRejectLife);
        intent.putExtra("stockInBizType", stockInBizType);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance of this screen
        // and reuses it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // Posted sticky and after startActivity, so the subscriber still receives the list when it
        // registers later.
        EventBus.getDefault().postSticky(new SendInputProduceBatchDataEvent(batchList));
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_produce_batch;
    }

    @Override
    protected void initServices() {
        super.initServices();
        timeService = SystemServiceImpl.getInstance();
        produceBatchService = ProduceBatchServiceImpl.getInstance();
    }

    /**
     * The primary hardware key acts as the back button, but only while that control is visible,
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

    /**
     * The secondary hardware key triggers submit. onLoadingShown makes the right layout
     * unclickable, so the key does nothing during a request.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Nothing is set up when no user is logged in. initListeners must already have run, because
     * initInputModeDialog uses inputModeDialog and the wheels fill the date dialogs.
     */
    @Override
    protected void onViewReady() {
        User user = sessionStore.getCurrentUser();
        if (user == null) {
            return;
        }

        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        multipleDateEnabled = storagePolicy.getEnableProduceBatchMultipleDate();
        extPropModifyForbidden = storagePolicy.getForbiddenModifyProduceBatchExtProp();
        forbiddenReceiveEnabled = storagePolicy.getEnableProduceBatchForbiddenReceiveRule();
        forbiddenReceiveVerify = storagePolicy.getProduceBatchForbiddenReceiveVerify();
        // Uses codeGenScene, which initViews reads from the intent, so the code rule can only be
        // found after the extras are read.
        initBatchNoFormat();
        UserProfile userProfile = sessionStore.getUserProfile();
        // Without a profile the automatic calculation is off, so a derived date only fills a field
        // that is empty.
        autoCalculateProduce = userProfile != null && userProfile.getEnableAutoCalculateProduce();
        dateInputMode = user.getDateInputMode();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        initInputModeDialog();
        // Started before any lookup so the wheels are usually ready by the time the user taps a
        // date row.
        startWheelDataLoad();
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            mEtProduceDate.requestFocus();
        }
        // Shows the loading state. If autoQueryBatch below starts its own request, the two
        // requests run at the same time.
        loadExtPropDefs();
        // Runs last, after dates and the batch number from the intent are in the fields, so a
        // found batch can finish the screen at once.
        autoQueryBatch();
    }

    @OnClick(R.id.layout_input_mode)
    public void changeInputMode() {
        inputModeDialog.show();
    }

    /**
     * Works only in wheel mode and only after the expiry wheel is built.
     */
    @OnClick(R.id.layout_expire_date)
    public void chooseExpireDate() {
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            return;
        }

        if (!expireDateLoaded) {
            return;
        }

        // A number matching the loaded server batch fixes its dates unless the storage policy
        // allows several dates per batch.
        if (isSameBatchNo()) {
            if (!multipleDateEnabled) {
                FeedbackUtils.showToastRes(this, R.string.message_forbidden_edit_expire_date, Toast.LENGTH_SHORT);
                return;
            }
        }

        // An empty or unparsable stored date gives null, which goes to the dialog in place of a
        // date.
        Date expireDateValue = null;
        try {
            if (StringUtils.isNotEmpty(expireDate)) {
                expireDateValue = dateFormat.parse(expireDate);
            }
        } catch (ParseException e) {
            Log.e("com.valrabex.wms.android", "字符串转换日期失败！");
        }

        expireDateDialog.setDate(expireDateValue);
    }

    /**
     * Opens the batch picker. No SKU means there is nothing to look up.
     */
    @OnClick(R.id.layout_produce_batch_sn)
    public void chooseProduceBatchSn() {
        if (sku == null) {
            return;
        }
        if (sku instanceof BoxInterface) {
            int produceInvType = ((BoxInterface) sku).getType();
            // Box items of BOX type are looked up by their box rule id. Other box types and plain
            // SKUs use the SKU id.
            ProduceBatchSelectorActivity.start(this, produceInvType, LocInvType.BOX.key==produceInvType?((BoxInterface) sku).getBoxRuleId():sku.getSkuId());
        } else {
            ProduceBatchSelectorActivity.start(this, LocInvType.SKU.key, sku.getSkuId());
        }
    }

    @OnClick(R.id.layout_produce_date)
    public void chooseProduceDate() {
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            return;
        }

        if (!produceDateLoaded) {
            return;
        }

        if (isSameBatchNo()) {
            if (!multipleDateEnabled) {
                FeedbackUtils.showToastRes(this, R.string.message_forbidden_edit_produce_date, Toast.LENGTH_SHORT);
                return;
            }
        }

        Date produceDateValue = null;
        try {
            if (StringUtils.isNotEmpty(produceDate)) {
                produceDateValue = dateFormat.parse(produceDate);
            }
        } catch (ParseException e) {
            Log.e("com.valrabex.wms.android", "字符串转换日期失败！");
        }

        produceDateDialog.setDate(produceDateValue);
    }

    /**
     * Submit starts in the disabled colour. updateSubmitButton changes it once the form validates.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.back_arrow);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.label_produce_batch_input);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.label_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.text_disabled));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the dialogs before onViewReady fills them. Each dialog callback is a method
     * reference to a handler below.
     */
    @Override
    protected void initListeners() {
        produceDateDialog = new ChooseDateDialog(this, true);
        produceDateDialog.setTitle(R.string.label_produce_date);
        produceDateDialog.setListener(this::onProduceDatePicked);
        expireDateDialog = new ChooseDateDialog(this, true);
        expireDateDialog.setTitle(R.string.label_expire_date);
        expireDateDialog.setListener(this::onExpireDatePicked);
        confirmDialog = new ProduceBatchDialog(this);
        confirmDialog.setTitleRes(R.string.title_confirm);
        confirmDialog.setNegativeButton(R.string.label_cancel, this::onConfirmCancel);
        confirmDialog.setPositiveButton(R.string.label_submit, this::onConfirmOk);
        inputModeDialog = new ChooseConditionDialog(this);
        inputModeDialog.setTitle(R.string.label_produce_date_type);
        inputModeDialog.setListener(this::onInputModeSelected);
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.title_message_alert);
        alertDialog.setPositiveButton(R.string.label_confirm, this::onAlertConfirm);

        // Keeps batchNo in step with the field, trimmed, on every edit. That includes edits made
        // by refreshBatchNoView through setText.
        mEtProduceBatchSn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                batchNo = s.toString().trim();
                updateSubmitButton();
            }
        });
        mRvExtPropList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvExtPropList.setHasFixedSize(true);
        extPropAdapter = new GoodsIndustryExtPropAdapter(this);
        mRvExtPropList.setAdapter(extPropAdapter);
        // The same watcher, focus and editor-action wiring is applied to the two date fields and
        // the batch number field.
        setupEditTexts(mEtProduceDate, mEtExpireDate, mEtProduceBatchSn);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Reads the launch extras into fields. With no intent all of them keep their defaults.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Stored as Serializable, so a caller passing null yields null here and initBatchNoFormat
        // falls back to the default pattern.
        codeGenScene = (Integer) intent.getSerializableExtra("produceBatchCodeGenScene");
        autoInput = intent.getBooleanExtra("autoInput", false);
        sku = (Sku) intent.getSerializableExtra("sku");
        produceDate = intent.getStringExtra("produceDate");
        expireDate = intent.getStringExtra("expireDate");
        batchNo = intent.getStringExtra("produceBatchSn");
        extPropList = (List<GoodsIndustryExtProp>) intent.getSerializableExtra("extPropList");
        ownerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("ownerPolicy");
        checkRejectLife = intent.getBooleanExtra("isCheckRejectLife", false);
        // Defaults to 0 when the extra is missing, which matches what launch passes.
        stockInBizType = intent.getIntExtra("stockInBizType", 0);
    }

    /**
     * Leaving without submitting posts CancelInputProduceBatchEvent instead of a result.
     */
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(new CancelInputProduceBatchEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The dialog returns the shown label, which is mapped back to its key before the views switch
     * over.
     */
    private void onInputModeSelected(String value) {
        dateInputMode = DateInputMode.getKeyByValue(this, value);
        refreshInputModeView();
    }

    /**
     * Empty text is ignored, so leaving the field blank keeps the stored date. Invalid text
     * restores both fields from the stored dates, and parseDateInput has already shown the reason.
     */
    private void onExpireTextEntered(String input) {

        if (StringUtils.isEmpty(input)) {
            return;
        }

        String normalizedDate = this.parseDateInput(input);
        if (StringUtils.isEmpty(normalizedDate)) {
            refreshProduceDateView();
            refreshExpireDateView();
            return;
        }

        applyExpireDate(normalizedDate);
    }

    /**
     * The wheel returns epoch millis, which are formatted to yyyy-MM-dd so typed and picked dates
     * share one path.
     */
    private void onExpireDatePicked(long millis) {
        applyExpireDate(dateFormat.format(new Date(millis)));
    }

    private void onProduceTextEntered(String input) {

        if (StringUtils.isEmpty(input)) {
            return;
        }

        String normalizedDate = this.parseDateInput(input);
        if (StringUtils.isEmpty(normalizedDate)) {
            refreshProduceDateView();
            refreshExpireDateView();
            return;
        }

        applyProduceDate(normalizedDate);
    }

    private void onProduceDatePicked(long millis) {
        applyProduceDate(dateFormat.format(new Date(millis)));
    }

    /**
     * After a forbidden-receive warning, only the ONLY_REMIND mode lets the user continue and
     * submit. Any other mode just closes the alert and keeps the screen open.
     */
    private void onAlertConfirm(View view) {
        alertDialog.dismiss();
        if (this.forbiddenReceiveVerify == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
            finishWithResult();
        }
    }

    /**
     * Accepting the confirmation replaces the entered values with the server batch's, then runs
     * the warning check before finishing.
     */
    private void onConfirmOk(View view) {
        confirmDialog.dismiss();
        fillFromProduceBatch();
        confirmOrFinish();
    }

    private void onConfirmCancel(View view) {
        confirmDialog.dismiss();
    }

    /**
     * The picked batch becomes produceBatch, so a later submit compares against it and may skip
     * the lookup.
     */
    @Subscribe
    public void onChangeProduceBatchEvent(ChangeProduceBatchEvent event) {
        produceBatch = event.getBatch();
        fillFromProduceBatch();
    }

    /**
     * Events without a property id are ignored, because the reply could not be matched back to a
     * property.
     */
    @Subscribe
    public void onEditGoodsIndustryExtPropValueEvent(EditGoodsIndustryExtPropValueEvent event) {
        GoodsIndustryExtProp prop = event.getGoodsIndustryExtProp();
        String propId = prop != null ? prop.getPropId() : null;
        if (StringUtils.isEmpty(propId)) {
            return;
        }
        editingPropId = propId;
        EditTextActivity.start(this,
                EditTextType.GOODS_INDUSTRY_EXT_PROP.key,
                prop.getPropValue(),
                128);
    }

    /**
     * Applies edited text to the property recorded in editingPropId. The map and the displayed
     * list hold the same object, so the row can be refreshed by its index, with a full refresh as
     * fallback.
     */
    @Subscribe
    public void onSubmitGoodsIndustryExtPropValueEvent(SubmitGoodsIndustryExtPropValueEvent event) {

        if (StringUtils.isEmpty(editingPropId)) {
            return;
        }

        GoodsIndustryExtProp prop = this.extPropMap != null ? this.extPropMap.get(editingPropId) : null;
        if (prop == null) {
            return;
        }

        prop.setPropValue(event.getText());

        int index = this.displayExtProps != null ? this.displayExtProps.indexOf(prop) : -1;
        if (index > -1) {
            extPropAdapter.notifyItemChanged(index);
        } else {
            extPropAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Consumes the sticky list posted by launchWithOptions.
     */
    @Subscribe(sticky = true)
    public void onSendInputProduceBatchDataEvent(SendInputProduceBatchDataEvent event) {
        if (event == null) {
            return;
        }
        batchList = event.getProduceBatches();
        // Removing the sticky event stops a later registration from receiving the same list again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Validation runs again here because the submit colour is only a hint and the button is never
     * disabled.
     */
    @OnClick(R.id.layout_right)
    public void submit() {
        // Ignores taps while a request is running.
        if (isLoadingShowing()) {
            return;
        }

        // Reads whichever control the current mode shows, so dates typed but not yet applied to
        // produceDate are still checked.
        String currentProduceDate = null;
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            currentProduceDate = (mEtProduceDate != null && mEtProduceDate.getText() != null) ? mEtProduceDate.getText().toString() : null;
        } else if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            currentProduceDate = (mTvProduceDate != null && mTvProduceDate.getText() != null) ? mTvProduceDate.getText().toString() : null;
        }

        String currentExpireDate = null;
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            currentExpireDate = (mEtExpireDate != null && mEtExpireDate.getText() != null) ? mEtExpireDate.getText().toString() : null;
        } else if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            currentExpireDate = (mTvExpireDate != null && mTvExpireDate.getText() != null) ? mTvExpireDate.getText().toString() : null;
        }

        // Checks run in order (dates, batch number, duplicates) and the first failing check stops
        // submit with a toast and an error sound.
        String dateMessage = validateDates(currentProduceDate, currentExpireDate);

        if (StringUtils.isNotEmpty(dateMessage)) {
            FeedbackUtils.showToastMessage(this, dateMessage, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        String batchMessage = validateBatchNo(batchNo);
        if (StringUtils.isNotEmpty(batchMessage)) {
            FeedbackUtils.showToastMessage(this, batchMessage, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // In multi-date mode a duplicate means the same number with the same dates, so the message
        // calls the number invalid rather than a duplicate.
        if (hasDuplicateBatch()) {
            FeedbackUtils.showToastRes(this, multipleDateEnabled ? R.string.message_invalid_batch_sn : R.string.message_duplicate_batch_sn, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // With several dates allowed and properties editable, the entry is final without a server
        // lookup.
        if (multipleDateEnabled && !extPropModifyForbidden) {
            confirmOrFinish();
        } else {
            // A loaded batch that still matches the entry is reused without another query.
            // Otherwise the server is asked, and the answer continues in onProduceBatchLoaded.
            if (produceBatch != null) {
                if (matchesBatch(produceBatch.getBatchNo(), produceBatch.getProduceDate(), produceBatch.getExpireDate(), batchNo, produceDate, expireDate)) {
                    submitProduceBatch(true);
                } else {
                    queryProduceBatch(true);
                }
            } else {
                queryProduceBatch(true);
            }
        }
    }

    /**
     * Locks the input fields and the submit control while a request runs so the values cannot
     * change under it. onLoadingDismissed below restores them.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mEtProduceDate.setEnabled(false);
        mEtExpireDate.setEnabled(false);
        mEtProduceBatchSn.setEnabled(false);
        mLayoutProduceDate.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtProduceDate.setEnabled(true);
        mEtExpireDate.setEnabled(true);
        mEtProduceBatchSn.setEnabled(true);
        mLayoutProduceDate.setEnabled(true);
    }

    /**
     * Runs only for an automatic entry that has a batch number and no resolved batch id. In
     * multi-date mode both dates must also be known, because the lookup sends them.
     */
    private void autoQueryBatch() {

        if (!autoInput
                || StringUtils.isNotEmpty(batchId)
                || StringUtils.isEmpty(batchNo)) {
            return;
        }

        refreshBatchNoView();
        // With a single date per batch the number alone is enough to query.
        boolean dateProvided = !multipleDateEnabled || (produceDate != null && expireDate != null);
        if (!dateProvided) {
            return;
        }

        queryProduceBatch(false);
    }

    /**
     * Example: with no rule, the pattern is yyyyMMdd, so a production date of 2024-03-15 gives the
     * batch number 20240315.
     */
    private void initBatchNoFormat() {
        String dateFormatText = null;
        if (codeGenScene != null) {
            ProduceBatchCodeGenRule rule = storageStore.getBatchCodeRule(codeGenScene);
            if (rule != null) {
                dateFormatText = rule.getDateFormat();
            }
        }
        // A rule whose date pattern is empty also falls back to the default.
        if (!StringUtils.isNotEmpty(dateFormatText)) {
            dateFormatText = "yyyyMMdd";
        }
        batchNoFormat = new SimpleDateFormat(dateFormatText, Locale.getDefault());
    }

    /**
     * Checks the entered number and stored dates against the batches the caller passed through the
     * sticky SendInputProduceBatchDataEvent. With no list there is no duplicate.
     */
    private boolean hasDuplicateBatch() {
        if (batchList == null || batchList.size() == 0) {
            return false;
        }

        for (ProduceBatch batch : batchList) {
            if (this.matchesBatch(batch.getBatchNo(),
                    batch.getProduceDate(),
                    batch.getExpireDate(),
                    this.batchNo,
                    this.produceDate,
                    this.expireDate)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fills the batch number only when it is empty, so a typed or loaded number is never
     * overwritten. The field is refreshed either way.
     */
    private void autoFillBatchNo(long time) {
        if (this.batchNoFormat != null
                && sku != null
                && StringUtils.isEmpty(batchNo)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            batchNo = batchNoFormat.format(calendar.getTime());
        }
        refreshBatchNoView();
    }

    /**
     * Order matters: the production date is validated and stored first, then expiry is calculated
     * from it, then the batch number is defaulted from it.
     */
    private void applyProduceDate(String input) {
        if (StringUtils.isEmpty(input)) {
            return;
        }
        // Parsed before validation, but only used after validation passes.
        long selectedProduceDateTime = ExtPropFormatter.parseDateMillis(input, dateFormat);
        String dateValidationMessage = validateProduceDate(input);

        if (StringUtils.isNotEmpty(dateValidationMessage)) {
            FeedbackUtils.showToastMessage(this, dateValidationMessage, Toast.LENGTH_SHORT);
            refreshProduceDateView();
            refreshExpireDateView();
            return;
        }
        this.produceDate = input;
        refreshProduceDateView();
        calcExpireDate(selectedProduceDateTime);
        autoFillBatchNo(selectedProduceDateTime);
    }

    /**
     * Only the upper bound is checked here. deriveProduceDate validates the production date it
     * computes and stores both dates only if that passes.
     */
    private void applyExpireDate(String input) {
        if (StringUtils.isEmpty(input)) {
            return;
        }
        long selectedTime = ExtPropFormatter.parseDateMillis(input, dateFormat);
        String dateValidationMessage = checkMaxExpireDate(input);

        if (StringUtils.isNotEmpty(dateValidationMessage)) {
            FeedbackUtils.showToastMessage(this, dateValidationMessage, Toast.LENGTH_SHORT);
            refreshProduceDateView();
            refreshExpireDateView();
            return;
        }

        // The batch number is defaulted from the resulting production date, whether it was derived
        // or already shown.
        deriveProduceDate(selectedTime, input);
        if (StringUtils.isNotEmpty(this.produceDate)) {
            autoFillBatchNo(ExtPropFormatter.parseDateMillis(this.produceDate, dateFormat));
        }
    }

    /**
     * Copies the server batch into the form fields and the property list, then focuses the batch
     * number with its text selected for quick replacement.
     */
    private void fillFromProduceBatch() {
        this.batchId = produceBatch.getBatchId();
        this.batchNo = produceBatch.getBatchNo();
        this.produceDate = produceBatch.getProduceDate();
        this.expireDate = produceBatch.getExpireDate();
        List<GoodsIndustryExtProp> extProps = produceBatch.getExtPropList();
        this.refreshProduceDateView();
        this.refreshExpireDateView();
        refreshBatchNoView();
        this.initExtProps(extProps);
        mEtProduceBatchSn.requestFocus();
        mEtProduceBatchSn.selectAll();
    }

    /**
     * Decides what happens after a lookup or reuse. Locals hold the server batch's values, and the
     * fields hold what the user entered.
     */
    private void submitProduceBatch(boolean shouldFinish) {
        String batchId = produceBatch != null ? produceBatch.getBatchId() : null;
        String batchNo = produceBatch != null ? produceBatch.getBatchNo() : null;
        String produceDate = produceBatch != null ? produceBatch.getProduceDate() : null;
        String expireDate = produceBatch != null ? produceBatch.getExpireDate() : null;
        List<GoodsIndustryExtProp> propList = produceBatch != null ? produceBatch.getExtPropList() : null;

        // True when any entered value is empty. The server batch then supplies all of them.
        boolean inputChanged = StringUtils.isEmpty(this.batchNo)
                || StringUtils.isEmpty(this.produceDate)
                || StringUtils.isEmpty(this.expireDate);

        // With something empty and no batch found there is nothing to fill from, so it returns
        // without a message.
        if (inputChanged && produceBatch == null) {
            return;
        }

        // Adopts the server values in full, including its property values.
        if (inputChanged) {
            setBatchData(batchId, batchNo, produceDate, expireDate, propList);
            if (shouldFinish) {
                confirmOrFinish();
            }
            return;
        }

        // isBatchModified returns true when the values match, so a difference opens the
        // confirmation dialog with the server batch and the entered values side by side.
        if (produceBatch != null) {
            boolean same = isBatchModified(batchNo, produceDate, expireDate, propList, this.batchNo, this.produceDate, this.expireDate, this.displayExtProps);

            if (!same) {
                confirmDialog.showBatch(produceBatch, this.produceDate, this.expireDate, displayExtProps, extPropModifyForbidden);
                return;
            }
        }

        // From the editor action the lookup only syncs the form. Only submit goes on to finish.
        if (!shouldFinish) {
            return;
        }

        confirmOrFinish();
    }

    /**
     * A non-null warning from the forbidden-receive rules must be confirmed in the alert first,
     * and onAlertConfirm decides whether to finish.
     */
    private void confirmOrFinish() {
        String message = buildConfirmMessage();
        if (message != null) {
            alertDialog.setMessage(message);
            alertDialog.show();
            return;
        }
        finishWithResult();
    }

    /**
     * batchId is cleared when there is no server batch, when the numbers match but a date differs,
     * or when the server batch has no number. When the numbers differ, sameDate is true by
     * construction, so the id is kept unless the server number is empty.
     */
    private void finishWithResult() {
        if (this.produceBatch != null) {
            // Case-insensitive, so AB01 and ab01 count as the same number.
            boolean sameNo = batchNo.toLowerCase().equalsIgnoreCase(this.produceBatch.getBatchNo());
            boolean sameDate = !sameNo || (produceDate.equalsIgnoreCase(this.produceBatch.getProduceDate()) && expireDate.equalsIgnoreCase(this.produceBatch.getExpireDate()));
            if (!sameDate) {
                this.batchId = null;
            } else if (StringUtils.isEmpty(this.produceBatch.getBatchNo())) {
                this.batchId = null;
            }
        } else {
            this.batchId = null;
        }
        // The result carries only properties that have both an id and a value.
        finish();
        EventBus.getDefault().post(new SubmitProduceBatchEvent(this.produceDate, this.expireDate, this.batchId, this.batchNo, filterValidProps(displayExtProps)));
    }

    /**
     * Every lookup outcome, including an error, ends in onProduceBatchLoaded. An error is treated
     * as no batch found.
     */
    private void queryProduceBatch(boolean shouldFinish) {
        // Cleared first so a failed or empty lookup leaves no earlier batch behind.
        produceBatch = null;

        // Dates are sent only when they are part of a batch's identity.
        String queryDate = multipleDateEnabled ? produceDate : null;
        String queryExpireDate = multipleDateEnabled ? expireDate : null;

        showLoading();
        produceBatchService.queryProduceBatch(sku != null ? sku.getSkuId() : null,
                batchNo,
                queryDate,
                queryExpireDate,
                new ResponseCallback<GetProduceBatchResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onProduceBatchLoaded(null, shouldFinish);
                    }

                    @Override
                    public void onSuccess(GetProduceBatchResponse data) {
                        onProduceBatchLoaded(data.getBatch(), shouldFinish);
                    }
                });
    }

    /**
     * Shows the matching controls and copies the stored dates into them, so switching modes keeps
     * the values.
     */
    private void refreshInputModeView() {
        mTvInputMode.setText(DateInputMode.getValueByKey(this, dateInputMode));

        // 缓存选择的日期输入方式
        sessionStore.setDateInputMode(dateInputMode);

        if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            mLayoutWheelProduceDate.setVisibility(View.VISIBLE);
            mLayoutWheelExpireDate.setVisibility(View.VISIBLE);
            mEtProduceDate.setVisibility(View.GONE);
            mEtExpireDate.setVisibility(View.GONE);
            mTvProduceDate.setText(produceDate);
            mTvExpireDate.setText(expireDate);
        } else if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            mLayoutWheelProduceDate.setVisibility(View.GONE);
            mLayoutWheelExpireDate.setVisibility(View.GONE);
            mEtProduceDate.setVisibility(View.VISIBLE);
            mEtExpireDate.setVisibility(View.VISIBLE);
            mEtProduceDate.setText(produceDate);
            mEtExpireDate.setText(expireDate);
        }
    }

    /**
     * In manual mode the cursor goes to the end of the text. The submit colour is updated after
     * every refresh.
     */
    private void refreshProduceDateView() {
        if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            mTvProduceDate.setText(produceDate);
        } else {
            mEtProduceDate.setText(produceDate);
            mEtProduceDate.setSelection(StringUtils.isNotEmpty(produceDate) ? produceDate.length() : 0);
        }
        updateSubmitButton();
    }

    private void refreshExpireDateView() {
        if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            mTvExpireDate.setText(expireDate);
        } else {
            mEtExpireDate.setText(expireDate);
            mEtExpireDate.setSelection(StringUtils.isNotEmpty(expireDate) ? expireDate.length() : 0);
        }
        updateSubmitButton();
    }

    /**
     * setText here also fires the TextWatcher, which writes the trimmed text back into batchNo.
     */
    private void refreshBatchNoView() {
        mEtProduceBatchSn.setText(batchNo);
        mEtProduceBatchSn.setSelection(StringUtils.isNotEmpty(batchNo) ? batchNo.length() : 0);
        updateSubmitButton();
    }

    /**
     * Turns typed text into yyyy-MM-dd, or returns null after a toast. Accepted forms are 8 digits
     * (20240305) or three dash-separated parts (2024-3-5). Both give 2024-03-05.
     */
    private String parseDateInput(String input) {
        if (StringUtils.isEmpty(input)) {
            FeedbackUtils.showToastMessage(this, getString(R.string.message_enter_correct_date_input), Toast.LENGTH_SHORT);
            return null;
        }

        // Only digits and hyphens pass, so 2024/03/05 or text with spaces is rejected.
        if (!input.matches("[0-9-]+")) {
            FeedbackUtils.showToastMessage(this, getString(R.string.message_enter_correct_date_input), Toast.LENGTH_SHORT);
            return null;
        }

        String yearText = null;
        String monthText = null;
        String dayText;

        // The contains checks keep the two forms apart: a single part must have no hyphen and be 8
        // digits, and three parts must come from hyphens.
        List<String> splitDate = StringUtils.splitBy(input, "-");
        if (splitDate.size() == 1 && !input.contains("-")) {
            if (input.length() != 8) {
                FeedbackUtils.showToastMessage(this, getString(R.string.message_enter_correct_date_input), Toast.LENGTH_SHORT);
                return null;
            }
            yearText = input.substring(0, 4);
            monthText = input.substring(4, 6);
            dayText = input.substring(6, 8);
        } else if (splitDate.size() == 3 && input.contains("-")) {
            yearText = splitDate.get(0);
            monthText = splitDate.get(1);
            dayText = splitDate.get(2);
        } else {
            dayText = null;
        }

        // The year needs at least 4 digits, and month and day at most 2. Example: 24-03-05 fails
        // on the year length.
        if (StringUtils.isEmpty(yearText)
                || StringUtils.isEmpty(monthText)
                || StringUtils.isEmpty(dayText)
                || yearText.length() < 4
                || monthText.length() > 2
                || dayText.length() > 2) {
            FeedbackUtils.showToastMessage(this, getString(R.string.message_enter_correct_date_input), Toast.LENGTH_SHORT);
            return null;
        }

        // A zero year is rejected, and months above 12 or days above 31 are refused before
        // formatting.
        int year = NumberUtil.toInt(yearText);
        int month = NumberUtil.toInt(monthText);
        int day = NumberUtil.toInt(dayText);

        if (year == 0
                || month > 12
                || day > 31) {
            FeedbackUtils.showToastMessage(this, getString(R.string.message_enter_correct_date_input), Toast.LENGTH_SHORT);
            return null;
        }

        // Zero-pads each part so the result has the yyyy-MM-dd shape.
        String formattedDate = StringUtils.joinNonEmpty("-",
                String.format(Locale.getDefault(), "%04d", year),
                String.format(Locale.getDefault(), "%02d", month),
                String.format(Locale.getDefault(), "%02d", day));

        // The parse and format round trip uses a SimpleDateFormat, which is lenient by default, so
        // 2024-02-30 comes back as 2024-03-01.
        try {
            Date date = dateFormat.parse(formattedDate);
            return dateFormat.format(date);
        } catch (ParseException e) {
            FeedbackUtils.showToastMessage(this, getString(R.string.message_incorrect_date_format), Toast.LENGTH_SHORT);
            return null;
        }
    }

    /**
     * Only recolours the submit text. It uses the same checks as submit, applied to the visible
     * controls.
     */
    private void updateSubmitButton() {
        String currentProduceDate = null;
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            currentProduceDate = (mEtProduceDate != null && mEtProduceDate.getText() != null) ? mEtProduceDate.getText().toString() : null;
        } else if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            currentProduceDate = (mTvProduceDate != null && mTvProduceDate.getText() != null) ? mTvProduceDate.getText().toString() : null;
        }

        String currentExpireDate = null;
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            currentExpireDate = (mEtExpireDate != null && mEtExpireDate.getText() != null) ? mEtExpireDate.getText().toString() : null;
        } else if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            currentExpireDate = (mTvExpireDate != null && mTvExpireDate.getText() != null) ? mTvExpireDate.getText().toString() : null;
        }

        boolean datesValid = StringUtils.isEmpty(validateDates(currentProduceDate, currentExpireDate));
        boolean batchValid = StringUtils.isEmpty(validateBatchNo(batchNo));
        mTvRight.setTextColor(datesValid && batchValid ? getResources().getColor(R.color.text_main_orange_pressed) : getResources().getColor(R.color.text_disabled));
    }

    /**
     * Order: both dates required, production not after expiry, production within 2000-01-01 and
     * today, expiry not after 2199-12-31. Example: production 2024-05-01 with expiry 2024-04-30
     * fails the second check.
     */
    private String validateDates(String producedTime, String expiredTime) {
        if (StringUtils.isEmpty(producedTime)) {
            return getString(R.string.message_produce_date_required);
        }

        if (StringUtils.isEmpty(expiredTime)) {
            return getString(R.string.message_expire_date_required);
        }

        // Equal dates pass, so a batch may expire on its production day.
        if (ExtPropFormatter.parseDateMillis(producedTime, dateFormat) > ExtPropFormatter.parseDateMillis(expiredTime, dateFormat)) {
            return getString(R.string.message_invalid_expire_date);
        }

        String dateValidationMessage = validateProduceDate(producedTime);
        if (dateValidationMessage != null) {
            return dateValidationMessage;
        }

        return checkMaxExpireDate(expiredTime);
    }

    /**
     * Accepts 2000-01-01 through today. Today is getCurrentServerTime in epoch
     * millis. The format/parse round trip cuts it to the day, so a date equal to today passes.
     */
    private String validateProduceDate(String input) {
        // 判断日期选择是否正确 生产日期早于2000-01-01，应禁止操作
        long selectedProduceDateTime = ExtPropFormatter.parseDateMillis(input, dateFormat);
        if (selectedProduceDateTime < ExtPropFormatter.parseDateMillis("2000-01-01", dateFormat)) {
            return getString(R.string.message_invalid_produce_date, "2000-01-01");
        }
        // 判断日期选择是否正确 生产日期晚于当前日期，应不允许操作
        long currentDateTime = ExtPropFormatter.parseDateMillis(dateFormat.format(new Date(timeService.getCurrentServerTime())), dateFormat);
        if (selectedProduceDateTime > currentDateTime) {
            return getString(R.string.message_unexpected_produce_date);
        }
        return null;
    }

    /**
     * Limit is 32 characters, so a 33-character number fails. Length is checked on the trimmed
     * value the watcher stores.
     */
    private String validateBatchNo(String input) {
        if (StringUtils.isEmpty(input)) {
            return getString(R.string.message_produce_batch_sn_required);
        }
        if (input.length() > 32) {
            return getString(R.string.message_invalid_produce_batch_sn);
        }
        return null;
    }

    /**
     * 检查有效期是否超过最大限制
     */
    private String checkMaxExpireDate(String input) {
        // The upper bound 2199-12-31 matches the last year the expiry wheel offers.
        long selectedTime = ExtPropFormatter.parseDateMillis(input, dateFormat);
        if (selectedTime > ExtPropFormatter.parseDateMillis("2199-12-31", dateFormat)) {
            return getString(R.string.message_invalid_expire_date_t, "2199-12-31");
        }
        return null;
    }

    /**
     * Builds the expiry picker for every day from 2000-01-01 through 2199-12-31 (200 years) and
     * preselects the day of the given timestamp. Calendar.MONTH is zero-based, so labels show
     * month + 1.
     */
    private void initExpireDateWheel(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // These bounds match validateProduceDate's lower limit and checkMaxExpireDate's upper
        // limit.
        int maxYear = 2199;
        int minYear = 2000;
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(timestamp);

        List<String> years = new ArrayList<>();
        List<List<String>> months = new ArrayList<>();
        List<List<List<String>>> days = new ArrayList<>();

        String yearFormat = "%d" + getString(R.string.label_year);
        String monthFormat = "%02d" + getString(R.string.label_month);
        String dayFormat = "%02d" + getString(R.string.label_day);

        int selectedYearIndex = 0;
        int selectedMonthIndex = 0;
        int selectedDayIndex = 0;

        for (int year = minYear; year <= maxYear; year++) {
            maxCalendar.set(Calendar.YEAR, year);
            years.add(String.format(Locale.getDefault(), yearFormat, year));

            if (year == currentYear) {
                selectedYearIndex = years.size() - 1;
            }

            List<String> monthList = new ArrayList<>();
            List<List<String>> dayList = new ArrayList<>();

            // Month and day ranges come from the calendar, so February gets 28 or 29 days for the
            // year being built.
            int maxMonth = maxCalendar.getActualMaximum(Calendar.MONTH);
            int minMonth = maxCalendar.getActualMinimum(Calendar.MONTH);

            for (int month = minMonth; month <= maxMonth; month++) {
                maxCalendar.set(Calendar.MONTH, month);
                monthList.add(String.format(Locale.getDefault(), monthFormat, month + 1));

                if (year == currentYear && month == currentMonth) {
                    selectedMonthIndex = monthList.size() - 1;
                }

                List<String> dayItems = new ArrayList<>();
                int maxDay = maxCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int minDay = maxCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);

                for (int day = minDay; day <= maxDay; day++) {
                    maxCalendar.set(Calendar.DAY_OF_MONTH, day);
                    dayItems.add(String.format(Locale.getDefault(), dayFormat, day));

                    if (year == currentYear && month == currentMonth && day == currentDay) {
                        selectedDayIndex = dayItems.size() - 1;
                    }
                }

                dayList.add(dayItems);
                // Resetting the day before the next month is set stops a day such as 31 from
                // rolling into the following month and changing its length.
                maxCalendar.set(Calendar.DAY_OF_MONTH, minDay);
            }

            months.add(monthList);
            days.add(dayList);
            // Returns to the first month so the next year starts from a valid date.
            maxCalendar.set(Calendar.MONTH, minMonth);
        }

        expireDateDialog.setData(years, months, days, selectedYearIndex, selectedMonthIndex, selectedDayIndex);
        expireDateLoaded = true;
    }

    /**
     * Builds the production picker from 2000-01-01 up to the timestamp's day only, so no future
     * date can be picked. The last year stops at the current month, and that month stops at the
     * current day.
     */
    private void initProduceDateWheel(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        int minYear = 2000; // 生产日期最小是2000-01-01

        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(timestamp);

        List<String> years = new ArrayList<>();
        List<List<String>> months = new ArrayList<>();
        List<List<List<String>>> days = new ArrayList<>();

        String yearFormat = "%d" + getString(R.string.label_year);
        String monthFormat = "%02d" + getString(R.string.label_month);
        String dayFormat = "%02d" + getString(R.string.label_day);

        int selectedYearIndex = 0;
        int selectedMonthIndex = 0;
        int selectedDayIndex = 0;

        // Example: with a timestamp on 2024-03-15, the years run 2000 to 2024, 2024 offers January
        // to March, and March offers days 1 to 15.
        for (int year = minYear; year <= currentYear; year++) {
            minCalendar.set(Calendar.YEAR, year);
            years.add(String.format(Locale.getDefault(), yearFormat, year));

            if (year == currentYear) {
                selectedYearIndex = years.size() - 1;
            }

            List<String> monthList = new ArrayList<>();
            List<List<String>> dayList = new ArrayList<>();

            int minMonth = minCalendar.getActualMinimum(Calendar.MONTH);
            int maxMonth = minCalendar.getActualMaximum(Calendar.MONTH);

            if (year == currentYear) {
                maxMonth = currentMonth;
            }

            for (int month = minMonth; month <= maxMonth; month++) {
                minCalendar.set(Calendar.MONTH, month);
                monthList.add(String.format(Locale.getDefault(), monthFormat, month + 1));

                if (year == currentYear && month == currentMonth) {
                    selectedMonthIndex = monthList.size() - 1;
                }

                List<String> dayItems = new ArrayList<>();
                int minDay = minCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                int maxDay = minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                // month equals maxMonth only in the current year's last month, which is the
                // current month.
                if (year == currentYear && month == maxMonth) {
                    maxDay = currentDay;
                }

                for (int day = minDay; day <= maxDay; day++) {
                    minCalendar.set(Calendar.DAY_OF_MONTH, day);
                    dayItems.add(String.format(Locale.getDefault(), dayFormat, day));

                    if (year == currentYear && month == currentMonth && day == currentDay) {
                        selectedDayIndex = dayItems.size() - 1;
                    }
                }

                dayList.add(dayItems);
                // Same reset as in the expiry wheel, so the next month's length is read correctly.
                minCalendar.set(Calendar.DAY_OF_MONTH, minDay);
            }

            months.add(monthList);
            days.add(dayList);
            minCalendar.set(Calendar.MONTH, minMonth);
        }

        produceDateDialog.setData(years, months, days, selectedYearIndex, selectedMonthIndex, selectedDayIndex);
        produceDateLoaded = true;
    }

    /**
     * Gives each field the shared behaviour: a clear action, a clear icon shown only when the
     * field is focused and has text, date parsing on blur, and handling of the done or Enter key.
     */
    private void setupEditTexts(ExecutableEditText... editTexts) {
        for (ExecutableEditText editText : editTexts) {
            editText.setExecutableArea(2);
            // onExecute empties the field that triggered it. Once both date fields are empty, the
            // stored dates are reset too.
            editText.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
                @Override
                public void onExecute(EditText view) {
                    view.setText("");
                    if (view.getId() == R.id.et_produce_date || view.getId() == R.id.et_expire_date) {
                        String producedTime = null;
                        if (mEtProduceDate != null && mEtProduceDate.getText() != null) {
                            producedTime = mEtProduceDate.getText().toString();
                        }

                        String expiredTime = null;
                        if (mEtExpireDate != null && mEtExpireDate.getText() != null) {
                            expiredTime = mEtExpireDate.getText().toString();
                        }

                        // Clearing only one date keeps both stored dates, so the emptied field is
                        // set again on the next refresh.
                        boolean dateEmpty = StringUtils.isEmpty(producedTime) && StringUtils.isEmpty(expiredTime);
                        if (dateEmpty) {
                            // 清空日期时，重置日期值
                            produceDate = null;
                            expireDate = null;
                        }
                    }
                }

                @Override
                public void onContentChanged(EditText view) {
                    // Shows ic_clear_24px at the right end only while the field has non-blank text
                    // and focus.
                    view.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            StringUtils.isNotEmpty(view.getText().toString().trim()) && view.hasFocus() ?
                                    R.drawable.ic_clear_24px : 0,
                            0);
                    view.setCompoundDrawablePadding(4);
                }
            });
            // Losing focus applies a typed date. Empty text is ignored by the handlers.
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                String text = editText.getText() != null ? editText.getText().toString() : null;
                if (!hasFocus) {
                    final int id = v.getId();
                    if (id == R.id.et_expire_date) {
                        onExpireTextEntered(text);
                    } else if (id == R.id.et_produce_date) {
                        onProduceTextEntered(text);
                    }
                }
            });
            // This is a lambda, not an inner class, so this refers to the activity when showing
            // toasts.
            editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                String text = editText.getText() != null ? editText.getText().toString() : null;
                // Fires on IME_ACTION_DONE or when the Enter key is released. The key-down is
                // ignored, so one press acts once.
                if (EditorInfo.IME_ACTION_DONE == actionId
                        || (event != null && KeyEvent.ACTION_UP == event.getAction()
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // Enter in the batch number field checks for duplicates and then, when batches
                    // are identified by number, looks up or reuses the server batch without
                    // finishing.
                    if (v.getId() == R.id.et_produce_batch_sn) {
                        if (hasDuplicateBatch()) {
                            FeedbackUtils.showToastRes(this, multipleDateEnabled ? R.string.message_invalid_batch_sn : R.string.message_duplicate_batch_sn, Toast.LENGTH_SHORT);
                            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                            return true;
                        }
                        // Matches submit's branch. With several dates allowed and properties
                        // editable, Enter in the batch field does nothing more.
                        if (!multipleDateEnabled || extPropModifyForbidden) {
                            if (this.produceBatch != null) {
                                if (matchesBatch(this.produceBatch.getBatchNo(), this.produceBatch.getProduceDate(), this.produceBatch.getExpireDate(), this.batchNo, this.produceDate, this.expireDate)) {
                                    submitProduceBatch(false);
                                } else {
                                    queryProduceBatch(false);
                                }
                            } else {
                                queryProduceBatch(false);
                            }
                        }
                    } else if (v.getId() == R.id.et_produce_date) {
                        onProduceTextEntered(text);
                    } else if (v.getId() == R.id.et_expire_date) {
                        onExpireTextEntered(text);
                    }
                }
                // Returns true for every action, so the default IME handling (such as moving
                // focus) does not run.
                return true;
            });
        }
    }

    /**
     * Offers wheel first and manual second, and marks the user's saved mode. It then shows the
     * matching controls.
     */
    private void initInputModeDialog() {
        List<String> items = new ArrayList<>();
        items.add(DateInputMode.WHEEL_INPUT.getValue(this));
        items.add(DateInputMode.MANUAL_INPUT.getValue(this));
        // indexOf gives -1 when the saved key has no matching label.
        int checkedIndex = items.indexOf(DateInputMode.getValueByKey(this, dateInputMode));
        inputModeDialog.setItems(items, checkedIndex);
        refreshInputModeView();
    }

    /**
     * Both wheels are built from one server timestamp read here, so they agree on what "today" is.
     */
    private void startWheelDataLoad() {
        long timestamp = timeService.getCurrentServerTime();

        // The wheel lists hold tens of thousands of day entries, so they are built off the main
        // thread, one thread per wheel.
        new Thread(() -> {
            loadProduceDateWheelAsync(timestamp);
        }).start();

        new Thread(() -> {
            loadExpireDateWheelAsync(timestamp);
        }).start();
    }

    /**
     * Sets the production date from a chosen expiry date, the reverse of calcExpireDate. It
     * derives when auto calculation is on or no production date is shown, and otherwise keeps the
     * shown date.
     */
    private void deriveProduceDate(long millis, String selectedExpireDate) {

        String inputProduceDate = null;
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            inputProduceDate = (mEtProduceDate != null && mEtProduceDate.getText() != null) ? mEtProduceDate.getText().toString() : null;
        } else if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            inputProduceDate = (mTvProduceDate != null && mTvProduceDate.getText() != null) ? mTvProduceDate.getText().toString() : null;
        }
        // Without derivation the shown production date is kept as it is.
        String derivedProduceDate = inputProduceDate;

        // 以下逻辑，根据保质期和失效日期推算生产日期
        boolean shouldDerive = autoCalculateProduce || StringUtils.isEmpty(inputProduceDate);
        // A missing shelf-life unit counts as days, and a missing start type counts as counting
        // from the production day.
        if (shouldDerive) {
            Integer shelfLife = this.sku != null ? this.sku.getShelfLife() : null;
            if (shelfLife != null && shelfLife > 0) {
                Integer shelfLifeUnit = this.sku != null ? this.sku.getShelfLifeUnit() : null;
                int lifeDateUnit = shelfLifeUnit != null ? shelfLifeUnit : ShelfLifeUnitType.DAY.key;

                Integer lifeDateType = this.sku != null ? this.sku.getShelfLifeStartDateType() : null;
                // 保质期起算方式，默认为按生产日期推算
                int lifeStartDateType = lifeDateType != null ? lifeDateType : ShelfLifeStartDateType.PRODUCE_DAY.key;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);

                // Month example, production-day start, shelf life 1: expiry 2024-02-14 goes back
                // to 2024-01-14 and then ahead one day to 2024-01-15.
                if (ShelfLifeUnitType.MONTH.key == lifeDateUnit) {
                    if (ShelfLifeStartDateType.PRODUCE_DAY.key == lifeStartDateType) {
                        // 当日超出推算月份的天数时，需要特殊处理
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // Example: expiry 2024-03-31 minus 1 month clamps to 2024-02-29. Day 31
                        // exceeds 29, so the date becomes 2024-03-01 (first of the next month).
                        calendar.add(Calendar.MONTH, (0 - shelfLife));
                        if (currentDay > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            calendar.add(Calendar.MONTH, 1);
                        } else {
                            calendar.set(Calendar.DAY_OF_MONTH, currentDay);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }
                    } else {
                        calendar.add(Calendar.MONTH, (0 - shelfLife));
                    }
                } else {
                    // Day example, shelf life 30, production-day start: 2024-01-30 minus 30 is
                    // 2023-12-31, plus one is 2024-01-01.
                    calendar.add(Calendar.DAY_OF_MONTH, (0 - shelfLife));
                    if (ShelfLifeStartDateType.PRODUCE_DAY.key == lifeStartDateType) {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                // With no positive shelf life, an empty production date defaults to 2000-01-01 and
                // a shown one is kept.
                derivedProduceDate = dateFormat.format(calendar.getTime());
            } else if (StringUtils.isEmpty(inputProduceDate)) {
                // 默认生产日期
                derivedProduceDate = "2000-01-01";
            }
        }

        // A derived date before 2000 or after today is rejected, and neither date is stored.
        String dateValidationMessage = validateProduceDate(derivedProduceDate);

        if (StringUtils.isNotEmpty(dateValidationMessage)) {
            FeedbackUtils.showToastMessage(this, dateValidationMessage, Toast.LENGTH_SHORT);
            refreshProduceDateView();
            refreshExpireDateView();
            return;
        }

        // Both dates are stored together only after the derived production date passes validation.
        this.produceDate = derivedProduceDate;
        this.expireDate = selectedExpireDate;
        refreshExpireDateView();
        refreshProduceDateView();
    }

    /**
     * Sets expiry from a production date when auto calculation is on or no expiry is shown. It
     * uses the same unit and start-type defaults as deriveProduceDate, and the result is not
     * range-checked here.
     */
    private void calcExpireDate(long millis) {

        String inputExpireDate = null;
        if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
            inputExpireDate = (mEtExpireDate != null && mEtExpireDate.getText() != null) ? mEtExpireDate.getText().toString() : null;
        } else if (dateInputMode == DateInputMode.WHEEL_INPUT.key) {
            inputExpireDate = (mTvExpireDate != null && mTvExpireDate.getText() != null) ? mTvExpireDate.getText().toString() : null;
        }
        // Without calculation the shown expiry is kept.
        String calculatedExpireDate = inputExpireDate;

        // 以下逻辑，根据生产日期和保质期推算失效日期
        if (autoCalculateProduce || StringUtils.isEmpty(inputExpireDate)) {
            Integer shelfLife = this.sku != null ? this.sku.getShelfLife() : null;
            if (shelfLife != null && shelfLife > 0) {
                Integer shelfLifeUnit = this.sku != null ? this.sku.getShelfLifeUnit() : null;
                int lifeDateUnit = shelfLifeUnit != null ? shelfLifeUnit : ShelfLifeUnitType.DAY.key;

                Integer lifeDateType = this.sku != null ? this.sku.getShelfLifeStartDateType() : null;

                // 保质期起算方式，默认为按生产日期推算
                int lifeStartDateType = lifeDateType != null ? lifeDateType : ShelfLifeStartDateType.PRODUCE_DAY.key;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);

                // Month example, production-day start, shelf life 1: 2024-01-15 becomes 2024-02-15
                // and then 2024-02-14.
                if (ShelfLifeUnitType.MONTH.key == lifeDateUnit) {
                    if (ShelfLifeStartDateType.PRODUCE_DAY.key == lifeStartDateType) {
                        // 当日超出推算月份的天数时，取该月最后一天
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // Example: 2024-01-31 plus 1 month clamps to 2024-02-29. Day 31 exceeds
                        // 29, so the last day of February is the expiry.
                        calendar.add(Calendar.MONTH, shelfLife);
                        if (currentDay > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        } else {
                            calendar.set(Calendar.DAY_OF_MONTH, currentDay);
                            calendar.add(Calendar.DAY_OF_MONTH, -1);
                        }
                    } else {
                        calendar.add(Calendar.MONTH, shelfLife);
                    }
                } else {
                    // Day example, shelf life 30, production-day start: 2024-01-01 plus 30 is
                    // 2024-01-31, minus one is 2024-01-30. With another start type the day is not
                    // subtracted.
                    calendar.add(Calendar.DAY_OF_MONTH, shelfLife);
                    if (ShelfLifeStartDateType.PRODUCE_DAY.key == lifeStartDateType) {
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                    }
                }
                // With no positive shelf life, an empty expiry defaults to 2050-12-31.
                calculatedExpireDate = dateFormat.format(calendar.getTime());
            } else if (StringUtils.isEmpty(inputExpireDate)) {
                // 默认失效日期
                calculatedExpireDate = "2050-12-31";
            }
        }

        this.expireDate = calculatedExpireDate;
        refreshExpireDateView();
    }

    /**
     * Merges values into the definitions. The result follows the definitions' order and includes
     * every definition with an id. Values whose id has no definition are dropped.
     */
    private void initExtProps(List<GoodsIndustryExtProp> propList) {
        Map<String, GoodsIndustryExtProp> propMap = new HashMap<>();
        // Only entries with both an id and a value can fill a definition.
        if (propList != null && propList.size() > 0) {
            for (GoodsIndustryExtProp prop : propList) {
                String propId = prop.getPropId();
                String propValue = prop.getPropValue();
                if (StringUtils.isEmpty(propId)
                        || StringUtils.isEmpty(propValue)) {
                    continue;
                }
                propMap.put(propId, prop);
            }
        }

        // The existing list and map are reused so the adapter keeps pointing at the same list
        // instance.
        if (this.displayExtProps == null) {
            this.displayExtProps = new ArrayList<>();
        } else {
            this.displayExtProps.clear();
        }
        if (this.extPropMap == null) {
            this.extPropMap = new HashMap<>();
        } else {
            this.extPropMap.clear();
        }
        // The displayed objects come from BeanCopyUtils.deepCopy of the definitions, and values
        // are set on those objects.
        List<GoodsIndustryExtProp> filteredProps = BeanCopyUtils.deepCopy(this.extPropDefs);
        if (filteredProps != null && filteredProps.size() > 0) {
            for (GoodsIndustryExtProp prop: filteredProps) {
                String propId = prop.getPropId();
                if (StringUtils.isEmpty(propId)) {
                    continue;
                }
                // A definition with no supplied value is shown with no value.
                GoodsIndustryExtProp item = propMap.get(propId);
                if (item != null) {
                    prop.setPropValue(item.getPropValue());
                }
                this.displayExtProps.add(prop);
                this.extPropMap.put(propId, prop);
            }
        }
        extPropAdapter.setPropList(displayExtProps);
        extPropAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading state until the definitions answer. An error is handled like an empty
     * list.
     */
    private void loadExtPropDefs() {
        showLoading();
        produceBatchService.queryProduceBatchExtPropDefs(new ResponseCallback<GetProduceBatchExtPropDefListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onExtPropDefsLoaded(null);
            }

            @Override
            public void onSuccess(GetProduceBatchExtPropDefListResponse data) {
                onExtPropDefsLoaded(data.getDefList());
            }
        });
    }

    /**
     * With no definitions the property list is not made visible and stays as the layout left it.
     */
    private void onExtPropDefsLoaded(List<GoodsIndustryExtPropDef> defList) {
        dismissLoading();
        if (defList == null || defList.size() == 0) {
            return;
        }
        mRvExtPropList.setVisibility(View.VISIBLE);
        // Definitions missing an id or a name are skipped.
        this.extPropDefs = new ArrayList<>();
        for (GoodsIndustryExtPropDef def : defList) {
            String defId = def.getDefId();
            String defName = def.getDefName();
            if (StringUtils.isEmpty(defId) || StringUtils.isEmpty(defName)) {
                continue;
            }
            GoodsIndustryExtProp prop = new GoodsIndustryExtProp();
            prop.setPropId(defId);
            prop.setPropName(defName);
            this.extPropDefs.add(prop);
        }
        // Applies the values passed in the intent, so a caller's earlier entries reappear.
        initExtProps(extPropList);
    }

    /**
     * A batch only counts when it has a non-empty batchId. Anything else is treated as not found.
     */
    private void onProduceBatchLoaded(ProduceBatch batch, boolean shouldFinish) {
        dismissLoading();

        // For an automatic entry, a found batch fills the form and finishes at once, skipping the
        // confirmation dialog and the forbidden-receive warning. Not found leaves the screen open
        // for manual entry.
        if (autoInput) {
            autoInput = false;
            String batchId = batch != null ? batch.getBatchId() : null;
            this.produceBatch = StringUtils.isNotEmpty(batchId) ? batch : null;
            if (this.produceBatch != null) {
                fillFromProduceBatch();
                finishWithResult();
            }
            return;
        }

        // For all other lookups the result goes to submitProduceBatch, which applies, confirms or
        // finishes.
        String batchId = batch != null ? batch.getBatchId() : null;
        this.produceBatch = StringUtils.isNotEmpty(batchId) ? batch : null;
        submitProduceBatch(shouldFinish);
    }

    /**
     * Returns null for a null or empty list, otherwise a new list with the props that have both an
     * id and a value.
     */
    private List<GoodsIndustryExtProp> filterValidProps(List<GoodsIndustryExtProp> propList) {
        if (propList == null || propList.size() == 0) {
            return null;
        }

        List<GoodsIndustryExtProp> validProps = new ArrayList<>();
        for (GoodsIndustryExtProp prop : propList) {
            String propId = prop.getPropId();
            String propValue = prop.getPropValue();
            if (StringUtils.isEmpty(propId) || StringUtils.isEmpty(propValue)) {
                continue;
            }
            validProps.add(prop);
        }
        return validProps;
    }

    /**
     * True when the entered number matches the loaded server batch's number, ignoring case. The
     * wheel date handlers use it to lock the dates of a known batch.
     */
    private boolean isSameBatchNo() {
        return produceBatch != null
                && StringUtils.isNotEmpty(batchNo)
                && batchNo.toLowerCase().equalsIgnoreCase(produceBatch.getBatchNo());
    }

    /**
     * Compares id-to-value maps, ignoring entries without an id or value. Both empty is equal, one
     * empty is not, and different sizes are not. Example: {color:red} against {color:red, size:L}
     * is unequal by size.
     */
    private boolean sameExtProps(List<GoodsIndustryExtProp> leftProps, List<GoodsIndustryExtProp> rightProps) {
        Map<String, String> leftMap = null;
        Map<String, String> rightMap = null;
        if (leftProps != null && leftProps.size() > 0) {
            leftMap = new HashMap<>();
            for (GoodsIndustryExtProp prop : leftProps) {
                String propId = prop.getPropId();
                String propValue = prop.getPropValue();
                if (StringUtils.isEmpty(propId)
                        || StringUtils.isEmpty(propValue)) {
                    continue;
                }
                leftMap.put(propId, propValue);
            }
        }
        if (rightProps != null && rightProps.size() > 0) {
            rightMap = new HashMap<>();
            for (GoodsIndustryExtProp prop : rightProps) {
                String propId = prop.getPropId();
                String propValue = prop.getPropValue();
                if (StringUtils.isEmpty(propId)
                        || StringUtils.isEmpty(propValue)) {
                    continue;
                }
                rightMap.put(propId, propValue);
            }
        }
        // A list of only incomplete entries counts as empty, so it equals a null list.
        if ((leftMap == null || leftMap.size() == 0)
                && (rightMap == null || rightMap.size() == 0)) {
            return true;
        }
        if (leftMap == null || leftMap.size() <= 0
                || rightMap == null || rightMap.size() == 0) {
            return false;
        }
        // With equal sizes, checking each left entry against the right map is enough to decide
        // equality.
        if (leftMap.size() != rightMap.size()) {
            return false;
        }
        Set<Map.Entry<String, String>> leftEntries = leftMap.entrySet();
        String rightValue;
        for (Map.Entry<String, String> entry : leftEntries) {
            String propId = entry.getKey();
            String propValue = entry.getValue();
            // The matched entry is removed from rightMap as it is checked.
            rightValue = rightMap.remove(propId);
            if (!propValue.equals(rightValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null and empty are both treated as an empty string, and comparisons ignore case. In
     * multi-date mode both dates must match too, otherwise the number alone decides.
     */
    private boolean matchesBatch(
            String leftBatchNo,
            String leftProduceDate,
            String leftExpireDate,
            String rightBatchNo,
            String rightProduceDate,
            String rightExpireDate
    ) {
        String leftBatch = StringUtils.isNotEmpty(leftBatchNo) ? leftBatchNo : "";
        String leftProduce = StringUtils.isNotEmpty(leftProduceDate) ? leftProduceDate : "";
        String leftExpire = StringUtils.isNotEmpty(leftExpireDate) ? leftExpireDate : "";
        String rightBatch = StringUtils.isNotEmpty(rightBatchNo) ? rightBatchNo : "";
        String rightProduce = StringUtils.isNotEmpty(rightProduceDate) ? rightProduceDate : "";
        String rightExpire = StringUtils.isNotEmpty(rightExpireDate) ? rightExpireDate : "";

        // Example: AB01 with 2024-01-01 and 2025-01-01 matches ab01 with the same dates here, but
        // not ab01 with another expiry date.
        if (multipleDateEnabled) {
            return leftBatch.equalsIgnoreCase(rightBatch)
                    && leftProduce.equalsIgnoreCase(rightProduce)
                    && leftExpire.equalsIgnoreCase(rightExpire);
        }
        return leftBatch.equalsIgnoreCase(rightBatch);
    }

    /**
     * Returns true when number and both dates are equal (case-insensitive, null treated as empty),
     * and also requires equal properties when property edits are forbidden. submitProduceBatch
     * treats true as "same".
     */
    private boolean isBatchModified(
            String originalBatchNo,
            String originalProduceDate,
            String originalExpireDate,
            List<GoodsIndustryExtProp> originalProps,
            String newBatchNo,
            String newProduceDate,
            String newExpireDate,
            List<GoodsIndustryExtProp> newProps
    ) {
        String leftBatchNo = StringUtils.isNotEmpty(originalBatchNo) ? originalBatchNo : "";
        String leftProduceDate = StringUtils.isNotEmpty(originalProduceDate) ? originalProduceDate : "";
        String leftExpireDate = StringUtils.isNotEmpty(originalExpireDate) ? originalExpireDate : "";
        String rightBatchNo = StringUtils.isNotEmpty(newBatchNo) ? newBatchNo : "";
        String rightProduceDate = StringUtils.isNotEmpty(newProduceDate) ? newProduceDate : "";
        String rightExpireDate = StringUtils.isNotEmpty(newExpireDate) ? newExpireDate : "";

        if (extPropModifyForbidden) {
            return leftBatchNo.equalsIgnoreCase(rightBatchNo)
                    && leftProduceDate.equalsIgnoreCase(rightProduceDate)
                    && leftExpireDate.equalsIgnoreCase(rightExpireDate)
                    && sameExtProps(originalProps, newProps);
        }

        return leftBatchNo.equalsIgnoreCase(rightBatchNo)
                && leftProduceDate.equalsIgnoreCase(rightProduceDate)
                && leftExpireDate.equalsIgnoreCase(rightExpireDate);
    }

    /**
     * Replaces the form's values and properties at once, used when a found batch fills in empty
     * input.
     */
    private void setBatchData(String batchId, String batchNo, String produceDate, String expireDate, List<GoodsIndustryExtProp> extProps) {
        this.batchId = batchId;
        this.batchNo = batchNo;
        this.produceDate = produceDate;
        this.expireDate = expireDate;
        refreshBatchNoView();
        refreshProduceDateView();
        refreshExpireDateView();
        initExtProps(extProps);
    }

    /**
     * Returns the forbidden-receive warning for the current dates and SKU, or null when there is
     * nothing to warn about.
     */
    private String buildConfirmMessage() {
        return ExtPropFormatter.buildForbiddenReceiveWarning(
                this,
                sku,
                ownerPolicy,
                checkRejectLife,
                forbiddenReceiveEnabled,
                forbiddenReceiveVerify,
                stockInBizType,
                dateFormat,
                produceDate,
                expireDate
        );
    }

    /**
     * These wrappers are the thread bodies started by startWheelDataLoad.
     */
    private void loadProduceDateWheelAsync(long timestamp) {
        initProduceDateWheel(timestamp);
    }

    private void loadExpireDateWheelAsync(long timestamp) {
        initExpireDateWheel(timestamp);
    }

    /**
     * A tap outside the focused field hides the keyboard. In manual mode the focus also moves to
     * the batch field.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one tap is handled once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideSoftInputFrom(v);
                // Clearing focus from a date field fires its focus listener, which applies the
                // typed date before focus moves to the batch number.
                if (dateInputMode == DateInputMode.MANUAL_INPUT.key) {
                    v.clearFocus();
                    mEtProduceBatchSn.requestFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
