/*
 * Lists the produce batches of a stock-in in a RecyclerView, mixing summary header rows and batch
 * rows in one list, and reports taps as EventBus events. setBatchList supplies the list.
 * StockInProduceBatchSummary elements become headers (view type 1) and every other element becomes
 * a batch row (view type 0). onCreateViewHolder and onBindViewHolder dispatch on that type. Each
 * bind stores the item as a tag on the views whose listeners, created once per holder, read it
 * back when tapped. The readOnly and allSelectable flags and the selected batch are shared by
 * binding, by the click handlers and by the swipe callbacks that SwipeItemTouchListener makes
 * after onAttachedToRecyclerView.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import com.valrabex.wms.android.event.stockin.AddStockInExpectProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ToggleStockInProduceBatchSelectedEvent;
import com.valrabex.wms.android.event.stockin.ToggleStockProduceBatchSummaryEvent;
import com.valrabex.wms.android.event.stockin.EditStockInProduceBatchSkuNumEvent;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInProduceBatchSummary;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class StockInProduceBatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {
    private final Context context;
    private RecyclerView recyclerView;
    /**
     * Compared with equals against each bound batch to decide where the selection highlight goes.
     * Null means nothing is selected.
     */
    private StockInProduceBatch selectedBatch;
    private List<StockInProduceBatch> batchList;
    /**
     * When true, every click handler returns early, no row can be swiped and no selection
     * highlight is drawn.
     */
    private boolean readOnly = false;
    /**
     * When false, only type 1 batches may be swiped.
     */
    private boolean allSelectable = true;

    public StockInProduceBatchAdapter(Context context) {
        this.context = context;
    }

    public StockInProduceBatch getSelectedBatch() {
        return this.selectedBatch;
    }

    /**
     * Rebinds every row so the highlight moves from the old selected batch to the new one.
     */
    public void setSelectedBatch(StockInProduceBatch batch) {
        this.selectedBatch = batch;
        this.notifyDataSetChanged();
    }

    public void setAllSelectable(boolean allSelectable) {
        this.allSelectable = allSelectable;
    }

    /**
     * Only stores the flag. Rows already on screen keep their highlight until the next bind, while
     * clicks and swipes check the flag at once.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Stores the list without a notify, unlike setSelectedBatch, so the caller must refresh the
     * adapter.
     */
    public void setBatchList(List<StockInProduceBatch> batchList) {
        this.batchList = batchList;
    }

    /**
     * Returns silently if the holder is not a summary holder. The element at position is cast to
     * StockInProduceBatchSummary, so it must be one.
     */
    private void bindSummaryViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof StockInProduceBatchAdapter.SummaryViewHolder)) {
            return;
        }

        StockInProduceBatchAdapter.SummaryViewHolder summaryViewHolder = (StockInProduceBatchAdapter.SummaryViewHolder) holder;
        StockInProduceBatchSummary summary = (StockInProduceBatchSummary) this.batchList.get(position);
        // Summary type 0 gets one title string and any other type gets the other. The toggle icon
        // follows isExpand at bind time.
        summaryViewHolder.mTvTitle.setText(summary.getType() == 0 ? this.context.getString(2131756418) : this.context.getString(2131755834));
        summaryViewHolder.mIvToggle.setImageResource(summary.isExpand() ? 2131558442 : 2131558467);
        // The summary click listener reads this tag to post ToggleStockProduceBatchSummaryEvent.
        holder.itemView.setTag(summary);
    }

    private void bindBatchViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof StockInProduceBatchAdapter.BatchViewHolder)) {
            return;
        }

        StockInProduceBatchAdapter.BatchViewHolder batchViewHolder = (StockInProduceBatchAdapter.BatchViewHolder) holder;
        StockInProduceBatch batch = this.batchList.get(position);

        // Formatted once here and used both for the text and to hide the ext-prop line when the
        // result is empty.
        String extPropFormat = ExtPropFormatter.joinIndustryProps(batch.getExtPropList());

        // Type 1 rows use one text colour throughout, a different operate background and label,
        // and a 72 dp operate area, while other types use 56 dp. Both branches set every colour
        // and width because holders are recycled across types.
        if (batch.getType() == 1) {
            batchViewHolder.mTvNo.setTextColor(this.context.getResources().getColor(2131099711));
            batchViewHolder.mTvProduceBatchSn.setTextColor(this.context.getResources().getColor(2131099711));
            batchViewHolder.mTvLabelProduceData.setTextColor(this.context.getResources().getColor(2131099711));
            batchViewHolder.mTvProduceDate.setTextColor(this.context.getResources().getColor(2131099711));
            batchViewHolder.mTvLabelExpireDate.setTextColor(this.context.getResources().getColor(2131099711));
            batchViewHolder.mTvExpireDate.setTextColor(this.context.getResources().getColor(2131099711));
            batchViewHolder.mLayoutExtProp.setVisibility(StringUtils.isNotEmpty(extPropFormat) ? View.VISIBLE : View.GONE);
            batchViewHolder.mTvLabelExtProp.setTextColor(this.context.getResources().getColor(2131099711));
            batchViewHolder.mTvExtProp.setTextColor(this.context.getResources().getColor(2131099711));
            batchViewHolder.mTvStockNum.setTextColor(this.context.getResources().getColor(2131099711));

            batchViewHolder.mLayoutOperate.setBackgroundColor(this.context.getResources().getColor(2131099699));
            batchViewHolder.mTvOperate.setText(2131755041);
            // The width is written into the existing layout params, where getSwipeWidth later
            // reads it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) batchViewHolder.mLayoutOperate.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(this.context, 72.0F);
        } else {
            // For a batch flagged illegal, only the number and the batch serial take the alternate
            // colour. The remaining fields keep the normal colour.
            if (batch.getIllegal()) {
                batchViewHolder.mTvNo.setTextColor(this.context.getResources().getColor(2131099738));
                batchViewHolder.mTvProduceBatchSn.setTextColor(this.context.getResources().getColor(2131099738));
            } else {
                batchViewHolder.mTvNo.setTextColor(this.context.getResources().getColor(2131099695));
                batchViewHolder.mTvProduceBatchSn.setTextColor(this.context.getResources().getColor(2131099695));
            }
            batchViewHolder.mTvLabelProduceData.setTextColor(this.context.getResources().getColor(2131099695));
            batchViewHolder.mTvProduceDate.setTextColor(this.context.getResources().getColor(2131099695));
            batchViewHolder.mTvLabelExpireDate.setTextColor(this.context.getResources().getColor(2131099695));
            batchViewHolder.mTvExpireDate.setTextColor(this.context.getResources().getColor(2131099695));
            batchViewHolder.mLayoutExtProp.setVisibility(StringUtils.isNotEmpty(extPropFormat) ? View.VISIBLE : View.GONE);
            batchViewHolder.mTvLabelExtProp.setTextColor(this.context.getResources().getColor(2131099695));
            batchViewHolder.mTvExtProp.setTextColor(this.context.getResources().getColor(2131099695));
            batchViewHolder.mTvStockNum.setTextColor(this.context.getResources().getColor(2131099695));

            batchViewHolder.mLayoutOperate.setBackgroundColor(this.context.getResources().getColor(2131099738));
            batchViewHolder.mTvOperate.setText(2131755066);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) batchViewHolder.mLayoutOperate.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(this.context, 56.0F);
        }
        // The highlight needs an editable adapter and a selected batch equal to this one.
        // Otherwise the plain background is restored and the check mark is hidden, which also
        // clears a highlight left on a recycled row.
        if (!readOnly && this.selectedBatch != null && this.selectedBatch.equals(batch)) {
            batchViewHolder.mLayoutProduceBatch.setBackgroundResource(2131230911);
            batchViewHolder.mIvSelected.setVisibility(View.VISIBLE);
        } else {
            batchViewHolder.mLayoutProduceBatch.setBackgroundColor(this.context.getResources().getColor(2131099743));
            batchViewHolder.mIvSelected.setVisibility(View.GONE);
        }

        // Shows the sequence number followed by a dot, so 3 becomes "3.". The default locale
        // decides how the digits are written.
        batchViewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", batch.getNo()));
        batchViewHolder.mTvProduceBatchSn.setText(batch.getBatchNo());
        batchViewHolder.mTvProduceDate.setText(batch.getProduceDate());
        batchViewHolder.mTvExpireDate.setText(batch.getExpireDate());
        batchViewHolder.mTvExtProp.setText(extPropFormat);
        batchViewHolder.mTvStockNum.setText(batch.getNum());

        // Three tags for the three listeners set in createBatchViewHolder. Without them, a
        // recycled row would act on its previous batch.
        holder.itemView.setTag(batch);
        batchViewHolder.mLayoutStockNum.setTag(batch);
        batchViewHolder.mLayoutOperate.setTag(batch);
    }

    private StockInProduceBatchAdapter.SummaryViewHolder createSummaryViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(this.context).inflate(2131493182, parent, false);
        StockInProduceBatchAdapter.SummaryViewHolder summaryViewHolder = new StockInProduceBatchAdapter.SummaryViewHolder
                (itemView);
        // The tag set in bindSummaryViewHolder tells the listener which summary to toggle.
        summaryViewHolder.itemView.setOnClickListener(v -> {
            StockInProduceBatchSummary summary = (StockInProduceBatchSummary) v.getTag();
            EventBus.getDefault().post(new ToggleStockProduceBatchSummaryEvent(summary));
        });
        return summaryViewHolder;
    }

    private StockInProduceBatchAdapter.BatchViewHolder createBatchViewHolder(ViewGroup parent) {
        View batchView = LayoutInflater.from(this.context).inflate(2131493328, parent, false);
        StockInProduceBatchAdapter.BatchViewHolder holder = new StockInProduceBatchAdapter.BatchViewHolder(batchView);
        // Listeners are set once per holder and resolve the batch from the view tag at tap time.
        holder.itemView.setOnClickListener(v -> onBatchClick(v));
        holder.mLayoutStockNum.setOnClickListener(v -> onStockNumClick(v));
        holder.mLayoutOperate.setOnClickListener(v -> onOperateClick(v));
        return holder;
    }

    // The posted event depends on the batch type (0 or 1).
    private void onOperateClick(View v) {
        if (readOnly) {
            return;
        }
        StockInProduceBatch batch = (StockInProduceBatch) v.getTag();
        // A type other than 0 or 1 posts nothing.
        if (batch.getType() == 0) {
            EventBus.getDefault().post(new DeleteStockInProduceBatchEvent(batch));
        } else if (batch.getType() == 1) {
            EventBus.getDefault().post(new AddStockInExpectProduceBatchEvent(batch));
        }
    }

    /**
     * Read-only mode and type 1 batches ignore the tap. Otherwise the batch becomes selected, with
     * a full rebind, before EditStockInProduceBatchSkuNumEvent is posted, so getSelectedBatch
     * already returns it when the event is posted.
     */
    private void onStockNumClick(View v) {
        if (readOnly) {
            return;
        }
        StockInProduceBatch batch = (StockInProduceBatch) v.getTag();
        if (batch.getType() == 1) {
            return;
        }
        setSelectedBatch(batch);
        EventBus.getDefault().post(new EditStockInProduceBatchSkuNumEvent(batch));
    }

    /**
     * Same rules as onStockNumClick, but posts ToggleStockInProduceBatchSelectedEvent.
     */
    private void onBatchClick(View v) {
        if (readOnly) {
            return;
        }
        StockInProduceBatch batch = (StockInProduceBatch) v.getTag();
        if (batch.getType() == 1) {
            return;
        }
        setSelectedBatch(batch);
        EventBus.getDefault().post(new ToggleStockInProduceBatchSelectedEvent(batch));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets a batch holder, which matches getItemViewType returning
        // only 0 or 1.
        return 1 == viewType ? this.createSummaryViewHolder(parent) : this.createBatchViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Valid only after onAttachedToRecyclerView has set recyclerView.
        return this.recyclerView.getChildViewHolder(view);
    }

    // Only batch rows (not summaries) can be swiped, and only while editable.
    @Override
    public boolean isSwipeable(int position) {
        // A null list or a position outside 0..size-1 yields false. For example, with
        // allSelectable false and readOnly false, a type 0 batch is not swipeable but a type 1
        // batch is.
        if (this.batchList != null && position >= 0 && position <= this.batchList.size() - 1) {
            StockInProduceBatch batch = this.batchList.get(position);
            return !this.readOnly && batch != null && !(batch instanceof StockInProduceBatchSummary)
                    && (this.allSelectable || batch.getType() == 1);
        } else {
            return false;
        }
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // Returns the operate width set in bindBatchViewHolder: the pixel value for 72 dp on type
        // 1 rows and for 56 dp on the others. Holders that are not batch holders report 0.
        if (viewHolder instanceof StockInProduceBatchAdapter.BatchViewHolder) {
            StockInProduceBatchAdapter.BatchViewHolder holder = (StockInProduceBatchAdapter.BatchViewHolder) viewHolder;
            return holder.mLayoutOperate.getLayoutParams().width;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return this.batchList != null ? this.batchList.size() : 0;
    }

    // View type 1 is a summary header row, 0 a batch row.
    @Override
    public int getItemViewType(int position) {
        // A null list yields type 0, but getItemCount is then 0, so no position is requested.
        StockInProduceBatch batch = this.batchList != null ? this.batchList.get(position) : null;
        return batch instanceof StockInProduceBatchSummary ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored first, because the swipe listener calls findViewHolder, which reads this field.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener listener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list rather than taken from the holder. Both bind
        // helpers recheck the holder class and skip a mismatch.
        int viewType = this.getItemViewType(position);
        if (1 == viewType) {
            this.bindSummaryViewHolder(holder, position);
        } else if (viewType == 0) {
            this.bindBatchViewHolder(holder, position);
        }
    }

    /**
     * Holder for batch rows. ButterKnife.bind fills its fields through the generated binding, and
     * they are reused across binds.
     */
    class BatchViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131296829)
        View mLayoutProduceBatch;
        @BindView(2131297697)
        TextView mTvNo;
        @BindView(2131297761)
        TextView mTvProduceBatchSn;
        @BindView(2131297570)
        TextView mTvLabelProduceData;
        @BindView(2131297762)
        TextView mTvProduceDate;
        @BindView(2131297496)
        TextView mTvLabelExpireDate;
        @BindView(2131297395)
        TextView mTvExpireDate;
        @BindView(2131296701)
        View mLayoutExtProp;
        @BindView(2131297499)
        TextView mTvLabelExtProp;
        @BindView(2131297400)
        TextView mTvExtProp;
        @BindView(2131296930)
        View mLayoutStockNum;
        @BindView(2131297856)
        TextView mTvStockNum;
        @BindView(2131296581)
        ImageView mIvSelected;
        @BindView(2131296785)
        View mLayoutOperate;
        @BindView(2131297707)
        TextView mTvOperate;

        BatchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for summary header rows. Of its fields, bindSummaryViewHolder writes only the title
     * and the toggle icon.
     */
    class SummaryViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131297879)
        TextView mTvTitle;
        @BindView(2131296593)
        ImageView mIvToggle;
        @BindView(2131296951)
        LinearLayout mLayoutTitle;
        @BindView(2131297083)
        RecyclerView mRvBatchList;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
