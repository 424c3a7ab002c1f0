/*
 * Shows a list of job details as goods cards in a RecyclerView, numbering each row from one. The
 * owner supplies the list through setJobDetails, and the adapter inflates one row layout per
 * holder. On each bind, the row number is stamped onto the detail, which is then passed to a card
 * renderer built once in the constructor.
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

class MoveTaskBoxLocatorAdapter extends RecyclerView.Adapter<MoveTaskBoxLocatorAdapter.ViewHolder> {

  private final Context context;
  private final GoodsCardRenderer goodsCardBinder;
  private List<JobDetail> jobDetails;

  MoveTaskBoxLocatorAdapter(Context context) {
    this.context = context;
    // One renderer serves every row, so its action callbacks are shared across all cards.
    this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuSelect(View view, Sku sku) {

      }

      @Override
      public void onSkuClick(View view, Sku sku) {

      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {

      }

      @Override
      public void onSkuEdit(View view, Sku sku) {

      }

      @Override
      public void onSkuDelete(View view, Sku sku) {

      }
    });
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(R.layout.layout_default_detail_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    JobDetail jobDetail = this.jobDetails.get(position);
    // A job detail is itself a Sku, so it goes to the renderer without conversion.
    Sku sku = jobDetail;
    // The order number is written onto the list's own object, so the caller's detail keeps it;
    // position 0 shows as 1, position 4 as 5.
    sku.setOrderNo(String.valueOf(position + 1));
    GoodsCardView mGoodsCardView = holder.mGoodsCardView;
    this.goodsCardBinder.bind(mGoodsCardView, sku);
  }

  void setJobDetails(List<JobDetail> jobDetails) {
    this.jobDetails = jobDetails;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so no row is bound before setJobDetails and onBindViewHolder
    // never reads the null list.
    return this.jobDetails == null ? 0 : this.jobDetails.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_default_detail_item_mGoodsCardView)
    GoodsCardView mGoodsCardView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
