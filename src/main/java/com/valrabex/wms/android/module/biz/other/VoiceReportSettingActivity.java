/*
 * Screen that lets a user turn individual voice announcements on and off and set the announcement
 * speed, writing each change straight into the shared settings object. onViewReady copies every
 * stored value into the boolean and int fields, chooses which seed-pick rows to show from the
 * current user's seed pick style, and then pushes the fields onto the switches and the seek bar.
 * After that, each switch change runs a toggle handler that sets its field, re-applies it through
 * the matching update method and saves it, which keeps the fields, the widgets and settings in
 * step. The two SKU content rows open a ChooseConditionDialog, and the chosen text is mapped back
 * to a PickVoiceReportType key and saved.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.sys.SeedPickStyle;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.PickVoiceReportType;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class VoiceReportSettingActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.sw_voice_report)
    SwitchButton mSwitchVoiceReport;
    @BindView(R.id.sb_voice_report_speed)
    SeekBar mSbVoiceReportSpeed;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tb)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_seed_pick_loc_voice_report)
    RelativeLayout mLayoutSeedPickLocVoiceReport;
    @BindView(R.id.sw_seed_pick_loc_voice_report)
    SwitchButton mSwitchSeedPickLocVoiceReport;
    @BindView(R.id.layout_batch_pick_loc_voice_report)
    RelativeLayout mLayoutBatchPickLocVoiceReport;
    @BindView(R.id.sw_batch_pick_loc_voice_report)
    SwitchButton mSwitchBatchPickLocVoiceReport;
    @BindView(R.id.layout_seed_pick_sku_voice_report)
    RelativeLayout mLayoutSeedPickSkuVoiceReport;
    @BindView(R.id.sw_seed_pick_sku_voice_report)
    SwitchButton mSwitchSeedPickSkuVoiceReport;
    @BindView(R.id.layout_seed_pick_voice_report_content)
    RelativeLayout mLayoutSeedPickVoiceReportContent;
    @BindView(R.id.tv_seed_pick_voice_report_content)
    TextView mTvSeedPickVoiceReportContent;
    @BindView(R.id.layout_batch_pick_sku_voice_report)
    RelativeLayout mLayoutBatchPickSkuVoiceReport;
    @BindView(R.id.sw_batch_pick_sku_voice_report)
    SwitchButton mSwitchBatchPickSkuVoiceReport;
    @BindView(R.id.layout_batch_pick_voice_report_content)
    RelativeLayout mLayoutBatchPickVoiceReportContent;
    @BindView(R.id.tv_batch_pick_voice_report_content)
    TextView mTvBatchPickVoiceReportContent;
    @BindView(R.id.sw_check_weight_delivery_voice_report)
    SwitchButton mSwitchCheckWeightVoiceReport;
    @BindView(R.id.sw_stock_out_delivery_voice_report)
    SwitchButton mSwitchStockOutDeliveryVoiceReport;
    @BindView(R.id.layout_seed_pick_num_voice_report)
    RelativeLayout mLayoutSeedPickNumVoiceReport;
    @BindView(R.id.sw_seed_pick_num_voice_report)
    SwitchButton mSwitchSeedPickNumVoiceReport;
    @BindView(R.id.sw_delivery_handover_delivery_voice_report)
    SwitchButton mSwitchDeliveryHandoverDeliveryVoiceReport;

    /**
     * Created in initListeners. showSeedPickTypeDialog, showBatchPickTypeDialog and the two
     * content-row click handlers dereference these without a null check, so those must run after
     * initListeners or they throw a NullPointerException.
     */
    private ChooseConditionDialog seedPickTypeDialog;
    private ChooseConditionDialog batchPickTypeDialog;
    private boolean seedExamineVoiceReport;
    private boolean seedPickLocVoiceReport;
    private boolean seedPickSkuVoiceReport;
    private boolean seedPickNumVoiceReport;
    /**
     * Display texts offered in the seed dialog. This stays null unless showSeedPickTypeDialog has
     * run, and onViewReady calls that only for the paging seed pick style.
     */
    private List<String> seedPickTypeItems;
    /**
     * Key of a PickVoiceReportType. It is turned into display text with getValueByKey and back
     * into a key with getKeyByValue.
     */
    private int seedPickType;
    private boolean batchPickLocVoiceReport;
    private boolean batchPickSkuVoiceReport;
    private List<String> batchPickTypeItems;
    private int batchPickType;
    private boolean checkWeightVoiceReport;
    private boolean stockOutDeliveryVoiceReport;
    private boolean deliveryHandoverVoiceReport;
    /**
     * Read from the current user in onViewReady and compared only against
     * SeedPickStyle.STYLE_PAGING.key.
     */
    private int seedPickStyle;

    /**
     * Each save method writes one field into settings exactly as it stands, so the caller must
     * update the field first.
     */
    private void saveBatchPickLocVoiceReport() {
        settings.setEnableBatchPickLocVoiceReport(batchPickLocVoiceReport);
    }

    private void saveBatchPickSkuVoiceReport() {
        settings.setEnableBatchPickSkuVoiceReport(batchPickSkuVoiceReport);
    }

    private void saveCheckWeightVoiceReport() {
        settings.setEnableCheckWeightVoiceReport(checkWeightVoiceReport);
    }

    private void saveDeliveryHandoverVoiceReport() {
        settings.setEnableDeliveryHandoverVoiceReport(deliveryHandoverVoiceReport);
    }

    private void saveSeedExamineVoiceReport() {
        settings.setEnableVoiceReport(seedExamineVoiceReport);
    }

    private void saveSeedPickLocVoiceReport() {
        settings.setEnableSeedPickLocVoiceReport(seedPickLocVoiceReport);
    }

    private void saveSeedPickNumVoiceReport() {
        settings.setEnableSeedPickNumVoiceReport(seedPickNumVoiceReport);
    }

    private void saveSeedPickSkuVoiceReport() {
        settings.setEnableSeedPickSkuVoiceReport(seedPickSkuVoiceReport);
    }

    private void saveStockOutDeliveryVoiceReport() {
        settings.setEnableStockOutDeliveryVoiceReport(stockOutDeliveryVoiceReport);
    }

    private void saveSeedPickType() {
        settings.setSeedPickVoiceReportType(seedPickType);
    }

    /**
     * Receives the value that the seek bar listener has already rounded to two decimals.
     */
    private void saveVoiceReportSpeed(float speed) {
        settings.setVoiceReportSpeed(speed);
    }

    /**
     * Refills the list in place with three entries in a fixed order: goods name, goods code,
     * barcode. Because the list is cleared first, repeated calls keep exactly three items. It then
     * preselects the entry whose text matches batchPickType, and indexOf gives -1 when that text
     * is not among them.
     */
    private void showBatchPickTypeDialog() {
        if (batchPickTypeItems == null) {
            batchPickTypeItems = new ArrayList<>();
        } else {
            batchPickTypeItems.clear();
        }
        batchPickTypeItems.add(PickVoiceReportType.GOODS_NAME.getValue(this));
        batchPickTypeItems.add(PickVoiceReportType.GOODS_CODE.getValue(this));
        batchPickTypeItems.add(PickVoiceReportType.BARCODE.getValue(this));

        String batchPickTypeValue = PickVoiceReportType.getValueByKey(this, batchPickType);
        int position = batchPickTypeItems.indexOf(batchPickTypeValue);
        batchPickTypeDialog.setItems(batchPickTypeItems, position);
    }

    /**
     * Seed-pick counterpart of showBatchPickTypeDialog, with the same fixed three-item order,
     * preselected from seedPickType.
     */
    private void showSeedPickTypeDialog() {
        if (seedPickTypeItems == null) {
            seedPickTypeItems = new ArrayList<>();
        } else {
            seedPickTypeItems.clear();
        }
        seedPickTypeItems.add(PickVoiceReportType.GOODS_NAME.getValue(this));
        seedPickTypeItems.add(PickVoiceReportType.GOODS_CODE.getValue(this));
        seedPickTypeItems.add(PickVoiceReportType.BARCODE.getValue(this));

        String seedPickTypeValue = PickVoiceReportType.getValueByKey(this, seedPickType);
        int position = seedPickTypeItems.indexOf(seedPickTypeValue);
        seedPickTypeDialog.setItems(seedPickTypeItems, position);
    }

    /**
     * Shows the text for batchPickType and also saves the key, so every refresh of the label
     * persists the current type.
     */
    private void updateBatchPickTypeContent() {
        String batchPickTypeValue = PickVoiceReportType.getValueByKey(this, batchPickType);
        mTvBatchPickVoiceReportContent.setText(batchPickTypeValue);
        saveBatchPickType();
    }

    /**
     * The animate flag chooses between two setters. setCheckedNoEvent is used from the toggle
     * handlers, and setCheckedImmediatelyNoEvent is used on first load from onViewReady. The other
     * plain switch updaters follow the same pattern.
     */
    private void updateBatchPickLocSwitch(boolean animate) {
        if (animate) {
            mSwitchBatchPickLocVoiceReport.setCheckedNoEvent(batchPickLocVoiceReport);
        } else {
            mSwitchBatchPickLocVoiceReport.setCheckedImmediatelyNoEvent(batchPickLocVoiceReport);
        }
    }

    private void updateBatchPickSkuSwitch(boolean animate) {
        if (animate) {
            mSwitchBatchPickSkuVoiceReport.setCheckedNoEvent(batchPickSkuVoiceReport);
        } else {
            mSwitchBatchPickSkuVoiceReport.setCheckedImmediatelyNoEvent(batchPickSkuVoiceReport);
        }
        // The content row is shown only while batch SKU announcements are on.
        mLayoutBatchPickVoiceReportContent.setVisibility(batchPickSkuVoiceReport ? View.VISIBLE : View.GONE);
        if (batchPickSkuVoiceReport) {
            updateBatchPickTypeContent();
        } else {
            // Turning SKU off resets the type to goods name and saves it, so a later re-enable
            // shows goods name rather than the earlier choice. On load with SKU off, this also
            // overwrites whatever type was stored.
            batchPickType = PickVoiceReportType.GOODS_NAME.key;
            saveBatchPickType();
        }
    }

    private void updateCheckWeightSwitch(boolean animate) {
        if (animate) {
            mSwitchCheckWeightVoiceReport.setCheckedNoEvent(checkWeightVoiceReport);
        } else {
            mSwitchCheckWeightVoiceReport.setCheckedImmediatelyNoEvent(checkWeightVoiceReport);
        }
    }

    private void updateDeliveryHandoverSwitch(boolean animate) {
        if (animate) {
            mSwitchDeliveryHandoverDeliveryVoiceReport.setCheckedNoEvent(deliveryHandoverVoiceReport);
        } else {
            mSwitchDeliveryHandoverDeliveryVoiceReport.setCheckedImmediatelyNoEvent(deliveryHandoverVoiceReport);
        }
    }

    private void updateSeedExamineSwitch(boolean animate) {
        if (animate) {
            mSwitchVoiceReport.setCheckedNoEvent(seedExamineVoiceReport);
        } else {
            mSwitchVoiceReport.setCheckedImmediatelyNoEvent(seedExamineVoiceReport);
        }
    }

    private void updateSeedPickLocSwitch(boolean animate) {
        if (animate) {
            mSwitchSeedPickLocVoiceReport.setCheckedNoEvent(seedPickLocVoiceReport);
        } else {
            mSwitchSeedPickLocVoiceReport.setCheckedImmediatelyNoEvent(seedPickLocVoiceReport);
        }
    }

    private void updateSeedPickNumSwitch(boolean animate) {
        if (animate) {
            mSwitchSeedPickNumVoiceReport.setCheckedNoEvent(seedPickNumVoiceReport);
        } else {
            mSwitchSeedPickNumVoiceReport.setCheckedImmediatelyNoEvent(seedPickNumVoiceReport);
        }
    }

    private void updateSeedPickSkuSwitch(boolean animate) {
        if (animate) {
            mSwitchSeedPickSkuVoiceReport.setCheckedNoEvent(seedPickSkuVoiceReport);
        } else {
            mSwitchSeedPickSkuVoiceReport.setCheckedImmediatelyNoEvent(seedPickSkuVoiceReport);
        }
        mLayoutSeedPickVoiceReportContent.setVisibility(seedPickSkuVoiceReport ? View.VISIBLE : View.GONE);
        if (seedPickSkuVoiceReport) {
            updateSeedPickTypeContent();
        } else {
            // Same reset as the batch case: with seed SKU off, the stored seed type is forced to
            // goods name and saved.
            seedPickType = PickVoiceReportType.GOODS_NAME.key;
            saveSeedPickType();
        }
    }

    private void updateStockOutSwitch(boolean animate) {
        if (animate) {
            mSwitchStockOutDeliveryVoiceReport.setCheckedNoEvent(stockOutDeliveryVoiceReport);
        } else {
            mSwitchStockOutDeliveryVoiceReport.setCheckedImmediatelyNoEvent(stockOutDeliveryVoiceReport);
        }
    }

    private void updateSeedPickTypeContent() {
        String seedPickTypeValue = PickVoiceReportType.getValueByKey(this, seedPickType);
        mTvSeedPickVoiceReportContent.setText(seedPickTypeValue);
        saveSeedPickType();
    }

    // 播报速度 0.1 ~ 5.0 对应进度 0 ~ 100
    private void updateSpeedProgress(float speed) {
        // Maps speed linearly and truncates with the int cast. For example, 0.1 gives 0, and 1.0
        // gives 100 * 0.9 / 4.9 ≈ 18.37, which is set as 18.
        mSbVoiceReportSpeed.setProgress((int) (100F * (speed - 0.1F) / 4.9F));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoiceReportSettingActivity.class));
    }

    /**
     * 播种拣货播报内容列表选中
     *
     * @param text 选中的播报内容
     */
    private void onSeedPickTypeSelected(String text) {
        // getKeyByValue turns the dialog's display text back into the int key.
        // updateSeedPickTypeContent then relabels the row and saves the key.
        seedPickType = PickVoiceReportType.getKeyByValue(this, text);
        updateSeedPickTypeContent();
    }

    /**
     * 批次拣货播报内容列表选中
     *
     * @param text 选中的播报内容
     */
    private void onBatchPickTypeSelected(String text) {
        // Same mapping as the seed case, stored in batchPickType and persisted through
        // updateBatchPickTypeContent.
        batchPickType = PickVoiceReportType.getKeyByValue(this, text);
        updateBatchPickTypeContent();
    }

    private void saveBatchPickType() {
        settings.setBatchPickVoiceReportType(batchPickType);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The key acts like tapping the back area only when that area is visible, enabled and
        // clickable, so a hidden or disabled button ignores the key.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The right area is clicked under the same three conditions as the left one.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @OnClick(R.id.layout_left)
    public void back(){
        finish();
    }

    @Override
    protected void onViewReady() {
        // With no current user, the method returns before reading settings, so every switch keeps
        // its layout default and nothing is saved.
        User warehouseInfo = sessionStore.getCurrentUser();
        if (warehouseInfo == null) {
            return;
        }
        seedExamineVoiceReport = settings.isEnableVoiceReport();
        seedPickLocVoiceReport = settings.isEnableSeedPickLocVoiceReport();
        seedPickSkuVoiceReport = settings.isEnableSeedPickSkuVoiceReport();
        seedPickNumVoiceReport = settings.isEnableSeedPickNumVoiceReport();
        seedPickType = settings.getSeedPickVoiceReportType();
        batchPickLocVoiceReport = settings.isEnableBatchPickLocVoiceReport();
        batchPickSkuVoiceReport = settings.isEnableBatchPickSkuVoiceReport();
        batchPickType = settings.getBatchPickVoiceReportType();
        checkWeightVoiceReport = settings.isEnableCheckWeightVoiceReport();
        stockOutDeliveryVoiceReport = settings.isEnableStockOutDeliveryVoiceReport();
        deliveryHandoverVoiceReport = settings.isEnableDeliveryHandoverVoiceReport();

        float speed = settings.getVoiceReportSpeed();

        // The paging style shows the location and SKU rows and hides the count row; any other
        // style does the reverse. In that other branch the content row is hidden explicitly,
        // because updateSeedPickSkuSwitch, which otherwise sets its visibility, is not called
        // there.
        seedPickStyle = warehouseInfo.getSeedPickStyle();
        if (seedPickStyle == SeedPickStyle.STYLE_PAGING.key) {
            mLayoutSeedPickLocVoiceReport.setVisibility(View.VISIBLE);
            mLayoutSeedPickSkuVoiceReport.setVisibility(View.VISIBLE);
            mLayoutSeedPickNumVoiceReport.setVisibility(View.GONE);
            // seedPickTypeItems is built only here, so in the non-paging style the list stays null
            // and configSeedPickVoiceReportType falls back to position -1.
            showSeedPickTypeDialog();
            updateSeedPickLocSwitch(false);
            updateSeedPickSkuSwitch(false);
        } else {
            mLayoutSeedPickLocVoiceReport.setVisibility(View.GONE);
            mLayoutSeedPickSkuVoiceReport.setVisibility(View.GONE);
            mLayoutSeedPickVoiceReportContent.setVisibility(View.GONE);
            mLayoutSeedPickNumVoiceReport.setVisibility(View.VISIBLE);
            updateSeedPickNumSwitch(false);
        }
        // The batch rows have no style condition, so the batch dialog list is always built and the
        // batch switches are always applied.
        showBatchPickTypeDialog();
        updateBatchPickLocSwitch(false);
        updateBatchPickSkuSwitch(false);
        updateSeedExamineSwitch(false);
        updateCheckWeightSwitch(false);
        updateStockOutSwitch(false);
        updateDeliveryHandoverSwitch(false);
        // If the seek bar listener is already attached and this changes the progress,
        // onProgressChanged fires and saves a recomputed speed. For example, a stored 1.0 comes
        // back as 0.98.
        updateSpeedProgress(speed);
    }

    @OnClick(R.id.layout_batch_pick_loc_voice_report)
    public void configBatchPickLocVoiceReport() {
        // Tapping the whole row toggles the switch, which fires the matching @OnCheckedChanged
        // handler that updates and saves the value. The other row handlers below work the same
        // way.
        mSwitchBatchPickLocVoiceReport.performClick();
    }

    @OnClick(R.id.layout_batch_pick_sku_voice_report)
    public void configBatchPickSkuVoiceReport() {
        mSwitchBatchPickSkuVoiceReport.performClick();
    }

    @OnClick(R.id.layout_batch_pick_voice_report_content)
    public void configBatchPickVoiceReportType() {
        String position = PickVoiceReportType.getValueByKey(this, batchPickType);
        // position holds the display text, not an index. item is that text's index in the list, or
        // -1 when the list was never built or the text is not listed, and it is passed as-is to
        // showWithPosition.
        int item = batchPickTypeItems != null ? batchPickTypeItems.indexOf(position) : -1;
        batchPickTypeDialog.showWithPosition(item);
    }

    @OnClick(R.id.layout_seed_pick_voice_report)
    public void configSeedExamineVoiceReport() {
        mSwitchVoiceReport.performClick();
    }

    @OnClick(R.id.layout_seed_pick_loc_voice_report)
    public void configSeedPickLocVoiceReport() {
        mSwitchSeedPickLocVoiceReport.performClick();
    }

    @OnClick(R.id.layout_seed_pick_sku_voice_report)
    public void configSeedPickSkuVoiceReport() {
        mSwitchSeedPickSkuVoiceReport.performClick();
    }

    @OnClick(R.id.layout_seed_pick_voice_report_content)
    public void configSeedPickVoiceReportType() {
        String position = PickVoiceReportType.getValueByKey(this, seedPickType);
        // Same lookup for the seed dialog. Here the list may be null in the non-paging style,
        // which gives -1.
        int item = seedPickTypeItems != null ? seedPickTypeItems.indexOf(position) : -1;
        seedPickTypeDialog.showWithPosition(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_report_setting;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Sets up the toolbar: zero content insets, a back icon on the left that back() binds to,
        // the title, and a right-hand text that gotoVoiceTest binds to.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_voice_report_test);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getString(R.string.test_voice));
    }

    @Override
    protected void initListeners() {
        // The two dialogs share a title and differ only in which selection callback they invoke.
        seedPickTypeDialog = new ChooseConditionDialog(this);
        seedPickTypeDialog.setTitle(R.string.choose);
        seedPickTypeDialog.setListener(this::onSeedPickTypeSelected);
        batchPickTypeDialog = new ChooseConditionDialog(this);
        batchPickTypeDialog.setTitle(R.string.choose);
        batchPickTypeDialog.setListener(this::onBatchPickTypeSelected);
        // The speed is saved on every progress change, not when tracking stops, so both tracking
        // callbacks are left empty.
        mSbVoiceReportSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of updateSpeedProgress, rounded HALF_UP to two decimals. Progress 0
                // gives 0.1, 100 gives 5.0, and 18 gives 4.9 * 18 / 100 + 0.1 = 0.982, saved as
                // 0.98. fromUser is not checked, so changes made by setProgress in code are saved
                // too.
                BigDecimal speed = new BigDecimal(4.9F * progress / 100 + 0.1F).setScale(2, RoundingMode.HALF_UP);
                saveVoiceReportSpeed(speed.floatValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.tv_right)
    public void gotoVoiceTest() {
        // The right-hand toolbar text opens the voice test screen, while this screen stays on the
        // back stack.
        TTSCheckActivity.start(this);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // A successful login closes this screen instead of reloading it with the new user's
        // settings.
        finish();
    }

    @OnCheckedChanged(R.id.sw_batch_pick_loc_voice_report)
    public void toggleBatchPickLocVoiceReportSwitch(boolean open) {
        // Each toggle handler follows the same order: set the field, re-apply it to the switch
        // with animation, then save it. The update step sets the switch to the state it already
        // has.
        batchPickLocVoiceReport = open;
        updateBatchPickLocSwitch(true);
        saveBatchPickLocVoiceReport();
    }

    @OnCheckedChanged(R.id.sw_batch_pick_sku_voice_report)
    public void toggleBatchPickSkuVoiceReportSwitch(boolean open) {
        batchPickSkuVoiceReport = open;
        // For SKU switches, the update step also saves the type, or resets it to goods name,
        // before the SKU flag itself is saved.
        updateBatchPickSkuSwitch(true);
        saveBatchPickSkuVoiceReport();
    }

    @OnCheckedChanged(R.id.sw_check_weight_delivery_voice_report)
    public void toggleCheckWeightLogisticsVoiceReportSwitch(boolean open) {
        checkWeightVoiceReport = open;
        updateCheckWeightSwitch(true);
        saveCheckWeightVoiceReport();
    }

    @OnCheckedChanged(R.id.sw_delivery_handover_delivery_voice_report)
    public void toggleDeliveryHandoverDeliveryVoiceReportSwitch(boolean open) {
        deliveryHandoverVoiceReport = open;
        updateDeliveryHandoverSwitch(true);
        saveDeliveryHandoverVoiceReport();
    }

    @OnCheckedChanged(R.id.sw_voice_report)
    public void toggleSeedExamineVoiceReportSwitch(boolean open) {
        seedExamineVoiceReport = open;
        updateSeedExamineSwitch(true);
        saveSeedExamineVoiceReport();
    }

    @OnCheckedChanged(R.id.sw_seed_pick_loc_voice_report)
    public void toggleSeedPickLocVoiceReportSwitch(boolean open) {
        seedPickLocVoiceReport = open;
        updateSeedPickLocSwitch(true);
        saveSeedPickLocVoiceReport();
    }

    @OnCheckedChanged(R.id.sw_seed_pick_num_voice_report)
    public void toggleSeedPickNumVoiceReportSwitch(boolean open) {
        seedPickNumVoiceReport = open;
        updateSeedPickNumSwitch(true);
        saveSeedPickNumVoiceReport();
    }

    @OnCheckedChanged(R.id.sw_seed_pick_sku_voice_report)
    public void toggleSeedPickSkuVoiceReportSwitch(boolean open) {
        seedPickSkuVoiceReport = open;
        // The update step either relabels and saves the seed type or resets it to goods name, and
        // only then is the seed SKU flag written to settings.
        updateSeedPickSkuSwitch(true);
        saveSeedPickSkuVoiceReport();
    }

    @OnCheckedChanged(R.id.sw_stock_out_delivery_voice_report)
    public void toggleStockOutDeliveryVoiceReportSwitch(boolean open) {
        stockOutDeliveryVoiceReport = open;
        updateStockOutSwitch(true);
        saveStockOutDeliveryVoiceReport();
    }

}
