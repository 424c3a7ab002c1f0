/*
 * Shows preset values as rows, each with a selected or unselected icon, a 1-based number and the
 * value text. Tapping a row flips that value's selected flag in place. Because setValueList keeps
 * the caller's list reference, the caller sees the change directly. After each flip the row is
 * redrawn and a ToggleInvPropExtPropPresetValueSelectedEvent is posted on the default EventBus so
 * that other code can react.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.event2.ToggleInvPropExtPropPresetValueSelectedEvent;
import com.valrabex.wms.android.model.inv.InvPropExtPropDefValue;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class InvPropExtPropPresetValueSelectorAdapter extends RecyclerView.Adapter<InvPropExtPropPresetValueSelectorAdapter.ViewHolder> {
  private Context context;
  
  /**
   * The caller's own list is stored here and is not copied. While it is null the adapter shows no
   * rows.
   */
  private List<InvPropExtPropDefValue> valueList;
  
  InvPropExtPropPresetValueSelectorAdapter(Context context) {
    this.context = context;
  }
  
  /**
   * The item comes from the tag set in onBindViewHolder, so the row must have been bound first.
   * indexOf compares with equals, so the first equal item is the one redrawn. A result of -1, or a
   * null list, skips the redraw, but the event is still posted.
   */
  private void onItemClick(View view) {
    int index;
    InvPropExtPropDefValue invPropExtPropDefValue = (InvPropExtPropDefValue)view.getTag();
    invPropExtPropDefValue.setIsSelected(!invPropExtPropDefValue.getIsSelected());
    List<InvPropExtPropDefValue> list = this.valueList;
    if (list != null) {
      index = list.indexOf(invPropExtPropDefValue);
    } else {
      index = -1;
    } 
    if (index > -1)
      notifyItemChanged(index); 
    EventBus.getDefault().post(new ToggleInvPropExtPropPresetValueSelectedEvent());
  }
  
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    InvPropExtPropDefValue invPropExtPropDefValue = this.valueList.get(position);
    String valueContent = invPropExtPropDefValue.getValueContent();
    boolean isSelected = invPropExtPropDefValue.getIsSelected();
    int imageRes;
    if (isSelected) {
      imageRes = 2131558552;
    } else {
      imageRes = 2131558595;
    } 
    holder.mIvSelect.setImageResource(imageRes);
    // Numbering is 1-based: position 0 shows "1." and position 4 shows "5.".
    holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", Integer.valueOf(position + 1)));
    holder.mTvPresetValue.setText(valueContent);
    // The tag carries the bound item to onItemClick. Holders are reused, so a tap always acts on
    // the item most recently bound to that row.
    holder.itemView.setTag(invPropExtPropDefValue);
  }
  
  @Override
  public InvPropExtPropPresetValueSelectorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(2131493127, parent, false);
    InvPropExtPropPresetValueSelectorAdapter.ViewHolder holder = new InvPropExtPropPresetValueSelectorAdapter.ViewHolder(view);
    // One listener is set per created holder. It reads the item from the tag at click time, not at
    // creation, so it stays correct when the holder is rebound.
    holder.itemView.setOnClickListener(itemView -> onItemClick(itemView));
    return holder;
  }
  
  /**
   * This only stores the reference and does not notify, so callers must call a notify method
   * themselves.
   */
  void setValueList(List<InvPropExtPropDefValue> valueList) {
    this.valueList = valueList;
  }
  
  @Override
  public int getItemCount() {
    List<InvPropExtPropDefValue> list = this.valueList;
    return list == null ? 0 : list.size();
  }
  
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131296579)
    ImageView mIvSelect;
    
    @BindView(2131297697)
    TextView mTvNo;
    
    @BindView(2131297439)
    TextView mTvPresetValue;
    
    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
