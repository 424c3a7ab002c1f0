/*
 * Shows a numbered list of locator tags in a RecyclerView and reports row clicks over the default
 * EventBus. Each bind stores the row's LocatorTag on its item view, and the single click listener
 * set when the holder is created reads it back, so a recycled row reports the tag it currently
 * shows. The selectMode flag decides both whether the selection icon is visible and which event a
 * click posts.
 */
package com.valrabex.wms.android.module.biz.storage;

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
import com.valrabex.wms.android.event4.ChangeLocatorTagEvent;
import com.valrabex.wms.android.event4.ToggleLocatorTagSelectedEvent;
import com.valrabex.wms.android.model.job.LocatorTag;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 适配器：库位标签选择
 */
public class LocatorTagSelectorAdapter extends RecyclerView.Adapter<LocatorTagSelectorAdapter.ViewHolder> {

    /**
     * Held as given, not copied; null is treated as an empty list by getItemCount.
     */
    private List<LocatorTag> tags;

    /**
     * Starts false, so rows hide the checkbox and a click posts ChangeLocatorTagEvent until
     * setSelectMode(true) is called.
     */
    private boolean selectMode = false;

    private Context context;

    LocatorTagSelectorAdapter(Context context) {
        this.context = context;
    }

    // 列表项点击时的响应
    private void onItemClick(View itemView) {
        LocatorTag tag = (LocatorTag) itemView.getTag();
        if (selectMode) {
            // The tag object itself is flipped, so the caller's list sees the change, and the full
            // refresh redraws its icon before the toggle event goes out.
            tag.setIsSelected(!tag.getIsSelected());
            // 刷新列表
            notifyDataSetChanged();
            EventBus.getDefault().post(new ToggleLocatorTagSelectedEvent(tag));
        } else {
            EventBus.getDefault().post(new ChangeLocatorTagEvent(tag));
        }

    }

    /**
     * 更新选择模式
     * @param selectMode 是否选择模式
     */
    void setSelectMode(boolean selectMode) {
        // Only stores the flag; rows show the new mode after the caller has them rebound, e.g.
        // with notifyDataSetChanged.
        this.selectMode = selectMode;
    }

    /**
     * 更新标签列表
     * @param tags 标签列表
     */
    void setTags(List<LocatorTag> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    @Override
    public LocatorTagSelectorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_locator_tag_selector, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener per holder that resolves the tag at click time instead of capturing it at
        // creation.
        holder.itemView.setOnClickListener(this::onItemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 查找数据
        LocatorTag tag = null;
        if (tags != null) {
            tag = tags.get(position);
        }

        // 绑定数据
        if (tag != null) {
            holder.mIvSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            holder.mIvSelect.setImageResource(tag.getIsSelected() ? R.drawable.ic_18dp_select : R.drawable.ic_18dp_unselect);
            // Numbers rows from 1: position 0 shows "1.", position 4 shows "5.".
            holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
            holder.mTvTagName.setText(tag.getTagName());
            holder.itemView.setTag(tag);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_select)
        ImageView mIvSelect;

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_tag_name)
        TextView mTvTagName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
