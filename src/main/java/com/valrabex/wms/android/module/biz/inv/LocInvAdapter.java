/*
 * RecyclerView adapter that shows location inventory rows as goods cards through one shared
 * GoodsCardRenderer. The two flags passed to the constructor decide the card layout when each
 * holder is created. The 3PL and defective flags are read on every bind, so the caller should set
 * them before the list is refreshed. The list is held by reference and only shown after the caller
 * calls notifyDataSetChanged. Of the card actions, only the delete action does anything: it opens
 * box rule details for a box row, and a picture viewer for any other row.
 */
package com.valrabex.wms.android.module.biz.inv;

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
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.ArrayList;
import java.util.List;

public class LocInvAdapter extends RecyclerView.Adapter<LocInvAdapter.ViewHolder> {
  /**
   * Shared by every holder; its listener ignores click, long click, select and edit.
   */
  private final GoodsCardRenderer goodsCardHelper;
  private final boolean specialMode;
  private final boolean withFastJump;
  private final Context context;
  private List<LocInv> locInvs;
  private boolean enable3PL = false;
  private boolean enableDefective = false;

  public LocInvAdapter(Context context, boolean specialMode, boolean withFastJump) {
    this.context = context;
    this.specialMode = specialMode;
    this.withFastJump = withFastJump;
    goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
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

      // Opens details instead of deleting. The cast requires every Sku given to the renderer to be
      // a LocInv, which holds here because onBindViewHolder binds LocInv models.
      @Override
      public void onSkuDelete(View view, Sku sku) {
        LocInv model = (LocInv) sku;
        if (model.getType() == LocInvType.BOX.key) {
          // A row without a box type falls back to BoxType.UNIQUE.key, so the detail screen always
          // receives a type.
          BoxRuleDetailActivity.start(
            LocInvAdapter.this.context,
            model.getBoxType() != null ? model.getBoxType() : BoxType.UNIQUE.key,
            model.getBoxRuleId(), model.getBoxCode(), model.getBoxSpec(),
            model.getSkuTypeNum(), model.getSkuNum(), model.getBoxTime(), model.getBoxer());
        } else {
          // In fast-jump mode the picture viewer also receives the locator code, the row total and
          // the module names it may jump to.
          if (withFastJump) {
            PictureViewExtData extData = new PictureViewExtData();
            extData.setLocatorCode(model.getLocatorCode());
            extData.setSkuNum(model.getTotalNum());
            PictureViewWithFastJumpActivity
              .startWithData(LocInvAdapter.this.context, model, extData, null, getModuleNames());
          } else {
            PictureViewActivity
              .start(LocInvAdapter.this.context, model);
          }

        }
      }
    });
  }

  /**
   * Builds a new list on each call with LOC_INV first and SKU_LOC_INV second, so the receiver
   * never shares a list with this adapter.
   */
  private List<String> getModuleNames() {
    List<String> moduleNames = new ArrayList<>();
    moduleNames.add(ModuleType.LOC_INV.name());
    moduleNames.add(ModuleType.SKU_LOC_INV.name());

    return moduleNames;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_loc_inv_list, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // Because specialMode cannot change after construction, every holder of this adapter gets the
    // same card layout.
    if (specialMode) {
      holder.mGoodsCardView.setProgressVisibility(false);
      holder.mGoodsCardView.setSpecialInfoVisibility(true);
    } else {
      holder.mGoodsCardView.setProgressVisibility(true);
      // Progress label slot 0 is the locked count and slot 1 the frozen count.
      holder.mGoodsCardView.setProgressInfoLabel(0, context.getString(R.string.label_locked_num));
      holder.mGoodsCardView.setProgressInfoLabel(1, context.getString(R.string.label_frozen_num));
      holder.mGoodsCardView.setSpecialInfoVisibility(false);
    }

    return holder;
  }

  public void set3PLEnabled(boolean enabled) {
    enable3PL = enabled;
  }

  public void setDefectiveEnabled(boolean enableDefective) {
    this.enableDefective = enableDefective;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    LocInv model = locInvs.get(position);
    // Overwrites the row number on the shared model each time the row is bound, using a 1-based
    // position; position 2 becomes "3".
    model.setOrderNo(String.valueOf(position + 1));
    GoodsCardView view = holder.mGoodsCardView;
    goodsCardHelper.bind(view, model, false, enable3PL, enableDefective);
  }

  public void setLocInvs(List<LocInv> items) {
    // Stores the caller's list by reference without copying it and does not notify the view; the
    // caller must call notifyDataSetChanged.
    locInvs = items;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so onBindViewHolder is never called before setLocInvs.
    return locInvs == null ? 0 : locInvs.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.id_sku_card)
    GoodsCardView mGoodsCardView;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills mGoodsCardView through its view binding class; the holder is unusable if the card id
      // is missing from the row layout.
      ButterKnife.bind(this, itemView);
    }
  }

}
