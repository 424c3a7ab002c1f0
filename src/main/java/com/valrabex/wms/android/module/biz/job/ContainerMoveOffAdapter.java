/*
 * Lists the job details for moving goods off a container as swipeable goods cards, where a swipe
 * reveals a button that posts a delete event for that row in every mode. A tap on a card posts a
 * quantity-edit event, and a long press may post a single produce-batch event. The card's delete
 * action opens the box-rule screen for boxes and the picture screen for other items. What is shown
 * and what a long press does depend on showProduceBatch, moveOffMode and multiSelect. Callers set
 * these through setters that trigger no refresh, so the caller must notify the adapter afterwards.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContainerMoveOffAdapter extends RecyclerView.Adapter<ContainerMoveOffAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
  private final Context context;
  
  private final GoodsCardRenderer goodsCardRenderer;
  
  /**
   * Fixed at construction. It decides whether the picture screen receives the row's source locator
   * code.
   */
  private final boolean showSourceLocator;
  
  private List<JobDetail> jobDetails;
  
  private RecyclerView recyclerView;
  
  /**
   * Off by default. When on, batch info may show and a long press can post an event.
   */
  private boolean showProduceBatch = false;
  
  private boolean multiSelect = false;
  
  /**
   * Starts in total-quantity mode, where a long press does nothing and any batch info shown is
   * disabled.
   */
  private int moveOffMode = MoveOffMode.TOTAL_NUM.key;
  
  ContainerMoveOffAdapter(Context context, boolean showSourceLocator) {
    this.context = context;
    this.showSourceLocator = showSourceLocator;
    this.goodsCardRenderer = new GoodsCardRenderer(context, new SkuActionListener() {
          @Override
          public void onSkuClick(View view, Sku sku) {
            // Unlike the detail adapter, a tap edits the quantity in every state.
            JobDetail jobDetail = (JobDetail)sku;
            EventBus.getDefault().post(new EditJobDetailNumEvent(jobDetail));
          }
          
          @Override
          public void onSkuLongClick(View view, Sku sku) {
            // produce batches are only picked per item, not in total mode
            if (ContainerMoveOffAdapter.this.moveOffMode == MoveOffMode.TOTAL_NUM.key)
              return; 
            JobDetail jobDetail = (JobDetail)sku;
            // Both the adapter setting and the detail's own batch flag must be on. For example,
            // SINGLE_NUM with showProduceBatch false posts nothing.
            if (ContainerMoveOffAdapter.this.showProduceBatch && jobDetail.getEnableProduceBatchSn())
              EventBus.getDefault().post(new MoveOffSingleProduceBatchEvent(jobDetail)); 
          }
          
          @Override
          public void onSkuDelete(View view, Sku sku) {
            JobDetail jobDetail = (JobDetail)sku;
            if (jobDetail.getType() == LocInvType.BOX.key) {
              BoxRuleDetailActivity.start(ContainerMoveOffAdapter.this.context, jobDetail.getBoxType(), jobDetail.getBoxRuleId(), jobDetail.getBoxCode(), jobDetail.getBoxSpec(), jobDetail.getSkuTypeNum(), jobDetail.getSkuNum(), jobDetail.getBoxTime(), jobDetail.getBoxer());
            } else {
              PictureViewExtData pictureViewExtData = new PictureViewExtData();
              pictureViewExtData.setLocatorCode(ContainerMoveOffAdapter.this.showSourceLocator ? jobDetail.getSourceLocatorCode() : null);
              PictureViewWithFastJumpActivity.startWithData(ContainerMoveOffAdapter.this.context, jobDetail, pictureViewExtData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            } 
          }
          
          @Override
          public void onSkuSelect(View view, Sku sku) {}
          
          @Override
          public void onSkuEdit(View view, Sku sku) {}
        });
  }
  
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(2131493096, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final JobDetail jobDetail = this.jobDetails.get(position);
    GoodsCardView goodsCardView = holder.mGoodsCardView;
    // Only the last of the three extra arguments changes with adapter state; multiSelect is passed
    // through to the renderer.
    this.goodsCardRenderer.bind(goodsCardView, jobDetail, false, false, this.multiSelect);
    // Batch info needs three things: the adapter flag, the detail's batch flag and a non-empty
    // batch number. When all three hold, SINGLE_NUM shows it enabled and any other mode shows it
    // disabled, so TOTAL_NUM with a batch number still shows it, disabled.
    if (this.showProduceBatch && jobDetail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(jobDetail.getProduceBatchNo())) {
      if (MoveOffMode.SINGLE_NUM.key == this.moveOffMode) {
        goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_ENABLE.key);
      } else {
        goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
      } 
    } else {
      // Set explicitly so that a recycled card that once showed batch info does not keep showing
      // it.
      goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
    } 
    // Rebound on every bind because rows are recycled. The captured detail is the one at this
    // position, and the button posts DeleteJobDetailEvent in every mode.
    holder.mLayoutOperate.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            EventBus.getDefault().post(new DeleteJobDetailEvent(jobDetail));
          }
        });
  }
  
  @Override
  public RecyclerView.ViewHolder findViewHolder(View view) {
    return this.recyclerView.getChildViewHolder(view);
  }
  
  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
    // The swipe distance is the operate layout's width, so that layout needs a fixed width rather
    // than a negative MATCH_PARENT or WRAP_CONTENT.
    return ((ViewHolder)viewHolder).mLayoutOperate.getLayoutParams().width;
  }
  
  @Override
  public int getItemCount() {
    // A null list gives zero rows, so onBindViewHolder is never reached before setJobDetails.
    return (this.jobDetails != null) ? this.jobDetails.size() : 0;
  }
  
  public void setJobDetails(List<JobDetail> jobDetails) {
    // Keeps the caller's list by reference, with no copy made here.
    this.jobDetails = jobDetails;
  }
  
  public void setMultiSelect(boolean multiSelect) {
    this.multiSelect = multiSelect;
  }
  
  public void setShowProduceBatch(boolean showProduceBatch) {
    this.showProduceBatch = showProduceBatch;
  }
  
  public void setMoveOffMode(int moveOffMode) {
    this.moveOffMode = moveOffMode;
  }
  
  @Override
  public boolean isSwipeable(int position) {
    // Every row is swipeable, whatever its position or mode.
    return true;
  }
  
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Kept for findViewHolder, which the swipe listener uses to map touched children to their
    // holders.
    this.recyclerView = recyclerView;
    SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
    swipeItemTouchListener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
  }
  
  /**
   * Holds one row's card and its operate layout. ButterKnife fills both fields in the constructor.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131296713)
    GoodsCardView mGoodsCardView;
    
    @BindView(2131296785)
    RelativeLayout mLayoutOperate;
    
    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
