/*
 * Shows the modules that are not yet favorites, grouped, so the user can pick several. The lists
 * arrive through the sticky SendAddFavModuleDataEvent handled in onSendAddFavModuleDataEvent.
 * refreshModules then removes the favorites, groups the rest with ModuleLauncher and hands the
 * groups to the ModuleGroupAdapter built in initListeners, so that adapter must exist before
 * onViewReady runs. Each ToggleModuleSelectedEvent adds or removes one module in selectedModules,
 * which sets the right label's color and what submit posts. Loading state and the hardware keys
 * all act through the left and right areas, whose clicks call back and submit.
 */
package com.valrabex.wms.android.module.biz.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.AddFavModuleEvent;
import com.valrabex.wms.android.module.SendAddFavModuleDataEvent;
import com.valrabex.wms.android.module.ToggleModuleSelectedEvent;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists modules that are not yet favorites so several can be picked. The picks are posted as a
 * AddFavModuleEvent when the right button is tapped.
 */
public class AddFavModuleActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.rl_left)
    View mLayoutLeft;

    @BindView(R.id.rl_right)
    View mLayoutRight;

    @BindView(R.id.rv_module)
    RecyclerView mRvModule;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Modules offered for picking. Set from the event, then trimmed in place by refreshModules.
     */
    private List<Module> allModules;

    /**
     * Modules that are already favorites. Used only to remove entries from allModules.
     */
    private List<Module> favModules;

    private ModuleGroupAdapter moduleAdapter;

    /**
     * Picks in toggle order. Created on the first toggle, so null and empty both mean nothing is
     * picked, and both checks below treat them alike.
     */
    private List<Module> selectedModules;


    /**
     * Uses one color resource when at least one module is picked and the other when none is. The
     * second is also the starting color from initData, so clearing every pick restores the initial
     * look.
     */
    private void updateRightTextColor() {
        if (this.selectedModules != null && this.selectedModules.size() > 0) {
            this.mTvRight.setTextColor(getResources().getColor(2131099743));
        } else {
            this.mTvRight.setTextColor(getResources().getColor(2131099720));
        }
    }

    /**
     * The intent carries no extras. Both lists reach the new screen only through the
     * SendAddFavModuleDataEvent event, which onSendAddFavModuleDataEvent subscribes to as sticky.
     */
    public static void start(Context context, List<Module> modules, List<Module> otherModules) {
        Intent intent = new Intent(context, AddFavModuleActivity.class);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendAddFavModuleDataEvent(modules, otherModules));
    }

    /**
     * Does nothing while allModules is null or empty, for example when the sticky event never
     * arrived. removeAll drops every entry equal to a favorite, so 10 modules with 3 favorites
     * leave 7 to group.
     */
    private void refreshModules() {
        List<ModuleGroup> groups;
        if (this.allModules != null && this.allModules.size() != 0) {
            if (this.favModules != null && this.favModules.size() > 0)
                this.allModules.removeAll(this.favModules);
            groups = ModuleLauncher.attachModulesToGroups(this.allModules);
            // The error is only logged. The adapter still receives the groups even when they are
            // null or empty, for example when every module was already a favorite.
            if (groups == null || groups.size() == 0 || this.allModules == null || this.allModules.size() == 0) {
                Log.e("com.valrabex.wms.android", "\u767b\u5f55\u7528\u6237\u65e0\u64cd\u4f5c\u6743\u9650!");
            }

            this.moduleAdapter.setGroups(groups);
            this.moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // Zero insets let the custom title bar fill the toolbar's full width.
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(2131756671);
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mTvRight.setText(2131755100);
        this.mTvRight.setTextColor(getResources().getColor(2131099720));
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        this.mRvModule.setLayoutManager(new LinearLayoutManager(this));
        this.mRvModule.setHasFixedSize(true);
        // The adapter exists only from here on, and refreshModules dereferences it.
        this.moduleAdapter = new ModuleGroupAdapter(this, true);
        this.mRvModule.setAdapter(this.moduleAdapter);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // The right area is unclickable while loading shows, so onSecondaryKeyUp, which checks
        // isClickable, cannot submit during loading either.
        this.mLayoutRight.setClickable(true);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        this.mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key stands in for the back area. It clicks the area only when it is visible,
        // enabled and clickable, so the press goes through the same listener that calls back.
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable())
            this.mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Same rule for the right area, so this key reaches submit only when a tap would.
        if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable())
            this.mLayoutRight.performClick();
    }

    @Override
    protected void onViewReady() {
        refreshModules();
    }

    @Subscribe(sticky = true)
    public void onSendAddFavModuleDataEvent(SendAddFavModuleDataEvent event) {
        if (event != null) {
            // Either list in the event may be null. A null list becomes an empty one, so
            // refreshModules and removeAll never get null from here.
            if(event.getModules() != null){
                this.allModules = event.getModules();
            }else {
                this.allModules = new ArrayList<>();
            }
            if(event.getOtherModules() != null){
                this.favModules = event.getOtherModules();
            }else {
                this.favModules = new ArrayList<>();
            }
            // Removing the sticky event after reading it stops EventBus from delivering these
            // lists again to a later subscriber, such as the next instance of this screen.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        // With nothing picked, the tap does nothing. finish() does not end this method, so the
        // AddFavModuleEvent is still posted after it.
        if (this.selectedModules != null && this.selectedModules.size() != 0) {
            finish();
            EventBus.getDefault().post(new AddFavModuleEvent(this.selectedModules));
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131492942;
    }

    @Subscribe
    public void onToggleModuleSelectedEvent(ToggleModuleSelectedEvent event) {
        // The poster has already flipped the module's isSelected flag, so the flag decides the
        // direction. A module is added only when it is selected and not yet listed, so the list
        // holds no duplicates. Every other case removes it.
        Module module = event.getModule();
        if (this.selectedModules == null) {
            this.selectedModules = new ArrayList<>();
        }
        if (module.getIsSelected() && !this.selectedModules.contains(module)) {
            this.selectedModules.add(module);
        } else {
            this.selectedModules.remove(module);
        }
        updateRightTextColor();
    }
}
