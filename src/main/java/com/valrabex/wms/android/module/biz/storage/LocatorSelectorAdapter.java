/*
 * Binds a list of locators into rows. Each row's view holder and click listener are created once,
 * and on every bind the row's texts and selected highlight are refilled and the locator is stored
 * as the row's tag. The single click listener reads that tag, so a recycled row reports the
 * locator it was last bound to. The selection look and the use-mode line depend on
 * selectedLocatorId and showUseMode, which are read only at bind time.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SelectLocatorEvent;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 适配器：库位列表。Lists locators with their code, area and use mode. When the adapter is
 * selectable a tap posts the row's locator as SelectLocatorEvent; otherwise rows only show. The
 * setters do not notify, so the caller refreshes after changing them.
 */
public class LocatorSelectorAdapter extends RecyclerView.Adapter<LocatorSelectorAdapter.ViewHolder> {

    private final Context context;

    private final boolean selectable;

    private List<Locator> locators;

    /**
     * Id of the locator shown as selected; compared ignoring case.
     */
    private String selectedLocatorId;

    private boolean showUseMode = true;

    private final int normalColor;
    private final int selectedColor;

    public LocatorSelectorAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
        // Both colours are resolved once, here, and are then used for the locator code text in
        // every bind.
        this.normalColor = context.getResources().getColor(2131099695);
        this.selectedColor = context.getResources().getColor(2131099719);
    }

    public void setLocators(List<Locator> locators) {
        // Stores the given reference. A null list gives zero rows through getItemCount.
        this.locators = locators;
    }

    public void setSelectedLocatorId(String selectedLocatorId) {
        this.selectedLocatorId = selectedLocatorId;
    }

    public void setShowUseMode(boolean showUseMode) {
        this.showUseMode = showUseMode;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return locators != null ? locators.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_locator_selector, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set once per holder; the row's locator is read from the tag at click time.
        holder.itemView.setOnClickListener(this::onItemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // locators cannot be null here, because getItemCount returned a count above zero.
        Locator locator = locators.get(position);
        holder.mTvLocatorCode.setText(locator.getLocatorCode());
        // Falls back to the area code when the area name is empty.
        holder.mTvAreaName.setText(StringUtils.isNotEmpty(locator.getAreaName()) ? locator.getAreaName() : locator.getAreaCode());
        // The "no locator" entry has no id, so it shows no use mode.
        String useMode = StringUtils.isNotEmpty(locator.getLocatorId())
                ? LocatorUseMode.getValueByKey(context, locator.getLocatorUseMode()) : null;
        // Both branches set the text and the visibility, so a recycled row never keeps the
        // previous locator's use mode.
        if (showUseMode && StringUtils.isNotEmpty(useMode)) {
            holder.mTvUseMode.setText(String.format(Locale.getDefault(), "[%s]", useMode));
            holder.mTvUseMode.setVisibility(View.VISIBLE);
        } else {
            holder.mTvUseMode.setText(null);
            holder.mTvUseMode.setVisibility(View.GONE);
        }
        // Example: with selectedLocatorId "a1", a locator whose id is "A1" is drawn in
        // selectedColor and its row is marked selected.
        boolean selected = isSelected(locator);
        holder.mTvLocatorCode.setTextColor(selected ? selectedColor : normalColor);
        holder.itemView.setSelected(selected);
        // onItemClick reads this tag, so it must be refreshed on every bind to follow recycling.
        holder.itemView.setTag(locator);
    }

    private boolean isSelected(Locator locator) {
        // Returns false when either id is empty, so locators without an id never show as selected.
        return StringUtils.isNotEmpty(selectedLocatorId) && StringUtils.isNotEmpty(locator.getLocatorId())
                && selectedLocatorId.equalsIgnoreCase(locator.getLocatorId());
    }

    private void onItemClick(View view) {
        // A non-selectable adapter keeps the listener but ignores the taps.
        if (!selectable) {
            return;
        }
        Locator locator = (Locator) view.getTag();
        // The tag is null if the row is tapped before it was ever bound.
        if (locator == null) {
            return;
        }
        // Posted on the default bus. The SelectLocatorEvent subscribers decide what the selection
        // means.
        EventBus.getDefault().post(new SelectLocatorEvent(locator));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_locator_code)
        TextView mTvLocatorCode;

        @BindView(R.id.tv_area_name)
        TextView mTvAreaName;

        @BindView(R.id.tv_use_mode)
        TextView mTvUseMode;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated text fields from itemView, so they are ready before any
            // bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
