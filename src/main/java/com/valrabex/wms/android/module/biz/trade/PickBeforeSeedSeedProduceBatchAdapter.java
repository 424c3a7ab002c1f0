/*
 * Renders each produce batch as a numbered row with batch number, dates and optional extension
 * properties. The activity supplies the list with setProduceBatches and then notifies the adapter.
 * Each row stores its batch as the view tag at bind time. The click listener is set once per
 * holder and reads that tag, so it reports the batch the row currently shows.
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
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SelectStockOutProduceBatchEvent;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists produce batches. Tapping a row posts a SelectStockOutProduceBatchEvent carrying that row's
 * batch, which the activity handles.
 */
class PickBeforeSeedSeedProduceBatchAdapter
    extends RecyclerView.Adapter<PickBeforeSeedSeedProduceBatchAdapter.ViewHolder> {

  private Context context;
  /**
   * Held by reference and may be null; the adapter never modifies it.
   */
  private List<StockOutProduceBatch> produceBatches;

  PickBeforeSeedSeedProduceBatchAdapter(Context context) {
    this.context = context;
  }

  /**
   * Does not notify, so callers must call notifyDataSetChanged afterwards.
   */
  void setProduceBatches(List<StockOutProduceBatch> produceBatches) {
    this.produceBatches = produceBatches;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.layout_seed_replay_produce_batch_item, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // Registered once per holder. Holders are recycled, so the batch is read from the tag and not
    // taken from a captured position.
    holder.itemView.setOnClickListener(v -> {
      StockOutProduceBatch batch = (StockOutProduceBatch) v.getTag();
      EventBus.getDefault().post(new SelectStockOutProduceBatchEvent(batch));
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    StockOutProduceBatch batch = produceBatches.get(position);

    // Rows are numbered from 1, so position 0 shows "1." and position 4 shows "5.".
    holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
    holder.mTvProduceBatchSn.setText(batch.getBatchNo());
    holder.mTvProduceDate.setText(batch.getProduceDate());
    holder.mTvExpireDate.setText(batch.getExpireDate());
    String prop = ExtPropFormatter.joinIndustryProps(batch.getExtPropList());
    // The property row is removed from the layout when the joined text is empty, so rows without
    // extension properties leave no blank gap.
    holder.mLayoutExtProp.setVisibility(StringUtils.isNotEmpty(prop) ? View.VISIBLE : View.GONE);
    holder.mTvExtProp.setText(prop);

    // Set on every bind so a recycled row reports its new batch, not the one it showed before.
    holder.itemView.setTag(batch);
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows, so the list can be attached before any data arrives.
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

    ViewHolder(View v) {
      super(v);

      ButterKnife.bind(this, v);
    }
  }
}
