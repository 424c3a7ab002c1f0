/*
 * Shows one free-sorting result read-only: its basket number and a goods card, with a confirm
 * action in the toolbar that closes the screen. start passes the result item and the sorting mode
 * as Intent extras. initViews reads them back, and onViewReady combines them with user-profile and
 * storage-policy flags to render the card. The card's delete action opens a picture view for the
 * item's locator; the card's other actions do nothing. The secondary hardware key triggers the
 * confirm action only while it is visible, enabled and clickable.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.FreeSortingMode;
import com.valrabex.wms.android.model.job.FreeSortingResultItem;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.Collections;

/**
 * The activity's hook methods split setup: extras are read in initViews, toolbar text in initData,
 * the card renderer in initListeners, and data binding in onViewReady.
 */
public class FreeSortingReplayActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.title) TextView mTvTitle;

    @BindView(R.id.layout_right) View mLayoutRight;

    @BindView(R.id.right) TextView mTvRight;

    @BindView(R.id.basket_no) TextView mTvBasketNo;

    @BindView(R.id.layout_goods_card) GoodsCardView mLayoutGoodsCard;

    /**
     * Created in initListeners and used by bindGoodsCard, so onViewReady must run after
     * initListeners has run.
     */
    private GoodsCardRenderer goodsCardHelper;

    /**
     * Read from the "item" extra; when it is null, onViewReady returns before drawing anything.
     */
    private FreeSortingResultItem resultItem;

    /**
     * Read from the "sortingMode" extra and compared with FreeSortingMode keys to decide how the
     * produce batch is shown.
     */
    private Integer sortingMode;

    /**
     * Stays false when there is no user profile, and is passed to the card renderer.
     */
    private boolean enable3PL;

    private boolean enableDefectiveInventory;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_sorting_replay;
    }

    /**
     * The extra keys "item" and "sortingMode" must match those read in initViews. The item is
     * stored as a Serializable extra, which initViews reads back with getSerializableExtra.
     */
    public static void start(Context from, FreeSortingResultItem item, Integer mode) {
        Intent starter = new Intent(from, FreeSortingReplayActivity.class);
        starter.putExtra("item", item);
        starter.putExtra("sortingMode", mode);
        from.startActivity(starter);
    }

    @Override
    protected void initViews() {
        Intent from = getIntent();
        // Only when an Intent is present are resultItem and sortingMode read; without one, both
        // stay null.
        if (from != null) {
            resultItem = (FreeSortingResultItem) from.getSerializableExtra("item");
            // getIntExtra returns 0 when the extra is missing, so sortingMode is never null once
            // an Intent exists.
            sortingMode = from.getIntExtra("sortingMode", 0);
        }
    }

    @Override
    protected void initData() {
        // Removes the toolbar's start and end content insets so its custom layout spans the full
        // width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mTvTitle.setText(R.string.sorting_search_order);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.verify);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCardHelper();
    }

    /**
     * The renderer gets a listener whose only active callback is onSkuDelete; select, click,
     * long-click and edit on the card are ignored.
     */
    private void initGoodsCardHelper() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuSelect(View v, Sku item) {
            }

            @Override
            public void onSkuClick(View v, Sku item) {
            }

            @Override
            public void onSkuLongClick(View v, Sku item) {
            }

            @Override
            public void onSkuEdit(View v, Sku item) {
            }

            @Override
            public void onSkuDelete(View v, Sku item) {
                // Nothing opens if the screen was started without an item.
                if (resultItem == null) return;
                // Only the locator code is passed as extra data. The list argument limits the
                // picture view to the LOC_BOX module, and the fourth argument is passed as null.
                PictureViewExtData ext = new PictureViewExtData();
                ext.setLocatorCode(resultItem.getLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(
                        FreeSortingReplayActivity.this,
                        resultItem,
                        ext,
                        null,
                        Collections.singletonList(ModuleType.LOC_BOX.name())
                );
            }

        });
    }

    @Override
    protected void onViewReady() {
        // Without an item, neither the basket number nor the goods card is filled, and their views
        // keep their layout defaults.
        if (resultItem == null) return;
        UserProfile profile = sessionStore.getUserProfile();
        // Both flags are computed on each call and default to false when the profile or storage
        // policy is absent.
        enable3PL = (profile != null) && profile.getEnable3PL();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableDefectiveInventory = (storagePolicy != null) && storagePolicy.getEnableDefectiveInventory();
        showBasketNo();
        bindGoodsCard();
    }

    private void showBasketNo() {
        mTvBasketNo.setText(resultItem.getBasketIndex());
    }

    private void bindGoodsCard() {
        // The card is bound with its boolean flag set to false, and then the produce-batch row is
        // overridden. For example, an item with produce-batch serial numbers enabled in
        // LOGICAL_AREA mode gets SINGLE_DISABLE. The same item in any other mode, or an item
        // without produce-batch serial numbers in any mode, gets NONE.
        goodsCardHelper.bind(mLayoutGoodsCard, resultItem, false, enable3PL, enableDefectiveInventory);
        // Produce batch is shown read-only only when sorting by logical or storage area
        if (
                resultItem.getEnableProduceBatchSn()
                        && (
                        sortingMode == FreeSortingMode.LOGICAL_AREA.key
                                ||
                                sortingMode == FreeSortingMode.STORAGE_AREA.key
                )
        )
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
        else
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
    }

    /**
     * A fresh login closes this screen instead of refreshing it.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * The primary key does nothing on this screen.
     */
    @Override
    protected void onPrimaryKeyUp() {

    }

    /**
     * Goes through performClick, so the key press follows the same debounced path as a tap and
     * reaches confirm, which finishes the activity.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable())
            mLayoutRight.performClick();
    }

    /**
     * Confirm only closes the screen; nothing is sent or saved here.
     */
    @OnClick(R.id.layout_right)
    public void confirm() {
        finish();
    }

}
