/*
 * Lists a locator's inventory records as goods cards. Callers set the data with setLocInvs and the
 * count display with setShowNum, and onBindViewHolder passes each record and the showNum flag to a
 * shared GoodsCardRenderer. Delete is the only card action handled: it opens BoxRuleDetailActivity
 * with the record's box fields, and the other actions do nothing.
 */
package com.valrabex.wms.android.module.biz.inv;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;

import java.util.List;

class LocBoxInvAdapter extends RecyclerView.Adapter<LocBoxInvAdapter.ViewHolder> {

  private final Context context;

  private final GoodsCardRenderer cardAdapter;

  /**
   * Read on every bind, so a change only affects rows bound after it; the setter does not rebind
   * existing rows.
   */
  private boolean showNum = false;

  /**
   * Held by reference; null gives zero rows.
   */
  private List<LocInv> locInvs;

  LocBoxInvAdapter(Context context) {
    this.context = context;
    this.cardAdapter = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {

      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {

      }

      @Override
      public void onSkuSelect(View view, Sku sku) {

      }

      @Override
      public void onSkuEdit(View view, Sku sku) {

      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        LocInv box = (LocInv) sku;
        // The record is passed as a Sku to the renderer, so the cast holds because only LocInv
        // items are bound here.
        BoxRuleDetailActivity.start(LocBoxInvAdapter.this.context,
            box.getBoxType() != null ? box.getBoxType() : BoxType.UNIQUE.key,
            box.getBoxRuleId(),
            box.getBoxCode(),
            box.getBoxSpec(),
            box.getSkuTypeNum(),
            box.getSkuNum(),
            box.getBoxTime(),
            box.getBoxer());
      }
    });
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    LocInv locInv = this.locInvs.get(position);
    GoodsCardView goodsCardView = holder.mGoodsCardView;
    // No row-level click listener is set; all interaction goes through the renderer's card
    // actions.
    this.cardAdapter.bind(goodsCardView, locInv, false, this.showNum);
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(this.context)
        .inflate(2131493153, parent, false);
    return new ViewHolder(itemView);
  }

  void setShowNum(boolean showNum) {
    this.showNum = showNum;
  }

  void setLocInvs(List<LocInv> locInvs) {
    this.locInvs = locInvs;
  }

  @Override public int getItemCount() {
    return this.locInvs == null ? 0 : this.locInvs.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.goods_card_view)
    GoodsCardView mGoodsCardView;

    public ViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }

  }

}
