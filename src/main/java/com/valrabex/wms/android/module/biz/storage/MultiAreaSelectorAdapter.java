/*
 * Renders a flat list of areas for multi-selection in a RecyclerView, drawing each row's checkbox,
 * expand arrow, type, name and code, and turning row taps into EventBus events instead of changing
 * any state itself. The owner supplies the list and the set of selected keys through setAreas and
 * setSelectedKeys and must notify the adapter afterwards. The click handlers read the Area that
 * binding stores as a view tag. Rows with no parent id are top-level (view type 1), and the rest
 * are children (view type 2).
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
import com.valrabex.wms.android.event4.ToggleSelectMultiAreaEvent;
import com.valrabex.wms.android.event4.ToggleAreaEvent;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.Area;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

class MultiAreaSelectorAdapter extends RecyclerView.Adapter<MultiAreaSelectorAdapter.ViewHolder> {
    /**
     * Left margin for the type label, computed once from 10 dp at this device's density.
     */
    private int indent;
    private int textColor;
    private Context context;
    private List<Area> areas;
    private Set<String> selectedKeys;

    MultiAreaSelectorAdapter(Context context) {
        this.context = context;
        indent = DensityUtils.dpToPx(context, 10.0f);
        // Color resource applied to the row texts, resolved once per adapter.
        textColor = this.context.getResources().getColor(2131099695);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so getItemViewType and onBindViewHolder only index areas
        // after setAreas has given a non-null list.
        return null == areas ? 0 : areas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View vwItem = LayoutInflater.from(context).inflate(2131493196, viewGroup, false);
        ViewHolder vh = new ViewHolder(vwItem);

        // The listeners are attached once per holder and find the current row through the view
        // tag, so a recycled holder reports whatever area it was last bound to.
        vh.mLayoutSelect.setOnClickListener(v -> {
            Area area = (Area) v.getTag();
            // Untagged views and areas with an empty id post no selection event.
            if (null == area || StringUtils.isEmpty(area.getAreaId())) return;
            EventBus.getDefault().post(new ToggleSelectMultiAreaEvent(area));
        });

        vh.mLayoutArea.setOnClickListener(v -> {
            Area area = (Area) v.getTag();
            if (null == area) return;
            // only top-level areas can be expanded or collapsed
            if (StringUtils.isEmpty(area.getParentId()) && area.getIsExpandable()) {
                EventBus.getDefault().post(new ToggleAreaEvent(area));
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int i) {
        int viewType = vh.getItemViewType();
        Area area = areas.get(i);
        String parentId = area.getParentId();

        // a child area counts as selected when its parent is selected as a whole
        boolean selected;
        String key;
        // Worked example, following the key format below: child "A2" under top-level "A" gives key
        // "A2:A" and parent key "A:", so the child shows checked when either its own key or its
        // parent's whole-area key is in the set. A null set leaves every row unchecked.
        if (null != selectedKeys) {
            if (StringUtils.isEmpty(parentId)) {
                key = areaKey(area);
                selected = selectedKeys.contains(key);
            } else {
                key = areaKey(area);
                String pKey = buildKey(parentId, null);
                selected = selectedKeys.contains(key) || selectedKeys.contains(pKey);
            }
        } else selected = false;
        vh.mIvSelect.setVisibility(View.VISIBLE);
        // The image is set on every bind because holders are recycled and would otherwise keep the
        // previous row's checkbox state.
        vh.mIvSelect.setImageResource(selected ? 2131558552 : 2131558595);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.mTvType.getLayoutParams();

        // Child rows never show the arrow; top-level rows show one of two arrow images depending
        // on the expanded state, or no arrow when they are not expandable.
        if (2 == viewType) {
            params.leftMargin = indent;
            vh.mIvToggle.setVisibility(View.INVISIBLE);
        } else if (area.getIsExpandable() && area.getIsExpanded()) {
            params.leftMargin = indent;
            vh.mIvToggle.setImageResource(2131558417);
            vh.mIvToggle.setVisibility(View.VISIBLE);
        } else if (area.getIsExpandable()) {
            params.leftMargin = indent;
            vh.mIvToggle.setImageResource(2131558419);
            vh.mIvToggle.setVisibility(View.VISIBLE);
        } else {
            params.leftMargin = indent;
            vh.mIvToggle.setVisibility(View.INVISIBLE);
        }

        // The unlimited and cross pseudo-areas show only their name: the type text is cleared and
        // the code is hidden, and the other branch makes the code visible again for recycled
        // holders.
        if (!Area.isUnlimitedArea(area.getAreaId()) && !Area.isCrossArea(area.getAreaId())) {
            vh.mTvType.setLayoutParams(params);
            vh.mTvType.setTextColor(textColor);
            vh.mTvType.setText(String.format(Locale.getDefault(), "[%s]", area.getAreaType(context)));
            vh.mTvName.setTextColor(textColor);
            vh.mTvName.setText(area.getAreaName());
            vh.mTvCode.setTextColor(textColor);
            vh.mTvCode.setText(String.format(Locale.getDefault(), "（%s）", area.getAreaCode()));
            vh.mTvCode.setVisibility(View.VISIBLE);
        } else {
            vh.mTvType.setLayoutParams(params);
            vh.mTvType.setText(null);
            vh.mTvName.setTextColor(textColor);
            vh.mTvName.setText(area.getAreaName());
            vh.mTvCode.setVisibility(View.GONE);
        }
        // The click listeners set up in onCreateViewHolder read these tags.
        vh.mLayoutSelect.setTag(area);
        vh.mLayoutArea.setTag(area);
    }

    @Override
    public int getItemViewType(int position) {
        Area area = areas.get(position);
        return StringUtils.isEmpty(area.getParentId()) ? 1 : 2;
    }

    /**
     * Keeps the caller's list reference without notifying; the caller must call a notify method
     * before the change appears.
     */
    void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    /**
     * As with setAreas, the set is stored as given and read on each bind.
     */
    void setSelectedKeys(Set<String> selectedKeys) {
        this.selectedKeys = selectedKeys;
    }

    private String areaKey(Area area) {
        String areaId = null == area ? null : area.getAreaId();
        String parentId = null == area ? null : area.getParentId();
        return buildKey(areaId, parentId);
    }

    // key format: "areaId:parentId", missing parts as empty strings
    private String buildKey(String areaId, String parentId) {
        if (!StringUtils.isNotEmpty(areaId)) areaId = "";
        if (!StringUtils.isNotEmpty(parentId)) parentId = "";
        return StringUtils.joinArray(":", false, areaId, parentId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_select)
        View mLayoutSelect;
        @BindView(R.id.iv_select)
        ImageView mIvSelect;
        @BindView(R.id.layout_area)
        View mLayoutArea;
        @BindView(R.id.iv_toggle)
        ImageView mIvToggle;
        @BindView(R.id.tv_area_type)
        TextView mTvType;
        @BindView(R.id.tv_area_name)
        TextView mTvName;
        @BindView(R.id.tv_area_code)
        TextView mTvCode;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
