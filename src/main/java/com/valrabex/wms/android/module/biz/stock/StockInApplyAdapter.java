/*
 * Shows a list of StockInApply records in a RecyclerView and reports taps by posting events to the
 * default EventBus. onBindViewHolder writes each row from its record and stores the record as the
 * row's tag. The click and long-click listeners are set once per holder and read that tag at tap
 * time, so a recycled row reports the record it currently shows. The setters only change fields
 * without notifying, so new items or flags appear after the caller triggers a rebind.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.ToggleStockInApplySelectedEvent;
import com.valrabex.wms.android.event.stockin.SelectStockInApplyEvent;
import com.valrabex.wms.android.event.stockin.ToggleStockInApplyMultiSelectEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class StockInApplyAdapter extends RecyclerView.Adapter<StockInApplyAdapter.ViewHolder> {

  private Context context;
  private List<StockInApply> items;
  /**
   * Row flags read in onBindViewHolder and onItemClicked. selectable shows the select icon, and
   * together with readOnly false it makes a tap toggle selection instead of posting
   * SelectStockInApplyEvent.
   */
  private boolean showOwner = false;
  private boolean selectable = false;
  private boolean readOnly = false;

  StockInApplyAdapter(Context context) {
    this.context = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    // The row is inflated against parent for its layout params but not attached, since
    // RecyclerView attaches item views itself.
    View view = LayoutInflater.from(context).inflate(2131493315, parent, false);
    ViewHolder holder = new ViewHolder(view);
    holder.itemView.setOnClickListener(this::onItemClicked);
    // Posts a ToggleStockInApplyMultiSelectEvent and returns true, which consumes the long press so no click
    // follows it.
    holder.itemView.setOnLongClickListener(view1 -> {
      StockInApply apply = (StockInApply) view1.getTag();
      EventBus.getDefault().post(new ToggleStockInApplyMultiSelectEvent(apply));
      return true;
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    StockInApply apply = items.get(position);
    holder.mIvSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);
    // The icon is chosen from isSelected and is set even when selectable is false and the icon is
    // hidden.
    holder.mIvSelect.setImageResource(apply.getIsSelected() ? 2131558552 : 2131558595);
    holder.mTvExtApplyCode.setText(apply.getExtApplyCode());
    // The locator label hides when StringUtils reports the code empty. The code text is still set,
    // so the view then shows that empty value.
    holder.mTvLabelApplyLocator.setVisibility(StringUtils.isEmpty(apply.getLocatorCode()) ? View.GONE : View.VISIBLE);
    holder.mTvApplyLocator.setText(apply.getLocatorCode());
    holder.mTvApplyType.setText(StockInApplyType.getValueByKey(context, apply.getApplyType()));
    holder.mTvSplit.setVisibility(showOwner ? View.VISIBLE : View.GONE);
    holder.mTvOwner.setVisibility(showOwner ? View.VISIBLE : View.GONE);
    // Text is set to null when owners are hidden, so a recycled row never keeps a previous
    // record's owner.
    holder.mTvOwner.setText(showOwner ? apply.getOwnerName() : null);
    holder.mTvApplyStatus.setText(apply.getApplyStatus());
    // The supplier is visible only when the apply type equals PURCHASE.key. Its text is set either
    // way.
    holder.mTvSupplier.setVisibility(apply.getApplyType() != StockInApplyType.PURCHASE.key ? View.GONE : View.VISIBLE);
    holder.mTvSupplier.setText(apply.getSupplierName());
    holder.itemView.setTag(apply);
  }

  @Override
  public int getItemCount() {
    // Before setItems, or after setItems(null), the list reports zero rows.
    return items == null ? 0 : items.size();
  }

  /**
   * Keeps the caller's list reference itself and does not notify the RecyclerView, so a later
   * notifyDataSetChanged is needed before the rows change.
   */
  void setItems(List<StockInApply> items) {
    this.items = items;
  }

  void setShowOwner(boolean show) {
    showOwner = show;
  }

  void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  private void onItemClicked(View view) {
    StockInApply apply = (StockInApply) view.getTag();
    // Selection toggles only when rows are selectable and not read-only, followed by a full redraw
    // and a ToggleStockInApplySelectedEvent event. Every other tap, including a read-only one in selectable
    // mode, posts a SelectStockInApplyEvent.
    if (selectable && !readOnly) {
      apply.setIsSelected(!apply.getIsSelected());
      // notifyDataSetChanged rebinds every row, since only the tapped record, not its position, is
      // at hand. The rebind redraws the select icon from the flipped flag.
      notifyDataSetChanged();
      EventBus.getDefault().post(new ToggleStockInApplySelectedEvent(apply));
    } else {
      EventBus.getDefault().post(new SelectStockInApplyEvent(apply));
    }
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_select)
    ImageView mIvSelect;
    @BindView(R.id.tv_ext_apply_code)
    TextView mTvExtApplyCode;
    @BindView(R.id.tv_label_apply_locator)
    TextView mTvLabelApplyLocator;
    @BindView(R.id.tv_apply_locator)
    TextView mTvApplyLocator;
    @BindView(R.id.tv_apply_type)
    TextView mTvApplyType;
    @BindView(R.id.tv_split)
    TextView mTvSplit;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    @BindView(R.id.tv_apply_status)
    TextView mTvApplyStatus;
    @BindView(R.id.tv_supplier)
    TextView mTvSupplier;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
