/*
 * Shows the produce batches of a stock-out as a numbered list, highlights one selected batch, and
 * in examine mode adds total, balance and a completed mark. Clicks do not change state here. A row
 * click posts a SelectStockOutProduceBatchEvent, and a click on the examine-number block posts an
 * EditExamineProduceBatchSkuNumEvent. The listeners are created once per holder and read the batch
 * from the view tag set on each bind. setBatches, setExamineMode and setShowExamineNum only store
 * values, so the caller must call notifyDataSetChanged afterwards. setSelectedBatch refreshes the
 * affected rows itself.
 */
package com.valrabex.wms.android.module.biz.trade;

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
import com.valrabex.wms.android.event.trade.EditExamineProduceBatchSkuNumEvent;
import com.valrabex.wms.android.event.trade.SelectStockOutProduceBatchEvent;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 验货批次号的adapter.
 */
class ExamineProduceBatchAdapter extends RecyclerView.Adapter<ExamineProduceBatchAdapter.ViewHolder> {

  /**
   * Used both for inflating rows and for reading color resources.
   */
  private Context context;

  private boolean examineMode;
  private boolean showExamineNum;
  /**
   * Index into batches, or -1 for no selection. It is not adjusted when setBatches replaces the
   * list.
   */
  private int selectedPosition = -1;

  /**
   * setBatches stores the caller's list by reference, so changes to that list show up on the next
   * bind.
   */
  private List<StockOutProduceBatch> batches;

  public ExamineProduceBatchAdapter(Context context) {
    this.context = context;
  }

  /**
   * Outside examine mode the click does nothing. Inside it, the batch comes from the tag that
   * onBindViewHolder placed on the examine-number block.
   */
  private void onExamineNumClick(View view) {
    if (!examineMode) {
      return;
    }
    StockOutProduceBatch currentBatch = (StockOutProduceBatch) view.getTag();
    EventBus.getDefault().post(new EditExamineProduceBatchSkuNumEvent(currentBatch));
  }

