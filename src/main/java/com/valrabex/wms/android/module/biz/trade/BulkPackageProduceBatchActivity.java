/*
 * Shows one bulk-package detail line with its produce batches and returns the batch the user taps.
 * start launches the screen and hands over the detail and batch list in a sticky event; the sticky
 * subscriber copies them into detail and produceBatches, then clears the event. initListeners
 * builds the image transform and the adapter, and initData fills the header and the list from
 * those fields. A row tap arrives as a SelectBulkPackageProduceBatchEvent, after which the screen
 * closes and posts the chosen batch together with detail.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SelectBulkPackageProduceBatchEvent;
import com.valrabex.wms.android.event.trade.SendBulkPackageProduceBatchDataEvent;
import com.valrabex.wms.android.event.trade.SubmitBulkPackageProduceBatchListEvent;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one bulk-package line, either a SKU or a box, with its produce batches. Tapping a batch
 * closes the screen and posts that batch back in a SubmitBulkPackageProduceBatchListEvent.
 */
public class BulkPackageProduceBatchActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.layout_left)
  View mLayoutLeft;
  @BindView(R.id.iv_left)
  ImageView mIvLeft;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.layout_sku)
  View mLayoutSku;
  @BindView(R.id.iv_sku)
  ImageView mIvSku;
  @BindView(R.id.tv_goods_name)
  TextView mTvGoodsName;
  @BindView(R.id.tv_sku_code)
  TextView mTvSkuCode;
  @BindView(R.id.tv_bar_code)
  TextView mTvBarCode;
  @BindView(R.id.tv_sku_value)
  TextView mTvSkuValue;
  @BindView(R.id.layout_box)
  View mLayoutBox;
  @BindView(R.id.iv_box)
  ImageView mIvBox;
  @BindView(R.id.iv_box_type)
  ImageView mIvBoxType;
  @BindView(R.id.tv_box_code)
  TextView mTvBoxCode;
  @BindView(R.id.tv_sku_type)
  TextView mTvSkuType;
  @BindView(R.id.tv_sku_num)
  TextView mTvSkuNum;
  @BindView(R.id.rv_produce_batch_list)
  RecyclerView mRvProduceBatchList;

  /**
   * Border style shared by both header images; built in initListeners.
   */
  private ImageLoader.BorderTransformation imageTransform;
  private BulkPackageProduceBatchAdapter adapter;

  /**
   * Filled only by the sticky data event; both stay null if that event never arrives, and then
   * bindDetail shows nothing and the list has no rows.
   */
  private List<ProduceBatch> produceBatches;
  private BulkPackageDetail detail;

  public static void start(Context context, BulkPackageDetail detail, List<ProduceBatch> produceBatches) {
    // The data is posted after startActivity as a sticky event because the new activity does not
    // exist yet. EventBus keeps the sticky copy and delivers it when a sticky subscriber
    // registers.
    context.startActivity(new Intent(context, BulkPackageProduceBatchActivity.class));
    EventBus.getDefault().postSticky(new SendBulkPackageProduceBatchDataEvent(detail, produceBatches));
  }

  /**
   * 加载商品或箱信息
   */
  private void bindDetail() {
    if (detail == null) return;

    // The type decides which header is shown: the box layout for LocInvType.BOX and the SKU layout
    // for every other type, with the unused one set to GONE.
    int type = detail.getType();
    if (LocInvType.BOX.key == type) {
      mLayoutSku.setVisibility(View.GONE);
      mLayoutBox.setVisibility(View.VISIBLE);

      ImageLoader.loadUrlWithTransform(mIvBox, detail.getSkuPic(), R.drawable.ic_picture_box, imageTransform, 64);
      // Only a box type equal to BoxType.UNIQUE.key shows the fixed-box icon; any other value
      // shows the variable one.
      mIvBoxType.setImageResource(Integer.valueOf(BoxType.UNIQUE.key).equals(detail.getBoxType())
          ? R.drawable.ic_box_fixed : R.drawable.ic_box_variable);
      mTvBoxCode.setText(detail.getBoxCode());
      mTvSkuType.setText(detail.getSkuTypeNum());
      mTvSkuNum.setText(detail.getSkuNum());
    } else {
      mLayoutSku.setVisibility(View.VISIBLE);
      mLayoutBox.setVisibility(View.GONE);

      mTvBarCode.setText(detail.getBarCode());
      ImageLoader.loadUrlWithTransform(mIvSku, detail.getSkuPic(), R.drawable.ic_package, imageTransform, 64);
      mTvSkuCode.setText(detail.getSkuCode());
      mTvGoodsName.setText(detail.getGoodsName());
      mTvSkuValue.setText(detail.getSkuValue());
    }
  }

  private void bindProduceBatches() {
    // The adapter keeps the list reference, so notifyDataSetChanged is needed to redraw; a null
    // list shows no rows.
    adapter.setBatches(produceBatches);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onSecondaryKeyUp() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bulk_package_produce_batch;
  }

  @Override
  protected void onViewReady() {

  }

  @Override
  protected void onPrimaryKeyUp() {
    // The primary key acts as the back button only while that button is visible, enabled and
    // clickable, so it does nothing when back is hidden or disabled.
    if (mLayoutLeft.getVisibility() == View.VISIBLE
        && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void initData() {
    bindDetail();
    bindProduceBatches();
  }

  @Override
  protected void initViews() {
    mToolbar.setContentInsetsAbsolute(0, 0);

    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(R.drawable.ic_back);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(R.string.activity_bulk_package_produce_batch_title);
    mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    // initData relies on imageTransform and adapter, which are set here. Before this method
    // runs, bindProduceBatches hits a null adapter.
    imageTransform = new ImageLoader.BorderTransformation(0, 0,
        getResources().getColor(R.color.black_cal_85), 1);

    mRvProduceBatchList.setLayoutManager(new LinearLayoutManager(this,
        RecyclerView.VERTICAL, false));
    mRvProduceBatchList.setHasFixedSize(true);
    mRvProduceBatchList.setAdapter(adapter = new BulkPackageProduceBatchAdapter(this));
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    finish();
  }

  @OnClick
  public void viewPicture() {
    // Only SKU lines with a picture open the picture viewer; box lines, a missing detail and an
    // empty picture URL are ignored.
    if (detail == null
        || LocInvType.BOX.key == detail.getType()
        || StringUtils.isEmpty(detail.getSkuPic())) {
      return;
    }
    PictureViewActivity.start(this, detail);
  }

  @OnClick
  public void back() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Subscribe(sticky = true)
  public void onSendBulkPackageProduceBatchDataEvent(SendBulkPackageProduceBatchDataEvent event) {
    // The sticky copy is removed as soon as it is delivered, so a later launch of this screen does
    // not receive this same data again.
    EventBus.getDefault().removeStickyEvent(SendBulkPackageProduceBatchDataEvent.class);

    if (event == null) return;
    // The sku carried by the event must be a BulkPackageDetail, or this cast throws.
    detail = (BulkPackageDetail) event.getSku();
    produceBatches = event.getProduceBatches();

    EventBus.getDefault().removeStickyEvent(event);
  }

  @Subscribe
  public void onSelectBulkPackageProduceBatchEvent(SelectBulkPackageProduceBatchEvent event) {
    // finish only schedules the close, so the rest of this method still runs and posts the result.
    // The posted list always holds exactly the one tapped batch.
    finish();

    List<ProduceBatch> produceBatches = new ArrayList<>();
    produceBatches.add(event.getProduceBatch());
    EventBus.getDefault().post(new SubmitBulkPackageProduceBatchListEvent(detail, produceBatches));
  }
}
