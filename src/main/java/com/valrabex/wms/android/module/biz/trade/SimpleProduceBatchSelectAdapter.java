/*
 * Renders produce batches as numbered rows showing batch number, produce date, expire date and
 * joined extension properties. setProduceBatches hands in the list, which stays shared with the
 * caller, and the caller must notify the adapter itself. Each row gets one click listener when its
 * holder is created. That listener reads the batch from the row view's tag, and onBindViewHolder
 * refreshes the tag on every bind, so a recycled row always posts the batch it currently shows.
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
import com.valrabex.wms.android.event.trade.SelectBulkPackageProduceBatchEvent;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists produce batches. Tapping a row creates a SelectBulkPackageProduceBatchEvent carrying that row's batch.
 */
class SimpleProduceBatchSelectAdapter extends RecyclerView.Adapter<SimpleProduceBatchSelectAdapter.ViewHolder> {

    private List<ProduceBatch> produceBatches;
    private Context context;

    SimpleProduceBatchSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProduceBatch produceBatch = produceBatches.get(position);
        // Row numbers are one-based and use the device locale: position 0 shows as "1." and
        // position 9 as "10.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvProduceBatchSn.setText(produceBatch.getBatchNo());
        holder.mTvProduceDate.setText(produceBatch.getProduceDate());
        holder.mTvExpireDate.setText(produceBatch.getExpireDate());
        String extProp = ExtPropFormatter.joinIndustryProps(produceBatch.getExtPropList());
        // The whole extension-property block is hidden when the joined text is empty, so rows
        // without properties take no space for it.
        holder.mLayoutExtProp.setVisibility(StringUtils.isNotEmpty(extProp) ? View.VISIBLE : View.GONE);
        holder.mTvExtProp.setText(extProp);


        // The tag must be reset on every bind, because the click listener created in
        // onCreateViewHolder reads the batch from it.
        holder.itemView.setTag(produceBatch);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131493219, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // Created once per holder; it reads the tag at click time instead of capturing a batch, so
        // recycling cannot leave it pointing at an old row.
        holder.itemView.setOnClickListener(view -> {
            ProduceBatch produceBatch = (ProduceBatch) view.getTag();
            EventBus.getDefault().post(new SelectBulkPackageProduceBatchEvent(produceBatch));
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not reached before setProduceBatches
        // supplies data.
        return produceBatches != null ? produceBatches.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_produce_batch_sn)
        TextView mTvProduceBatchSn;
        @BindView(R.id.tv_produce_date)
        TextView mTvProduceDate;
        @BindView(R.id.tv_expire_date)
        TextView mTvExpireDate;
        @BindView(R.id.layout_ext_prop)
        View mLayoutExtProp;
        @BindView(R.id.tv_ext_prop)
        TextView mTvExtProp;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stores only the reference; the caller must call notifyDataSetChanged afterwards.
     */
    void setProduceBatches(List<ProduceBatch> produceBatches) {
        this.produceBatches = produceBatches;
    }
}
