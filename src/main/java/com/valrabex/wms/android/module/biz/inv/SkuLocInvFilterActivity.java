/*
 * Lets the user edit a location-inventory filter with six criteria: use mode, area, owner,
 * inventory type, inventory property and history mode. The result goes back as a FilterLocInvEvent
 * over EventBus. initViews reads the incoming LocInvCondition and three feature flags from the
 * intent and copies each criterion into a working field, replacing null with an "all" key or an
 * unlimited area or owner. initListeners builds four choice dialogs, which onViewReady needs
 * already created because it fills them with options after drawing the labels. Dialog picks, area
 * and owner events from selector screens, and reset change only the working fields; confirm writes
 * them back into the condition, turning defaults into null.
 */
package com.valrabex.wms.android.module.biz.inv;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.event2.FilterLocInvEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event4.ChangeAreaEvent;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.inv.HistoryLocatorMode;
import com.valrabex.wms.android.model.inv.LocInvCondition;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.goods.SingleOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.SimpleAreaSelectorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SkuLocInvFilterActivity extends BaseActivity {

    @BindView(R.id.ll_inv_property)
    View mLayoutInvProp;

    @BindView(R.id.ll_inv_type)
    View mLayoutInvType;

    @BindView(R.id.ll_open_drawer)
    View mLayoutLeft;

    @BindView(R.id.ll_owner)
    View mLayoutOwner;

    @BindView(R.id.ll_right)
    View mLayoutRight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_area)
    TextView mTvArea;

    @BindView(R.id.tv_history_mode)
    TextView mTvHistoryMode;

    @BindView(R.id.tv_inv_prop)
    TextView mTvInvProp;

    @BindView(R.id.tv_inv_type)
    TextView mTvInvType;

    @BindView(R.id.tv_nav)
    TextView mTvLeft;

    @BindView(R.id.tv_owner)
    TextView mTvOwner;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_use_mode)
    TextView mTvUseMode;

    /**
     * Each dialog reports the chosen display text rather than a key, and its select method
     * converts that text back to a key.
     */
    private ChooseConditionDialog useModeDialog;
    private ChooseConditionDialog invTypeDialog;
    private ChooseConditionDialog invPropDialog;
    private ChooseConditionDialog historyModeDialog;

    /**
     * Feature flags from the starting intent; when one is false its row is hidden and its choose
     * method does nothing.
     */
    private boolean enable3PL;
    private boolean enableBoxModule;
    private boolean enableDefectiveInventory;
    /**
     * The condition as received, or a new empty one; it is changed in place only by confirm.
     */
    private LocInvCondition condition;
    /**
     * Working selections, in which the ALL keys and the unlimited area and owner mean no
     * restriction.
     */
    private int useMode;
    private Area area;
    private Owner owner;
    private int invType;
    private int invProp;
    private int historyMode;

    /**
     * Text that matches no use mode falls back to ALL instead of leaving the previous key.
     */
    private void selectUseMode(String value) {
        Integer key = LocatorUseMode.getKeyByValue(this, value);
        useMode = key != null ? key : LocatorUseMode.ALL.key;
        refreshUseModeText();
    }

    private void selectInvType(String value) {
        Integer key = LocInvType.getKeyByValue(this, value);
        invType = key != null ? key : LocInvType.ALL.key;
        // refreshInvTypeView then sets the label again from the resolved key, so the final text is
        // the one that key maps to.
        mTvInvType.setText(value);
        refreshInvTypeView();
    }

    private void selectInvProp(String value) {
        Integer key = LocInvProperty.getKeyByValue(this, value);
        invProp = key != null ? key : LocInvProperty.ALL.key;
        // As with inventory type, the refresh call rewrites this label from the resolved key.
        mTvInvProp.setText(value);
        refreshInvPropView();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Acts as a tap on the left control, which finishes the screen, but only while that
        // control is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The right control is confirm, so this key confirms the filter, and it does nothing while
        // loading because the control is then unclickable.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making confirm unclickable during loading also blocks onSecondaryKeyUp; confirm itself
        // checks isLoadingShowing as well.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        // Labels are drawn from the working fields first, and then each dialog is filled with its
        // options and the current selection preselected.
        refreshUseModeText();
        refreshAreaText();
        setOwner();
        refreshInvTypeView();
        refreshInvPropView();
        refreshHistoryModeText();
        populateUseModeDialog();
        populateInvTypeDialog();
        populateInvPropDialog();
        populateHistoryModeDialog();
    }

    @OnClick
    public void chooseArea() {
        // The chosen area arrives later through onChangeAreaEvent, not as a return value.
        SimpleAreaSelectorActivity.start(this, area, true, false);
    }

    @OnClick
    public void chooseHistoryMode() {
        historyModeDialog.show();
    }

    @OnClick
    public void chooseInvProp() {
        // Does nothing when the defective-inventory flag is off, which is also when the row is
        // hidden.
        if (enableDefectiveInventory) {
            invPropDialog.show();
        }
    }

    @OnClick
    public void chooseInvType() {
        if (enableBoxModule) {
            invTypeDialog.show();
        }
    }

    @OnClick
    public void chooseOwner() {
        // Without the 3PL flag the owner cannot be changed, and onSubmitSelectedOwnerEvent ignores
        // owner events as well.
        if (!enable3PL) {
            return;
        }
        SingleOwnerSelectorActivity.start(this, owner, true);
    }

    @OnClick
    public void chooseUseMode() {
        useModeDialog.show();
    }

    @OnClick
    public void confirm() {
        // Does nothing while the loading indicator shows, so the condition is neither rewritten
        // nor posted then.
        if (isLoadingShowing()) {
            return;
        }
        // Defaults become null, meaning no filter on that field: for example, a useMode equal to
        // LocatorUseMode.ALL.key is stored as null and any other key is stored unchanged.
        condition.setUseMode(useMode == LocatorUseMode.ALL.key ? null : useMode);
        // The area or owner is also stored as null when its id is the unlimited marker, so picking
        // "unlimited" has the same effect as leaving it unset.
        condition.setArea(area == null || Area.isUnlimitedArea(area.getAreaId()) ? null : area);
        condition.setOwner(owner == null || Owner.isUnlimitedOwner(owner.getOwnerId()) ? null : owner);
        condition.setInvType(invType == LocInvType.ALL.key ? null : invType);
        condition.setInvProp(invProp == LocInvProperty.ALL.key ? null : invProp);
        condition.setHistoryMode(historyMode == HistoryLocatorMode.ALL.key ? null : historyMode);
        // The condition object is updated in place and then wrapped in a FilterLocInvEvent
        // after the screen is told to finish.
        finish();
        EventBus.getDefault().post(new FilterLocInvEvent(condition));
    }

    @Override
    protected void initData() {
        // Clears the toolbar's content insets so the custom left, title and right views are not
        // offset by them.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(2131755051);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756759);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755060);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The dialogs are created here but get their items only in onViewReady.
        useModeDialog = new ChooseConditionDialog(this);
        useModeDialog.setTitle(2131755361);
        useModeDialog.setListener(value -> selectUseMode(value));
        invTypeDialog = new ChooseConditionDialog(this);
        invTypeDialog.setTitle(2131755359);
        invTypeDialog.setListener(value -> selectInvType(value));
        invPropDialog = new ChooseConditionDialog(this);
        invPropDialog.setTitle(2131755358);
        invPropDialog.setListener(value -> selectInvProp(value));
        historyModeDialog = new ChooseConditionDialog(this);
        historyModeDialog.setTitle(2131755352);
        historyModeDialog.setListener(value -> selectHistoryMode(value));
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A completed login closes the screen without posting a filter event.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The condition comes in as a Serializable extra written by start.
            condition = (LocInvCondition) intent.getSerializableExtra("condition");
            enable3PL = intent.getBooleanExtra("enable3PL", false);
            enableBoxModule = intent.getBooleanExtra("enableBoxModule", false);
            enableDefectiveInventory = intent.getBooleanExtra("enableDefectiveInventory", false);
            // A missing condition is replaced by an empty one, so every criterion below starts at
            // its default.
            if (condition == null) {
                condition = new LocInvCondition();
            }
            // This is the reverse of the mapping in confirm: for example, a condition with no
            // invType starts at LocInvType.ALL.key and shows that key's label.
            useMode = condition.getUseMode() != null ? condition.getUseMode() : LocatorUseMode.ALL.key;
            area = condition.getArea() != null ? condition.getArea() : Area.getUnlimitedArea(this);
            owner = condition.getOwner() != null ? condition.getOwner() : Owner.getUnlimitedOwner(this);
            invType = condition.getInvType() != null ? condition.getInvType() : LocInvType.ALL.key;
            invProp = condition.getInvProp() != null ? condition.getInvProp() : LocInvProperty.ALL.key;
            historyMode = condition.getHistoryMode() != null ? condition.getHistoryMode() : HistoryLocatorMode.ALL.key;
        }
    }

    @Subscribe
    public void onChangeAreaEvent(ChangeAreaEvent event) {
        // The area posted by the area selector replaces the current one, and its label is redrawn.
        area = event.getArea();
        refreshAreaText();
    }

    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent event) {
        // Owner events are ignored unless 3PL filtering is on.
        if (!enable3PL) {
            return;
        }
        if (owner != null) {
            owner = event.getOwner();
            setOwner();
        }
    }

    @OnClick
    public void resetCondition() {
        // Resets only the working fields and labels; the condition is untouched until confirm, so
        // leaving by back throws the reset away.
        useMode = LocatorUseMode.ALL.key;
        area = Area.getUnlimitedArea(this);
        owner = Owner.getUnlimitedOwner(this);
        invType = LocInvType.ALL.key;
        invProp = LocInvProperty.ALL.key;
        historyMode = HistoryLocatorMode.ALL.key;
        refreshUseModeText();
        refreshAreaText();
        setOwner();
        refreshInvTypeView();
        refreshInvPropView();
        refreshHistoryModeText();
    }

    @Override
    protected int getLayoutId() {
        return 2131493300;
    }

    private void selectHistoryMode(String value) {
        Integer key = HistoryLocatorMode.getKeyByValue(this, value);
        // An unmatched text falls back to ALL, like the other select methods.
        historyMode = key != null ? key : HistoryLocatorMode.ALL.key;
        mTvHistoryMode.setText(value);
        refreshHistoryModeText();
    }

    private void refreshAreaText() {
        // The unlimited area shows only its name, and any other area shows its name followed by
        // its code in full-width brackets: name A1 with code 01 gives "A1（01）".
        String text = Area.isUnlimitedArea(area.getAreaId()) ? String.format(Locale.getDefault(), "%s", area.getAreaName()) : String.format(Locale.getDefault(), "%s（%s）", area.getAreaName(), area.getAreaCode());
        mTvArea.setText(text);
    }

    private void refreshHistoryModeText() {
        mTvHistoryMode.setText(HistoryLocatorMode.getValueByKey(this, historyMode));
    }

    private void populateHistoryModeDialog() {
        List<String> texts = new ArrayList<>();
        int index = 0;
        // Options follow the enum's declaration order, and the selected index points at the entry
        // whose key equals historyMode.
        for (HistoryLocatorMode mode : HistoryLocatorMode.values()) {
            texts.add(mode.getValue(this));
            if (historyMode == mode.key) {
                // If no key matches, index stays 0 and the first option is preselected; if the
                // third value matches, index becomes 2.
                index = texts.size() - 1;
            }
        }
        historyModeDialog.setItems(texts, index);
    }

    private void refreshInvPropView() {
        // The row is hidden when the flag is off, but the label is still set.
        mLayoutInvProp.setVisibility(enableDefectiveInventory ? View.VISIBLE : View.GONE);
        mTvInvProp.setText(LocInvProperty.getValueByKey(this, invProp));
    }

    private void populateInvPropDialog() {
        List<String> texts = new ArrayList<>();
        int index = 0;
        for (LocInvProperty property : LocInvProperty.values()) {
            texts.add(property.getValue(this));
            if (invProp == property.key) {
                index = texts.size() - 1;
            }
        }
        invPropDialog.setItems(texts, index);
    }

    private void refreshInvTypeView() {
        // Shown only when the box-module flag is on.
        mLayoutInvType.setVisibility(enableBoxModule ? View.VISIBLE : View.GONE);
        mTvInvType.setText(LocInvType.getValueByKey(this, invType));
    }

    private void populateInvTypeDialog() {
        List<String> texts = new ArrayList<>();
        int index = 0;
        // Same pattern as the history-mode list: options in declaration order, with the one
        // matching invType preselected.
        for (LocInvType type : LocInvType.values()) {
            texts.add(type.getValue(this));
            if (invType == type.key) {
                index = texts.size() - 1;
            }
        }
        invTypeDialog.setItems(texts, index);
    }

    private void refreshUseModeText() {
        mTvUseMode.setText(LocatorUseMode.getValueByKey(this, Integer.valueOf(useMode)));
    }

    private void populateUseModeDialog() {
        List<String> texts = new ArrayList<>();
        int index = 0;
        // Preselects the use mode whose key equals useMode, or the first option when none matches.
        for (LocatorUseMode mode : LocatorUseMode.values()) {
            texts.add(mode.getValue(this));
            if (useMode == mode.key) {
                index = texts.size() - 1;
            }
        }
        useModeDialog.setItems(texts, index);
    }

    /**
     * Calls owner.getOwnerName with no null check, so owner must already be set, as initViews and
     * resetCondition do.
     */
    private void setOwner() {
        mLayoutOwner.setVisibility(enable3PL ? View.VISIBLE : View.GONE);
        mTvOwner.setText(owner.getOwnerName());
    }

    /**
     * Passes the three flags and the condition as intent extras; a null condition is replaced with
     * an empty one in initViews.
     */
    public static void start(Context context, boolean enable3PL, boolean enableBoxModule, boolean enableDefectiveInventory, LocInvCondition condition) {
        Intent intent = new Intent(context, SkuLocInvFilterActivity.class);
        intent.putExtra("enable3PL", enable3PL);
        intent.putExtra("enableBoxModule", enableBoxModule);
        intent.putExtra("enableDefectiveInventory", enableDefectiveInventory);
        intent.putExtra("condition", condition);
        context.startActivity(intent);
    }
}
