/*
 * Shows transfer job details as swipeable goods cards in a RecyclerView. Callers hand in the list,
 * the checked subset and the selectable flag through setters, and onBindViewHolder numbers each
 * row and renders it through GoodsCardRenderer. Card clicks and the operate button revealed by
 * swiping do not change data here: they post EventBus events for editing the quantity, splitting
 * or deleting, or they open detail screens. The transferIn flag, fixed at construction, decides
 * whether card clicks act and which locator code reaches the picture view. Swipe handling is
 * installed in onAttachedToRecyclerView, and findViewHolder relies on the RecyclerView stored
 * there.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvTransferDetailAdapter extends RecyclerView.Adapter<InvTransferDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

  private final Context context;

  private final boolean transferIn;

  /**
   * Held by reference, not copied, and the setters do not notify observers, so a change only shows
   * after the caller triggers a refresh.
   */
  private List<JobDetail> details;

  /**
   * Null means no row is checked; membership is tested with contains, so it follows JobDetail's
   * equals.
   */
  private List<JobDetail> checkedDetails;

  private boolean selectable;

  private final GoodsCardRenderer goodsCardRenderer;

  /**
   * Set only in onAttachedToRecyclerView, so findViewHolder needs the adapter to be attached
   * first.
   */
  private RecyclerView recyclerView;

  public InvTransferDetailAdapter(final Context context, final boolean transferIn) {
    this.context = context;
    this.transferIn = transferIn;
    goodsCardRenderer = new GoodsCardRenderer(context, new SkuActionListener() {

      @Override
      public void onSkuSelect(View view, Sku sku) {
      }

      @Override
      public void onSkuClick(View view, Sku sku) {
        // Transfer-in rows ignore card clicks; only transfer-out rows post an EditJobDetailNumEvent.
        if (InvTransferDetailAdapter.this.transferIn) return;
        // The cast holds because every card is bound with a JobDetail from details.
        JobDetail detail = (JobDetail) sku;
        EventBus.getDefault().post(new EditJobDetailNumEvent(detail));
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        JobDetail detail = (JobDetail) sku;
        // Box rows open the box rule screen, with UNIQUE as the box type when none is set. Other
        // rows open the picture view, given the target locator for transfer-in and the source
        // locator for transfer-out.
        if (detail.getType() == LocInvType.BOX.key) {
          BoxRuleDetailActivity.start(context, detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key, detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
        } else {
          PictureViewExtData data = new PictureViewExtData();
          data.setLocatorCode(transferIn ? detail.getTargetLocatorCode() : detail.getSourceLocatorCode());
          PictureViewWithFastJumpActivity.startWithData(context, detail, data, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
        }
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
      }

    });
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    JobDetail detail = details.get(position);
    // Rewrites the model's order number with the 1-based position on every bind: position 0
    // becomes "1".
    detail.setOrderNo(String.valueOf(position + 1));
    goodsCardRenderer.bind(holder.mGoodsCardView, detail, checkedDetails != null && checkedDetails.contains(detail), false, selectable);
    // operate button color and label depend on whether the detail has a parent
    holder.mLayoutOperate.setBackgroundResource(StringUtils.isEmpty(detail.getParentId()) ? 2131099746 : 2131099738);
    holder.mTvOperate.setText(StringUtils.isEmpty(detail.getParentId()) ? 2131755127 : 2131755066);
    // Holders are recycled, so the tag carries whichever detail is currently bound to the click
    // listener that onCreateViewHolder attached once.
    holder.mLayoutOperate.setTag(detail);
  }

  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(2131493190, parent, false);
    ViewHolder holder = new ViewHolder(view);
    holder.mLayoutOperate.setOnClickListener(v -> {
      JobDetail jobDetail = (JobDetail) v.getTag();
      // Uses the same parent-id test as the label in onBindViewHolder: with no parent id the
      // button posts a split event, otherwise a delete event, so the action always matches the
      // text shown.
      EventBus.getDefault().post(StringUtils.isEmpty(jobDetail.getParentId()) ? new SplitJobDetailEvent(jobDetail) : new DeleteJobDetailEvent(jobDetail));
    });
    return holder;
  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows.
    return details != null ? details.size() : 0;
  }

  public void setDetails(List<JobDetail> details) {
    this.details = details;
  }

  public void setCheckedDetails(List<JobDetail> checkedDetails) {
    this.checkedDetails = checkedDetails;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // Every attach creates a new swipe listener, registers it with this adapter and adds it to the
    // view.
    SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
    swipeItemTouchListener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
  }

  @Override
  public RecyclerView.ViewHolder findViewHolder(View view) {
    return recyclerView.getChildViewHolder(view);
  }

  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder vh) {
    ViewHolder holder = (ViewHolder) vh;
    // Swipe distance is the declared layout-param width of the operate layout, not its measured
    // width.
    return holder.mLayoutOperate.getLayoutParams().width;
  }

  @Override
  public boolean isSwipeable(int position) {
    // Every row may be swiped.
    return true;
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.goods_card_view)
    GoodsCardView mGoodsCardView;

    @BindView(R.id.layout_operate)
    View mLayoutOperate;

    @BindView(R.id.tv_operate)
    TextView mTvOperate;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills the three @BindView fields through the matching _ViewBinding class.
      ButterKnife.bind(this, itemView);
    }

  }

}
