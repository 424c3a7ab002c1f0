/*
 * Shows each seeding detail as a goods card row with a hidden copy button. Long-pressing a row
 * whose box code or barcode is non-empty selects it, and the next bind shows the button on that
 * row only. Tapping the button posts that code as a CopyTextEvent, hides the button and clears the
 * selection. The goods card's delete action opens box rule details for box rows and the picture
 * view for other rows. The items list is the activity's own list, and the activity reads it with
 * getSelectedIndex.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.CopyTextEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PickBeforeSeedSeedDetailAdapter  extends RecyclerView.Adapter<PickBeforeSeedSeedDetailAdapter.ViewHolder> {
  private final Context context;

  /**
   * This is the caller's list itself, not a copy; setItems does not notify, so the caller must
   * refresh the adapter.
   */
  private List<PickBeforeSeedDetail> items;

  private final GoodsCardRenderer goodsCardBinder;

  /**
   * The position of the row showing its copy button, or -1 when no row does.
   */
  private int selectedIndex = -1;

  PickBeforeSeedSeedDetailAdapter(Context context) {
    this.context = context;
    // Only the delete action of the goods card does anything here; the other SKU actions are
    // deliberately empty.
    this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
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
      public void onSkuSelect(View view, Sku sku) {
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        // The cast holds because onBindViewHolder passes each PickBeforeSeedDetail to the renderer
        // as the SKU.
        PickBeforeSeedDetail entity = (PickBeforeSeedDetail) sku;
        if (entity.getType() == LocInvType.BOX.key) {
          BoxRuleDetailActivity.start(PickBeforeSeedSeedDetailAdapter.this.context,
                  entity.getBoxType() != null ? entity.getBoxType() : BoxType.UNIQUE.key,
                  entity.getBoxRuleId(), entity.getBoxCode(), entity.getBoxSpec(), entity.getSkuTypeNum(), entity.getSkuNum(), entity.getBoxTime(), entity.getBoxer());
          return;
        }
        PictureViewActivity.start(PickBeforeSeedSeedDetailAdapter.this.context, entity);
      }
    });
  }

  private boolean onItemLongClick(View itemView) {
    // The tag is the detail set in onBindViewHolder, so a recycled holder always reports its
    // current row.
    PickBeforeSeedDetail detail = (PickBeforeSeedDetail) itemView.getTag();
    if (detail == null) {
      return false;
    }
    // Box rows copy their box code and other rows their barcode; rows without a code cannot be
    // selected.
    String code = (detail.getType() == LocInvType.BOX.key ? detail.getBoxCode() : detail.getBarCode());
    if (StringUtils.isEmpty(code)) {
      return false;
    }
    // indexOf relies on equals, so with duplicate entries it returns the first match.
    int position = this.items.indexOf(detail);
    // Both the previous and the new row are refreshed, so the old copy button hides and the new
    // one appears; re-pressing the same row changes nothing.
    if (this.selectedIndex != position) {
      if (this.selectedIndex != -1) {
        notifyItemChanged(this.selectedIndex); // 刷新上次选中的条目
      }
      notifyItemChanged(position); // 刷新本次选中的条目
    }
    this.selectedIndex = position;
    // Returning true consumes the long press.
    return true;
  }

  int getSelectedIndex() {
    return this.selectedIndex;
  }

  private void onCopyClick(View view) {
    PickBeforeSeedDetail detail = (PickBeforeSeedDetail) view.getTag();
    if (detail == null) {
      return;
    }
    String code = (detail.getType() == LocInvType.BOX.key ? detail.getBoxCode() : detail.getBarCode());
    if (StringUtils.isEmpty(code)) {
      return;
    }
    // EventBus delivers the event synchronously, so the activity reads selectedIndex before it is
    // reset below.
    EventBus.getDefault().post(new CopyTextEvent(code));
    // The button is hidden directly on the view without a notify, which also matches the reset
    // selection.
    view.setVisibility(View.GONE); // 隐藏复制按钮
    this.selectedIndex = -1; // 重置选中项
  }

  void setItems(List<PickBeforeSeedDetail> items) {
    this.items = items;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    ViewHolder holder = new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_item_pick_before_seed_seed_detail, parent, false));
    // Listeners are set once per holder; each event finds its row through the view tag, so
    // rebinding never re-attaches them.
    holder.itemView.setOnLongClickListener(v -> onItemLongClick(v));
    holder.mTvCopyDetailCode.setOnClickListener(v -> onCopyClick(v));
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    PickBeforeSeedDetail detail = this.items.get(position);
    // The 1-based row number is written into the model itself, so the third row gets "3" and the
    // number follows the sorted order.
    detail.setOrderNo(String.valueOf(position + 1));
    goodsCardBinder.bind(holder.mGoodsCardView, detail);
    holder.mTvCopyDetailCode.setVisibility(this.selectedIndex == position ? View.VISIBLE : View.GONE);
    holder.itemView.setTag(detail);
    holder.mTvCopyDetailCode.setTag(detail);
  }

  @Override
  public int getItemCount() {
    // Reports no rows until setItems has been called.
    return this.items != null ? this.items.size() : 0;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_goods_card)
    GoodsCardView mGoodsCardView;

    @BindView(R.id.tv_copy_detail_code)
    TextView mTvCopyDetailCode;

    public ViewHolder(View view) {
      super(view);
      // ButterKnife.bind fills mGoodsCardView and mTvCopyDetailCode before onCreateViewHolder
      // attaches the copy listener.
      ButterKnife.bind(this, view);
    }
  }
}
