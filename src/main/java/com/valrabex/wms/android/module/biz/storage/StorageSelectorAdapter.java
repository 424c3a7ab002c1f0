/*
 * Lists Storage rows and highlights the one whose id matches selectedStorageId, ignoring case.
 * Each bind puts the Storage into the row's tag. The click listener reads it back, updates the
 * selection, rebinds every row and posts the event. The selection can also be preset through
 * setSelectedStorageId. Neither that method nor setStorages notifies the adapter, so the new state
 * appears only after the caller triggers a rebind.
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
import com.valrabex.wms.android.event4.ChangeStorageEvent;
import com.valrabex.wms.android.model.storage.Storage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Single-choice storage list. ChangeStorageEvent is posted only when the chosen storage changes.
 */
public class StorageSelectorAdapter extends RecyclerView.Adapter<StorageSelectorAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_storage)
        TextView mTvStorage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private Context context;
    private List<Storage> storages;

    /**
     * Null means nothing is chosen. The first tap then always counts as a change, because
     * equalsIgnoreCase(null) is false.
     */
    private String selectedStorageId;

    private int normalColor;
    private int selectedColor;

    public StorageSelectorAdapter(Context context) {
        this.context = context;

        this.normalColor = context.getResources().getColor(2131099695);
        this.selectedColor = this.context.getResources().getColor(2131099719);
    }

    private void onItemClick(View v) {
        // 回调点击事件
        Storage storage = (Storage) v.getTag();
        String storageId = storage.getStorageId();

        // A tap on the row that is already selected, in any letter case, is ignored and posts
        // nothing.
        if (!storageId.equalsIgnoreCase(this.selectedStorageId)) {
            // 选中的仓库发生改变，通知选择结果
            this.selectedStorageId = storageId;
            // The whole list is rebound because both the old and the new row need their colour
            // changed.
            this.notifyDataSetChanged();

            EventBus.getDefault().post(new ChangeStorageEvent(storage));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(2131493334, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // Attached once per holder. The Storage comes from the tag, not from a captured position,
        // so recycled holders report their current item.
        holder.itemView.setOnClickListener(v -> StorageSelectorAdapter.this.onItemClick(v));

        return holder;
    }

    public void setSelectedStorageId(String storageId) {
        this.selectedStorageId = storageId;
    }

    public void setStorages(List<Storage> storages) {
        this.storages = storages;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so binding cannot run before setStorages.
        return this.storages == null ? 0 : this.storages.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Storage storage = this.storages.get(position);

        // The selected row uses selectedColor and every other row normalColor, so a recycled view
        // never keeps the wrong colour.
        holder.mTvStorage.setTextColor(storage.getStorageId().equalsIgnoreCase(this.selectedStorageId) ?
                this.selectedColor : this.normalColor);
        holder.mTvStorage.setText(storage.getStorageName());

        holder.itemView.setTag(storage);
    }

}
