/*
 * The condition reaches the screen as a sticky event and is summarised into two filter rows when
 * the view is ready. It is then changed in place as selector screens post back their choices.
 * Tapping a row posts an EditFilterItemEvent, which launches the SKU or locator-tag selector with
 * the current choice; the selector's result event replaces that list on the condition and
 * refreshes just that row. Reset reuses those result handlers by posting both events with null
 * lists. Confirm finishes the screen and posts the same condition object, so the receiver sees
 * every in-place edit.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SendPrePackageFilterEvent;
import com.valrabex.wms.android.event3.SubmitPrePackageFilterEvent;
import com.valrabex.wms.android.event.stockin.EditFilterItemEvent;
import com.valrabex.wms.android.event.stockin.SubmitSelectedStockInApplySkuListEvent;
import com.valrabex.wms.android.event4.SubmitSelectedLocatorTagListEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.model.job.PrePackageFilterType;
import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.model.stock.FilterItem;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ConditionFilterAdapter;
import com.valrabex.wms.android.module.biz.stock.IncludeSkuSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorTagSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Edits a PrePackageTaskCondition with two filters: included SKUs and locator tags. The condition
 * arrives as a SendPrePackageFilterEvent and is handed back on confirm.
 */
public class PrePackageTaskFilterActivity extends BaseActivity {

    /**
     * Created in initListeners; buildFilterItems pushes rows into it only when it already exists.
     */
    private ConditionFilterAdapter filterAdapter;

    /**
     * Built by buildFilterItems with the SKU row first and the locator-tag row second; it stays
     * null if no condition was present at that time.
     */
    private List<FilterItem> filterItems;

