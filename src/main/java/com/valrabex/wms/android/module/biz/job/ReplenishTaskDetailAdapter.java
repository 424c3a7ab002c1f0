/*
 * Shows replenish job details as goods cards in a RecyclerView, with action buttons revealed by
 * swiping a row, and turns user actions into EventBus events. targetMode is fixed at construction;
 * the other flags and lists come from setters. Together they drive five predicates that decide
 * which buttons a row has. isSwipeable, onBindViewHolder and both click handlers each re-run these
 * predicates, so a row swipes only when it shows a button, and a click posts only if its condition
 * still holds. The setters do not notify the adapter, so callers must refresh it after changing
 * data or flags.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event3.FindJobDetailSameLocEvent;
import com.valrabex.wms.android.event3.EditReplenishBoxEvent;
import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.DeleteReplenishOffProduceBatchEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.AddReplenishOffProduceBatchEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.DensityUtils;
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

class ReplenishTaskDetailAdapter extends
    RecyclerView.Adapter<ReplenishTaskDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

  private final Context context;

  /**
   * Held by reference, not copied; onBindViewHolder writes order numbers into these items, and
   * null makes the list empty.
   */
  private List<JobDetail> details;

  /**
   * Tested with contains, so JobDetail equality decides which cards look selected; null means none
   * are.
   */
  private List<JobDetail> selectedDetails;

  private boolean selectable = false;

  /**
   * Splits behaviour in two: target mode uses the parent-SKU and same-locator buttons and locator
   * editing, while the other mode uses the batch-SN buttons and quantity editing.
   */
  private boolean targetMode = false;

  private boolean enableBatchSn = false;

  private boolean sameLocatorMode = false;

  private boolean beyondAddEnabled = false;

  /**
   * Starts as TOTAL_NUM, in which long clicks do nothing.
   */
  private int moveOffMode = MoveOffMode.TOTAL_NUM.key;

  private final GoodsCardRenderer goodsCardBinder;

  private RecyclerView recyclerView;

  ReplenishTaskDetailAdapter(Context context, boolean targetMode) {
    this.context = context;
    this.targetMode = targetMode;
    // Every callback casts the Sku to JobDetail, which holds because onBindViewHolder only ever
    // binds JobDetail items.
    this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
      @Override
      public void onSkuClick(View view, Sku sku) {
        if (targetMode) {
          return;
        }
        JobDetail detail = (JobDetail) sku;
        EventBus.getDefault().post(new EditJobDetailNumEvent(detail));
      }

      @Override
      public void onSkuLongClick(View view, Sku sku) {
        // A long click posts only outside total-num mode, for non-box rows, and when batch SN is
        // enabled both on the adapter and on the detail.
        if (MoveOffMode.TOTAL_NUM.key == moveOffMode) {
          return;
        }
        JobDetail detail = (JobDetail) sku;
        if (detail.getType() == LocInvType.BOX.key) {
          return;
        }
        if (enableBatchSn && detail.getEnableProduceBatchSn()) {
          EventBus.getDefault().post(new MoveOffSingleProduceBatchEvent(detail));
        }
      }

      @Override
      public void onSkuSelect(View view, Sku sku) {
        JobDetail detail = (JobDetail) sku;
        // Only box rows post an event on select; selecting any other type does nothing here.
        if (detail.getType() == LocInvType.BOX.key) {
          EventBus.getDefault().post(new EditReplenishBoxEvent(detail));
        }
      }

      @Override
      public void onSkuEdit(View view, Sku sku) {
        if (!targetMode) {
          return;
        }
        JobDetail detail = (JobDetail) sku;
        EventBus.getDefault().post(new EditJobLocatorEvent(detail));
      }

      @Override
      public void onSkuDelete(View view, Sku sku) {
        JobDetail detail = (JobDetail) sku;
        if (detail.getType() == LocInvType.BOX.key) {
          // Box rows open the box rule page instead of the picture view, with a null box type
          // replaced by the UNIQUE key.
          BoxRuleDetailActivity.start(context, detail.getBoxType() == null ? BoxType.UNIQUE.key : detail.getBoxType(), detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
          return;
        }

        PictureViewExtData data = new PictureViewExtData();
        // The picture view gets the locator from the side this adapter shows: target locator in
        // target mode, source locator otherwise.
        data.setLocatorCode(targetMode ? detail.getTargetLocatorCode() : detail.getSourceLocatorCode());
        PictureViewWithFastJumpActivity.startWithData(context, detail, data, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
      }
    });
  }

  /**
   * Replaces the list reference only; nothing redraws until the caller notifies the adapter.
   */
  void setDetails(List<JobDetail> details) {
    this.details = details;
  }

  void setSelectedDetails(List<JobDetail> selectedDetails) {
    this.selectedDetails = selectedDetails;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  void setMoveOffMode(int moveOffMode) {
    this.moveOffMode = moveOffMode;
  }

  void setEnableBatchSn(boolean enableBatchSn) {
    this.enableBatchSn = enableBatchSn;
  }

  void setSameLocatorMode(boolean sameLocatorMode) {
    this.sameLocatorMode = sameLocatorMode;
  }

  void setBeyondAddEnabled(boolean beyondAddEnabled) {
    this.beyondAddEnabled = beyondAddEnabled;
  }

  /**
   * Differs from isBatchSnBeyondRequired only in the last term. For a SKU row outside target mode,
   * with beyondAddEnabled and both batch-SN flags on, exactly one of the two is true. A row
   * without the beyond-add flag gets the add-batch button, and one with it gets the delete-batch
   * button.
   */
  private boolean isBatchSnRequired(JobDetail detail) {
    if (targetMode) {
      return false;
    }

    if (!beyondAddEnabled) {
      return false;
    }

    if (detail == null) {
      return false;
    }
    int type = detail.getType();
    boolean isEnableProduceBatchSn = detail.getEnableProduceBatchSn();
    return LocInvType.SKU.key == type && enableBatchSn && isEnableProduceBatchSn && !detail.getReplenishBeyondAddDetail();
  }

  private boolean isBatchSnBeyondRequired(JobDetail detail) {
    if (targetMode) {
      return false;
    }

    if (!beyondAddEnabled) {
      return false;
    }

    if (detail == null) {
      return false;
    }
    int type = detail.getType();
    boolean isEnableProduceBatchSn = detail.getEnableProduceBatchSn();
    return LocInvType.SKU.key == type && enableBatchSn && isEnableProduceBatchSn && detail.getReplenishBeyondAddDetail();
  }

  /**
   * In target mode every SKU row is either matched or unmatched, depending on parentId. For
   * example, a parentId with text gives matched (delete), and an empty one gives unmatched
   * (split). So every target-mode SKU row gets an operate button.
   */
  private boolean isParentSkuMatched(JobDetail detail) {
    if (!targetMode) {
      return false;
    }

    if (detail == null) {
      return false;
    }
    int type = detail.getType();
    String parentId = detail.getParentId();
    return LocInvType.SKU.key == type && StringUtils.isNotEmpty(parentId);
  }

  private boolean isParentSkuUnmatched(JobDetail detail) {
    if (!targetMode) {
      return false;
    }

    if (detail == null) {
      return false;
    }
    int type = detail.getType();
    String parentId = detail.getParentId();
    return LocInvType.SKU.key == type && StringUtils.isEmpty(parentId);
  }

  /**
   * Needs both target mode and sameLocatorMode; otherwise the per-detail flag is ignored.
   */
  private boolean isSameLocatorDetail(JobDetail detail) {
    if (!targetMode) {
      return false;
    }

    if (!sameLocatorMode) {
      return false;
    }

    if (detail == null) {
      return false;
    }
    return detail.getIsSameLocator();
  }

  @Override
  public RecyclerView.ViewHolder findViewHolder(View view) {
    // Depends on recyclerView, which is only set once onAttachedToRecyclerView has run.
    return recyclerView.getChildViewHolder(view);
  }

  @Override
  public boolean isSwipeable(int position) {
    // Positions outside 0..size-1 are rejected; for a 3-item list, -1 and 3 give false, as does a
    // null list.
    if (details == null || position < 0 || position > details.size() - 1) {
      return false;
    }

    JobDetail detail = details.get(position);
    boolean isParentSkuUnmatched = isParentSkuUnmatched(detail);
    boolean isParentSkuMatched = isParentSkuMatched(detail);
    boolean isBatchSnRequired = isBatchSnRequired(detail);
    boolean isBatchSnBeyondRequired = isBatchSnBeyondRequired(detail);
    boolean isSameLocatorDetail = isSameLocatorDetail(detail);

    // A row is swipeable exactly when onBindViewHolder gives it at least one visible button, so
    // the swipe never reveals an empty area.
    return isParentSkuUnmatched || isParentSkuMatched || isBatchSnRequired || isBatchSnBeyondRequired || isSameLocatorDetail;
  }

  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
    ViewHolder holder = (ViewHolder) viewHolder;
    // Reads the pixel width onBindViewHolder set from the button count, so this holder must have
    // been bound first.
    return holder.mLayoutOperate.getLayoutParams().width;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(2131493266, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    // Listeners are attached once per holder; the detail they act on comes from the tag set at
    // each bind, so recycled holders act on their current row.
    viewHolder.mTvOperate.setOnClickListener(view1 -> onOperateClicked(view1));
    viewHolder.mTvSameLocator.setOnClickListener(view1 -> onSameLocatorClicked(view1));
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Skips negative positions such as RecyclerView's NO_POSITION (-1), which would make
    // details.get fail.
    if (position < 0) {
      return;
    }

    JobDetail detail = details.get(position);
    // The order number is the 1-based display position, for example position 0 shows "1", and it
    // is rewritten on every bind.
    detail.setOrderNo(String.valueOf(position + 1));
    goodsCardBinder.bind(holder.mGoodsCardView, detail, selectedDetails != null && selectedDetails.contains(detail), false, selectable);

    holder.mTvOperate.setTag(detail);
    holder.mTvSameLocator.setTag(detail);

    boolean isParentSkuUnmatched = isParentSkuUnmatched(detail);
    boolean isParentSkuMatched = isParentSkuMatched(detail);
    boolean isBatchSnRequired = isBatchSnRequired(detail);
    boolean isBatchSnBeyondRequired = isBatchSnBeyondRequired(detail);
    boolean isSameLocatorDetail = isSameLocatorDetail(detail);

    // each visible action button widens the swipe area by 56dp
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayoutOperate.getLayoutParams();
    float value = 0;
    // For example, a target-mode SKU row with an empty parentId that is also a same-locator row
    // gets 56 + 56 = 112dp. A row with no buttons gets 0, which matches isSwipeable returning
    // false.
    value += (isParentSkuUnmatched || isParentSkuMatched || isBatchSnRequired || isBatchSnBeyondRequired) ? 56 : 0;
    value += (isSameLocatorDetail) ? 56 : 0;
    params.width = DensityUtils.dpToPx(context, value);

    if (!(isParentSkuUnmatched || isParentSkuMatched || isBatchSnRequired || isBatchSnBeyondRequired)) {
      holder.mTvOperate.setVisibility(View.GONE);
    } else {
      holder.mTvOperate.setVisibility(View.VISIBLE);
      // Only one group can hold at a time, because the parent-SKU checks need target mode and the
      // batch-SN checks need the opposite. Parent-matched and batch-beyond share the same
      // background and text.
      if (isParentSkuUnmatched) {
        holder.mTvOperate.setBackgroundResource(2131099746);
        holder.mTvOperate.setText(2131755127);
      } else if (isParentSkuMatched) {
        holder.mTvOperate.setBackgroundResource(2131099738);
        holder.mTvOperate.setText(2131755066);
      } else if (isBatchSnRequired) {
        holder.mTvOperate.setBackgroundResource(2131099746);
        holder.mTvOperate.setText(2131755041);
      } else {
        holder.mTvOperate.setBackgroundResource(2131099738);
        holder.mTvOperate.setText(2131755066);
      }
    }

    holder.mTvSameLocator.setVisibility(isSameLocatorDetail ? View.VISIBLE : View.GONE);
  }

  @Override
  public int getItemCount() {
    return details == null ? 0 : details.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // A new SwipeItemTouchListener is created and added each time the adapter is attached to a
    // RecyclerView.
    SwipeItemTouchListener itemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
    itemTouchListener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(itemTouchListener);
  }

  /**
   * Re-checks the predicates with the current flags, in the same order as onBindViewHolder, so the
   * posted event matches the button label shown.
   */
  private void onOperateClicked(View view) {
    JobDetail detail = (JobDetail) view.getTag();
    boolean isParentSkuUnmatched = isParentSkuUnmatched(detail);
    boolean isParentSkuMatched = isParentSkuMatched(detail);
    boolean isBatchSnRequired = isBatchSnRequired(detail);
    boolean isBatchSnBeyondRequired = isBatchSnBeyondRequired(detail);
    if (!(isParentSkuUnmatched || isParentSkuMatched || isBatchSnRequired || isBatchSnBeyondRequired)) {
      return;
    }

    // Unmatched posts split, matched posts delete, batch-required posts add-batch, and otherwise
    // (beyond-add) posts delete-batch.
    if (isParentSkuUnmatched) {
      EventBus.getDefault().post(new SplitJobDetailEvent(detail));
      return;
    }

    if (isParentSkuMatched) {
      EventBus.getDefault().post(new DeleteJobDetailEvent(detail));
      return;
    }

    if (isBatchSnRequired) {
      EventBus.getDefault().post(new AddReplenishOffProduceBatchEvent(detail));
    } else {
      EventBus.getDefault().post(new DeleteReplenishOffProduceBatchEvent(detail));
    }
  }

  private void onSameLocatorClicked(View view) {
    JobDetail detail = (JobDetail) view.getTag();
    // Re-checked at click time so a stale button does nothing if same-locator mode has been turned
    // off since the row was bound.
    if (!isSameLocatorDetail(detail)) {
      return;
    }
    EventBus.getDefault().post(new FindJobDetailSameLocEvent(detail));
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131296713)
    GoodsCardView mGoodsCardView;

    @BindView(2131296785)
    View mLayoutOperate;

    @BindView(2131297707)
    TextView mTvOperate;

    @BindView(2131297799)
    TextView mTvSameLocator;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
