/*
 * Shows a list of JobDetail rows as goods cards, each with an operate area that is revealed by
 * swiping the row. Input becomes app events or navigation: tapping a card posts
 * EditJobDetailNumEvent, the card's delete action opens the picture-view screen with the row's
 * source locator code, and tapping the operate area posts DeleteJobDetailEvent. Swiping is handled
 * by a SwipeItemTouchListener installed on attach, which calls back into findViewHolder,
 * getSwipeWidth and isSwipeable.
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
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvPropConvertOffDetailAdapter extends RecyclerView.Adapter<InvPropConvertOffDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
  /**
   * Used both to inflate rows and to start the picture-view activity from the card listener.
   */
  private final Context context;

  /**
   * One renderer is shared by all rows; its listener is handed the Sku that was bound to the card
   * that was acted on.
   */
  private final GoodsCardRenderer cardHelper;

  /**
   * Null until setJobDetails is called; getItemCount reports 0 in that case. The list is held as
   * given.
   */
  private List<JobDetail> jobDetails;

  /**
   * Assigned in onAttachedToRecyclerView. findViewHolder depends on it, so it must not be called
   * before the adapter is attached.
   */
  private RecyclerView recyclerView;

  InvPropConvertOffDetailAdapter(Context context) {
    this.context = context;
    this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
          @Override
          public void onSkuClick(View view, Sku sku) {
            // The cast holds because onBindViewHolder only ever passes JobDetail items to the
            // renderer.
            JobDetail jobDetail = (JobDetail) sku;
            EventBus.getDefault().post(new EditJobDetailNumEvent(jobDetail));
          }

          @Override
          public void onSkuDelete(View view, Sku sku) {
            JobDetail jobDetail = (JobDetail) sku;
            PictureViewExtData pictureViewExtData = new PictureViewExtData();
            pictureViewExtData.setLocatorCode(jobDetail.getSourceLocatorCode());
            // Passes a one-element list holding the LOC_BOX module name, and the row's source
            // locator code as extra data.
            PictureViewWithFastJumpActivity.startWithData(InvPropConvertOffDetailAdapter.this.context, jobDetail, pictureViewExtData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
          }

          // Edit, long-click and select actions on a card are ignored.
          @Override
          public void onSkuEdit(View view, Sku sku) {}

          @Override
          public void onSkuLongClick(View view, Sku sku) {}

          @Override
          public void onSkuSelect(View view, Sku sku) {}
        });
  }

  @Override
  public RecyclerView.ViewHolder findViewHolder(View view) {
    return this.recyclerView.getChildViewHolder(view);
  }

  @Override
  public int getItemCount() {
    int count;
    if (this.jobDetails == null) {
      count = 0;
    } else {
      count = this.jobDetails.size();
    } 
    return count;
  }

  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
    // The swipe distance is the operate layout's declared width, for example 120 px lets the row
    // slide 120 px. Because of this, the layout needs a fixed width: WRAP_CONTENT and MATCH_PARENT
    // are negative constants.
    return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
  }

  @Override
  public boolean isSwipeable(int position) {
    // Every row can be swiped.
    return true;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // The touch listener is created here and given this adapter, both as its source of swipe
    // callbacks and through registerAdapterObserver.
    SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
    swipeItemTouchListener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
  }

  @Override
  public void onBindViewHolder(InvPropConvertOffDetailAdapter.ViewHolder holder, int position) {
    // The list is non-null here, because getItemCount returns 0 when it is null and so no rows are
    // bound.
    final JobDetail jobDetail = this.jobDetails.get(position);
    // The text and background are set again on every bind, because holders are reused for other
    // rows.
    holder.mTvOperate.setText(2131755066);
    holder.mLayoutOperate.setBackgroundResource(2131099738);
    GoodsCardView goodsCardView = holder.mGoodsCardView;
    this.cardHelper.bind(goodsCardView, jobDetail, false, false, true);
    // A fresh listener is made on each bind and captures this row's JobDetail, so a reused holder
    // posts the item it currently shows, not an earlier one.
    holder.mLayoutOperate.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            EventBus.getDefault().post(new DeleteJobDetailEvent(jobDetail));
          }
        });
  }

  @Override
  public InvPropConvertOffDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The parent is passed so the row's layout params resolve correctly, but the view is not
    // attached because RecyclerView attaches it itself.
    View view = LayoutInflater.from(this.context).inflate(2131493124, parent, false);
    return new ViewHolder(view);
  }

  void setJobDetails(List<JobDetail> jobDetails) {
    // Only replaces the reference; it does not notify the adapter of any change.
    this.jobDetails = jobDetails;
  }

  /**
   * Its fields are filled by ButterKnife.bind, which fails if any of the three views is missing
   * from the inflated row.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131296713)
    GoodsCardView mGoodsCardView;

    @BindView(2131296785)
    View mLayoutOperate;

    @BindView(2131297707)
    TextView mTvOperate;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
