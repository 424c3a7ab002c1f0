/*
 * Shows one row per auto-submit setting, each with a name and a switch, and reports toggles on
 * EventBus. onBindViewHolder copies an item's name and flag into the row and tags the switch with
 * the item. onSwitchToggled reads that tag, flips the flag, rebinds the row with animation, and
 * posts an AutoSubmitHolder for the activity to save. The items list is shared by reference with
 * the caller.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.AutoSubmitHolder;
import com.valrabex.wms.android.model.sys.AutoSubmitSettingItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AutoSubmitSettingListAdapter extends RecyclerView.Adapter<AutoSubmitSettingListAdapter.ViewHolder> {

    private final Context context;

    private List<AutoSubmitSettingItem> items;

    public AutoSubmitSettingListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The new state comes from the stored flag, not from isChecked.
     */
    private void onSwitchToggled(CompoundButton buttonView, boolean isChecked) {
        // The tag set during binding tells the shared listener which item this switch belongs to;
        // an untagged switch is ignored.
        AutoSubmitSettingItem item = (AutoSubmitSettingItem) buttonView.getTag();
        if (item == null) {
            return;
        }
        //当前开关 点击了！
        //反转上一次的值即可
        item.setEnable(!item.isEnable());
        // Marking the item for animation makes the following rebind use the animated setter; the
        // flag stays set, so later rebinds of this row animate too.
        item.setHasAnimation(true);
        // indexOf finds the item by equality. When it is absent or the list is null, the row is
        // not refreshed, but the event is still posted.
        int position = items != null ? items.indexOf(item) : -1;
        if (position > -1) {
            notifyItemChanged(position);
        }
        EventBus.getDefault().post(new AutoSubmitHolder(item));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AutoSubmitSettingItem item = items.get(position);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.pt20);
        // Only the first row gets the top margin, giving the list a gap above its first entry.
        params.topMargin = position == 0 ? topMargin : 0;
        holder.itemView.setLayoutParams(params);

        holder.mTvAutoSubmit.setText(item.getName());
        if (item.isHasAnimation()) {
            holder.mSwitchAutoSubmit.setCheckedNoEvent(item.isEnable());
        } else {
            holder.mSwitchAutoSubmit.setCheckedImmediatelyNoEvent(item.isEnable());
        }
        holder.mSwitchAutoSubmit.setTag(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_itme_auto_submit_setting, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.mSwitchAutoSubmit.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
        holder.mSwitchAutoSubmit.setOnCheckedChangeListener(this::onSwitchToggled);
        // Tapping anywhere on the row forwards to the switch, so the whole row acts as the toggle.
        holder.itemView.setOnClickListener(view -> holder.mSwitchAutoSubmit.performClick());
        return holder;
    }

    public void setItems(List<AutoSubmitSettingItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_auto_submit)
        TextView mTvAutoSubmit;

        @BindView(R.id.switch_autosubmit)
        SwitchButton mSwitchAutoSubmit;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
