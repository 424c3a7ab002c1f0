/*
 * Binds produce batches to recycled rows. Each row's click listener is created once per holder in
 * onCreateViewHolder and finds its batch through the view tag that onBindViewHolder sets, so a
 * reused row always reports the batch it currently shows.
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

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists produce batches numbered from 1. Tapping a row posts a SelectBulkPackageProduceBatchEvent with that
 * row's batch.
 */
class BulkPackageProduceBatchAdapter extends RecyclerView.Adapter<BulkPackageProduceBatchAdapter.ViewHolder> {

  private List<ProduceBatch> produceBatches;
  private Context context;

  BulkPackageProduceBatchAdapter(Context context) {
    this.context = context;
  }

  void setBatches(List<ProduceBatch> produceBatches) {
    // The list is stored, not copied, and the adapter does not redraw until notifyDataSetChanged
    // is called; null is allowed and counts as empty.
    this.produceBatches = produceBatches;
  }

  @Override
  public int getItemCount() {
    return produceBatches != null ? produceBatches.size() : 0;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(
        R.layout.item_bulk_package_produce_batch_list, parent, false);
    ViewHolder holder = new ViewHolder(itemView);
    // Set here rather than in onBindViewHolder so each holder gets one listener; the batch is read
    // from the tag at tap time.
    holder.itemView.setOnClickListener(v -> {
      ProduceBatch produceBatch = (ProduceBatch) v.getTag();
      EventBus.getDefault().post(new SelectBulkPackageProduceBatchEvent(produceBatch));
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    ProduceBatch produceBatch = produceBatches.get(position);
    // Numbers are one-based: position 0 shows "1." and position 4 shows "5.".
    holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
    holder.mTvProduceBatchSn.setText(produceBatch.getBatchNo());
    holder.mTvProduceDate.setText(produceBatch.getProduceDate());
    holder.mTvExpireDate.setText(produceBatch.getExpireDate());
    // The tag is replaced on every bind, which keeps the click listener in step when a row is
    // recycled for another position.
    holder.itemView.setTag(produceBatch);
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

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
