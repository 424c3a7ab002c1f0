/*
 * Shows trade detail lines as goods cards that can optionally display a check state. The owner
 * sets the rows with setDetails and the flag with setCheckable; both only store the value, so a
 * notify call is needed before rows redraw. Every row is bound through one GoodsCardRenderer,
 * whose listener reacts only to the delete action, by opening the picture screen limited to the
 * LOC_BOX module.
 */
package com.valrabex.wms.android.module.biz.trade;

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
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.Collections;
import java.util.List;

/** 商品明细列表适配器 */
public class TradeSkuListAdapter extends RecyclerView.Adapter<TradeSkuListAdapter.ViewHolder> {
  /** 是否可勾选 */
  private boolean checkable;
  private final Context context;
  private final GoodsCardRenderer cardPresenter;
  /**
   * Held by reference; a null list gives zero rows through getItemCount.
   */
  private List<TradeDetail> details;

  public TradeSkuListAdapter(Context context) {
    this.context = context;
    cardPresenter = new GoodsCardRenderer(this.context, new SkuActionListener() {

      @Override
      public void onSkuClick(View view, Sku detail) {

      }

      @Override
      public void onSkuLongClick(View view, Sku detail) {

      }

      @Override
      public void onSkuDelete(View view, Sku element) {
        // The cast relies on the renderer reporting back the TradeDetail it was given in
        // onBindViewHolder.
        TradeDetail detail = (TradeDetail) element;
        PictureViewWithFastJumpActivity.startWithModules(context, detail, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
      }

      @Override
      public void onSkuSelect(View view, Sku detail) {

      }

      @Override
      public void onSkuEdit(View view, Sku element) {
      }
    });
  }

  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
  }

  public void setDetails(List<TradeDetail> details) {
    this.details = details;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Both false arguments are fixed for every row; only checkable varies, and it applies to all
    // rows at once.
    TradeDetail detail = details.get(position);
    GoodsCardView goodsCardView = holder.mLayoutGoodsCard;
    // 显示商品卡片
    cardPresenter.bind(goodsCardView, detail, false, false, checkable);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row to its parent itself.
    View goodsCardView = LayoutInflater.from(context)
        .inflate(2131493353, parent, false);
    return new ViewHolder(goodsCardView);
  }

  @Override
  public int getItemCount() {
    return details == null ? 0 : details.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
