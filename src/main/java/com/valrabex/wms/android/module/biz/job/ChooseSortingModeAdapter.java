/*
 * RecyclerView adapter that shows the rows of the sorting mode list and turns taps into EventBus
 * events. Rows marked as having children post a toggle event, and the activity then expands or
 * collapses them in the list this adapter holds. Other rows post a submit event carrying a parent
 * row and the tapped row. mSelected remembers the last toggled row and stands in as the parent
 * when none is found above.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.event3.ToggleSportingModeEvent;
import com.valrabex.wms.android.event3.SubmitSortingModeEvent;
import com.valrabex.wms.android.model.job.FreeSortingMode;
import com.valrabex.wms.android.model.job.FreeSortingType;
import com.valrabex.wms.android.model.storage.LocatorUseMode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 选择分拣类型adapter
 */
public class ChooseSortingModeAdapter extends RecyclerView.Adapter<ChooseSortingModeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The same list object the activity edits; it is not copied.
     */
    private List<FreeSortingType> mItems;
    /**
     * Null until a row has been toggled, so a submit before any toggle can carry a null parent.
     */
    private FreeSortingType mSelected = null;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_toggle)
        ImageView mIvToggle;
        @BindView(R.id.tv_use_mode)
        TextView mTvUseMode;
        @BindView(R.id.tv_mode)
        TextView mTvMode;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    ChooseSortingModeAdapter(Context context) {
        this.mContext = context;
    }

    private void onToggleClick(FreeSortingType type, View v) {
        // Recorded before posting, so it is already set when the activity reacts to the event.
        this.mSelected = type;
        EventBus.getDefault().post(new ToggleSportingModeEvent(type));
    }

    private void onModeClick(FreeSortingType type, int position) {
        // The first value is the parent row above this child row, or the parent last toggled
        // when this row has none.
        EventBus.getDefault().post(new SubmitSortingModeEvent(findParent(type, position), type));
    }

    /**
     * Walks up from the row above the tapped one to the nearest non-locator row, and returns it if
     * it has children, otherwise mSelected; for example, with rows [A open, L1, L2] a tap at 2
     * checks L1, then returns A.
     */
    private FreeSortingType findParent(FreeSortingType child, int position) {
        if (!child.isLocatorMode()) {
            return this.mSelected;
        }
        // The same locator rows are listed under every open parent, so the tapped position is
        // used, not the row object.
        for (int i = position - 1; i >= 0; i--) {
            FreeSortingType item = this.mItems.get(i);
            if (!item.isLocatorMode()) {
                return item.isHasChild() ? item : this.mSelected;
            }
        }
        // Reached when no non-locator row lies above, including a position of -1 from
        // getAdapterPosition.
        return this.mSelected;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FreeSortingType type = this.mItems.get(position);

        // Both branches set the background and label visibility, since a recycled holder keeps
        // whatever the last bind left.
        if (type.isLocatorMode()) {
            holder.itemView.setBackgroundResource(R.drawable.item_background_cab8c8);
            holder.mTvUseMode.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_background_ffffff);
            holder.mTvUseMode.setVisibility(View.GONE);
        }

        if (!type.isLocatorMode() && type.isHasChild()) {
            if (!type.isToggle()) {
                holder.mIvToggle.setImageResource(R.mipmap.ic_arrow_right_black);
            } else {
                holder.mIvToggle.setImageResource(R.mipmap.ic_arrow_down_black);
            }
            holder.mIvToggle.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> onToggleClick(type, v));
        } else {
            // INVISIBLE keeps the arrow's space in the layout.
            holder.mIvToggle.setVisibility(View.INVISIBLE);
            // The position is read at tap time because rows move when parents expand or collapse;
            // it can be -1 if the holder is no longer laid out.
            holder.itemView.setOnClickListener(v -> onModeClick(type, holder.getAdapterPosition()));
        }

        String modeValue;
        // Locator rows take their label from LocatorUseMode and the rest from FreeSortingMode,
        // both looked up by key.
        if (type.isLocatorMode()) {
            modeValue = LocatorUseMode.getValueByKey(this.mContext, type.getMode());
        } else {
            modeValue = FreeSortingMode.getValueByKey(this.mContext, type.getMode());
        }
        holder.mTvMode.setText(modeValue);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_choose_sorting_mode, parent, false);
        return new ViewHolder(view);
    }

    void setItems(List<FreeSortingType> items) {
        this.mItems = items;
    }

    @Override
    public int getItemCount() {
        // Zero before setItems.
        return this.mItems != null ? this.mItems.size() : 0;
    }
}
