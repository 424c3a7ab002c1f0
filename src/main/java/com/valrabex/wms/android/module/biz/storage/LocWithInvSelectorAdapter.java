/*
 * Shows a mixed list of area rows (AreaInv) and locator rows (LocInv) in a RecyclerView and turns
 * taps into EventBus events. Area rows show a fold or unfold icon and the area name and code, and
 * a tap posts ToggleAreaInvEvent. Locator rows show use mode, code, and available and total
 * numbers, and are highlighted when their locator id matches the selected locator. A tap on a
 * locator row builds a new Locator, redraws all rows and posts ChangeLocatorEvent. Callers supply
 * the list and an initial selection through setItems and setSelectedLocator.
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
import com.valrabex.wms.android.event2.ToggleAreaInvEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.AreaInv;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter of locator selector.
 */

class LocWithInvSelectorAdapter extends RecyclerView.Adapter<LocWithInvSelectorAdapter.ViewHolder> {

    private Context context;

    private List<BaseModel> items;

    /**
     * Only its locator id is read when binding. While it is null, no locator row is highlighted.
     */
    private Locator selectedLocator;

    /**
     * Both colors are resolved once in the constructor. normalColor is the primary text color for
     * ordinary rows, and selectedColor is the warning button color for the selected locator row.
     */
    private int normalColor, selectedColor;

    /**
     * This is 10 dp converted for the screen density, for example 20 px at density 2.0. It is
     * applied as the left margin of every row's type label.
     */
    private int leftMarginPx;

    LocWithInvSelectorAdapter(Context context) {
        this.context = context;
        this.leftMarginPx = DensityUtils.dpToPx(context, 10.0F);
        normalColor = this.context.getResources().getColor(R.color.textColorPrimary);
        selectedColor = this.context.getResources().getColor(R.color.btnWarning);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_toggle)
        ImageView mIvToggle;

        @BindView(R.id.tv_type)
        TextView mTvType;

        @BindView(R.id.tv_name)
        TextView mTvName;

        @BindView(R.id.tv_code)
        TextView mTvCode;

        @BindView(R.id.layout_num)
        View mLayoutNum;

        @BindView(R.id.tv_available_num)
        TextView mTvAvailableNum;

        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_loc_with_inv_selector, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder and reads the view's tag on each click. It
        // therefore follows whatever item the recycled holder currently shows.
        holder.itemView.setOnClickListener(v -> onItemClick(v));
        return holder;
    }

    private void onItemClick(View view) {
        // The tag written in onBindViewHolder decides which event is posted. A tag that is neither
        // AreaInv nor LocInv leads to no action.
        Sku item = (Sku) view.getTag();
        if (item instanceof AreaInv) {
            AreaInv areaInv = (AreaInv) item;
            EventBus.getDefault().post(new ToggleAreaInvEvent(areaInv));
        } else if (item instanceof LocInv) {
            LocInv locInv = (LocInv) item;
            // The row's locator id, code, use mode, route priority and area id are copied into a
            // fresh Locator, which becomes the new selection.
            selectedLocator = new Locator();
            selectedLocator.setLocatorId(locInv.getLocatorId());
            selectedLocator.setLocatorCode(locInv.getLocatorCode());
            selectedLocator.setLocatorUseMode(locInv.getLocatorUseMode());
            selectedLocator.setLocatorRoutePriority(locInv.getLocatorRoutePriority());
            selectedLocator.setAreaId(locInv.getAreaId());
            // Every row is redrawn before the event is posted. This makes the previously selected
            // row lose its highlight and the tapped row gain it.
            notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeLocatorEvent(selectedLocator));
        }
    }

    /**
     * The views are not refreshed here, so the highlight changes only on the next bind or notify
     * call.
     */
    void setSelectedLocator(Locator selectedLocator) {
        this.selectedLocator = selectedLocator;
    }

    /**
     * The list reference is stored as given and no notify call is made. Callers must refresh the
     * adapter after changing the list.
     */
    void setItems(List<BaseModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks an area row, and every other item gets type 2. onBindViewHolder casts
        // type-2 items to LocInv.
        if (items.get(position) instanceof AreaInv) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // The cast requires the type label's parent in item_loc_with_inv_selector to be a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mTvType.getLayoutParams();
        if (viewType == 1) {
            AreaInv areaInv = (AreaInv) items.get(position);
            // An expandable, expanded area shows the unfold icon, and an expandable, collapsed
            // area shows the fold icon. A non-expandable area hides the icon with INVISIBLE, which
            // keeps its space.
            if (areaInv.getIsExpandable() && areaInv.getIsExpanded()) {
                params.leftMargin = leftMarginPx;
                holder.mIvToggle.setImageResource(R.mipmap.ic_unfold);
                holder.mIvToggle.setVisibility(View.VISIBLE);
            } else if (areaInv.getIsExpandable()) {
                params.leftMargin = leftMarginPx;
                holder.mIvToggle.setImageResource(R.mipmap.ic_fold);
                holder.mIvToggle.setVisibility(View.VISIBLE);
            } else {
                params.leftMargin = leftMarginPx;
                holder.mIvToggle.setVisibility(View.INVISIBLE);
            }
            holder.mTvType.setLayoutParams(params);
            holder.mTvType.setText(String.format(Locale.getDefault(), "[%s]", context.getResources().getString(R.string.loc_hint_area)));
            holder.mTvName.setText(areaInv.getAreaName());
            holder.mTvCode.setVisibility(View.VISIBLE);
            holder.mTvCode.setText(String.format(Locale.getDefault(), "（%s）", areaInv.getAreaCode()));
            // Only the first row shows the column headings in the number layout. Other area rows
            // remove that layout with GONE.
            if (position == 0) {
                holder.mLayoutNum.setVisibility(View.VISIBLE);
                holder.mTvAvailableNum.setText(R.string.avl_title_available_num);
                holder.mTvTotalNum.setText(R.string.inv_hint_total);
            } else {
                holder.mLayoutNum.setVisibility(View.GONE);
            }
            holder.itemView.setTag(areaInv);
        } else if (viewType == 2) {
            LocInv locInv = (LocInv) items.get(position);
            // Ids are compared ignoring case, so a row with "a01" counts as selected when the
            // selected id is "A01".
            boolean selected = selectedLocator != null && locInv.getLocatorId().equalsIgnoreCase(selectedLocator.getLocatorId());
            params.leftMargin = leftMarginPx;
            holder.mTvType.setLayoutParams(params);
            // INVISIBLE rather than GONE keeps the icon's width, so locator labels line up with
            // area labels.
            holder.mIvToggle.setVisibility(View.INVISIBLE);
            holder.mTvType.setTextColor(selected ? selectedColor : normalColor);
            holder.mTvType.setText(String.format(Locale.getDefault(), "[%s]", LocatorUseMode.getValueByKey(context, locInv.getLocatorUseMode())));
            holder.mTvName.setTextColor(selected ? selectedColor : normalColor);
            holder.mTvName.setText(locInv.getLocatorCode());
            // Locator rows hide the code view because the locator code is already shown in the
            // name view.
            holder.mTvCode.setVisibility(View.GONE);
            holder.mTvAvailableNum.setText(locInv.getAvailableNum());
            holder.mTvTotalNum.setText(locInv.getTotalNum());
            holder.itemView.setTag(locInv);
        }
    }

}
