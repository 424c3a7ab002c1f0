/*
 * Shows the locked storage locations of one bulk trade package: the trade number, a goods card for
 * the package, and a collapsible list of locators. A caller opens it through start, which packs
 * the trade and package detail into the intent. initViews reads them back and finishes the screen
 * if either is missing. initListeners creates the goods card renderer and list adapter, and
 * onViewReady uses both, so it depends on initListeners having run first. The expanded flag alone
 * drives the list's visibility and the toggle icon.
 */
package com.valrabex.wms.android.module.biz.trade;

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
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.trade.LockLocatorListAdapter;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.TradeDetailLocatorInfo;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.List;

/** 大批次单据锁定货位页面。 */
public class BulkTradeLockedLocatorActivity extends BaseActivity {

  /**
   * Define
   * */

  private static final String EXTRA_TRADE = "extra_bulk_trade";
  /**
   * Intent keys shared by start, which writes them, and initViews, which reads them.
   */
  private static final String EXTRA_PACKAGE_DETAIL = "extra_bulk_package_detail";

  /**
   * Bind View
   * */

  // toolbar
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.iv_left) ImageView mIvLeft;
  @BindView(R.id.layout_left) LinearLayout mLayoutLeft;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.layout_right) LinearLayout mLayoutRight;

  @BindView(R.id.tv_trade_no) TextView mTvTradeNo;
  @BindView(R.id.rv_list) RecyclerView mRvList;
  @BindView(R.id.layout_goods_card) GoodsCardView mLayoutGoodsCard;
  @BindView(R.id.layout_expand) LinearLayout mLayoutExpand;
  @BindView(R.id.iv_toggle) ImageView mIvToggle;

  /**
   * Field
   * */

  /** 大批次单据。 */
  private BulkTrade bulkTrade;
  /** 大批次包裹详情。 */
  private BulkPackageDetail packageDetail;
  /** 货位信息。 */
  private List<TradeDetailLocatorInfo> locatorInfoList;
  /** 商品卡片渲染器。 */
  private GoodsCardRenderer goodsCardPresenter;
  /** 是否允许残次库存。 */
  private boolean enableDefectiveInventory = false;
  /** 信息是否展开。 */
  private boolean expanded = true;
  /** 适配器。 */
  private LockLocatorListAdapter listAdapter;

  @Override
  protected int getLayoutId() {
    return 2131492980;
  }

  @Override
  protected void onViewReady() {
    StoragePolicy policy = storageStore.getStoragePolicy();
    // A missing storage policy is treated as defective inventory being disabled.
    enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();

    // Without package details there is nothing to show, so the screen closes before any view is
    // filled.
    if (packageDetail == null) {
      finish();
      return;
    }

    // Applies the initial expanded state of true, so the locator list starts visible.
    updateExpandState();

    // Shows an empty trade number rather than failing when the trade is absent.
    mTvTradeNo.setText(bulkTrade != null ? bulkTrade.getTradeNo() : "");
    bindGoodsCard();
    refreshLocatorList();
  }

  @Override
  protected void onLoginSucceed(LoginResponse loginResponse) {
    // A new login closes this screen instead of refreshing it.
    finish();
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The primary hardware key acts as a tap on the back area, but only while that area is
    // visible, enabled and clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE
        && mLayoutLeft.isEnabled()
        && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    if (mLayoutRight.getVisibility() == View.VISIBLE
        && mLayoutRight.isEnabled()
        && mLayoutRight.isClickable()) {
      // initData hides the right area, so on this screen the secondary key has no effect.
      mLayoutRight.performClick();
    }
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);

    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setVisibility(View.VISIBLE);

    mTvTitle.setText(2131756793);
    mTvTitle.setVisibility(View.VISIBLE);

    mLayoutRight.setVisibility(View.GONE);
  }

  @Override
  protected void initViews() {
    if (getIntent() != null) {
      try {
        // A bad or missing extra is caught and printed. The fields then stay null and the check
        // below closes the screen.
        bulkTrade = (BulkTrade) getIntent().getSerializableExtra(EXTRA_TRADE);
        packageDetail = (BulkPackageDetail) getIntent().getSerializableExtra(EXTRA_PACKAGE_DETAIL);
        if (packageDetail != null) {
          // The locator list is taken from the package detail and may itself be null; it goes
          // straight to the adapter in refreshLocatorList.
          locatorInfoList = packageDetail.getLocatorInfoList();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (bulkTrade == null || packageDetail == null) {
      finish();
    }
  }

  @Override
  protected void initListeners() {
    initGoodsCardPresenter();

    mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // Fixed size tells RecyclerView that content changes will not resize the list view itself.
    mRvList.setHasFixedSize(true);

    listAdapter = new LockLocatorListAdapter(this);
    mRvList.setAdapter(listAdapter);
  }

  @OnClick
  public void back() {
    onBackPressed();
  }

  @OnClick
  public void expandInfo() {
    // Each tap on the expand area flips between showing and hiding the locator list.
    expanded = !expanded;
    updateExpandState();
  }

  /**
   * 打开当前页面。
   *
   * @param context 上下文。
   * @param bulkTrade 大批次单据。
   * @param packageDetail 包裹详情。
   */
  public static void start(
      Context context, BulkTrade bulkTrade, BulkPackageDetail packageDetail) {
    // Both objects travel as intent extras under the keys that initViews reads with
    // getSerializableExtra.
    Intent intent = new Intent(context, BulkTradeLockedLocatorActivity.class);
    intent.putExtra(EXTRA_TRADE, bulkTrade);
    intent.putExtra(EXTRA_PACKAGE_DETAIL, packageDetail);
    context.startActivity(intent);
  }

  /** 初始化商品卡片渲染器。 */
  private void initGoodsCardPresenter() {
    // The renderer needs an action listener, and every callback is left empty because the card
    // here is display-only.
    goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {
        // 当前页面不需要点击后动作。
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
        // 当前页面不需要点击后动作。
      }

      @Override
      public void onSkuSelect(View view, Sku sku) {
        // 当前页面不需要点击后动作。
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
        // 当前页面不需要点击后动作。
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        // 当前页面不需要点击后动作。
      }
    });
  }

  /** 显示商品信息。 */
  private void bindGoodsCard() {
    if (packageDetail == null) {
      return;
    }

    // Draws the package detail into the goods card, passing the defective-inventory setting read
    // in onViewReady.
    goodsCardPresenter.bind(
        mLayoutGoodsCard,
        packageDetail,
        false,
        false,
        enableDefectiveInventory);
  }

  /** 刷新锁定货位。 */
  private void refreshLocatorList() {
    // Hands the current list to the adapter and then forces a full redraw, since the adapter is
    // not told which rows changed.
    listAdapter.setLocators(locatorInfoList);
    listAdapter.notifyDataSetChanged();
  }

  /** 根据当前状态更新展开与收起信息。 */
  private void updateExpandState() {
    mRvList.setVisibility(expanded ? View.VISIBLE : View.GONE);
    // Uses the same two icon ids as the adapter's trade toggle, but sets the icon as the
    // background rather than the image.
    mIvToggle.setBackgroundResource(
        expanded ? 2131558442 : 2131558467);
  }

}
