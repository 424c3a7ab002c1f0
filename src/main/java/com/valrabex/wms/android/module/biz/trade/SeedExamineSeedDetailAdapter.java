/*
 * Shows the slots of an examination seed detail as cells, one ExamineDetailSeed per cell, using
 * one of two cell layouts chosen by basket style. For each cell, onBindViewHolder works out a
 * display number from the examined and SKU counts according to countMode. That same number and the
 * illegal and split flags then choose the cell background. The caller must pass a list through
 * setSeedList and then trigger a refresh itself, because the setter only stores the reference.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.sys.SeedBasketStyle;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.util.NumberUtil;

import java.util.List;

/**
 * Grid adapter for seed slots. Each cell shows the slot number, a count whose form depends on
 * countMode, and a background that flags problems.
 */
public class SeedExamineSeedDetailAdapter extends RecyclerView.Adapter<SeedExamineSeedDetailAdapter.ViewHolder> {

    /**
     * Used only to inflate cell layouts and read colors.
     */
    private Context context;
    /**
     * Compared against SeedBasketStyle.STYLE_2.key in onCreateViewHolder.
     */
    private int basketStyle;
    /**
     * 1 shows the examined count, 0 shows the remaining count, and any other value shows examined
     * out of total.
     */
    private int countMode;
    private List<ExamineDetailSeed> seedList;

    /**
     * basketStyle picks the cell layout and countMode picks how the count is shown. Neither can
     * be changed after construction.
     */
    public SeedExamineSeedDetailAdapter(Context context, int basketStyle, int countMode) {
        this.context = context;
        this.basketStyle = basketStyle;
        this.countMode = countMode;
    }

    @Override
    public SeedExamineSeedDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // STYLE_2 uses item_seed_normal and every other style uses item_seed. Both layouts are
        // bound to the same ViewHolder.
        if (basketStyle == SeedBasketStyle.STYLE_2.key) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_seed_normal, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_seed, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(SeedExamineSeedDetailAdapter.ViewHolder holder, int position) {
        // seedList is not checked for null here; getItemCount returns 0 when it is null, so no
        // bind happens in that case.
        ExamineDetailSeed seedDetail = seedList.get(position);
        int examinedNum = NumberUtil.toInt(seedDetail.getExaminedNum());

        // 格口编号
        holder.mTvNo.setText(String.valueOf(seedDetail.getPosition()));

        // 格口中显示的数量，也决定背景
        int displayNum;
        // Each branch sets the text, the color and the visibility of all three count views,
        // because recycled holders keep whatever the previous cell left. A branch that skipped one
        // of these would show stale state.
        if (countMode == 1) {
            displayNum = NumberUtil.toInt(seedDetail.getExaminedNum());
            holder.mTvNum.setText(String.valueOf(displayNum));
            holder.mTvNum.setTextColor(context.getResources().getColor(R.color.textPrimary));
            holder.mTvNum.setVisibility(View.VISIBLE);
            holder.mTvSplit.setVisibility(View.GONE);
            holder.mTvTotalNum.setVisibility(View.GONE);
        } else if (countMode == 0) {
            // Remaining count. With 5 SKUs and 2 examined it is 3; with 7 examined it would be -2,
            // which the next line clamps to 0.
            displayNum = NumberUtil.toInt(seedDetail.getSkuNum()) - examinedNum;
            displayNum = Math.max(0, displayNum);
            holder.mTvNum.setText(String.valueOf(displayNum));
            holder.mTvNum.setTextColor(context.getResources().getColor(R.color.textPrimary));
            // INVISIBLE rather than GONE, so a zero count keeps its space in the cell.
            holder.mTvNum.setVisibility(displayNum == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.mTvSplit.setVisibility(View.GONE);
            holder.mTvTotalNum.setVisibility(View.GONE);
        } else {
            displayNum = NumberUtil.toInt(seedDetail.getExaminedNum());
            int totalNum = NumberUtil.toInt(seedDetail.getSkuNum());
            // With no SKUs expected, the number is hidden. displayNum is still the examined count
            // here, so the background test below uses that count.
            if (totalNum == 0) {
                holder.mTvNum.setVisibility(View.INVISIBLE);
                holder.mTvSplit.setVisibility(View.GONE);
                holder.mTvTotalNum.setVisibility(View.GONE);
            } else {
                // Example: 2 examined of 5 shows the number 2, the split view and 5. With 0
                // examined of 5, the 0 is drawn in colorPrimary instead of textPrimary.
                if (displayNum < totalNum) { // 数量不足，显示已验数量和总数
                    holder.mTvNum.setText(String.valueOf(displayNum));
                    holder.mTvTotalNum.setText(String.valueOf(totalNum));
                    if (displayNum == 0) {
                        holder.mTvNum.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        holder.mTvNum.setTextColor(context.getResources().getColor(R.color.textPrimary));
                    }
                    holder.mTvNum.setVisibility(View.VISIBLE);
                    holder.mTvSplit.setVisibility(View.VISIBLE);
                    holder.mTvTotalNum.setVisibility(View.VISIBLE);
                } else { // 数量已满，不显示分母
                    // Examined equal to or above the total, for example 5 of 5 or 6 of 5, shows
                    // only the examined number.
                    holder.mTvNum.setText(String.valueOf(displayNum));
                    holder.mTvNum.setTextColor(context.getResources().getColor(R.color.textPrimary));
                    holder.mTvNum.setVisibility(View.VISIBLE);
                    holder.mTvSplit.setVisibility(View.GONE);
                    holder.mTvTotalNum.setVisibility(View.GONE);
                }
            }
        }

        // 设置背景色
        if (seedDetail.getIsIllegal()) {
            holder.mIvException.setVisibility(View.VISIBLE);
            holder.mLayoutNum.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundResource(R.color.seed_warn_bg);
        } else {
            holder.mIvException.setVisibility(View.INVISIBLE);
            holder.mLayoutNum.setVisibility(View.VISIBLE);
            // In every countMode, a displayNum of 0 gives the warning background. In countMode 0
            // that includes a slot whose remaining count fell to 0.
            if (displayNum == 0) { // 数量为0
                holder.itemView.setBackgroundResource(R.color.seed_warn_bg);
            } else {
                if (seedDetail.getIsSplit()) { // 分配
                    holder.itemView.setBackgroundResource(R.color.seed_split_bg);
                } else { // 未分配
                    // A slot that is neither illegal, zero nor split falls back to the drawable
                    // background.
                    holder.itemView.setBackgroundResource(R.drawable.shape_seed_bg);
                }
            }
        }
    }

    /**
     * This does not notify the adapter; the caller must request a refresh after swapping the list.
     */
    public void setSeedList(List<ExamineDetailSeed> seedList) {
        this.seedList = seedList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return seedList == null ? 0 : seedList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tx_no)
        TextView mTvNo;
        @BindView(R.id.tx_num)
        TextView mTvNum;
        @BindView(R.id.iv_exception)
        ImageView mIvException;
        @BindView(R.id.tx_split)
        TextView mTvSplit;
        @BindView(R.id.tx_total_num)
        TextView mTvTotalNum;
        @BindView(R.id.layout_num)
        LinearLayout mLayoutNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
