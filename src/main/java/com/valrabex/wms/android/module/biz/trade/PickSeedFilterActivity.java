/*
 * Lets the user edit a pick-and-seed task filter made of owner, delivery and shop lists, then
 * hands it back. The caller's condition reaches the activity as a sticky
 * `SendPickSeedTaskFilterEvent` posted by `start`. `onViewReady` reads the 3PL flag and builds one
 * `FilterItem` row per filter dimension for the adapter. An `EditFilterItemEvent` for a row opens
 * the matching selector, and the selector's submit event overwrites that list in the shared
 * condition and refreshes the row text. Confirm finishes and posts the edited condition in a
 * `SubmitPickSeedTaskFilterEvent`; reset sends null lists through the same submit handlers.
 */
package com.valrabex.wms.android.module.biz.trade;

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
import com.valrabex.wms.android.event.SubmitSelectedDeliveryListEvent;
import com.valrabex.wms.android.event.SubmitSelectedShopListEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerListEvent;
import com.valrabex.wms.android.event.stockin.EditFilterItemEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SubmitPickSeedTaskFilterEvent;
import com.valrabex.wms.android.event.trade.SendPickSeedTaskFilterEvent;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.Shop;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.stock.FilterItem;
import com.valrabex.wms.android.model.trade.PickSeedCondition;
import com.valrabex.wms.android.model.trade.PickSeedFilterType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ConditionFilterAdapter;
import com.valrabex.wms.android.module.biz.common.DeliverySelectorActivity;
import com.valrabex.wms.android.module.biz.common.ShopSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.MultiOwnerSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PickSeedFilterActivity extends BaseActivity {
    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131296744)
    View mLayoutLeft;

    @BindView(2131297656)
    TextView mTvLeft;

    @BindView(2131297879)
    TextView mTvTitle;

    @BindView(2131296861)
    View mLayoutRight;

    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131297101)
    RecyclerView mRvFilter;

    @BindView(2131296852)
    LinearLayout mLayoutReset;

    /**
     * The filter being edited; the submit handlers change this same object, and `confirm` posts
     * this object back.
     */
    private PickSeedCondition condition;

    private ConditionFilterAdapter conditionAdapter;

    /**
     * Adapter rows in the order owner (only with 3PL), delivery, shop, so a row's position depends
     * on the 3PL flag and the handlers find rows by type.
     */
    private List<FilterItem> filterItems;

    /**
     * Decides whether the owner row exists; false when there is no user profile.
     */
    private boolean is3PLEnabled;

    /**
     * The condition is not put in the intent but posted as a sticky event. It therefore stays on
     * the bus after `startActivity` returns and reaches `onSendPickSeedTaskFilterEvent` when the
     * new activity subscribes.
     */
    public static void start(Context context, PickSeedCondition condition) {
        Intent intent = new Intent(context, PickSeedFilterActivity.class);
        context.startActivity(intent);

        EventBus.getDefault().postSticky(new SendPickSeedTaskFilterEvent(condition));
    }

    private void buildFilterItems() {
        // Without a delivered condition no rows are built; `filterItems` stays null and the submit
        // handlers then skip the row refresh.
        if (condition == null) {
            return;
        }

        filterItems = new ArrayList<>();

        if (is3PLEnabled) {
            // 货主
            FilterItem ownerFilter = new FilterItem();
            ownerFilter.setType(PickSeedFilterType.OWNER.key);
            ownerFilter.setLabel(PickSeedFilterType.getValueByKey(this, ownerFilter.getType()));
            fillOwnerValue(condition.getOwnerList(), ownerFilter);
            filterItems.add(ownerFilter);
        }

        // 物流商
        FilterItem deliveryFilter = new FilterItem();
        deliveryFilter.setType(PickSeedFilterType.DELIVERY.key);
        deliveryFilter.setLabel(PickSeedFilterType.getValueByKey(this, deliveryFilter.getType()));
        fillDeliveryValue(condition.getDeliveryList(), deliveryFilter);
        filterItems.add(deliveryFilter);

        // 店铺
        FilterItem shopFilter = new FilterItem();
        shopFilter.setType(PickSeedFilterType.SHOP.key);
        shopFilter.setLabel(PickSeedFilterType.getValueByKey(this, shopFilter.getType()));
        fillShopValue(condition.getShopList(), shopFilter);
        filterItems.add(shopFilter);

        // The adapter is created in `initListeners`; if it does not exist yet, the list is only
        // stored.
        if (conditionAdapter != null) {
            conditionAdapter.setFilterItems(filterItems);
            conditionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the row text from distinct non-empty delivery names in first-seen order. For example,
     * the names "A", "", "B", "A" give [A, B], which `joinList` combines with ",". A null or empty
     * list, or only blank names, falls back to the `constraint_condition` string.
     */
    private void fillDeliveryValue(List<Delivery> deliveryList, FilterItem filterItem) {
        List<String> filteredList = new ArrayList<>();
        if (deliveryList != null && deliveryList.size() > 0) {
            filteredList = new ArrayList<>();

            for (Delivery delivery : deliveryList) {
                String deliveryName = delivery.getDeliveryName();
                if (StringUtils.isNotEmpty(deliveryName) && !filteredList.contains(deliveryName)) {
                    filteredList.add(deliveryName);
                }
            }
        }

        String deliveryValue = StringUtils.joinList(",", filteredList);
        if (!StringUtils.isNotEmpty(deliveryValue)) {
            deliveryValue = this.getString(R.string.constraint_condition);
        }

        filterItem.setValue(deliveryValue);
    }

    /**
     * Same scheme as `fillDeliveryValue`, applied to owner names.
     */
    private void fillOwnerValue(List<Owner> ownerList, FilterItem filterItem) {
        List<String> filteredList = new ArrayList<>();
        if (ownerList != null && ownerList.size() > 0) {
            filteredList = new ArrayList<>();

            for (Owner owner : ownerList) {
                String ownerName = owner.getOwnerName();
                if (StringUtils.isNotEmpty(ownerName) && !filteredList.contains(ownerName)) {
                    filteredList.add(ownerName);
                }
            }
        }

        String ownerValue = StringUtils.joinList(",", filteredList);
        if (!StringUtils.isNotEmpty(ownerValue)) {
            ownerValue = this.getString(R.string.constraint_condition);
        }

        filterItem.setValue(ownerValue);
    }

    /**
     * Same scheme as `fillDeliveryValue`, applied to shop names.
     */
    private void fillShopValue(List<Shop> shopList, FilterItem filterItem) {
        List<String> filteredList = new ArrayList<>();
        if (shopList != null && shopList.size() > 0) {
            filteredList = new ArrayList<>();

            for (Shop shop : shopList) {
                String shopName = shop.getShopName();
                if (StringUtils.isNotEmpty(shopName) && !filteredList.contains(shopName)) {
                    filteredList.add(shopName);
                }
            }
        }

        String shopValue = StringUtils.joinList(",", filteredList);
        if (!StringUtils.isNotEmpty(shopValue)) {
            shopValue = this.getString(R.string.constraint_condition);
        }

        filterItem.setValue(shopValue);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as the back button, but only when the left layout could be
        // tapped by hand.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key triggers `confirm` through the right layout; it does nothing while
        // loading, because `onLoadingShown` makes the layout non-clickable.
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        // Blocks confirm taps while loading; `onLoadingDismissed` restores them.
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
    protected int getLayoutId() {
        return R.layout.activity_pickseed_filter;
    }

    @Override
    protected void initData() {
        // Zero content insets let the custom left, title and right layouts reach the toolbar
        // edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.item_back);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.filter);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.item_confirm);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvFilter.setHasFixedSize(true);

        // Turning off change animations stops `notifyItemChanged` in the submit handlers from
        // cross-fading the refreshed row.
        if (mRvFilter.getItemAnimator() != null) {
            ((SimpleItemAnimator) mRvFilter.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        this.conditionAdapter = new ConditionFilterAdapter(this, false);
        mRvFilter.setAdapter(conditionAdapter);
    }

    @Override
    protected void initViews() {

    }

    @OnClick
    public void confirm() {
        // A second guard next to the non-clickable layout, for calls that do not come from a tap.
        if (isLoadingShowing()) {
            return;
        }

        // `finish` only schedules teardown, so the post below still runs and carries every list
        // change made through the selectors.
        finish();

        EventBus.getDefault().post(new SubmitPickSeedTaskFilterEvent(condition));
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        // Must be set before `buildFilterItems`, which reads it to decide whether to add the owner
        // row.
        is3PLEnabled = userProfile != null && userProfile.getEnable3PL();

        buildFilterItems();
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Subscribe
    public void onEditFilterItemEvent(EditFilterItemEvent holder) {
        FilterItem filterItem = holder.getItem();
        if (filterItem == null) {
            return;
        }

        // Each selector receives the condition's current list; its result comes back as a
        // `Submit*ListEvent` handled below.
        if (filterItem.getType() == PickSeedFilterType.OWNER.key) {
            MultiOwnerSelectorActivity.start(this, condition.getOwnerList());
        } else if (filterItem.getType() == PickSeedFilterType.DELIVERY.key) {
            DeliverySelectorActivity.launchSimple(this, true, true, true, false, null, false,
                    null, condition.getDeliveryList());
        } else if (filterItem.getType() == PickSeedFilterType.SHOP.key) {
            ShopSelectorActivity.start(this, true, condition.getShopList(), null);
        }
    }

    @Subscribe(sticky = true)
    public void onSendPickSeedTaskFilterEvent(SendPickSeedTaskFilterEvent holder) {
        // Removing the sticky event by class and then by instance consumes the condition once, so
        // later subscribers are not handed a stale filter.
        EventBus.getDefault().removeStickyEvent(SendPickSeedTaskFilterEvent.class);

        if (holder != null) {
            this.condition = holder.getCondition();

            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    @Subscribe
    public void onSubmitSelectedDeliveryListEvent(SubmitSelectedDeliveryListEvent holder) {
        List<Delivery> deliveryList = holder.getDeliveries();
        // A null list from reset is stored as is; `fillDeliveryValue` then shows the fallback
        // text.
        condition.setDeliveryList(deliveryList);

        if (filterItems != null && filterItems.size() > 0) {
            // The delivery row sits at index 0 or 1 depending on 3PL, hence the search by type;
            // only the first match is refreshed.
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (filterItem.getType() == PickSeedFilterType.DELIVERY.key) {
                    fillDeliveryValue(deliveryList, filterItem);
                    conditionAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onSubmitSelectedOwnerListEvent(SubmitSelectedOwnerListEvent holder) {
        List<Owner> ownerList = holder.getOwners();
        condition.setOwnerList(ownerList);

        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                // With 3PL off there is no owner row, so only the condition's owner list changes.
                if (filterItem.getType() == PickSeedFilterType.OWNER.key) {
                    fillOwnerValue(ownerList, filterItem);
                    conditionAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onSubmitSelectedShopListEvent(SubmitSelectedShopListEvent holder) {
        List<Shop> shopList = holder.getShops();
        condition.setShopList(shopList);

        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem filterItem = filterItems.get(i);
                if (filterItem.getType() == PickSeedFilterType.SHOP.key) {
                    fillShopValue(shopList, filterItem);
                    conditionAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @OnClick
    public void resetCondition() {
        // Reset reuses the selector result path: when this activity is subscribed, each null-list
        // event reaches the matching handler, which clears that list and shows the fallback text.
        // The owner list is cleared even when 3PL is off.
        EventBus.getDefault().post(new SubmitSelectedOwnerListEvent(null));

        EventBus.getDefault().post(new SubmitSelectedDeliveryListEvent(null));

        EventBus.getDefault().post(new SubmitSelectedShopListEvent(null));
    }
}
