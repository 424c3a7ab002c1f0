/*
 * Fills a RecyclerView with rows for trades whose printing failed, each showing a trade number, an
 * optional print batch number, an optional express number and a message. The activity creates it,
 * passes its list through setTrades and then calls notifyDataSetChanged; rows are inflated from
 * item_exception_print_trade and filled on bind. Empty optional values are collapsed, so a row
 * leaves no blank lines.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * 订单异常适配器
 */
public class ExceptionPrintTradeAdapter extends RecyclerView.Adapter<ExceptionPrintTradeAdapter.ViewHolder> {

    private Context context;
    private List<ExceptionTrade> trades;

    ExceptionPrintTradeAdapter(Context context) {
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
    public ExceptionPrintTradeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exception_print_trade, parent, false);
        return new ExceptionPrintTradeAdapter.ViewHolder(view);
    }

    /**
     * 刷新列表项
     * 
     * @param holder 列表项
     * @param position 列表位置
     */
    @Override
    public void onBindViewHolder(ExceptionPrintTradeAdapter.ViewHolder holder, int position) {
        ExceptionTrade trade = trades.get(position);
        // Positions count from zero, so the first row reads "1."; digits follow the device locale.
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", (position + 1)));
        holder.mTvTradeNo.setText(trade.getTradeNo());
        String printBatchSN = trade.getPrintBatchSN();
        // For the batch number the TextView itself is hidden, while for the express number it is
        // the surrounding layout.
        holder.mTvPrintBatchSn.setVisibility(StringUtils.isNotEmpty(printBatchSN) ? View.VISIBLE : View.GONE);
        holder.mTvPrintBatchSn.setText(printBatchSN);
        String expressNo = trade.getExpressNo();
        // A null or empty express number sets the layout to GONE, so it takes no space.
        holder.mLayoutExpressNo.setVisibility(StringUtils.isNotEmpty(expressNo) ? View.VISIBLE : View.GONE);
        holder.mTvExpressNo.setText(expressNo);
        String msg = trade.getMsg();
        holder.mTvMessage.setText(trade.getMsg());
        // The message line is collapsed the same way when the message is null or empty.
        holder.mTvMessage.setVisibility(StringUtils.isNotEmpty(msg) ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取列表项数量
     * 
     * @return 列表项数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, since the activity attaches the adapter in
        // initListeners before any trades are set.
        return trades != null ? trades.size() : 0;
    }

    void setTrades(List<ExceptionTrade> trades) {
        this.trades = trades;
    }

    /**
     * 列表项
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_trade_no)
        TextView mTvTradeNo;
        @BindView(R.id.tv_print_batch_sn)
        TextView mTvPrintBatchSn;
        @BindView(R.id.tv_express_no)
        TextView mTvExpressNo;
        @BindView(R.id.layout_express_no)
        LinearLayout mLayoutExpressNo;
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
