/*
 * Shows a list of SerialNumber items as rows in a RecyclerView. The rows are numbered in
 * descending order, and an illegal serial number is drawn in red. A row can show an optional
 * custom remark and a spinning loading icon while the item is submitting. Row clicks and clicks on
 * the operate area are posted to EventBus as edit-remark and delete events. Each view holder's tag
 * links these clicks back to the item bound to it. When the adapter is attached to a RecyclerView,
 * it installs a SwipeItemTouchListener and answers that listener's questions about swipe width and
 * whether a row can be swiped.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.EditSnCustomRemarkEvent;
import com.valrabex.wms.android.event.DeleteSerialNumberEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class BulkSerialNumberAdapter extends RecyclerView.Adapter<BulkSerialNumberAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

  /**
   * Set only in onAttachedToRecyclerView. findViewHolder() depends on it, so it is used only after
   * attachment.
   */
  private RecyclerView recyclerView;

  private Context context;

  private List<SerialNumber> serialNumbers;

  private boolean swipeEnabled;

  private boolean showSnRemark;

  private String remarkLabel;

  /**
   * Swiping starts enabled and remarks start hidden. The item list starts null, which
   * getItemCount() treats as empty.
   */
  BulkSerialNumberAdapter(Context context) {
    this.swipeEnabled = true;
    this.showSnRemark = false;
    this.context = context;
  }

  /**
   * Rotates a full turn around the view's centre once per second, repeating forever. The linear
   * interpolator keeps the speed constant.
   */
  private Animation createLoadingAnimation() {
    Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setDuration(1000);
    animation.setInterpolator(new LinearInterpolator());
    return animation;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    SerialNumber serialNumber = serialNumbers.get(position);
    // Rows are numbered from the end: with 5 items, position 0 shows "5." and position 4 shows
    // "1.".
    int i = getItemCount() - position;
    holder.mTvNo.setText(String.format("%s.", i));
    // Illegal serial numbers use the red color for all their text, and valid ones use the normal
    // text colors.
    holder.mTvNo.setTextColor(serialNumber.getIsSnIllegal() ? context.getResources().getColor(R.color.c_ff3333) : context.getResources().getColor(R.color.c_323232));
    holder.mTvSn.setText(serialNumber.getSn());
    holder.mTvSn.setTextColor(serialNumber.getIsSnIllegal() ? context.getResources().getColor(R.color.c_ff3333) : context.getResources().getColor(R.color.c_323232));
    // The remark row needs both the adapter-wide flag and a non-empty remark on this item;
    // otherwise it is GONE.
    holder.mLayoutSnRemark.setVisibility(showSnRemark && StringUtils.isNotEmpty(serialNumber.getSnCustomRemark()) ? View.VISIBLE : View.GONE);
    // An empty label gives null text, which clears any label left on a recycled holder.
    holder.mTvLabelSnRemark.setText(StringUtils.isNotEmpty(remarkLabel) ? context.getString(R.string.gc_format_remark, remarkLabel) : null);
    holder.mTvLabelSnRemark.setTextColor(serialNumber.getIsSnIllegal() ? context.getResources().getColor(R.color.c_ff3333) : context.getResources().getColor(R.color.c_656871));
    holder.mTvSnRemark.setText(serialNumber.getSnCustomRemark());
    holder.mTvSnRemark.setTextColor(serialNumber.getIsSnIllegal() ? context.getResources().getColor(R.color.c_ff3333) : context.getResources().getColor(R.color.c_656871));
    if (serialNumber.isSubmitting()) {
      holder.mIvLoading.setVisibility(View.VISIBLE);
      // A holder that is already spinning reuses its animation rather than getting a new one on
      // every rebind.
      Animation animation = holder.mIvLoading.getAnimation();
      if (animation == null) animation = createLoadingAnimation();
      holder.mIvLoading.setAnimation(animation);
      animation.start();
    } else {
      // When the item is not submitting, the animation is reset and removed, so a recycled holder
      // does not keep spinning for a row that is idle.
      holder.mIvLoading.setVisibility(View.GONE);
      Animation animation = holder.mIvLoading.getAnimation();
      if (animation != null) animation.reset();
      holder.mIvLoading.setAnimation(null);
      holder.mIvLoading.destroyDrawingCache();
    }
    // Tags are set on every bind because holders are recycled, and the click listeners created
    // once in onCreateViewHolder read the current item from these tags.
    holder.itemView.setTag(serialNumber);
    holder.mLayoutOperate.setTag(serialNumber);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The parent is passed only for layout parameters; the RecyclerView adds the row to itself.
    View view = LayoutInflater.from(context).inflate(R.layout.list_item_sn, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // A row click posts EditSnCustomRemarkEvent. A click on the operate area posts
    // DeleteSerialNumberEvent.
    holder.itemView.setOnClickListener(v -> {
      SerialNumber serialNumber = (SerialNumber) v.getTag();
      EventBus.getDefault().post(new EditSnCustomRemarkEvent(serialNumber));
    });
    holder.mLayoutOperate.setOnClickListener(v -> {
      SerialNumber serialNumber = (SerialNumber) v.getTag();
      EventBus.getDefault().post(new DeleteSerialNumberEvent(serialNumber));
    });
    return holder;
  }

  void setSwipeEnabled(boolean swipeEnabled) {
    this.swipeEnabled = swipeEnabled;
  }

  void setShowSnRemark(boolean showSnRemark) {
    this.showSnRemark = showSnRemark;
  }

  /**
   * The list is stored by reference, not copied, so changes to the caller's list are seen on the
   * next bind. A null list gives zero items.
   */
  void setSerialNumbers(List<SerialNumber> serialNumbers) {
    this.serialNumbers = serialNumbers;
  }

  void setRemarkLabel(String remarkLabel) {
    this.remarkLabel = remarkLabel;
  }

  @Override
  public int getItemCount() {
    return serialNumbers == null ? 0 : serialNumbers.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // A new swipe listener is created and added each time the adapter is attached, and it
    // registers itself to observe this adapter's data changes.
    SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
    swipeItemTouchListener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
  }

  @Override
  public RecyclerView.ViewHolder findViewHolder(View view) {
    // Used by the swipe listener to map a touched child view back to its holder.
    return recyclerView.getChildViewHolder(view);
  }

  @Override
  public boolean isSwipeable(int position) {
    // The position is ignored, so the one flag enables or disables swiping for every row.
    return swipeEnabled;
  }

  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder holder) {
    // The swipe distance is the declared layout width of the operate area. A holder of any other
    // type gets 0.
    return holder instanceof ViewHolder ? ((ViewHolder) holder).mLayoutOperate.getLayoutParams().width : 0;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are filled by ButterKnife.bind in the constructor, through the matching
     * BulkSerialNumberAdapter$ViewHolder_ViewBinding class.
     */
    @BindView(R.id.tv_no)
    TextView mTvNo;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.layout_sn_remark)
    View mLayoutSnRemark;
    @BindView(R.id.tv_label_sn_remark)
    TextView mTvLabelSnRemark;
    @BindView(R.id.tv_sn_remark)
    TextView mTvSnRemark;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.layout_operate)
    View mLayoutOperate;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
