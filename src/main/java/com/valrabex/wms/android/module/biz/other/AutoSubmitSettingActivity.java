/*
 * Lists the auto-submit switches that apply to the enabled modules and saves each change to the
 * session store. onViewReady builds one item for each supported module whose module code is
 * enabled, seeds it with the current user's stored flag, and hands the list to
 * AutoSubmitSettingListAdapter. When a switch is toggled, the adapter flips its item and posts an
 * AutoSubmitHolder on EventBus. onToggleAutoSubmitSettingEvent receives it, and updateAutoSubmit
 * writes the new value through the matching setter. The toolbar shows only a back button, and the
 * primary hardware key replays a tap on it.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.device.AutoSubmitHolder;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.AutoSubmitSettingItem;
import com.valrabex.wms.android.model.sys.AutoSubmitSupportModule;
import com.valrabex.wms.android.model.trade.RelayPickType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module2.ModuleLauncher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AutoSubmitSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * Created in onViewReady; it holds the same item objects that the adapter flips and that the
     * event later carries.
     */
    private AutoSubmitSettingListAdapter listAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AutoSubmitSettingActivity.class));
    }

    /**
     * Chooses the session setter by comparing the item's value with each supported module's key,
     * then stores the item's enabled flag there. A null item, or a value that matches no key,
     * changes nothing. The flag is already the new state, because the adapter flips it before
     * posting.
     */
    private void updateAutoSubmit(AutoSubmitSettingItem item) {
        if (item == null) {
            return;
        }
        if (AutoSubmitSupportModule.BARCODE_EXAMINE.key == item.getValue()) {
            //条码复核
            sessionStore.setBarCodeExamineAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.FREE_EXAMINE.key == item.getValue()) {
            //自由复核
            sessionStore.setFreeExamineAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.CHECK_WEIGHT.key == item.getValue()) {
            //验货称重
            sessionStore.setCheckWeightAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.SHELVE.key == item.getValue()) {
            // The shelving entry maps to the on-shelf setting, which covers all four move modules
            // checked in onViewReady.
            sessionStore.setOnAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.PERF_RECORD.key == item.getValue()) {
            //员工绩效
            sessionStore.setPerformanceRecordAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.GOODS_WEIGHT.key == item.getValue()) {
            //商品称重
            sessionStore.setGoodsWeightAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.MATCH_TRADE_BY_SKU.key == item.getValue()) {
            //按SKU匹配订单
            sessionStore.setMatchTradeBySkuAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.BULK_WEIGHT.key == item.getValue()) {
            sessionStore.saveBulkWeightAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.TRADE_PICK.key == item.getValue()) {
            // Trade pick and relay pick keep separate flags, though both entries depend on the
            // order-pick module.
            sessionStore.setTradePickAutoSubmit(item.isEnable());
        } else if (AutoSubmitSupportModule.RELAY_PICK.key == item.getValue()) {
            //接力检货
            sessionStore.setRelayPickAutoSubmit(item.isEnable());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_submit_setting;
    }

    @Override
    protected void initData() {
        // Zero insets let the custom toolbar layout reach both edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_auto_submit_setting);
        mTvTitle.setVisibility(View.VISIBLE);
        // The right area is hidden here, so onSecondaryKeyUp finds it not visible and does nothing
        // on this screen.
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        //nothing to do
    }

    @Override
    protected void initListeners() {
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        // With no item animator, notifyItemChanged rebinds a row in place without the default
        // change fade, leaving any motion to the switch itself.
        mRvList.setItemAnimator(null);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onViewReady() {
        // The enabled module codes are split on commas. Each setting is listed only when
        // containsModuleCode finds its module code in that list.
        List<String> serviceList = StringUtils.splitByComma(PreferenceStoreImpl.getInstance().getModuleList());
        // The user's stored flags seed each switch, so the list opens showing the saved states.
        User user = sessionStore.getCurrentUser();
        StoragePolicy policy = storageStore.getStoragePolicy();

        // Relay pick counts as on only with a loaded policy whose type differs from OFF; a null
        // policy hides the relay entry.
        boolean isRelayPickEnable = policy != null && RelayPickType.OFF.key != policy.getRelayPickType();

        List<AutoSubmitSettingItem> list = new ArrayList<>();
        // Items follow the enum's declaration order; a module whose branch condition fails gets no
        // entry.
        for (AutoSubmitSupportModule supportModule : AutoSubmitSupportModule.values()) {
            AutoSubmitSettingItem item = new AutoSubmitSettingItem();
            item.setValue(supportModule.key);
            item.setName(supportModule.getValue(this));
            //默认不播放动画
            item.setHasAnimation(false);
            if (supportModule.key == AutoSubmitSupportModule.BARCODE_EXAMINE.key && ModuleLauncher.containsModuleCode(ModuleType.EXAMINE.name(), serviceList)) {
                item.setEnable(user.getEnableBarCodeExamineAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.FREE_EXAMINE.key && ModuleLauncher.containsModuleCode(ModuleType.FREE_EXAMINE.name(), serviceList)) {
                item.setEnable(user.getEnableFreeExamineAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.CHECK_WEIGHT.key && ModuleLauncher.containsModuleCode(ModuleType.CHECK_WEIGHT.name(), serviceList)) {
                item.setEnable(user.getEnableCheckWeightAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.SHELVE.key && (ModuleLauncher.containsModuleCode(ModuleType.CONTAINER_MOVE.name(), serviceList)
                    || ModuleLauncher.containsModuleCode(ModuleType.GUIDE_MOVE.name(), serviceList)
                    || ModuleLauncher.containsModuleCode(ModuleType.FREE_MOVE.name(), serviceList)
                    || ModuleLauncher.containsModuleCode(ModuleType.INV_MOVE.name(), serviceList))) {
                item.setEnable(user.getEnableOnAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.PERF_RECORD.key && ModuleLauncher.containsModuleCode(ModuleType.PERFORMANCE_RECALCULATE.name(), serviceList)) {
                item.setEnable(user.getEnablePerformanceRecordAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.GOODS_WEIGHT.key && ModuleLauncher.containsModuleCode(ModuleType.GOODS_WEIGHT.name(), serviceList)) {
                item.setEnable(user.getEnableGoodsWeightAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.MATCH_TRADE_BY_SKU.key && ModuleLauncher.containsModuleCode(ModuleType.MATCH_TRADE_BY_SKU.name(), serviceList)) {
                item.setEnable(user.getEnableMatchTradeBySkuAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.BULK_WEIGHT.key && ModuleLauncher.containsModuleCode(ModuleType.LARGE_WEIGHT.name(), serviceList)) {
                item.setEnable(user.getEnableBulkWeightAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.RELAY_PICK.key && ModuleLauncher.containsModuleCode(ModuleType.ORDER_PICK.name(), serviceList) && isRelayPickEnable) {
                item.setEnable(user.getEnableRelayPickAutoSubmit());
                list.add(item);
            } else if (supportModule.key == AutoSubmitSupportModule.TRADE_PICK.key && ModuleLauncher.containsModuleCode(ModuleType.ORDER_PICK.name(), serviceList)) {
                item.setEnable(user.getEnableTradePickAutoSubmit());
                list.add(item);
            }
        }
        // A new adapter is made each time this runs, replacing any earlier list.
        listAdapter = new AutoSubmitSettingListAdapter(this);
        mRvList.setAdapter(listAdapter);
        listAdapter.setItems(list);
        // setItems only stores the list, so this call is what makes the rows appear.
        listAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onToggleAutoSubmitSettingEvent(AutoSubmitHolder holder) {
        AutoSubmitSettingItem item = holder.getItem();
        updateAutoSubmit(item);
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The key acts as a back tap only when the back area could be tapped by hand.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() &&
            mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() &&
            mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }
}
