/*
 * Turns a list of produce batches into rows of the item_produce_batch_by_searching layout. Until
 * setBatches supplies a list, the adapter shows zero rows. setBatches does not notify the
 * RecyclerView, so the caller must refresh it. Each bind writes the batch into the row's tag. The
 * one click listener made when the row is created reads that tag back at tap time, so it reports
 * the batch being shown.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.ChangeProduceBatchEvent;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists produce batches for selection. Tapping a row posts that row's batch as a
 * ChangeProduceBatchEvent on the default EventBus.
 */
public class ProduceBatchSelectorAdaptor extends RecyclerView.Adapter<ProduceBatchSelectorAdaptor.ViewHolder> {

    private Context context;

    private List<? extends ProduceBatch> batches;

    ProduceBatchSelectorAdaptor(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProduceBatch t = batches.get(position);
        // Rows are numbered from one: position 0 shows "1." and position 9 shows "10.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvProduceBatchSn.setText(t.getBatchNo());
        holder.mTvProduceDate.setText(t.getProduceDate());
        holder.mTvExpireDate.setText(t.getExpireDate());
        String extProp = ExtPropFormatter.joinIndustryProps(t.getExtPropList());
        // When the joined industry properties are empty, the whole extra-property row is set to
        // GONE, so it takes no space instead of showing a blank line.
        holder.mLayoutExtProp.setVisibility(
                StringUtils.isNotEmpty(extProp) ? View.VISIBLE : View.GONE);
        holder.mTvExtProp.setText(extProp);
        // Holders are recycled, so the tag must be replaced on every bind; otherwise a tap would
        // report a batch that was shown earlier.
        holder.itemView.setTag(t);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_produce_batch_by_searching, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder and captures no batch; it depends on
        // onBindViewHolder having set the tag.
        holder.itemView.setOnClickListener(v -> {
            ProduceBatch batch = (ProduceBatch) v.getTag();
            EventBus.getDefault().post(new ChangeProduceBatchEvent(batch));
        });
        return holder;
    }

    void setBatches(List<? extends ProduceBatch> batches) {
        this.batches = batches;
    }

    @Override
    public int getItemCount() {
        // Returns zero before setBatches is called, or after it is given null.
        return batches == null ? 0 : batches.size();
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
}
