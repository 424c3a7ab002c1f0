/*
 * Shows module groups as a vertical list where each row has a translated group title, a nested
 * three-column grid of that group's modules, and a divider. The caller supplies the list through
 * setGroups. onCreateViewHolder prepares the nested grid once per row view. onBindViewHolder then
 * gives that grid a fresh AllModuleAdapter filled with the group's modules and the shared
 * selectable flag.
 */
package com.valrabex.wms.android.module.biz.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.util.ModuleResourceUtil;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.util.List;

class ModuleGroupAdapter extends RecyclerView.Adapter<ModuleGroupAdapter.ViewHolder> {

    private Context context;

    private List<ModuleGroup> groups;

    private int spacingHorizontal, spacingVertical;

    private boolean selectable;

    ModuleGroupAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
        // Spacing is resolved to whole pixels once here and reused for every nested grid's
        // decoration.
        this.spacingHorizontal = context.getResources().getDimensionPixelOffset(R.dimen.pt50);
        this.spacingVertical = this.context.getResources().getDimensionPixelOffset(R.dimen.pt20);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_module_group, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        // The layout manager and spacing decoration are set here, not in onBindViewHolder.
        // Recycled holders are bound many times, and each addItemDecoration call would add another
        // layer of spacing.
        holder.mRvModuleList.setLayoutManager(new GridLayoutManager(context, 3));
        holder.mRvModuleList.setHasFixedSize(true);
        holder.mRvModuleList.addItemDecoration(new GridSpacingDecoration(spacingHorizontal, spacingVertical));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModuleGroup group = groups.get(position);

        holder.mTvGroup.setText(ModuleResourceUtil.getStringId(context, group.getName()));

        holder.moduleAdapter = new AllModuleAdapter(context, 3);
        holder.moduleAdapter.setData(group.getModuleList(), false);
        holder.moduleAdapter.setSelectMode(selectable);
        holder.mRvModuleList.setAdapter(holder.moduleAdapter);
        // Only the last row hides its divider; with four groups, positions 0 to 2 show it and
        // position 3 does not.
        holder.mViewDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    void setGroups(List<ModuleGroup> data) {
        // Stores the reference only; no change is notified, so the caller must trigger a refresh.
        this.groups = data;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_module_group)
        TextView mTvGroup;

        @BindView(R.id.rv_module_list)
        RecyclerView mRvModuleList;

        @BindView(R.id.view_divider)
        View mViewDivider;

        AllModuleAdapter moduleAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
