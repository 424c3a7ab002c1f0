/*
 * Shows a list of InvProcessDetail rows as goods cards in a RecyclerView and turns user actions
 * into EventBus events. Tapping a card posts EditInvProcessDetailNumEvent, and tapping a row's
 * operate area posts DeleteInvProcessDetailEvent. The card's delete action opens
 * PictureViewWithFastJumpActivity. When the adapter is attached, it installs a
 * SwipeItemTouchListener that calls back into it for the swipe width, the holder lookup and
 * whether a position may swipe. The list arrives through setDetails and is read by position in
 * onBindViewHolder and isSwipeable.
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
import com.valrabex.wms.android.event3.EditInvProcessDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteInvProcessDetailEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.InvProcessDetail;
import com.valrabex.wms.android.model.job.InvProcessDetailType;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class InvFastProcessTodoDetailAdapter
        extends RecyclerView.Adapter<InvFastProcessTodoDetailAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {
  private final Context context;

  private List<InvProcessDetail> details;

  /**
   * Shared by every row. Its callbacks cast each Sku to InvProcessDetail, so a different Sku type
   * coming back would throw ClassCastException.
   */
  private final GoodsCardRenderer goodsCardBinder;

  /**
   * Set in onAttachedToRecyclerView and read by findViewHolder, so it stays null until the adapter
   * is attached.
   */
  private RecyclerView recyclerView;

  InvFastProcessTodoDetailAdapter(Context context) {
    this.context = context;
    this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {
        InvProcessDetail detail = (InvProcessDetail) sku;
        EventBus.getDefault().post(new EditInvProcessDetailNumEvent(detail));
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {

      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        InvProcessDetail detail = (InvProcessDetail) sku;
        PictureViewWithFastJumpActivity.startWithModules(context, detail, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {

      }

      @Override
      public void onSkuSelect(View view, Sku sku) {

      }
    });
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(R.layout.item_fast_inv_process_todo_detail, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    final InvProcessDetail detail = this.details.get(position);
    GoodsCardView mGoodsCardView = holder.mGoodsCardView;
    this.goodsCardBinder.bind(mGoodsCardView, detail);
    // The listener is replaced on every bind and captures this row's detail, so a recycled holder
    // posts the item it currently shows.
    holder.mLayoutOperate.setOnClickListener(v->
      EventBus.getDefault().post(new DeleteInvProcessDetailEvent(detail)));
  }

  /**
   * Keeps the caller's list by reference and makes no notify call, so the RecyclerView shows the
   * new list only after one of the notify methods runs.
   */
  void setDetails(List<InvProcessDetail> details) {
    this.details = details;
  }

  @Override
  public int getItemCount() {
    // A null list, as before setDetails is called, counts as empty.
    return this.details == null ? 0 : this.details.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // Each attach builds a new SwipeItemTouchListener, registers it on this adapter and adds it to
    // the RecyclerView, so attaching again adds another listener.
    SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
    swipeItemTouchListener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
  }

  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder vh) {
    ViewHolder viewHolder = (ViewHolder) vh;
    // The swipe distance is the operate view's layout-param width, so the layout needs a fixed
    // width there: a width of 240 px gives 240, while match_parent or wrap_content would give -1
    // or -2.
    return viewHolder.mLayoutOperate.getLayoutParams().width;
  }

  @Override
  public RecyclerView.ViewHolder findViewHolder(View itemView) {
    return this.recyclerView.getChildViewHolder(itemView);
  }

  // only product rows expose the swipe operation
  @Override
  public boolean isSwipeable(int position) {
    // With 3 details, position 3 gives 3 > 2 and returns false, as does NO_POSITION (-1); only
    // rows of type PRODUCT pass.
    if (this.details == null || position == RecyclerView.NO_POSITION
      || position > this.details.size() - 1) {
      return false;
    }
    InvProcessDetail item = this.details.get(position);
    return InvProcessDetailType.PRODUCT.key == item.getType();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.goods_card_view)
    GoodsCardView mGoodsCardView;

    @BindView(R.id.layout_operate)
    View mLayoutOperate;

    public ViewHolder(View itemView) {
      super(itemView);
      // Binding goes through InvFastProcessTodoDetailAdapter$ViewHolder_ViewBinding, so both ids
      // must be present in item_fast_inv_process_todo_detail or construction fails.
      ButterKnife.bind(this, itemView);
    }
  }
}