  /**
   * Returns null for a null or empty list, for no selection, and for a stale index. For example,
   * selectedPosition 3 returns null once the list has shrunk to 2 batches.
   */
  public StockOutProduceBatch getSelectedBatch() {
    if (batches == null || batches.size() == 0 || selectedPosition == -1 || selectedPosition >= batches.size()) {
      return null;
    }
    return batches.get(selectedPosition);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // batches cannot be null here, because getItemCount reports 0 rows for a null list.
    StockOutProduceBatch currentBatch = batches.get(position);

    if (selectedPosition == position) {
      // 选中的批次
      holder.mLayoutProduceBatch.setBackgroundResource(2131230911);
      holder.mIvSelected.setVisibility(View.VISIBLE);
    } else {
      holder.mLayoutProduceBatch.setBackgroundColor(context.getResources().getColor(2131099743));
      holder.mIvSelected.setVisibility(View.GONE);
    }

    // Numbers start at 1, so position 0 shows "1.".
    holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));

    holder.mTvProduceBatchSn.setText(currentBatch.getBatchNo());

    // 生产日期
    holder.mTvProduceDate.setText(currentBatch.getProduceDate());

    // 有效期至
    holder.mTvExpireDate.setText(currentBatch.getExpireDate());

    // 批次自定义项
    String extPropStr = ExtPropFormatter.joinIndustryProps(currentBatch.getExtPropList());
    // The whole property block is hidden when the joined property string is empty.
    holder.mLayoutExtProp.setVisibility(StringUtils.isNotEmpty(extPropStr) ? View.VISIBLE : View.GONE);
    holder.mTvExtProp.setText(extPropStr);

    // 总数、结余数，验完时显示完成标记
    if (examineMode) {
      holder.mTvLabelTotalNum.setVisibility(View.VISIBLE);
      holder.mTvTotalNum.setVisibility(View.VISIBLE);
      holder.mTvTotalNum.setText(currentBatch.getNum());

      holder.mTvLabelBalanceNum.setVisibility(View.VISIBLE);
      holder.mTvBalanceNum.setVisibility(View.VISIBLE);
      holder.mTvBalanceNum.setText(currentBatch.getExamineBalanceNum());

      // The completed mark uses equals on the two values, so getNum must not return null in
      // examine mode.
      holder.mIvCompleted.setVisibility(currentBatch.getNum().equals(currentBatch.getExamineNum()) ? View.VISIBLE : View.GONE);
    } else {
      holder.mTvLabelTotalNum.setVisibility(View.GONE);
      holder.mTvTotalNum.setVisibility(View.GONE);
      holder.mTvLabelBalanceNum.setVisibility(View.GONE);
      holder.mTvBalanceNum.setVisibility(View.GONE);
      holder.mIvCompleted.setVisibility(View.GONE);
    }

    // 验货数量
    if (showExamineNum) {
      holder.mLayoutExamineNum.setVisibility(View.VISIBLE);
      // In examine mode the field shows the examined count; otherwise it falls back to the batch's
      // total number.
      holder.mTvExamineNum.setText(examineMode ? currentBatch.getExamineNum() : currentBatch.getNum());
    } else {
      holder.mLayoutExamineNum.setVisibility(View.GONE);
    }

    // Tags are reset on every bind because holders are recycled and the click listeners read
    // whichever batch is bound now.
    holder.itemView.setTag(currentBatch);
    holder.mLayoutExamineNum.setTag(currentBatch);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
    // lets the row take its layout params.
    View convertView = LayoutInflater.from(context).inflate(2131493051, parent, false);
    ViewHolder viewHolder = new ViewHolder(convertView);

    viewHolder.itemView.setOnClickListener(view -> {
      StockOutProduceBatch currentBatch = (StockOutProduceBatch) view.getTag();
      EventBus.getDefault().post(new SelectStockOutProduceBatchEvent(currentBatch));
    });

    viewHolder.mLayoutExamineNum.setOnClickListener(v -> onExamineNumClick(v));

    // 结余数字体颜色
    viewHolder.mTvBalanceNum.setTextColor(context.getResources().getColor(2131099714));

    return viewHolder;
  }

  public void setExamineMode(boolean examineMode) {
    this.examineMode = examineMode;
  }

  /**
   * A null batch or an empty list resets selectedPosition to -1 without notifying any row.
   * Otherwise the batch is located by indexOf, so it must be equal to an element in the list.
   * Example: old index 2, new batch found at 4, so rows 2 and 4 rebind. If the batch is not found,
   * only the old row rebinds and nothing stays highlighted.
   */
  public void setSelectedBatch(StockOutProduceBatch selectedBatch) {
    if (batches == null || batches.size() == 0 || selectedBatch == null) {
      selectedPosition = -1;
      return;
    }
    int oldIndex = selectedPosition;
    selectedPosition = batches.indexOf(selectedBatch);
    if (oldIndex != -1) {
      notifyItemChanged(oldIndex);
    }
    if (selectedPosition != -1) {
      notifyItemChanged(selectedPosition);
    }
  }

  public void setBatches(List<StockOutProduceBatch> batches) {
    this.batches = batches;
  }

  public void setShowExamineNum(boolean showExamineNum) {
    this.showExamineNum = showExamineNum;
  }

  /**
   * A null list counts as zero rows, which keeps onBindViewHolder from running on null.
   */
  @Override
  public int getItemCount() {
    return (batches != null) ? batches.size() : 0;
  }

  /**
   * Fields are filled by ButterKnife.bind in the constructor, through
   * ExamineProduceBatchAdapter$ViewHolder_ViewBinding.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_produce_batch)
    View mLayoutProduceBatch;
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
    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_label_balance_num)
    TextView mTvLabelBalanceNum;
    @BindView(R.id.tv_balance_num)
    TextView mTvBalanceNum;
    @BindView(R.id.layout_examine_num)
    View mLayoutExamineNum;
    @BindView(R.id.tv_examine_num)
    TextView mTvExamineNum;
    @BindView(R.id.iv_selected)
    ImageView mIvSelected;
    @BindView(R.id.iv_completed)
    ImageView mIvCompleted;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
