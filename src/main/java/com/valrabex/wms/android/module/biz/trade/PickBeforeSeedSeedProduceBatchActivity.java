/*
 * Shows a goods card and a tappable list of produce batches for one pick-before-seed detail, and
 * turns the user's choice into a PickBeforeSeedDetailEvent. start opens the screen and posts a
 * sticky event. The sticky subscriber copies the detail and batch list into fields, and
 * onViewReady hands them to the card renderer and the list adapter. A row tap makes the adapter
 * post SelectStockOutProduceBatchEvent; its subscriber here calls finish and re-posts the chosen
 * batch in a one-element list alongside the detail.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.trade.SendPickBeforeSeedSeedProduceBatchDataEvent;
import com.valrabex.wms.android.event.trade.PickBeforeSeedDetailEvent;
import com.valrabex.wms.android.event.trade.SelectStockOutProduceBatchEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the produce batches of one pick-before-seed detail. The detail and the batch list arrive
 * only through a sticky SendPickBeforeSeedSeedProduceBatchDataEvent, not through Intent extras.
 */
public class PickBeforeSeedSeedProduceBatchActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.layout_left)
  View mLayoutLeft;
  @BindView(R.id.iv_left)
  ImageView mIvLeft;
  @BindView(R.id.rv_list)
  RecyclerView mRvProduceBatchList;
  @BindView(R.id.layout_goods_card)
  GoodsCardView mLayoutGoodsCard;

  /**
   * Created in initListeners. bindGoodsCard uses it without a null check, so it must exist before
   * onViewReady binds.
   */
  private GoodsCardRenderer goodsCardPresenter;

  /**
   * Also created in initListeners. bindProduceBatches hands it the list without checking it first.
   */
  private PickBeforeSeedSeedProduceBatchAdapter adapter;

  /**
   * Set only by the sticky subscriber. If that event never arrives it stays null, the card is left
   * unbound and the card's delete action does nothing.
   */
  private PickBeforeSeedDetail detail;

  /**
   * Passed to the adapter by reference. A null value shows an empty list, because the adapter's
   * getItemCount returns 0 for null.
   */
  private List<StockOutProduceBatch> produceBatches;

  /**
   * The activity is launched first and the data posted second. This works because the bus keeps a
   * sticky event and replays it to a sticky subscriber when that subscriber registers later.
   */
  public static void start(Context context, PickBeforeSeedDetail detail, List<StockOutProduceBatch> batches) {
    context.startActivity(new Intent(context, PickBeforeSeedSeedProduceBatchActivity.class));
    EventBus.getDefault().postSticky(new SendPickBeforeSeedSeedProduceBatchDataEvent(detail, batches));
  }

  private void initGoodsCardPresenter() {
    goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
      @Override
      public void onSkuSelect(View v, Sku sku) {

      }

      @Override
      public void onSkuClick(View v, Sku sku) {

      }

      // The card's delete action is used here to open the detail's pictures. It is a no-op until
      // the detail has been received.
      @Override
      public void onSkuDelete(View v, Sku sku) {
        if (detail == null) {
          return;
        }
        PictureViewActivity.start(PickBeforeSeedSeedProduceBatchActivity.this, detail);
      }

      @Override
      public void onSkuLongClick(View v, Sku sku) {

      }

      @Override
      public void onSkuEdit(View v, Sku sku) {

      }
    });
  }

  private void bindGoodsCard() {
    if (detail == null) {
      return;
    }
    goodsCardPresenter.bind(mLayoutGoodsCard, detail);
  }

  /**
   * Replaces the whole list and redraws every row. With null batches nothing is shown.
   */
  private void bindProduceBatches() {
    adapter.setProduceBatches(produceBatches);
    adapter.notifyDataSetChanged();
  }

  @OnClick(R.id.layout_left)
  public void back() {
    onBackPressed();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_seed_produce_batch;
  }

  @Override
  protected void initViews() {
    //no op
  }

  @Override
  protected void initData() {
    // Zeroing the toolbar insets lets its content start at the edges; only the back control and
    // title are made visible.
    mToolbar.setContentInsetsAbsolute(0, 0);
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(R.drawable.ic_back);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(R.string.activity_title_seed_produce_batch_list);
    mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    initGoodsCardPresenter();

    mRvProduceBatchList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    mRvProduceBatchList.setHasFixedSize(true);
    adapter = new PickBeforeSeedSeedProduceBatchAdapter(this);
    mRvProduceBatchList.setAdapter(adapter);
  }

  @Override
  protected void onViewReady() {
    // Draws the card and then the list from whatever the sticky event supplied. Both tolerate
    // missing data.
    bindGoodsCard();
    bindProduceBatches();
  }

  @Override
  protected void onPrimaryKeyUp() {
    // Primary-key release is mapped to the back control, but only while that control is visible,
    // enabled and clickable, so the key never triggers a hidden or disabled control.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    //no op
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    //登录成功，关闭此页面
    finish();
  }

  @Override
  public void onBackPressed() {
    // Back only finishes the screen and posts no selection, so no PickBeforeSeedDetailEvent is
    // sent on this path.
    finish();
  }

  /**
   * Delivered only while this object is registered with the default bus. A tap on a row holding
   * batch B posts PickBeforeSeedDetailEvent(detail, [B]), and the list always holds exactly that
   * one element.
   */
  @Subscribe
  public void onSelectStockOutProduceBatchEvent(SelectStockOutProduceBatchEvent item) {
    finish();
    List<StockOutProduceBatch> batches = new ArrayList<>();
    batches.add(item.getBatch());
    EventBus.getDefault().post(new PickBeforeSeedDetailEvent(detail, batches));
  }

  @Subscribe(sticky = true)
  public void onSendPickBeforeSeedSeedProduceBatchDataEvent(SendPickBeforeSeedSeedProduceBatchDataEvent event) {
    // The sticky copy is cleared first so the same data is not replayed to a later registration;
    // the detail and batches are then kept for onViewReady.
    EventBus.getDefault().removeStickyEvent(SendPickBeforeSeedSeedProduceBatchDataEvent.class);
    if (event != null) {
      detail = event.getPickBeforeSeedDetail();
      produceBatches = event.getBatches();
      EventBus.getDefault().removeStickyEvent(event);
    }
  }
}
