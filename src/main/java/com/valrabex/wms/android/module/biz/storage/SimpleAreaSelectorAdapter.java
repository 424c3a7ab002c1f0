/*
 * Shows a flat list of Area rows. Top-level categories and the unlimited and cross areas are view
 * type 1, and areas with a parent id are type 2. Each bind stores the Area in the row's tag, and
 * the shared click listener reads it back from there. The only mutable state is selectedAreaId. It
 * is set by setSelectedAreaId or by a click, and it decides both row colours and whether a click
 * posts an event. setAreas and setSelectedAreaId do not notify the adapter, so their changes show
 * only after the caller triggers a rebind.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event4.ChangeAreaEvent;
import com.valrabex.wms.android.event4.ToggleAreaEvent;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.Area;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists areas for selection. A selection that ends posts ChangeAreaEvent, and a tap on an expandable
 * top-level category posts ToggleAreaEvent instead. Ids are compared ignoring case.
 */
class SimpleAreaSelectorAdapter extends RecyclerView.Adapter<SimpleAreaSelectorAdapter.ViewHolder> {

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the matching
     * ViewBinding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_toggle)
        ImageView mIvToggle;

        @BindView(R.id.tv_type)
        TextView mTvType;

        @BindView(R.id.tv_name)
        TextView mTvName;

        @BindView(R.id.tv_code)
        TextView mTvCode;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private Context context;
    private List<Area> areas;

    /**
     * Null means no area is selected yet, and every comparison against it ignores case.
     */
    private String selectedAreaId;
    /**
     * Converted once from 10dp, so rows are not measured per bind.
     */
    private int indentPx;

    /**
     * Both colours are resolved once here and reused by every bind.
     */
    private int normalColor;
    private int selectedColor;

    SimpleAreaSelectorAdapter(Context context) {
        this.context = context;
        this.indentPx = DensityUtils.dpToPx(context, 10f);

        this.normalColor = this.context.getResources().getColor(2131099695);
        this.selectedColor = this.context.getResources().getColor(2131099719);
    }

    /**
     * There are three outcomes. Unlimited or cross areas always become selected and post. A
     * top-level category posts a toggle only if it is expandable, and leaves the selection
     * untouched. A child posts only when its id differs from the selection, so with selectedAreaId
     * "a1", tapping a child with id "A1" does nothing.
     */
    private void onItemClick(View v) {
        // 回调点击事件
        Area area = (Area) v.getTag();

        // Unlimited and cross areas post ChangeAreaEvent on every tap, even when they are already
        // selected.
        if (Area.isUnlimitedArea(area.getAreaId()) || Area.isCrossArea(area.getAreaId())) {
            // 不限区域或跨区域，选择结束
            this.selectedAreaId = area.getAreaId();
            // Every row's colour depends on selectedAreaId, so the whole list is rebound rather
            // than only the tapped row.
            this.notifyDataSetChanged();

            EventBus.getDefault().post(new ChangeAreaEvent(area));
            return;
        }

        if (StringUtils.isEmpty(area.getParentId())) {
            if (!area.getIsExpandable()) {
                // 不可展开的分类，不处理点击
                return;
            }

            // 顶级分类，选择未结束
            EventBus.getDefault().post(new ToggleAreaEvent(area));
        } else if (this.selectedAreaId == null || !area.getAreaId().equalsIgnoreCase(this.selectedAreaId)) {
            // 选中的区域发生改变，选择结束
            this.selectedAreaId = area.getAreaId();
            this.notifyDataSetChanged();

            EventBus.getDefault().post(new ChangeAreaEvent(area));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(2131492948, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // The listener is attached once per holder and finds the Area through the tag, so a
        // recycled holder always reports the area it was last bound to.
        holder.itemView.setOnClickListener(v -> SimpleAreaSelectorAdapter.this.onItemClick(v));

        return holder;
    }

    void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    void setSelectedAreaId(String areaId) {
        this.selectedAreaId = areaId;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder and getItemViewType are not called
        // before setAreas.
        return this.areas == null ? 0 : this.areas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        Area area = this.areas.get(position);
        // An id match highlights a row only if the selection is an unlimited or cross id or the
        // row has a parent. A top-level category that shares the selected id stays unhighlighted.
        // equalsIgnoreCase(null) is false, so this match never succeeds while no id is held.
        boolean selected = (Area.isUnlimitedArea(this.selectedAreaId)
                && area.getAreaId().equalsIgnoreCase(this.selectedAreaId))
                || (Area.isCrossArea(this.selectedAreaId)
                && area.getAreaId().equalsIgnoreCase(this.selectedAreaId))
                || (StringUtils.isNotEmpty(area.getParentId())
                && area.getAreaId().equalsIgnoreCase(this.selectedAreaId));

        // This is the view's own params object. It is edited in place and set back further down so
        // the new margin is applied.
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) holder.mTvType.getLayoutParams();

        // Every branch sets the same indentPx margin, so the branches differ only in the toggle
        // icon. INVISIBLE keeps the icon's space so the text of all rows lines up.
        if (2 == viewType) {
            ps.leftMargin = this.indentPx;

            holder.mIvToggle.setVisibility(View.INVISIBLE);
        } else if (area.getIsExpandable() && area.getIsExpanded()) {
            ps.leftMargin = this.indentPx;

            holder.mIvToggle.setImageResource(2131558417);
            holder.mIvToggle.setVisibility(View.VISIBLE);
        } else if (area.getIsExpandable()) {
            ps.leftMargin = this.indentPx;

            holder.mIvToggle.setImageResource(2131558419);
            holder.mIvToggle.setVisibility(View.VISIBLE);
        } else {
            ps.leftMargin = this.indentPx;

            holder.mIvToggle.setVisibility(View.INVISIBLE);
        }

        // These rows have no type or code. The code view is GONE here and explicitly made VISIBLE
        // in the other branch, because holders are recycled between both kinds of row.
        if (Area.isUnlimitedArea(area.getAreaId()) || Area.isCrossArea(area.getAreaId())) {
            holder.mTvType.setLayoutParams(ps);
            holder.mTvType.setText(null);

            holder.mTvName.setTextColor(selected ? this.selectedColor : this.normalColor);
            holder.mTvName.setText(area.getAreaName());

            holder.mTvCode.setVisibility(View.GONE);
        } else {
            holder.mTvType.setLayoutParams(ps);
            holder.mTvType.setTextColor(selected ? this.selectedColor : this.normalColor);
            // The area type is wrapped in square brackets, for example "[type]".
            holder.mTvType.setText(String.format(Locale.getDefault(), "[%s]", area.getAreaType(this.context)));

            holder.mTvName.setTextColor(selected ? this.selectedColor : this.normalColor);
            holder.mTvName.setText(area.getAreaName());

            holder.mTvCode.setVisibility(View.VISIBLE);
            holder.mTvCode.setTextColor(selected ? this.selectedColor : this.normalColor);
            // The code is wrapped in full-width parentheses, so code A01 shows as "（A01）".
            holder.mTvCode.setText(String.format(Locale.getDefault(), "（%s）", area.getAreaCode()));
        }

        // onItemClick reads this tag, so a click always resolves to the area most recently bound
        // here.
        holder.itemView.setTag(area);
    }

    /**
     * The unlimited and cross checks make those areas type 1 even if they carry a parent id.
     */
    @Override
    public int getItemViewType(int position) {
        Area area = this.areas.get(position);

        // 1：顶级分类、不限区域或跨区域；2：子区域
        return StringUtils.isEmpty(area.getParentId())
                || Area.isUnlimitedArea(area.getAreaId())
                || Area.isCrossArea(area.getAreaId()) ? 1 : 2;
    }

}
