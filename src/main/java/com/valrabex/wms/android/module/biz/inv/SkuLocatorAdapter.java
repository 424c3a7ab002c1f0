/*
 * Lists the locators that hold a SKU, one row each, showing the use mode, the locator code and
 * optionally the owner. Each bound row stores its SkuLocator as the row tag. The one click
 * listener per holder reads that tag and, while selection is enabled, posts it on the event bus as
 * a locator change. The list and flags are set from outside, followed by a notify call.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.inv.SkuLocator;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class SkuLocatorAdapter extends RecyclerView.Adapter<SkuLocatorAdapter.ViewHolder> {

    private Context context;

    private List<SkuLocator> locatorList;

    private boolean showOwner;

    private boolean enableSelect;

    SkuLocatorAdapter(Context context) {
        this.context = context;
    }

    void setShowOwner(boolean showOwner) {
        this.showOwner = showOwner;
    }

    void setLocatorList(List<SkuLocator> locatorList) {
        this.locatorList = locatorList;
    }

    void setEnableSelect(boolean enableSelect) {
        this.enableSelect = enableSelect;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not reached before setLocatorList.
        return this.locatorList != null ? this.locatorList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_sku_locator, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(this::onItemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SkuLocator locator = this.locatorList.get(position);
        // The use-mode label is wrapped in square brackets. For example, a label X shows as [X].
        holder.mTvUseMode.setText(String.format(Locale.getDefault(), "[%s]", LocatorUseMode.getValueByKey(this.context, locator.getLocatorUseMode())));
        holder.mTvLocator.setText(locator.getLocatorCode());
        holder.mTvLabelOwner.setVisibility(this.showOwner ? View.VISIBLE : View.GONE);
        holder.mTvOwner.setVisibility(this.showOwner ? View.VISIBLE : View.GONE);
        // The owner text is cleared when hidden, so a recycled row shows no earlier owner.
        holder.mTvOwner.setText(this.showOwner ? locator.getOwnerName() : "");
        // onItemClick reads this tag to know which locator was tapped.
        holder.itemView.setTag(locator);
    }

    /**
     * Posts the tapped row as ChangeLocatorEvent only when selection is enabled and the holder has been
     * bound.
     */
    private void onItemClick(View v) {
        if (!this.enableSelect) {
            return;
        }
        Locator locator = (Locator) v.getTag();
        if (locator == null) {
            return;
        }
        EventBus.getDefault().post(new ChangeLocatorEvent(locator));
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_use_mode)
        TextView mTvUseMode;

        @BindView(R.id.tv_locator)
        TextView mTvLocator;

        @BindView(R.id.tv_label_owner)
        TextView mTvLabelOwner;

        @BindView(R.id.tv_owner)
        TextView mTvOwner;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
