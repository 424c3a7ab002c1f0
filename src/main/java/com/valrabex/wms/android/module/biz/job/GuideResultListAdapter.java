/*
 * Renders a flat list of GuideResult items as two kinds of rows, and decides the kind from whether
 * each item has a locator id. Header rows show a guide mode and an expand or collapse icon. A tap
 * on a header posts a ToggleGuideModeEvent and does not change the list itself. Result rows show
 * area, locator and, for location-inventory mode, a total. The list is set through setResults
 * without notifying the adapter.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.event3.ToggleGuideModeEvent;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.job.GuideMode;
import com.valrabex.wms.android.model.job.GuideResult;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class GuideResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<GuideResult> results;

    GuideResultListAdapter(final Context context) {
        this.context = context;
    }

    void setResults(List<GuideResult> results) {
        this.results = results;
    }

    @Override
    public int getItemCount() {
        // An unset or null results list yields zero rows.
        return this.results != null ? this.results.size() : 0;
    }

    // View types: 1 = guide mode header, 2 = locator result row
    @Override
    public int getItemViewType(int position) {
        String locatorId = this.results.get(position).getLocatorId();
        // Null or empty locator ids give a header, so an item with locatorId "" gets type 1 and
        // one with "L01" gets type 2.
        return StringUtils.isNotEmpty(locatorId) ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            return createModeViewHolder(parent);
        }
        // Any type other than 1 gets a result row.
        return createResultViewHolder(parent);
    }

    private ModeViewHolder createModeViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(this.context).inflate(2131493094, parent, false);
        ModeViewHolder holder = new ModeViewHolder(itemView);
        // The listener is attached once, when the holder is created. It reads the item from the
        // view tag, which bindModeViewHolder refreshes on each bind, so a recycled header toggles
        // the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            GuideResult result = (GuideResult) v.getTag();
            EventBus.getDefault().post(new ToggleGuideModeEvent(result));
        });
        return holder;
    }

    private ResultViewHolder createResultViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(this.context).inflate(2131493101, parent, false);
        return new ResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than taken from the holder, and the casts
        // below are protected by the instanceof checks.
        int type = this.getItemViewType(position);
        if (1 == type) {
            bindModeViewHolder(holder, position);
        } else if (2 == type) {
            bindResultViewHolder(holder, position);
        }
    }

    private void bindModeViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ModeViewHolder)) {
            return;
        }
        GuideResult result = this.results.get(position);
        ModeViewHolder viewHolder = (ModeViewHolder) holder;
        // Picks one of two drawable ids depending on whether the item is expanded.
        viewHolder.mIvToggle.setImageResource(result.getIsExpanded() ? 2131558417 : 2131558419);
        viewHolder.mTvGuideMode.setText(GuideMode.getValueByKey(this.context, result.getGuideMode()));
        viewHolder.itemView.setTag(result);
    }

    private void bindResultViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ResultViewHolder)) {
            return;
        }
        GuideResult result = this.results.get(position);
        ResultViewHolder viewHolder = (ResultViewHolder) holder;
        // Wraps the area name in brackets, so "A1" shows as "[A1]".
        viewHolder.mTvAreaName.setText(String.format(Locale.getDefault(), "[%s]", result.getAreaName()));
        viewHolder.mTvLocatorCode.setText(result.getLocatorCode());
        // The total appears only in LOC_INV mode. Otherwise it is hidden and its text is cleared,
        // so a recycled row cannot show another item's total.
        viewHolder.mTvTotalNum.setVisibility(GuideMode.LOC_INV.key == result.getGuideMode() ? View.VISIBLE : View.GONE);
        viewHolder.mTvTotalNum.setText(GuideMode.LOC_INV.key == result.getGuideMode() ? result.getTotalNum() : null);
    }

    /**
     * Holds the expand icon and the guide mode label of a header row.
     */
    class ModeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_toggle)
        ImageView mIvToggle;
        @BindView(R.id.tv_guide_mode)
        TextView mTvGuideMode;

        ModeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Holds the three text views of a locator result row.
     */
    class ResultViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_area_name)
        TextView mTvAreaName;
        @BindView(R.id.tv_locator_code)
        TextView mTvLocatorCode;
        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;

        ResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
