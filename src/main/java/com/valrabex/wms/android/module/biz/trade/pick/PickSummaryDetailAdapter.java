/*
 * Lists pick details as numbered summary rows showing locator, code, remaining and total
 * quantities, plus a completion mark. Binding stores each row's detail as the view's tag. The
 * click listener attached at creation turns a tap into a SelectPickSummaryDetailEvent for that
 * detail. The list is set from outside and held by reference; nothing here refreshes the view when
 * it changes.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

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
import com.valrabex.wms.android.event.stockin.SelectPickSummaryDetailEvent;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickDetail;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PickSummaryDetailAdapter extends RecyclerView.Adapter<PickSummaryDetailAdapter.ViewHolder> {

    private final Context context;

    private List<PickDetail> pickDetails;

    public PickSummaryDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(PickSummaryDetailAdapter.ViewHolder holder, int position) {
        PickDetail pickDetail = pickDetails.get(position);
        // Numbering is one-based: position 0 shows "1.".
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        holder.mTvLocatorCode.setText(pickDetail.getLocatorCode());
        // Box records show their box code, and all others show their barcode.
        holder.mTvBarcode.setText(pickDetail.getType() == LocInvType.BOX.key ?
                pickDetail.getBoxCode() : pickDetail.getBarCode());
        holder.mTvBalanceNum.setText(pickDetail.getRealBalanceNum());
        holder.mTvTotalNum.setText(pickDetail.getTotalNum());

        // Completion is a case-insensitive text comparison of the total and picked quantities: "5"
        // against "5" shows the mark, while "5" against "4" hides it. The GONE branch matters
        // because a recycled row may still carry the mark from its previous detail.
        if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
            holder.mIvComplete.setVisibility(View.VISIBLE);
        } else {
            holder.mIvComplete.setVisibility(View.GONE);
        }

        // The click listener set in onCreateViewHolder reads this tag, so a recycled row always reports the detail
        // it was last bound to.
        holder.itemView.setTag(pickDetail);
    }

    @Override
    public PickSummaryDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493234,
                parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Each created view gets one listener, which posts SelectPickSummaryDetailEvent for the tagged detail
        // and ignores untagged views.
        holder.itemView.setOnClickListener(view1 -> {
            PickDetail pickDetail = (PickDetail) view1.getTag();
            if (pickDetail == null) {
                return;
            }
            EventBus.getDefault().post(new SelectPickSummaryDetailEvent(pickDetail));
        });
        return new ViewHolder(view);
    }

    /**
     * Stores the reference only; the caller must notify the adapter afterwards.
     */
    public void setPickDetails(List<PickDetail> pickDetails) {
        this.pickDetails = pickDetails;
    }

    @Override
    public int getItemCount() {
        // An unset list counts as zero rows.
        return pickDetails != null ? pickDetails.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_locator_code)
        TextView mTvLocatorCode;

        @BindView(R.id.tv_barcode)
        TextView mTvBarcode;

        @BindView(R.id.tv_balance_num)
        TextView mTvBalanceNum;

        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;

        @BindView(R.id.iv_complete)
        ImageView mIvComplete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
