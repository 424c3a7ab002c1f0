/*
 * Draws one row per owner, with its name and a checked or unchecked icon, and turns row taps into
 * events. Each row's view carries its bound owner as a tag, and the click listener reads that tag,
 * so a tap reports the owner last bound to that row rather than looking up a position.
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
import com.valrabex.wms.android.event.select.ChangeOwnerEvent;
import com.valrabex.wms.android.model.goods.Owner;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 适配器：货主选择。A tap posts the row's owner as ChangeOwnerEvent; the owner selector decides what
 * a pick means. A row is checked when it is the selected owner (same id, ignoring case) or when
 * the owner itself is flagged selected. The setters do not notify.
 */
class OwnerSelectorAdapter extends RecyclerView.Adapter<OwnerSelectorAdapter.ViewHolder> {

    private final Context context;

    /**
     * Held as given. A null list shows no rows.
     */
    private List<Owner> owners;

    /**
     * Compared by id only. It may be null when nothing is preselected.
     */
    private Owner selectedOwner;

    OwnerSelectorAdapter(Context context) {
        this.context = context;
    }

    void setOwners(List<Owner> owners) {
        this.owners = owners;
    }

    void setSelectedOwner(Owner selectedOwner) {
        this.selectedOwner = selectedOwner;
    }

    @Override
    public int getItemCount() {
        return owners != null ? owners.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_owner_selector, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener is set per holder, at creation; the owner comes from the tag, not the
        // adapter position.
        holder.itemView.setOnClickListener(this::onItemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Owner owner = owners.get(position);
        holder.mTvOwner.setText(owner.getOwnerName());
        // Either source checks the row: an owner flagged selected, or a row whose id matches
        // selectedOwner's id regardless of case, such as "ab" against "AB".
        boolean selected = owner.getIsSelected() || isSelectedOwner(owner);
        holder.mIvSelect.setImageResource(selected ? R.drawable.ic_18dp_select : R.drawable.ic_18dp_unselect);
        // The tag is refreshed on every bind, so a recycled row reports its new owner.
        holder.itemView.setTag(owner);
    }

    private boolean isSelectedOwner(Owner owner) {
        // A selected owner without an id matches no row.
        return selectedOwner != null && selectedOwner.getOwnerId() != null
                && selectedOwner.getOwnerId().equalsIgnoreCase(owner.getOwnerId());
    }

    private void onItemClick(View view) {
        Owner owner = (Owner) view.getTag();
        // A row that was never bound has no tag, and its tap is dropped.
        if (owner == null) {
            return;
        }
        EventBus.getDefault().post(new ChangeOwnerEvent(owner));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_owner)
        TextView mTvOwner;

        @BindView(R.id.iv_select)
        ImageView mIvSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
