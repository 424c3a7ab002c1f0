/*
 * Lists waves for SeedExamineTodoActivity, one row each, showing the wave number, trade count and
 * SKU count. onBindViewHolder stores the row's Wave as the item view's tag. The click listener,
 * set once per holder in onCreateViewHolder, reads that tag back. The list reference is replaced
 * through setWaves, and the activity then requests the refresh.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SelectWaveEvent;
import com.valrabex.wms.android.model.trade.Wave;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Wave list adapter. A row tap posts SelectWaveEvent with that row's wave, which
 * SeedExamineTodoActivity handles.
 */
class SeedExamineTodoAdapter extends RecyclerView.Adapter<SeedExamineTodoAdapter.ViewHolder> {

    private Context context;
    private List<Wave> waves;

    SeedExamineTodoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_seed_examine_todo, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder rather than per bind. It reads the wave from
        // the tag, so the value is always the wave last bound into that holder.
        holder.itemView.setOnClickListener(v -> {
            Wave wave = (Wave) v.getTag();
            EventBus.getDefault().post(new SelectWaveEvent(wave));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Wave wave = waves.get(position);
        holder.mTvWaveNo.setText(wave.getWaveNo());
        holder.mTvTradeNum.setText(String.valueOf(wave.getTradeNum()));
        holder.mTvSkuNum.setText(String.valueOf(wave.getSkuNum()));

        // The click listener depends on this tag. Without it a tap would post an event with a null
        // wave, which openExamine ignores.
        holder.itemView.setTag(wave);
    }

    /**
     * This only stores the reference; refreshWaveList in the activity calls notifyDataSetChanged
     * afterwards.
     */
    void setWaves(List<Wave> waves) {
        this.waves = waves;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which is the state before the first query and after
        // clearWaves.
        return waves == null ? 0 : waves.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_wave_no)
        TextView mTvWaveNo;
        @BindView(R.id.tv_trade_num)
        TextView mTvTradeNum;
        @BindView(R.id.tv_sku_num)
        TextView mTvSkuNum;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
