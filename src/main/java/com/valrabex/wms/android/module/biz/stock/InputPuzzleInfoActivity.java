/*
 * Collects the optional details of a parcel stock-in: express number, delivery, shop, sender
 * mobile, sender, buyer nick and online order id. The launcher passes starting values through the
 * intent, and each row opens a picker or text editor whose result comes back as an EventBus event
 * handled by one of the @Subscribe methods. Entering an express number or online order id queries
 * matching return and exchange applies, which can lead to fast stock-in, either at once or after a
 * dialog whose choice is saved in sessionStore. Submitting closes the screen and posts the values
 * in a SubmitPuzzleInfoEvent.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitOlTidEvent;
import com.valrabex.wms.android.event.ChangeDeliveryEvent;
import com.valrabex.wms.android.event.KeyHolder;
import com.valrabex.wms.android.event.LabelHolder;
import com.valrabex.wms.android.event.RemarkHolder;
import com.valrabex.wms.android.event.ChangeShopEvent;
import com.valrabex.wms.android.event.TextHolder;
import com.valrabex.wms.android.event.stockin.SubmitPuzzleInfoEvent;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.Shop;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CompactRadioChoiceDialog;
import com.valrabex.wms.android.module.biz.common.DeliverySelectorActivity;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.ShopSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InputPuzzleInfoActivity extends BaseActivity {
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
    @BindView(R.id.layout_express_no)
    View mLayoutExpressNo;
    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;
    @BindView(R.id.layout_delivery)
    View mLayoutDelivery;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.layout_shop)
    View mLayoutShop;
    @BindView(R.id.tv_shop)
    TextView mTvShop;
    @BindView(R.id.layout_sender_mobile)
    View mLayoutSenderMobile;
    @BindView(R.id.tv_sender_mobile)
    TextView mTvSenderMobile;
    @BindView(R.id.layout_sender)
    View mLayoutSender;
    @BindView(R.id.tv_sender)
    TextView mTvSender;
    @BindView(R.id.layout_buyer_nick)
    View mLayoutBuyerNick;
    @BindView(R.id.tv_buyer_nick)
    TextView mTvBuyerNick;
    @BindView(R.id.layout_ol_tid)
    View mLayoutOlTid;
    @BindView(R.id.tv_ol_tid)
    TextView mTvOlTid;
    private String buyerNick;
    /**
     * Built once in initListeners and reused for every lookup; its two radio options map to the
     * two StockInDialogConfig values.
     */
    private CompactRadioChoiceDialog notifyDialog;
    /**
     * Starts as NOTIFY_EVERYTIME but is replaced in onViewReady by the value stored in
     * sessionStore, and updated whenever a dialog button is pressed.
     */
    private int notifyChoice = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    private Owner owner;
    private String olTid;
    private String sender;
    private String senderMobile;
    private Shop shop;
    private Delivery delivery;
    private String expressNo;
    private StockInApi stockInApplyService;
    /**
     * Result of the latest lookup, cleared when a new lookup starts; onNotifyDialogPositive reads
     * it, so it must hold the list that opened the dialog.
     */
    private List<StockInApply> stockInApplies;

    /**
     * Every value goes in as an extra under a fixed key that initData reads back, so the key
     * strings in both places must stay in step; owner, delivery and shop are read back as
     * Serializable.
     */
    public static void start(Context context, Owner owner, String expressNo, Delivery delivery, Shop shop, String senderMobile, String sender, String buyerNick, String olTid) {
        Intent intent = new Intent(context, InputPuzzleInfoActivity.class);
        intent.putExtra("owner", owner);
        intent.putExtra("expressNo", expressNo);
        intent.putExtra("delivery", delivery);
        intent.putExtra("shop", shop);
        intent.putExtra("senderMobile", senderMobile);
        intent.putExtra("sender", sender);
        intent.putExtra("buyerNick", buyerNick);
        intent.putExtra("olTid", olTid);
        context.startActivity(intent);
    }

    /**
     * Opens the shared text editor with the current value; the edited text comes back as a
     * KeyHolder event handled by onSubmitSenderMobile.
     */
    @OnClick({2131296885})
    public void inputSenderMobile() {
        EditTextActivity.start(this, EditTextType.MOBILE.key, this.senderMobile, 32);
    }

    @OnClick({2131296884})
    public void inputSender() {
        EditTextActivity.start(this, EditTextType.SENDER.key, this.sender, 32);
    }

    @OnClick({2131296644})
    public void inputBuyerNick() {
        EditTextActivity.start(this, EditTextType.BUYER_NICK.key, this.buyerNick, 32);
    }

    @OnClick({2131296781})
    public void inputOlTid() {
        EditTextActivity.start(this, EditTextType.OL_TID.key, this.olTid, 32);
    }

    /**
     * Unlike the other text rows, this passes 50 rather than 32 as the last argument; the result
     * returns as a LabelHolder event.
     */
    @OnClick({2131296700})
    public void inputExpressNo() {
        EditTextActivity.start(this, EditTextType.EXPRESS_NO.key, this.expressNo, 50);
    }

    /**
     * Passes the current delivery name, or null when none is chosen; the selection returns as a
     * ChangeDeliveryEvent.
     */
    @OnClick({2131296674})
    public void inputDelivery() {
        DeliverySelectorActivity.launch(this, false, true, true, Boolean.FALSE, false, this.delivery != null ? this.delivery.getDeliveryName() : null, null);
    }

    /**
     * The owner from the intent is passed on, and the chosen shop returns as a ChangeShopEvent.
     */
    @OnClick({2131296890})
    public void inputShop() {
        ShopSelectorActivity.start(this, false, null, this.owner);
    }

    @OnClick({2131296744})
    public void back() {
        finish();
    }

    /**
     * Ignored while a lookup is loading. The result goes back through SubmitPuzzleInfoEvent rather than
     * an activity result, so a subscriber to that event must be registered to receive it.
     */
    @OnClick({2131296861})
    public void submit() {
        // While loading, onLoadingShown also makes the submit row unclickable, so this check
        // covers a click that still arrives.
        if (!isLoadingShowing()) {
            if (!hasAnyInfo()) {
                FeedbackUtils.showToastRes(this, 2131757444, Toast.LENGTH_SHORT);
                return;
            }
            // finish() only asks for the activity to close, so the post below still runs with the
            // current field values.
            finish();
            EventBus.getDefault().post(new SubmitPuzzleInfoEvent(this.expressNo, this.delivery, this.shop, this.senderMobile, this.sender, this.buyerNick, this.olTid));
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493106;
    }

    /**
     * A missing intent leaves every field null, so the screen opens empty.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.owner = (Owner) intent.getSerializableExtra("owner");
            this.expressNo = intent.getStringExtra("expressNo");
            this.delivery = (Delivery) intent.getSerializableExtra("delivery");
            this.shop = (Shop) intent.getSerializableExtra("shop");
            this.senderMobile = intent.getStringExtra("senderMobile");
            this.sender = intent.getStringExtra("sender");
            this.buyerNick = intent.getStringExtra("buyerNick");
            this.olTid = intent.getStringExtra("olTid");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.stockInApplyService = StockInRemoteImpl.getInstance();
    }

    @Override
    protected void initViews() {
        // The right text starts in the same colour that refreshSubmitColor uses when nothing has
        // been entered.
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(2131756772);
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mTvRight.setText(2131755060);
        this.mTvRight.setTextColor(getResources().getColor(2131099720));
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Both option listeners are null; the choice is read from the dialog's checked state only
        // when a bottom button is pressed.
        CompactRadioChoiceDialog compactRadioChoiceDialog = new CompactRadioChoiceDialog(this);
        this.notifyDialog = compactRadioChoiceDialog;
        compactRadioChoiceDialog.setTitleRes(2131755421);
        this.notifyDialog.setMessageRes(2131755463);
        this.notifyDialog.setFirstOptionListener(2131756378, null);
        this.notifyDialog.setSecondOptionListener(2131755668, null);
        this.notifyDialog.setNegativeButton(2131755051, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InputPuzzleInfoActivity.this.onNotifyDialogNegative(view);
            }
        });
        this.notifyDialog.setPositiveButton(2131755100, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InputPuzzleInfoActivity.this.onNotifyDialogPositive(view);
            }
        });
    }

    @Override
    protected void onViewReady() {
        // The stored dialog preference is read here, before any lookup can run, so
        // handleStockInApplies sees the saved choice.
        this.notifyChoice = this.sessionStore.getPuzzleStockInDialogConfig();
        refreshExpressNo();
        refreshDelivery();
        refreshShop();
        refreshSenderMobile();
        refreshSender();
        refreshBuyerNick();
        refreshOlTid();
        refreshSubmitColor();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        this.mLayoutRight.setClickable(false);
        this.mLayoutExpressNo.setClickable(false);
        this.mLayoutDelivery.setClickable(false);
        this.mLayoutShop.setClickable(false);
        this.mLayoutSenderMobile.setClickable(false);
        this.mLayoutSender.setClickable(false);
        this.mLayoutBuyerNick.setClickable(false);
        this.mLayoutOlTid.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        this.mLayoutRight.setClickable(true);
        this.mLayoutExpressNo.setClickable(true);
        this.mLayoutDelivery.setClickable(true);
        this.mLayoutShop.setClickable(true);
        this.mLayoutSenderMobile.setClickable(true);
        this.mLayoutSender.setClickable(true);
        this.mLayoutBuyerNick.setClickable(true);
        this.mLayoutOlTid.setClickable(true);
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable()) {
            this.mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable()) {
            this.mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Each handler stores the new value, redraws its row and recolours submit, because any one
     * field can switch hasAnyInfo.
     */
    @Subscribe
    public void onChangeDeliveryEvent(ChangeDeliveryEvent holder) {
        this.delivery = holder.getDelivery();
        refreshDelivery();
        refreshSubmitColor();
    }

    @Subscribe
    public void onChangeShopEvent(ChangeShopEvent holder) {
        this.shop = holder.getShop();
        refreshShop();
        refreshSubmitColor();
    }

    /**
     * Text from the editors is trimmed, so leading and trailing spaces never reach the submitted
     * event.
     */
    @Subscribe
    public void onSubmitSenderMobile(KeyHolder e) {
        this.senderMobile = e.getKey() != null ? e.getKey().trim() : null;
        refreshSenderMobile();
        refreshSubmitColor();
    }

    @Subscribe
    public void onSubmitSender(RemarkHolder e) {
        this.sender = e.getRemark() != null ? e.getRemark().trim() : null;
        refreshSender();
        refreshSubmitColor();
    }

    @Subscribe
    public void onSubmitBuyerNick(TextHolder e) {
        this.buyerNick = e.getText() != null ? e.getText().trim() : null;
        refreshBuyerNick();
        refreshSubmitColor();
    }

    @Subscribe
    public void onSubmitOlTidEvent(SubmitOlTidEvent e) {
        this.olTid = e.getCode() != null ? e.getCode().trim() : null;
        refreshOlTid();
        refreshSubmitColor();
        // Only the order id is searched; the express number, even if set, is not sent with it.
        queryStockInApplies(null, this.olTid);
    }

    @Subscribe
    public void onSubmitExpressNo(LabelHolder e) {
        this.expressNo = e.getLabel() != null ? e.getLabel().trim() : null;
        refreshExpressNo();
        refreshSubmitColor();
        // For example, entering "SF123" searches applies by that number alone; clearing it leaves
        // expressNo null and no request is sent.
        queryStockInApplies(this.expressNo, null);
    }

    private void refreshExpressNo() {
        this.mTvExpressNo.setText(this.expressNo);
    }

    /**
     * A null delivery or empty name clears the label; otherwise the name is shown trimmed, as with
     * refreshShop.
     */
    private void refreshDelivery() {
        String name = null;
        Delivery currentDelivery = this.delivery;
        if (currentDelivery != null) {
            name = currentDelivery.getDeliveryName();
        }
        this.mTvDelivery.setText(StringUtils.isNotEmpty(name) ? name.trim() : null);
    }

    private void refreshShop() {
        String name = null;
        Shop currentShop = this.shop;
        if (currentShop != null) {
            name = currentShop.getShopName();
        }
        this.mTvShop.setText(StringUtils.isNotEmpty(name) ? name.trim() : null);
    }

    private void refreshSenderMobile() {
        this.mTvSenderMobile.setText(this.senderMobile);
    }

    private void refreshSender() {
        this.mTvSender.setText(this.sender);
    }

    private void refreshBuyerNick() {
        this.mTvBuyerNick.setText(this.buyerNick);
    }

    private void refreshOlTid() {
        this.mTvOlTid.setText(this.olTid);
    }

    /**
     * Switches the submit text between two colours depending on whether any field holds a value.
     */
    private void refreshSubmitColor() {
        this.mTvRight.setTextColor(hasAnyInfo() ? getResources().getColor(2131099743) : getResources().getColor(2131099720));
    }

    // Looks up return and exchange stock-in applies matching the express number or online order id.
    private void queryStockInApplies(String searchExpressNo, String searchOlTid) {
        // Cleared first so that a lookup that finds nothing, or is skipped, never leaves an older
        // list for the dialog to use.
        this.stockInApplies = null;
        // With both arguments empty no request is made and no loading indicator is shown.
        if (!StringUtils.isEmpty(searchExpressNo) || !StringUtils.isEmpty(searchOlTid)) {
            List<Integer> types = new ArrayList<>();
            types.add(Integer.valueOf(StockInApplyType.RETURN.key));
            types.add(Integer.valueOf(StockInApplyType.EXCHANGE.key));
            showLoading();
            this.stockInApplyService.searchStockInApplies(types, searchExpressNo, searchOlTid, new ResponseCallback<PageResponse<StockInApply>>(this) {
                // A null result list is treated like an empty one in handleStockInApplies.
                @Override
                public void onSuccess(PageResponse<StockInApply> response) {
                    InputPuzzleInfoActivity.this.handleStockInApplies(response.getResultList());
                }

                @Override
                public void onError(int result, String message) {
                    InputPuzzleInfoActivity.this.handleStockInApplies(null);
                }
            });
        }
    }

    // Offers fast stock-in for the found applies, either directly or after asking the user.
    private void handleStockInApplies(List<StockInApply> applies) {
        // Dismissed before the checks, so loading always ends, whatever the result.
        dismissLoading();
        if (!(applies == null || applies.size() == 0)) {
            this.stockInApplies = applies;
            // With NEVER_NOTIFY saved, the found applies go straight to fast stock-in without the
            // dialog.
            if (this.notifyChoice == StockInDialogConfig.NEVER_NOTIFY.key) {
                goFastStockIn(applies);
                return;
            }
            // Resets the radio to the first option each time, so the dialog opens with
            // NOTIFY_EVERYTIME selected.
            this.notifyDialog.selectFirst();
            this.notifyDialog.show();
        }
    }

    private boolean isFastStockInAllowed() {
        // Fast stock-in is allowed only when the comma-separated module list in preferences
        // contains the FAST_STOCK_IN code.
        return ModuleLauncher.containsModuleCode(ModuleType.FAST_STOCK_IN.name(), StringUtils.splitByComma(PreferenceStoreImpl.getInstance().getModuleList()));
    }

    private void onNotifyDialogNegative(View view) {
        this.notifyDialog.dismiss();
        // Saves the choice from the radio but, unlike the positive button, does not start fast
        // stock-in.
        this.notifyChoice = (this.notifyDialog.isSecondChecked() ? StockInDialogConfig.NEVER_NOTIFY : StockInDialogConfig.NOTIFY_EVERYTIME).key;
        this.sessionStore.savePuzzleStockInDialogConfig(this.notifyChoice);
        this.notifyDialog.dismiss();
    }

    /**
     * Delivery counts only by its name and shop only by its id, so a shop with an id but no name
     * enables submit while its label shows nothing.
     */
    private boolean hasAnyInfo() {
        if (StringUtils.isNotEmpty(this.expressNo)
                || (this.delivery != null && StringUtils.isNotEmpty(this.delivery.getDeliveryName()))
                || ((this.shop != null && StringUtils.isNotEmpty(this.shop.getShopId()))
                || StringUtils.isNotEmpty(this.senderMobile)
                || StringUtils.isNotEmpty(this.sender)
                || StringUtils.isNotEmpty(this.buyerNick)
                || StringUtils.isNotEmpty(this.olTid))) {
            return true;
        }
        return false;
    }

    private void onNotifyDialogPositive(View view) {
        // The second option means never ask again: later lookups in this and later screens skip
        // the dialog.
        this.notifyChoice = (this.notifyDialog.isSecondChecked() ? StockInDialogConfig.NEVER_NOTIFY : StockInDialogConfig.NOTIFY_EVERYTIME).key;
        this.sessionStore.savePuzzleStockInDialogConfig(this.notifyChoice);
        this.notifyDialog.dismiss();
        // Uses the list stored by handleStockInApplies, since the button handler does not receive
        // it.
        goFastStockIn(this.stockInApplies);
    }

    private void goFastStockIn(List<StockInApply> applies) {
        // On success the applies open in FastStockInApplyActivity tagged with the PUZZLE_STOCK_IN
        // module name; otherwise an error sound and a toast are given.
        if (isFastStockInAllowed()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            FastStockInApplyActivity.startWithApplies(this, applies, ModuleType.PUZZLE_STOCK_IN.name());
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, 2131757439, Toast.LENGTH_SHORT);
    }
}
