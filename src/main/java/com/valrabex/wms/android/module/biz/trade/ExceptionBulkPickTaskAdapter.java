/*
 * Feeds a RecyclerView one row per exception trade from a bulk pick. The owner hands over the list
 * with setTrades, then the RecyclerView asks getItemCount, inflates rows in onCreateViewHolder and
 * fills them in onBindViewHolder. The list is kept by reference and not copied, so the caller must
 * notify the adapter after replacing or changing it. A null list shows as an empty view rather
 * than an error.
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
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.ExceptionTradeType;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * 订单异常适配器
 */
class ExceptionBulkPickTaskAdapter extends RecyclerView.Adapter<ExceptionBulkPickTaskAdapter.ViewHolder> {

    private Context context;
    private List<ExceptionTrade> trades;

    ExceptionBulkPickTaskAdapter(Context context) {
        this.context = context;
    }

    /**
     * 加载视图为简单列表样式
     * 
     * @param parent 父视图
     * @param viewType 视图类型
     * @return 视图
     */
    @Override
    public ExceptionBulkPickTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exception_bulk_pick_task, parent, false);
        return new ExceptionBulkPickTaskAdapter.ViewHolder(view);
    }

    /**
     * 刷新列表项
     * 
     * @param holder 列表项
     * @param position 列表位置
     */
    @Override
    public void onBindViewHolder(ExceptionBulkPickTaskAdapter.ViewHolder holder, int position) {
        ExceptionTrade trade = trades.get(position);
        // The badge is chosen by comparing the trade's type with each enum key: suspended trades
        // get a red background and intercepted ones a deep red one.
        if (ExceptionTradeType.SUSPEND.key == trade.getType()) {
            holder.mTvType.setText(R.string.line_suspend);
            holder.mTvType.setBackgroundResource(R.drawable.bg_common_red);
        } else if (ExceptionTradeType.INTERCEPT.key == trade.getType()) {
            holder.mTvType.setText(R.string.line_interrupted);
            holder.mTvType.setBackgroundResource(R.drawable.bg_common_deep_red);
        }
        // Positions count from zero, so the first row reads "1." and the tenth "10."; digits
        // follow the device locale.
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", (position + 1)));
        // The view with id tv_trade_no shows the bulk pick task number, and tv_print_batch_sn
        // shows the trade number.
        holder.mTvTradeNo.setText(trade.getBulkPickTaskNo());
        holder.mTvPrintBatchSN.setText(trade.getTradeNo());
        String msg = trade.getMsg();
        holder.mTvMessage.setText(msg);
        // A null or empty message sets the line to GONE so it takes no space in the row.
        holder.mTvMessage.setVisibility(StringUtils.isNotEmpty(msg) ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取列表项数量
     * 
     * @return 列表项数量
     */
    @Override
    public int getItemCount() {
        // Counting a null list as zero lets the RecyclerView be attached before any data has been
        // set.
        return this.trades == null ? 0 : this.trades.size();
    }

    void setTrades(List<ExceptionTrade> trades) {
        this.trades = trades;
    }

    /**
     * 列表项
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type)
        TextView mTvType;
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;
        @BindView(R.id.tv_print_batch_sn)
        TextView mTvPrintBatchSN;
        @BindView(R.id.tv_message)
        TextView mTvMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; onBindViewHolder depends on them being set
            // here.
            ButterKnife.bind(this, itemView);
        }
    }
}
