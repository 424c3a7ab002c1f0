/*
 * Shows suppliers in a RecyclerView as numbered rows and turns row clicks into EventBus events.
 * setSuppliers keeps the caller's list reference, and none of the setters calls notify, so the
 * caller must refresh the adapter after using them. In select mode, a click flips the supplier's
 * selected flag, redraws that one row and posts ToggleSupplierSelectedEvent. Otherwise, a click
 * posts ChangeSupplierEvent carrying the clicked supplier.
 */
package com.valrabex.wms.android.module.biz.goods;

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
import com.valrabex.wms.android.event.select.ChangeSupplierEvent;
import com.valrabex.wms.android.event.select.ToggleSupplierSelectedEvent;
import com.valrabex.wms.android.model.goods.Supplier;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class SupplierSelectorAdapter extends RecyclerView.Adapter<SupplierSelectorAdapter.ViewHolder> {
  private List<Supplier> suppliers;
  private Context context;
  /**
   * Chooses the full name over the short name for the row text; it is read only in
   * onBindViewHolder, so rows already shown keep their text until rebound.
   */
  private boolean showFullName = false;
  // 选择模式
  private boolean selectMode = false;

  SupplierSelectorAdapter(Context context) {
    this.context = context;
  }

  private void onItemClicked(View view) {
    Supplier supplier = (Supplier) view.getTag();
    // The flag is flipped on the Supplier object itself, so the list held by the caller sees the
    // change. ToggleSupplierSelectedEvent is posted after every toggle.
    if (selectMode) { // 支持多选
      supplier.setIsSelected(!supplier.getIsSelected());
      // indexOf matches by equals, so the row redrawn is the first element equal to the clicked
      // supplier; a null list or -1 skips the redraw, but the event is still posted.
      int index = -1;
      if (suppliers != null) index = suppliers.indexOf(supplier);
      if (index > -1) notifyItemChanged(index);
      EventBus.getDefault().post(new ToggleSupplierSelectedEvent());
    } else {
      EventBus.getDefault().post(new ChangeSupplierEvent(supplier));
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Supplier supplier = suppliers.get(position);
    holder.mIvSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    holder.mIvSelect.setImageResource(
        supplier.getIsSelected() ? 2131558552 : 2131558595
    );
    // Numbering is 1-based: position 0 shows "1." and position 4 shows "5.".
    holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
    holder.mTvSupplier.setText(showFullName ? supplier.getSupplierFullName() : supplier.getSupplierName());
    // The tag carries the supplier to onItemClicked and is reset on every bind, so a recycled row
    // reports the supplier it currently shows.
    holder.itemView.setTag(supplier);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(2131493336, parent, false);
    ViewHolder holderView = new ViewHolder(view);
    // Set once per holder rather than per bind; the supplier is read from the tag at click time.
    holderView.itemView.setOnClickListener(v -> onItemClicked(v));
    return holderView;
  }

  void setShowFullName(boolean showFullName) {
    this.showFullName = showFullName;
  }

  void setSuppliers(List<Supplier> suppliers) {
    this.suppliers = suppliers;
  }

  void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows, so the adapter can be attached before setSuppliers is
    // called.
    return this.suppliers == null ? 0 : this.suppliers.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_select)
    ImageView mIvSelect;
    @BindView(R.id.tv_no)
    TextView mTvNo;
    @BindView(R.id.tv_supplier)
    TextView mTvSupplier;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
