/*
 * Draws one grid cell per seed basket, showing the basket number and marking the cell when every
 * seed in it is flagged illegal. The layout for all cells is chosen once from the style passed to
 * the constructor. The basket list arrives through setBasketSeeds, which stores it without
 * notifying.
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
import com.valrabex.wms.android.model.sys.SeedBasketStyle;
import com.valrabex.wms.android.model.trade.PickBasketSeed;
import com.valrabex.wms.android.model.trade.PickSeed;

import java.util.List;

class TradeDistributionAdapter extends RecyclerView.Adapter<TradeDistributionAdapter.ViewHolder> {
    private Context context;
    private List<PickBasketSeed> pickBasketSeeds;
    /**
     * Fixed for the adapter's lifetime: STYLE_2 selects the second container layout, and every
     * other value selects the default one.
     */
    private int seedBasketStyle;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_num)
        TextView mTvNum;
        @BindView(R.id.iv_exception)
        ImageView mIvException;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    TradeDistributionAdapter(Context context, int seedBasketStyle) {
        super();
        this.context = context;
        this.seedBasketStyle = seedBasketStyle;
    }

    void setBasketSeeds(List<PickBasketSeed> pickBasketSeeds) {
        this.pickBasketSeeds = pickBasketSeeds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (seedBasketStyle == SeedBasketStyle.STYLE_2.key) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_trade_distribution_container_2, parent, false);
            return new ViewHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_trade_distribution_container, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PickBasketSeed basketSeed = pickBasketSeeds.get(position);
        // A basket with a null seed list counts as holding zero seeds. Null entries inside the
        // list are skipped and never counted as illegal.
        int sum = basketSeed.getSeedList() != null ? basketSeed.getSeedList().size() : 0;
        int exNum = 0;
        if (sum > 0) {
            for (PickSeed pickSeed : basketSeed.getSeedList()) {
                if (pickSeed != null && pickSeed.getIsIllegal()) {
                    exNum++;
                }
            }
        }
        // The test is exNum == sum, so an empty basket (0 of 0) also takes this branch and shows
        // the exception icon, while 2 illegal out of 3 takes the other branch.
        if (exNum == sum) { // 全是异常的
            holder.itemView.setBackgroundResource(R.drawable.common_icon_basket_no_abnormal_item);
            holder.mIvException.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.common_icon_basket_abnormal_item);
            holder.mIvException.setVisibility(View.INVISIBLE);
        }
        // The count text is hidden on every bind, so only the basket number is displayed.
        holder.mTvNum.setVisibility(View.INVISIBLE);
        holder.mTvNo.setText(String.valueOf(basketSeed.getBasketNo()));
    }

    @Override
    public int getItemCount() {
        return pickBasketSeeds == null ? 0 : pickBasketSeeds.size();
    }
}
