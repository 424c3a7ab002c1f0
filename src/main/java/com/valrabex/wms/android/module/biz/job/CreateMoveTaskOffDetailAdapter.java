/*
 * Shows a move-off task's job details as goods cards in a RecyclerView, with a swipe-revealed
 * operate area on each row. Card clicks, long presses and taps on the operate area post EventBus
 * events carrying the row's JobDetail. The card's delete action instead opens a box-rule or
 * picture detail screen directly. The list, produce-batch flag, selectability and move-off mode
 * are set from outside and read at bind time, so a change shows only when rows are rebound. Swipe
 * handling is installed when the adapter is attached to its RecyclerView.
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
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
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
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class CreateMoveTaskOffDetailAdapter extends RecyclerView.Adapter<CreateMoveTaskOffDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
  private final Context context;

  private final GoodsCardRenderer goodsCardBinder;

  /**
   * Held by reference, not copied; null counts as an empty list in getItemCount.
   */
  private List<JobDetail> jobDetails;

  private boolean produceBatchEnabled = false;

  private boolean selectable = false;

  /**
   * Starts in TOTAL_NUM mode, in which long presses do nothing.
   */
  private int moveOffMode = MoveOffMode.TOTAL_NUM.key;

  /**
   * Assigned in onAttachedToRecyclerView; findViewHolder depends on it.
   */
  private RecyclerView recyclerView;

  CreateMoveTaskOffDetailAdapter(Context context) {
    this.context = context;
    goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {
        // Every card bound by this adapter receives an element of jobDetails, which is what makes
        // these Sku-to-JobDetail casts hold.
        JobDetail jobDetail = (JobDetail) sku;
        EventBus.getDefault().post(new EditJobDetailNumEvent(jobDetail));
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
      }

      @Override
      public void onSkuSelect(View view, Sku sku) {

      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
        // A long press only posts a MoveOffSingleProduceBatchEvent outside TOTAL_NUM mode, and only when both
        // the adapter and the detail have produce batches enabled.
        if (MoveOffMode.TOTAL_NUM.key == CreateMoveTaskOffDetailAdapter.this.moveOffMode) {
          return;
        }
        JobDetail jobDetail = (JobDetail) sku;
        if (CreateMoveTaskOffDetailAdapter.this.produceBatchEnabled && jobDetail.getEnableProduceBatchSn()) {
          EventBus.getDefault().post(new MoveOffSingleProduceBatchEvent(jobDetail));
        }
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        JobDetail jobDetail = (JobDetail) sku;
        // Box rows open the box rule detail, with a null box type defaulting to UNIQUE; every
        // other row opens the picture viewer.
        if (jobDetail.getType() == LocInvType.BOX.key) {
          BoxRuleDetailActivity.start(CreateMoveTaskOffDetailAdapter.this.context,
                  jobDetail.getBoxType() != null ? jobDetail.getBoxType() : BoxType.UNIQUE.key,
                  jobDetail.getBoxRuleId(),
                  jobDetail.getBoxCode(),
                  jobDetail.getBoxSpec(),
                  jobDetail.getSkuTypeNum(),
                  jobDetail.getSkuNum(),
                  jobDetail.getBoxTime(),
                  jobDetail.getBoxer());
        } else {
          // The picture viewer gets the row's source locator code and a module list holding only
          // LOC_BOX.
          PictureViewExtData extData = new PictureViewExtData();
          extData.setLocatorCode(jobDetail.getSourceLocatorCode());
          PictureViewWithFastJumpActivity.startWithData(CreateMoveTaskOffDetailAdapter.this.context, jobDetail, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
        }
      }
    });
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    JobDetail jobDetail = jobDetails.get(position);
    // Each bind overwrites the detail's order number with its 1-based position, e.g. position 0
    // becomes "1". Rows that are not rebound after an insert or removal keep their old number.
    jobDetail.setOrderNo(String.valueOf(position + 1));
    GoodsCardView goodsCardView = holder.mGoodsCardView;
    goodsCardBinder.bind(goodsCardView, jobDetail, false, false, selectable);

    // Produce batch controls appear only when the adapter flag, the detail's flag and a non-empty
    // batch number all hold. SINGLE_NUM mode then shows them enabled and any other mode disabled;
    // e.g. TOTAL_NUM with a batch number gives SINGLE_DISABLE.
    if (produceBatchEnabled && jobDetail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(jobDetail.getProduceBatchNo())) {
      if (MoveOffMode.SINGLE_NUM.key == moveOffMode) {
        goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_ENABLE.key);
      } else {
        goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
      }
    } else {
      goodsCardView.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
    }

    // The listener is re-set on every bind, so a recycled holder posts the detail it currently
    // shows.
    holder.mLayoutOperate.setOnClickListener(view -> EventBus.getDefault().post(new DeleteJobDetailEvent(jobDetail)));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_job_detail, parent, false);
    return new ViewHolder(view);
  }

  /**
   * None of these setters notifies the adapter; callers must refresh the list themselves.
   */
  void setJobDetails(List<JobDetail> jobDetails) {
    this.jobDetails = jobDetails;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  void setProduceBatchEnabled(boolean produceBatchEnabled) {
    this.produceBatchEnabled = produceBatchEnabled;
  }

  void setMoveOffMode(int moveOffMode) {
    this.moveOffMode = moveOffMode;
  }

  @Override
  public RecyclerView.ViewHolder findViewHolder(View view) {
    // Usable only after attachment, since recyclerView is assigned there.
    return recyclerView.getChildViewHolder(view);
  }

  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
    // Swipe distance comes from the operate area's declared layout width, not its measured width.
    return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
  }

  @Override
  public int getItemCount() {
    return jobDetails == null ? 0 : jobDetails.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // Each attach creates a new SwipeItemTouchListener that uses this adapter for its swipe
    // callbacks and is registered on it through registerAdapterObserver.
    SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
    listener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(listener);
  }

  @Override
  public boolean isSwipeable(int position) {
    // Every position may be swiped.
    return true;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.goods_card_view)
    GoodsCardView mGoodsCardView;

    @BindView(R.id.layout_operate)
    RelativeLayout mLayoutOperate;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills mGoodsCardView and mLayoutOperate from itemView through the holder's binding class.
      ButterKnife.bind(this, itemView);
    }
  }
}
