/*
 * onBindViewHolder reads three values for every row: the list, the selected detail and the
 * produce-batch flag. Their setters only store the values, so the owner has to notify the adapter
 * afterwards. One renderer, built in the constructor, draws every card and routes card actions
 * back. A click posts an edit event and onSkuDelete opens a detail screen; long click, edit and
 * select do nothing.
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
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event3.EditExamineSkuNumEvent;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows examine details as goods cards with a single highlighted row. Clicking a card posts an
 * EditExamineSkuNumEvent on the default EventBus.
 */
public class LotteryExamineAdapter extends RecyclerView.Adapter<LotteryExamineAdapter.ViewHolder> {
  private final Context context;
  private final GoodsCardRenderer goodsCardBinder;

  private List<ExamineDetail> details;
  private ExamineDetail selectedDetail;
  private boolean produceBatchEnabled;

  public LotteryExamineAdapter(Context context) {
    this.context = context;
    goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {
        // The cast assumes the Sku handed back is the ExamineDetail bound to the card; any other
        // Sku type would throw ClassCastException.
        ExamineDetail detail = (ExamineDetail) sku;
        // Posted on the default bus, so whichever subscriber is registered for
        // EditExamineSkuNumEvent handles the edit.
        EventBus.getDefault().post(new EditExamineSkuNumEvent(detail));
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        // Typed as BaseDetail for the box getters used below; the object is still the
        // ExamineDetail.
        BaseDetail detail = (ExamineDetail) sku;
        // Boxes open their box rule detail, other items open the picture view
        if (detail.getType() == LocInvType.BOX.key) {
          // A null box type falls back to BoxType.UNIQUE.key; all other box values are passed
          // through unchanged, null or not.
          BoxRuleDetailActivity.start(
              LotteryExamineAdapter.this.context,
              detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key,
              detail.getBoxRuleId(),
              detail.getBoxCode(),
              detail.getBoxSpec(),
              detail.getSkuTypeNum(),
              detail.getSkuNum(),
              detail.getBoxTime(),
              detail.getBoxer()
          );
        } else {
          // Passes null as the third argument and a one-element list holding the LOC_BOX module
          // name.
          PictureViewWithFastJumpActivity.startWithModules(
              LotteryExamineAdapter.this.context,
              detail,
              null,
              Collections.singletonList(ModuleType.LOC_BOX.name()));
        }
      }

      @Override
      public void onSkuSelect(View view, Sku sku) {
      }
    });
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    ExamineDetail detail = details.get(position);
    GoodsCardView goodsCard = holder.mLayoutGoodsCard;
    // A row is highlighted when equals matches selectedDetail; with no selection, equals(null) is
    // false, so no row is highlighted.
    goodsCardBinder.bind(goodsCard, detail, detail.equals(selectedDetail));
    // SINGLE_DISABLE applies only when both the adapter flag and the detail's own batch flag are
    // true. For example, the flag on with a detail that has no batch serial numbers gives NONE.
    goodsCard.setProduceBatchVisibility(
        (produceBatchEnabled && detail.getEnableProduceBatchSn() ? ProduceBatchShowType.SINGLE_DISABLE : ProduceBatchShowType.NONE).key);
    // With produce batches on, two progress slots show total and excess. Otherwise three slots
    // show trade count, total and excess, so slot 2 is written only in the else branch.
    if (produceBatchEnabled) {
      goodsCard.setProgressInfo(0, context.getString(R.string.text_trade_total_num), detail.getTotalNum());
      goodsCard.setProgressInfo(1, context.getString(R.string.text_excess), detail.getBalanceNum());
    } else {
      goodsCard.setProgressInfo(0, context.getString(R.string.text_trade_num), detail.getTradeTotalNum());
      goodsCard.setProgressInfo(1, context.getString(R.string.text_trade_total_num), detail.getTotalNum());
      goodsCard.setProgressInfo(2, context.getString(R.string.text_excess), detail.getBalanceNum());
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.row_card_lottery_detail, parent, false);

    return new ViewHolder(view);
  }

  /**
   * Stores the selection without redrawing; LotteryExamineDetailListFragment calls
   * notifyDataSetChanged after it.
   */
  public void setSelectedDetail(ExamineDetail selectedDetail) {
    this.selectedDetail = selectedDetail;
  }

  public void setDetails(List<ExamineDetail> details) {
    this.details = details;
  }

  public void setProduceBatchEnabled(boolean produceBatchEnabled) {
    this.produceBatchEnabled = produceBatchEnabled;
  }

  @Override
  public int getItemCount() {
    // Null and empty lists both report zero rows.
    return details == null || details.size() <= 0 ? 0 : details.size();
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
