/*
 * Shows serial numbers as numbered, swipeable rows, each with an optional remark area, an optional
 * picture area and an action panel with edit and delete. The list and the display options come
 * through setters, and none of them notify the RecyclerView, so the caller must refresh after any
 * change. Binding stores the serial number in the tags of the row, the picture area and both
 * buttons. The listeners made once per holder read those tags and post picture-edit, edit or
 * delete events on the default EventBus. When attached, the adapter gives itself to a
 * SwipeItemTouchListener as its SwipeAdapter. It reports which rows may swipe, how far they open,
 * and which holder owns a view.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.EditSnPicEvent;
import com.valrabex.wms.android.event.DeleteSerialNumberEvent;
import com.valrabex.wms.android.event.EditSerialNumberEvent;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.inv.SnPicType;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SerialNumberAdapter extends RecyclerView.Adapter<SerialNumberAdapter.ViewHolder> implements
    SwipeItemTouchListener.SwipeAdapter {
  private List<SerialNumber> serialNumbers;

  private Context context;

  /**
   * Set in onAttachedToRecyclerView; findViewHolder needs it to be set.
   */
  private RecyclerView recyclerView;

  private String remarkTitle;

  private boolean showSnRemark = false;

  private boolean showPic = false;

  /**
   * Starts true, which makes every row deletable and swipeable until setReadOnly(false) is called.
   */
  private boolean readOnly = true;

  private boolean editVisible = false;

  public SerialNumberAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    SerialNumber sn = serialNumbers.get(position);

    holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
    // The index and the serial number turn orange when the serial number is flagged illegal,
    // otherwise primary text colour. The remark label and remark text below do the same using the
    // remark flag and secondary colour.
    holder.mTvNo.setTextColor(sn.getIsSnIllegal() ? context.getResources().getColor(R.color.orange):
            context.getResources().getColor(R.color.primary_text));
    holder.mTvSn.setText(sn.getSn());
    holder.mTvSn.setTextColor(sn.getIsSnIllegal() ? context.getResources().getColor(R.color.orange):
            context.getResources().getColor(R.color.primary_text));
    holder.mLayoutSnRemark.setVisibility(showSnRemark ? View.VISIBLE : View.GONE);
    // With no remark title, the label text is cleared to null instead of formatting an empty title
    // into title_sn_remark.
    holder.mTvLabelSnRemark.setText(
        StringUtils.isNotEmpty(remarkTitle) ? context.getString(R.string.title_sn_remark,
            remarkTitle) : null);
    holder.mTvLabelSnRemark.setTextColor(sn.getIsRemarkIllegal() ? context.getResources().getColor(R.color.orange):
            context.getResources().getColor(R.color.secondary_text));
    holder.mTvSnRemark.setText(sn.getSnCustomRemark());
    holder.mTvSnRemark.setTextColor(sn.getIsRemarkIllegal() ? context.getResources().getColor(R.color.orange):
            context.getResources().getColor(R.color.secondary_text));
    holder.mLayoutPic.setVisibility(showPic ? View.VISIBLE : View.GONE);
    // The count is refreshed only while pictures are shown; a hidden panel keeps whatever text it
    // had before. For example, three pictures show label_pic_added_count with 3, while zero
    // pictures or a null list clear the text.
    if (showPic) {
      List<String> picList = sn.getSnPicList();
      int n = picList != null ? picList.size() : 0;
      holder.mTvPicAddedCount.setText(
          n > 0 ? context.getString(R.string.label_pic_added_count, n) : null);
    }

    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayoutOperate.getLayoutParams();
    boolean editable = this.editVisible;
    // A committed, valid serial number can only be deleted when the flag allows it
    boolean deletable = this.readOnly || sn.getIsSnIllegal() || !sn.isCommit();
    holder.mTvEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
    holder.mTvDelete.setVisibility(deletable ? View.VISIBLE : View.GONE);
    // The panel is 112dp wide only when both buttons are visible, and 56dp otherwise, even when
    // neither is visible. getSwipeWidth returns this width, so a row opens as far as its visible
    // buttons need.
    params.width = DensityUtils.dpToPx(context, editable && deletable ? 112.0F : 56.0F);
    holder.mTvEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
    holder.mTvDelete.setVisibility(deletable ? View.VISIBLE : View.GONE);
    // Tags are refreshed on every bind because holders are recycled and the click listeners read
    // the tag at tap time.
    holder.mLayoutPic.setTag(sn);
    holder.mTvEdit.setTag(sn);
    holder.mTvDelete.setTag(sn);
    holder.itemView.setTag(sn);
  }

  @Override
  public SerialNumberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.item_sn_picture_list, parent, false);
    SerialNumberAdapter.ViewHolder holder = new SerialNumberAdapter.ViewHolder(view);
    // Posts the tagged serial number together with the key of SnPicType.SN as the picture type.
    holder.mLayoutPic.setOnClickListener(v -> EventBus.getDefault().post(
        new EditSnPicEvent((SerialNumber) v.getTag(), SnPicType.SN.key)));
    holder.mTvEdit.setOnClickListener(v -> {
      SerialNumber sn = (SerialNumber) v.getTag();
      EventBus.getDefault().post(new EditSerialNumberEvent(sn));
    });
    holder.mTvDelete.setOnClickListener(v -> {
      SerialNumber sn = (SerialNumber) v.getTag();
      EventBus.getDefault().post(new DeleteSerialNumberEvent(sn));
    });
    return holder;
  }

  public void setRemarkTitle(String remarkTitle) {
    this.remarkTitle = remarkTitle;
  }

  public void setShowSnRemark(boolean showSnRemark) {
    this.showSnRemark = showSnRemark;
  }

  public void setShowPic(boolean showPic) {
    this.showPic = showPic;
  }

  public void setSerialNumbers(List<SerialNumber> serialNumbers) {
    this.serialNumbers = serialNumbers;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public void setEditVisible(boolean editVisible) {
    this.editVisible = editVisible;
  }

  @Override
  public int getItemCount() {
    return serialNumbers == null ? 0 : serialNumbers.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);

    this.recyclerView = recyclerView;
    // The swipe listener is built with this adapter as its SwipeAdapter and registered with it
    // through registerAdapterObserver, then added to the RecyclerView as an item touch listener.
    SwipeItemTouchListener listener = new SwipeItemTouchListener(
            recyclerView.getContext(), this);
    listener.registerAdapterObserver(this);
    this.recyclerView.addOnItemTouchListener(listener);
  }

  @Override
  public RecyclerView.ViewHolder findViewHolder(View v) {
    // Maps a touched child view to its holder; this works only after onAttachedToRecyclerView has
    // stored recyclerView.
    return recyclerView.getChildViewHolder(v);
  }

  @Override
  public boolean isSwipeable(int position) {
    // Follows the same rule as deletable in onBindViewHolder, except that a visible edit button
    // also makes every row swipeable.
    if (this.editVisible || this.readOnly) return true;
    // A missing list and out-of-range positions are never swipeable, such as 5 in a five-item list
    // or -1 for a holder with no position.
    if (serialNumbers == null || position < 0 || position > serialNumbers.size() - 1) return false;
    SerialNumber sn = this.serialNumbers.get(position);
    return sn != null && (sn.getIsSnIllegal() || !sn.isCommit());
  }

  @Override
  public int getSwipeWidth(RecyclerView.ViewHolder vh) {
    // Returns the width in pixels set during the last bind; any other holder type gets 0, meaning
    // no swipe distance.
    if (vh instanceof SerialNumberAdapter.ViewHolder) {
      return ((SerialNumberAdapter.ViewHolder) vh).mLayoutOperate.getLayoutParams().width;
    }
    return 0;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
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

    @BindView(R.id.layout_pic)
    View mLayoutPic;

    @BindView(R.id.tv_add_pic)
    TextView mTvAddPic;

    @BindView(R.id.tv_pic_added_count)
    TextView mTvPicAddedCount;

    @BindView(R.id.tv_edit)
    View mTvEdit;

    @BindView(R.id.tv_delete)
    View mTvDelete;

    @BindView(R.id.layout_operate)
    View mLayoutOperate;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
