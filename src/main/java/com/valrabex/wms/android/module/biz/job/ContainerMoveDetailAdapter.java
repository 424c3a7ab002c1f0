/*
 * Shows the detail lines of a container move job as swipeable goods cards, driven by two flags:
 * isOperating and isLocatorMode. A GoodsCardRenderer draws each card, and its listener turns taps
 * into EventBus events or opens the box-rule or picture screen. The operate button revealed by a
 * swipe posts a delete event while operating and a split event otherwise. The list and both flags
 * are set from outside through the setters, and nothing here notifies the adapter, so the caller
 * must refresh it after changing them. Swipe handling is installed when the adapter is attached to
 * a RecyclerView.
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
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobDetailContainerEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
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

public class ContainerMoveDetailAdapter extends RecyclerView.Adapter<ContainerMoveDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
  private final Context context;
  
  private final GoodsCardRenderer goodsCardRenderer;
  
  private List<JobDetail> jobDetails;
  
  private RecyclerView recyclerView;
  
  /**
   * Chooses whether edits and the card's locator field refer to the target locator (true) or the
   * target container (false).
   */
  private boolean isLocatorMode = true;
  
  /**
   * True while quantities are being entered. It reverses which card actions are allowed and what
   * the operate button posts.
   */
  private boolean isOperating = false;
  
  ContainerMoveDetailAdapter(Context context) {
    this.context = context;
    // The callbacks read the adapter flags when a tap happens, not when the row was bound. A flag
    // change therefore affects the next tap even before the rows are rebound.
    this.goodsCardRenderer = new GoodsCardRenderer(context, new SkuActionListener() {
          @Override
          public void onSkuClick(View view, Sku sku) {
            // Tapping a card to edit its quantity is allowed only while operating.
            if (!ContainerMoveDetailAdapter.this.isOperating)
              return; 
            // Rows are bound only from jobDetails, so the Sku handed back here is a JobDetail.
            JobDetail jobDetail = (JobDetail)sku;
            EventBus.getDefault().post(new EditJobDetailNumEvent(jobDetail));
          }
          
          @Override
          public void onSkuLongClick(View view, Sku sku) {}
          
          @Override
          public void onSkuEdit(View view, Sku sku) {
            // Locator editing is the reverse case: it is allowed only when not operating, and the
            // event type follows isLocatorMode.
            if (ContainerMoveDetailAdapter.this.isOperating)
              return; 
            JobDetail jobDetail = (JobDetail)sku;
            if (ContainerMoveDetailAdapter.this.isLocatorMode) {
              EventBus.getDefault().post(new EditJobLocatorEvent(jobDetail));
            } else {
              EventBus.getDefault().post(new EditJobDetailContainerEvent(jobDetail));
            } 
          }
          
          @Override
          public void onSkuDelete(View view, Sku sku) {
            JobDetail jobDetail = (JobDetail)sku;
            // Boxes open the box-rule screen. A null box type falls back to BoxType.UNIQUE, so a
            // box detail without a type still opens as a unique box.
            if (jobDetail.getType() == LocInvType.BOX.key) {
              Context context = ContainerMoveDetailAdapter.this.context;
              int i = (jobDetail.getBoxType() != null) ? jobDetail.getBoxType().intValue() : BoxType.UNIQUE.key;
              BoxRuleDetailActivity.start(context, i, jobDetail.getBoxRuleId(), jobDetail.getBoxCode(), jobDetail.getBoxSpec(), jobDetail.getSkuTypeNum(), jobDetail.getSkuNum(), jobDetail.getBoxTime(), jobDetail.getBoxer());
            } else {
              PictureViewExtData pictureViewExtData = new PictureViewExtData();
              // source locator while operating by container, target locator while editing by locator
              String locatorCode = null;
              // Of the four flag combinations, two pass a locator: container mode while operating,
              // and locator mode while editing. Locator mode while operating and container mode
              // while editing both leave it null.
              if (ContainerMoveDetailAdapter.this.isOperating) {
                if (!ContainerMoveDetailAdapter.this.isLocatorMode)
                  locatorCode = jobDetail.getSourceLocatorCode(); 
              } else {
                if (ContainerMoveDetailAdapter.this.isLocatorMode)
                  locatorCode = jobDetail.getTargetLocatorCode(); 
              } 
              pictureViewExtData.setLocatorCode(locatorCode);
              PictureViewWithFastJumpActivity.startWithData(ContainerMoveDetailAdapter.this.context, jobDetail, pictureViewExtData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            } 
          }
          
          @Override
          public void onSkuSelect(View view, Sku sku) {}
        });
  }
  
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing parent with attachToRoot false gives the row layout params from the RecyclerView,
    // and the RecyclerView itself adds the row.
    View view = LayoutInflater.from(this.context).inflate(2131493100, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Needs a non-null jobDetails. getItemCount returns 0 for a null list, so no bind happens
    // before setJobDetails.
    final JobDetail jobDetail = this.jobDetails.get(position);
    GoodsCardView goodsCardView = holder.mGoodsCardView;
    // The renderer resets the card from the detail first. The calls below then override the
    // quantity, locator row, colours and button for the current mode.
    this.goodsCardRenderer.bind(goodsCardView, jobDetail);
    goodsCardView.setOperatorNum(this.isOperating ? jobDetail.getCurrentNum() : jobDetail.getTotalNum());
    if (this.isOperating) {
      goodsCardView.setOperatorNum(jobDetail.getCurrentNum());
      // While operating, the locator row is shown disabled, which matches onSkuEdit refusing edits
      // in this state.
      goodsCardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);
      holder.mLayoutOperate.setBackgroundResource(2131099738);
      holder.mTvOperate.setText(2131755066);
      // A new listener is set on every bind because rows are recycled. Each listener captures the
      // detail at this position. The button posts DeleteJobDetailEvent while operating and
      // SplitJobDetailEvent while editing.
      holder.mLayoutOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              EventBus.getDefault().post(new DeleteJobDetailEvent(jobDetail));
            }
          });
    } else {
      goodsCardView.setOperatorNum(jobDetail.getTotalNum());
      // In edit mode the card shows the total count and an editable locator row. Its value and
      // hint come from the target locator or the target container, depending on isLocatorMode.
      goodsCardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
      if (this.isLocatorMode) {
        goodsCardView.setLocator(jobDetail.getTargetLocatorCode());
        goodsCardView.setLocatorHint(this.context.getString(2131755523));
      } else {
        goodsCardView.setLocator(jobDetail.getTargetContainerCode());
        goodsCardView.setLocatorHint(this.context.getString(2131755551));
      } 
      // highlight an illegal target
      if (jobDetail.getIsIllegal()) {
        goodsCardView.setLocatorTextColor(this.context.getResources().getColor(2131099738));
      } else {
        goodsCardView.setLocatorTextColor(this.context.getResources().getColor(2131099802));
      } 
      holder.mLayoutOperate.setBackgroundResource(2131099746);
      holder.mTvOperate.setText(2131755127);
      holder.mLayoutOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              EventBus.getDefault().post(new SplitJobDetailEvent(jobDetail));
            }
          });
    } 
  }
  
  @Override
  public RecyclerView.ViewHolder findViewHolder(View view) {
    // Lets the swipe listener map a touched child back to its holder. It needs
    // onAttachedToRecyclerView to have set recyclerView.
    return this.recyclerView.getChildViewHolder(view);
  }
  
  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
    // The swipe distance equals the operate button's layout width, so a row slides just far enough
    // to reveal it. The width must be a fixed size, because MATCH_PARENT and WRAP_CONTENT are
    // negative constants.
    return ((ViewHolder)viewHolder).mLayoutOperate.getLayoutParams().width;
  }
  
  @Override
  public int getItemCount() {
    return (this.jobDetails != null) ? this.jobDetails.size() : 0;
  }
  
  public void setJobDetails(List<JobDetail> jobDetails) {
    // Stores the caller's list itself. Later changes to it appear only after the caller notifies
    // the adapter.
    this.jobDetails = jobDetails;
  }
  
  public void setOperating(boolean operating) {
    this.isOperating = operating;
  }
  
  void setLocatorMode(boolean locatorMode) {
    this.isLocatorMode = locatorMode;
  }
  
  /**
   * Every row can be swiped, whatever its position or mode.
   */
  @Override
  public boolean isSwipeable(int position) {
    return true;
  }
  
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // Built on attach because the listener needs the RecyclerView's context, and findViewHolder
    // needs recyclerView to be set.
    SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
    swipeItemTouchListener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
  }
  
  /**
   * Holds one row's goods card and operate button. ButterKnife fills the fields in the
   * constructor.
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