    /**
     * Set from the sticky event and mutated by the selector result handlers; the same instance is
     * posted on confirm.
     */
    private PrePackageTaskCondition condition;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.rv_filter)
    RecyclerView mRvFilter;

    @BindView(R.id.layout_reset)
    LinearLayout mLayoutReset;


    /**
     * The activity is started before the event is posted. EventBus keeps sticky events and
     * delivers them when a subscriber registers, so the new screen still receives the condition.
     */
    public static void start(Context context, PrePackageTaskCondition condition) {
        context.startActivity(new Intent(context, PrePackageTaskFilterActivity.class));
        EventBus.getDefault().postSticky(new SendPrePackageFilterEvent(condition));
    }

    private void buildFilterItems() {
        // Does nothing while no condition has been delivered, so the sticky event must arrive
        // before onViewReady calls this.
        if (condition == null) {
            return;
        }
        filterItems = new ArrayList<>();
        FilterItem skuFilterItem = new FilterItem();
        skuFilterItem.setType(PrePackageFilterType.INCLUDE_SKU.key);
        skuFilterItem.setLabel(PrePackageFilterType.getValueByKey(this, skuFilterItem.getType()));
        setSkuFilterValue(condition.getSkuList(), skuFilterItem);
        filterItems.add(skuFilterItem);


        FilterItem locatorTagFilterItem = new FilterItem();
        locatorTagFilterItem.setType(PrePackageFilterType.LOCATOR_TAG.key);
        locatorTagFilterItem.setLabel(PrePackageFilterType.getValueByKey(this, locatorTagFilterItem.getType()));
        setLocatorTagFilterValue(condition.getLocatorTagList(), locatorTagFilterItem);
        filterItems.add(locatorTagFilterItem);

        // The adapter may not exist yet; when it does, the whole list is replaced and redrawn.
        if (filterAdapter != null) {
            filterAdapter.setFilterItems(filterItems);
            filterAdapter.notifyDataSetChanged();
        }
    }

    private void setSkuFilterValue(List<Sku> skuList, FilterItem item) {
        String skuSummary;
        // A null or empty list reads as no limit; otherwise the count is formatted in, so three
        // SKUs give the indicated-skus text with 3.
        if (skuList == null || skuList.size() <= 0) {
            skuSummary = getString(R.string.global_no_limit);
        } else {
            skuSummary = getString(R.string.biz_include_indicated_skus, skuList.size());
        }
        item.setValue(skuSummary);
    }

    private void setLocatorTagFilterValue(List<LocatorTag> locatorTagList, FilterItem item) {
        // Collects distinct, non-empty tag names in first-seen order. Tags named A, B, A and an
        // empty name give A,B after joining with commas.
        List<String> newTags = new ArrayList<>();
        if (locatorTagList != null && locatorTagList.size() > 0) {
            newTags = new ArrayList<>();
            for (LocatorTag tag : locatorTagList) {
                String tagName = tag.getTagName();
                if (StringUtils.isNotEmpty(tagName) && !newTags.contains(tagName)) {
                    newTags.add(tagName);
                }
            }
        }
        String locatorTagSummary = StringUtils.joinList(",", newTags);
        // Reads as: if the joined text is empty, show no limit. This covers a null list, an empty
        // list and tags whose names are all empty.
        if (!StringUtils.isNotEmpty(locatorTagSummary)) {
            locatorTagSummary = getString(R.string.global_no_limit);
        }
        item.setValue(locatorTagSummary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepkg_filter;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        mRvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvFilter.setHasFixedSize(true);
        // Change animations are turned off so that notifyItemChanged redraws a row without a
        // crossfade.
        if (mRvFilter.getItemAnimator() != null) {
            ((SimpleItemAnimator) mRvFilter.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        filterAdapter = new ConditionFilterAdapter(this, false);
        mRvFilter.setAdapter(filterAdapter);

    }

    @Override
    protected void initData() {
        // 设置样式
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.global_back);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.biz_filter_pkg_task);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.global_confirm);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Hardware keys act only when the toolbar button could be tapped, so the loading lock
        // below also stops the secondary key from confirming.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onViewReady() {
        buildFilterItems();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Confirm is made unclickable while loading and is restored afterwards; confirm also
        // checks isLoadingShowing itself.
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
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Subscribe
    public void onSubmitSelectedLocatorTagListEvent(SubmitSelectedLocatorTagListEvent event) {
        List<LocatorTag> locatorTagList = event.getLocatorTags();
        condition.setLocatorTagList(locatorTagList);
        // The loop finds the row by its type rather than by index and stops at the first match,
        // refreshing only that row.
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (filterItem.getType() == PrePackageFilterType.LOCATOR_TAG.key) {
                    setLocatorTagFilterValue(locatorTagList, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onEditFilterItemEvent(EditFilterItemEvent event) {
        FilterItem item = event.getItem();
        if (item == null) return;
        if (item.getType() == PrePackageFilterType.INCLUDE_SKU.key) {
            // Each selector is opened with the current selection taken from the condition.
            IncludeSkuSelectorActivity.launch(this, condition.getSkuList());
        } else if (item.getType() == PrePackageFilterType.LOCATOR_TAG.key) {
            LocatorTagSelectorActivity.start(this, true, true, true, null, condition.getLocatorTagList());
        }
    }

    @OnClick
    public void confirm() {
        // Ignored while loading. The activity finishes before the result is posted, and the posted
        // condition is the same object that was edited on this screen.
        if (isLoadingShowing()) return;
        finish();
        EventBus.getDefault().post(new SubmitPrePackageFilterEvent(condition));
    }

    @Subscribe
    public void onSubmitSelectedStockInApplySkuListEvent(SubmitSelectedStockInApplySkuListEvent event) {
        List<Sku> skuList = event.getSkus();
        // A null list from reset is stored as is and summarised as no limit.
        condition.setSkuList(skuList);
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (filterItem.getType() == PrePackageFilterType.INCLUDE_SKU.key) {
                    setSkuFilterValue(skuList, filterItem);
                    filterAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Subscribe(sticky = true)
    public void onSendPrePackageFilterEvent(SendPrePackageFilterEvent event) {
        // The sticky copy is removed both by class and by instance, so a later registration or the
        // next launch does not receive this condition again.
        EventBus.getDefault().removeStickyEvent(SendPrePackageFilterEvent.class);
        if (event != null) {
            condition = event.getCondition();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @OnClick
    public void resetCondition() {
        // Posting both result events with null routes the reset through the handlers above. They
        // clear both lists on the condition and show no limit in both rows.
        EventBus.getDefault().post(new SubmitSelectedStockInApplySkuListEvent(null));
        EventBus.getDefault().post(new SubmitSelectedLocatorTagListEvent(null));
    }
}
