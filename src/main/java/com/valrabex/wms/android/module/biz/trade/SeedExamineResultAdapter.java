/*
 * Adapts a list of examined seeds to a grid with one cell per seed, showing its position number,
 * its examined count, and an exception icon for illegal seeds. The activity supplies the list
 * through setSeeds and then notifies the adapter itself.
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
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;

import java.util.List;

class SeedExamineResultAdapter extends RecyclerView.Adapter<SeedExamineResultAdapter.ViewHolder> {

    private Context context;

    private List<ExamineDetailSeed> seeds;

    SeedExamineResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamineDetailSeed seed = seeds.get(position);
        // Colors are chosen in order: illegal seeds get white_2, split seeds green_5, seeds whose
        // examined count equals their SKU count by equals blue_16, and all others white_2. A split
        // seed stays green even when complete.
        holder.itemView.setBackgroundResource(
                seed.getIsIllegal() ? R.color.white_2 : (
                        seed.getIsSplit() ? R.color.green_5 : (
                                seed.getExaminedNum().equals(seed.getSkuNum()) ? R.color.blue_16 : R.color.white_2
                        )
                )
        );
        // Illegal seeds hide the count and show the exception icon instead.
        holder.mTvNum.setVisibility(seed.getIsIllegal() ? View.GONE : View.VISIBLE);
        holder.mTvNum.setText(seed.getExaminedNum());
        holder.mTvNo.setText(String.valueOf(seed.getPosition()));
        holder.mIvException.setVisibility(seed.getIsIllegal() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_seed_examine_sku, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the caller's list reference and does not notify, so the caller must call
     * notifyDataSetChanged.
     */
    void setSeeds(List<ExamineDetailSeed> seeds) {
        this.seeds = seeds;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return seeds == null ? 0 : seeds.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_num)
        TextView mTvNum;
        @BindView(R.id.iv_exception)
        ImageView mIvException;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the three views to this holder's fields through its view binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
