/*
 * Lists the job details of a replenishment task as goods cards. Each row is inflated from one
 * layout and filled by a shared GoodsCardRenderer built once in the constructor. Binding numbers
 * each detail by its position before rendering it. The list is set from outside and counted as
 * empty while null.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.JobDetail;

import java.util.List;

class ReplenishTaskBoxLocatorAdapter
    extends RecyclerView.Adapter<ReplenishTaskBoxLocatorAdapter.ViewHolder> {
  private final Context context;

  private List<JobDetail> jobDetails;

  ReplenishTaskBoxLocatorAdapter(Context context) {
    this.context = context;
    // The renderer gets a listener whose five callbacks do nothing, so click, long click, select,
    // edit and delete on a card start no action from this adapter.
    this.cardHelper =
        new GoodsCardRenderer(
            context,
            new SkuActionListener() {
              @Override
              public void onSkuClick(View container, Sku data) {
                // noop
              }

              @Override
              public void onSkuLongClick(View container, Sku data) {
                // noop
              }

              @Override
              public void onSkuSelect(View container, Sku data) {
                // noop
              }

              @Override
              public void onSkuEdit(View container, Sku data) {
                // noop
              }

              @Override
              public void onSkuDelete(View container, Sku data) {
                // noop
              }
            });
  }

  private final GoodsCardRenderer cardHelper;

  class ViewHolder extends RecyclerView.ViewHolder {
    // 商品条目
    @BindView(R.id.goods_card_view)
    GoodsCardView mGoodsCardView;

    public ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    JobDetail jobDetail = jobDetails.get(position);
    // Writes the one-based row number into the detail itself, so position 0 becomes "1". The
    // number is rewritten on each bind and stays on the detail after the row scrolls away.
    jobDetail.setOrderNo(String.valueOf(position + 1));
    GoodsCardView goodsCardView = holder.mGoodsCardView;
    cardHelper.bind(goodsCardView, jobDetail);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.item_replenish_job_detail, parent, false);
    return new ViewHolder(v);
  }

  /**
   * Only the reference changes; no change notification is sent here.
   */
  void setJobDetails(List<JobDetail> jobDetails) {
    this.jobDetails = jobDetails;
  }

  @Override
  public int getItemCount() {
    return jobDetails == null ? 0 : jobDetails.size();
  }
}
