/*
 * Shows a trade's detail lines as goods cards in a RecyclerView and highlights one selected line.
 * The owner passes the rows through setDetails and the highlight through setSelectedDetail.
 * Neither setter notifies the RecyclerView, so the caller must request a redraw afterwards. Every
 * row is drawn by one GoodsCardRenderer, whose listener turns card actions into an EventBus post
 * or a picture screen launch.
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
import com.valrabex.wms.android.event3.EditTradeSampleCheckDetailNumEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 订单商品明细列表适配器 */
class TradeSampleCheckDetailAdapter extends RecyclerView.Adapter<TradeSampleCheckDetailAdapter.ViewHolder> {
  private final Context context;
  private final GoodsCardRenderer cardPresenter;
  /**
   * Compared with equals during binding, so any detail equal to it is drawn as selected, not only
   * the same instance; null selects no row.
   */
  private TradeDetail selectedDetail;
  /**
   * Kept by reference, so later changes to the caller's list appear after the next notify call.
   */
  private List<TradeDetail> details;

  TradeSampleCheckDetailAdapter(Context context) {
    this.context = context;
    // Card clicks are posted as EditTradeSampleCheckDetailNumEvent events on the default EventBus, not handled
    // here. Image clicks open the picture view limited to the LOC_BOX module. Long, check and
    // number clicks are ignored.
    cardPresenter = new GoodsCardRenderer(this.context, new SkuActionListener() {

      @Override
      public void onSkuClick(View view, Sku element) {
        // The cast relies on the renderer reporting back the TradeDetail it was given in
        // onBindViewHolder, which is the only Sku type this adapter binds.
        TradeDetail detail = (TradeDetail) element;
        EventBus.getDefault().post(new EditTradeSampleCheckDetailNumEvent(detail));
      }

      @Override
      public void onSkuLongClick(View view, Sku element) {}

      @Override
      public void onSkuDelete(View view, Sku element) {
        TradeDetail detail = (TradeDetail) element;
        PictureViewWithFastJumpActivity.startWithModules(context, detail, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
      }

      @Override
      public void onSkuSelect(View view, Sku element) {}

      @Override
      public void onSkuEdit(View view, Sku element) {}
    });
  }
  @Override
  public void onBindViewHolder(TradeSampleCheckDetailAdapter.ViewHolder viewHolder, int position) {
    // details cannot be null here, since getItemCount returns 0 for a null list and RecyclerView
    // then asks for no rows.
    TradeDetail detail = details.get(position);
    GoodsCardView cardView = viewHolder.mGoodsCardView;
    // 显示商品卡片
    cardPresenter.bind(cardView, detail, detail.equals(selectedDetail));
  }

  @Override
  public TradeSampleCheckDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false because RecyclerView adds the row to its parent itself.
    View goodsCardView = LayoutInflater.from(context)
        .inflate(2131493351, viewGroup, false);
    return new ViewHolder(goodsCardView);
  }

  void setSelectedDetail(TradeDetail element) {
    selectedDetail = element;
  }

  void setDetails(List<TradeDetail> details) {
    this.details = details;
  }

  @Override
  public int getItemCount() {
    return details != null ? details.size() : 0;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_goods_card)
    GoodsCardView mGoodsCardView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
