/*
 * Renders the activity's flat area list as rows and turns row taps into EventBus events. The
 * activity sets the list and the selected area, then calls notifyDataSetChanged. onBindViewHolder
 * colours the selected row, sets the expand arrow and hides type and code for unlimited and cross
 * rows. Taps post ToggleAreaEvent for expandable top-level rows and ChangeAreaEvent for picks,
 * which the activity's subscribers handle.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * 多级选区器列表适配器
 *
 */

class ComplexAreaSelectorAdapter extends RecyclerView.Adapter<ComplexAreaSelectorAdapter.ViewHolder> {
    
    @NonNull
    private Context context;
    
    @Nullable
    private List<Area> areas;
    
    @Nullable
    private Area selectedArea;
    
    private int indentPx; // 缩进
    
    private int normalColor;
    
    private int selectedColor;
    
    ComplexAreaSelectorAdapter(@NonNull Context context) {
        this.context = context;
        
        // An indent of 10 dp converted to pixels, used as the left margin of the type label.
        indentPx = DensityUtils.dpToPx(context, 10.0F);
        normalColor = this.context.getResources().getColor(R.color.silver);
        selectedColor = this.context.getResources().getColor(R.color.colorAccent);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // 创建库区条目视图持有者
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_complex_area_selector_area_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The tapped Area is read from the row's tag, set in onBindViewHolder, so the listener
        // does not track positions.
        holder.itemView.setOnClickListener(view -> onItemClick(view));
        
        return holder;
    }
    
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        // 绑定库区条目
        
        int viewType = viewHolder.getItemViewType();
        
        Area area = areas.get(position);
        // With no selection, only row 0 is highlighted, which is the unlimited row when that
        // placeholder is enabled. Otherwise only a row equal to selectedArea is coloured.
        boolean selected = true;
        if (selectedArea == null) {
            if (position != 0) {
                selected = false;
            }
        } else {
            selected = selectedArea.equals(area);
        }
        
        LinearLayout.LayoutParams typeLayoutParams = (LinearLayout.LayoutParams) viewHolder.mTvType.getLayoutParams();
        // Every branch sets both the margin and the toggle visibility, because a recycled holder
        // keeps the state of its previous row.
        if (2 == viewType) {
            // 子库区，缩进
            typeLayoutParams.leftMargin = indentPx;
            viewHolder.mIvToggle.setVisibility(View.INVISIBLE);
        } else if (area.getIsExpandable() && area.getIsExpanded()) {
            // 已展开
            typeLayoutParams.leftMargin = indentPx;
            viewHolder.mIvToggle.setImageResource(R.drawable.ic_arrow_down_white_px);
            viewHolder.mIvToggle.setVisibility(View.VISIBLE);
        } else if (area.getIsExpandable()) {
            // 可展开且未展开
            typeLayoutParams.leftMargin = indentPx;
            viewHolder.mIvToggle.setImageResource(R.drawable.ic_arrow_right_white_px);
            viewHolder.mIvToggle.setVisibility(View.VISIBLE);
        } else {
            // 无法展开
            typeLayoutParams.leftMargin = indentPx;
            viewHolder.mIvToggle.setVisibility(View.INVISIBLE);
        }
        
        // Placeholder rows show only their name: the type text is cleared and the code is hidden.
        if (Area.isUnlimitedArea(area.getAreaId()) || Area.isCrossArea(area.getAreaId())) {
            // 不限 / 跨库
            
            viewHolder.mTvType.setLayoutParams(typeLayoutParams);
            viewHolder.mTvType.setText(null);
            
            viewHolder.mTvName.setTextColor(selected ? selectedColor : normalColor);
            viewHolder.mTvName.setText(area.getAreaName());
            
            viewHolder.mTvCode.setVisibility(View.GONE);
            
        } else {
            
            viewHolder.mTvType.setLayoutParams(typeLayoutParams);
            viewHolder.mTvType.setTextColor(selected ? selectedColor : normalColor);
            viewHolder.mTvType.setText(String.format(Locale.getDefault(), "[%s]", area.getAreaType(context)));
            
            viewHolder.mTvName.setTextColor(selected ? selectedColor : normalColor);
            viewHolder.mTvName.setText(area.getAreaName());
            
            viewHolder.mTvCode.setTextColor(selected ? selectedColor : normalColor);
            viewHolder.mTvCode.setText(String.format(Locale.getDefault(), "（%s）", area.getAreaCode()));
            // Visibility is set again, because a recycled holder may last have shown a placeholder
            // row with its code hidden.
            viewHolder.mTvCode.setVisibility(View.VISIBLE);
            
        }
        
        viewHolder.itemView.setTag(area);
    }
    
    @Override
    public int getItemViewType(int position) {
        // 匹配视图类型：1 为库区，2 为子库区
        
        Area area = areas.get(position);
        int viewType;
        // Any row with a parent id gets type 2, which onBindViewHolder draws without an arrow.
        if (StringUtils.isEmpty(area.getParentId())) {
            viewType = 1;
        } else {
            viewType = 2;
        }
        
        return viewType;
    }
    
    /**
     * 设置底库区数据源
     */
    void setAreas(@Nullable List<Area> areas) {
        this.areas = areas;
    }
    
    /**
     * 设置选中的库区
     */
    void setSelectedArea(@Nullable Area selectedArea) {
        this.selectedArea = selectedArea;
    }
    
    /**
     * 返回底库区数量
     */
    @Override
    public int getItemCount() {
        // Before setAreas is called, or after a failed first load, the list is null and no rows
        // are shown.
        return areas == null ? 0 : areas.size();
    }
    
    private void onItemClick(@NonNull View view) {
        // 处理条目点击
        
        Area area = (Area) view.getTag();
        
        // Expandable top-level rows are toggled by the activity. Children and placeholders are
        // selected, and their ChangeAreaEvent closes the page. Other top-level rows ignore clicks.
        if (StringUtils.isEmpty(area.getParentId()) && area.getIsExpandable()) {
            // 区且可以展开，展开 / 收起
            EventBus.getDefault().post(new ToggleAreaEvent(area));
        } else if (StringUtils.isNotEmpty(area.getParentId()) || Area.isUnlimitedArea(area.getAreaId()) ||
                Area.isCrossArea(area.getAreaId())) {
            // 子库区/不限/跨库，选中
            selectedArea = area;
            // Redraws all rows so the highlight moves before the event is posted.
            notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeAreaEvent(area));
        }
    }
    
    /**
     * 列表项的视图持有者
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        
        @BindView (R.id.iv_toggle)
        ImageView mIvToggle;
    
        @BindView (R.id.tv_type)
        TextView mTvType;
    
        @BindView (R.id.tv_name)
        TextView mTvName;
    
        @BindView (R.id.tv_code)
        TextView mTvCode;
        
        ViewHolder(View itemView) {
            super(itemView);
    
            // Fills the four annotated fields from the row view by their ids.
            ButterKnife.bind(this, itemView);
            
        }
    }
    
}
