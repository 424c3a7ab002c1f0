/*
 * Draws one flat list that mixes summary entries and detail entries of SKU location inventory,
 * each with its own layout and holder. The row kind comes from the runtime class of each item, and
 * onBindViewHolder routes the row to bindSummary or bindDetail. Flags set by the owning fragment
 * decide which columns and batch blocks appear and whether taps do anything. Taps are not handled
 * here but posted as events on the default event bus. Each bound row stores its item as a view tag
 * so that the shared click listeners can find it.
 */
package com.valrabex.wms.android.module.biz.inv;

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
import com.valrabex.wms.android.event.SkuLocFastJumpEvent;
import com.valrabex.wms.android.event2.ToggleInvSummaryEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvSummary;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class SkuLocInvListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to resolve colors and use-mode labels.
     */
    private Context context;

    /**
     * The reference passed to setInvList is kept as is, not copied. Changes appear only after the
     * caller notifies the adapter.
     */
    private List<LocInv> invList;

    private boolean showOwner;

    private boolean showInBatchSn = false;

    private boolean showProduceBatchSn = false;

    private boolean showInvProperty = false;

    /**
     * Gates onDetailClick. While false, a tap on a detail row posts nothing.
     */
    private boolean enableLocatorSelect = false;

    /**
     * Read both for the locator text color and in onJumpClick. The color also needs the row's own
     * jump flag.
     */
    private boolean enableJump = false;

    SkuLocInvListAdapter(Context context) {
        this.context = context;
    }

    void setShowOwner(boolean showOwner) {
        this.showOwner = showOwner;
    }

    public void setShowInBatchSn(boolean showInBatchSn) {
        this.showInBatchSn = showInBatchSn;
    }

    public void setShowInvProperty(boolean showInvProperty) {
        this.showInvProperty = showInvProperty;
    }

    public void setEnableJump(boolean enableJump) {
        this.enableJump = enableJump;
    }

    public void setShowProduceBatchSn(boolean showProduceBatchSn) {
        this.showProduceBatchSn = showProduceBatchSn;
    }

    void setInvList(List<LocInv> invList) {
        this.invList = invList;
    }

    public void setEnableLocatorSelect(boolean enableLocatorSelect) {
        this.enableLocatorSelect = enableLocatorSelect;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the position-based methods are not reached before
        // setInvList.
        return this.invList != null ? this.invList.size() : 0;
    }

    // 1：汇总行，2：明细行
    @Override
    public int getItemViewType(int position) {
        // Any item that is a LocInvSummary, including subclasses, gets type 1. Every other LocInv
        // gets type 2.
        LocInv inv = this.invList.get(position);
        return (inv instanceof LocInvSummary) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 builds a detail holder, which matches getItemViewType returning
        // only 1 or 2.
        return (1 == viewType) ? this.createSummaryViewHolder(parent) : this.createDetailViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder. Each bind method
        // also checks the holder class and skips on a mismatch.
        int viewType = getItemViewType(position);
        if (1 == viewType) {
            this.bindSummary(holder, position);
        } else if (2 == viewType) {
            this.bindDetail(holder, position);
        }
    }

    private SummaryViewHolder createSummaryViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_loc_inv_summary, parent, false);
        SummaryViewHolder holder = new SummaryViewHolder(view);
        // One listener is set per holder. It reads the item from the tag written in bindSummary,
        // so it always acts on the row the recycled view currently shows. Expanding or collapsing
        // is left to whoever receives the event.
        holder.itemView.setOnClickListener(v -> {
            LocInvSummary inv = (LocInvSummary) v.getTag();
            EventBus.getDefault().post(new ToggleInvSummaryEvent(inv));
        });
        return holder;
    }

    private DetailViewHolder createDetailViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_loc_inv_detail, parent, false);
        DetailViewHolder holder = new DetailViewHolder(view);
        // The row and the locator text get separate listeners. A tap on the locator text is taken
        // by its own listener, so it posts a jump and not a locator change.
        holder.itemView.setOnClickListener(this::onDetailClick);
        holder.mTvLocator.setOnClickListener(this::onJumpClick);
        return holder;
    }

    private void bindSummary(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SummaryViewHolder)) {
            return;
        }
        LocInv inv = this.invList.get(position);
        SummaryViewHolder s = (SummaryViewHolder) holder;
        s.mTvInvProperty.setVisibility(this.showInvProperty ? View.VISIBLE : View.GONE);
        // The label and the background both key off the same comparison. Only the DEFECTIVE key
        // gives the defective text, and any other value shows the normal text.
        s.mTvInvProperty.setText(LocInvProperty.DEFECTIVE.key == inv.getInventoryProperty() ? R.string.LOC_INV_PROP_DEFECTIVE : R.string.LOC_INV_PROP_NORMAL);
        s.mTvInvProperty.setBackgroundResource(LocInvProperty.DEFECTIVE.key == inv.getInventoryProperty() ? R.drawable.shape_corner4_ff00acff : R.drawable.shape_corner4_ffff4542);
        s.mTvLabelOwner.setVisibility(this.showOwner ? View.VISIBLE : View.GONE);
        s.mTvOwner.setVisibility(this.showOwner ? View.VISIBLE : View.GONE);
        // The owner text is blanked when hidden, so a recycled row cannot keep an earlier row's
        // owner.
        s.mTvOwner.setText(this.showOwner ? inv.getOwnerName() : "");
        s.mTvAvailableNum.setText(inv.getAvailableNum());
        s.mTvTotalNum.setText(inv.getTotalNum());
        // This cast holds because bindSummary runs only for type 1 rows, which are LocInvSummary
        // items.
        boolean expanded = ((LocInvSummary) inv).getIsExpanded();
        s.mIvToggle.setImageResource(expanded ? R.drawable.ic_list_expand : R.drawable.ic_list_collapse);
        // The row click listener made in createSummaryViewHolder reads this tag.
        s.itemView.setTag(inv);
    }

    private void bindDetail(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof DetailViewHolder)) {
            return;
        }
        // Both flags start false on every bind, so a recycled holder hides the batch blocks unless
        // this row fills them.
        boolean hasInBatch = false, hasProduceBatch = false;
        LocInv inv = this.invList.get(position);
        DetailViewHolder d = (DetailViewHolder) holder;
        // Shows the row number followed by a dot. For example, 3 becomes "3.".
        d.mTvNo.setText(String.format(Locale.getDefault(), "%d.", inv.getNo()));
        d.mTvUseMode.setText(LocatorUseMode.getValueByKey(this.context, inv.getLocatorUseMode()));
        d.mTvLocator.setText(inv.getLocatorCode());
        // The color is red only when both the adapter flag and the row's flag are on. Otherwise it
        // is blue.
        d.mTvLocator.setTextColor(this.enableJump && inv.getEnableJump() ? this.context.getResources().getColor(R.color.text_red) : this.context.getResources().getColor(R.color.text_blue));
        d.mTvAreaName.setText(inv.getAreaName());
        // A non-empty area code is wrapped in full-width parentheses, so A01 becomes （A01）. An
        // empty code sets null text and leaves the field blank.
        d.mTvAreaCode.setText(StringUtils.isNotEmpty(inv.getAreaCode()) ? String.format(Locale.getDefault(), "（%s）", inv.getAreaCode()) : null);
        d.mTvAvailableNum.setText(inv.getAvailableNum());
        d.mTvTotalNum.setText(inv.getTotalNum());
        // 入库批次号
        if (this.showInBatchSn && inv.getEnableInBatchSn() && StringUtils.isNotEmpty(inv.getInBatchNo())) {
            // This block shows only when the adapter flag, the row's flag and a non-empty number
            // all hold. If any of them fails, the text keeps its old value, but the block is
            // hidden further down.
            hasInBatch = true;
            d.mTvInBatchSn.setText(inv.getInBatchNo());
        }
        // 生产批号
        if (this.showProduceBatchSn && inv.getEnableProduceBatchSn() && StringUtils.isNotEmpty(inv.getProduceBatchNo())) {
            // Dates and extra properties are filled only in this branch. The extra-property line
            // is hidden when the joined text comes back empty.
            hasProduceBatch = true;
            d.mTvProduceBatchSn.setText(inv.getProduceBatchNo());
            d.mTvProduceDate.setText(inv.getProduceDate());
            d.mTvExpireDate.setText(inv.getExpireDate());
            String extProp = ExtPropFormatter.joinIndustryProps(inv.getProduceBatchExtPropList());
            d.mLayoutProduceBatchExtProp.setVisibility(StringUtils.isNotEmpty(extProp) ? View.VISIBLE : View.GONE);
            d.mTvProduceBatchExtProp.setText(extProp);
        }
        // The outer block shows if either inner block does. For example, an in-batch number with
        // no produce batch leaves the outer and in-batch blocks visible and the produce block
        // hidden.
        d.mLayoutBatch.setVisibility(hasInBatch || hasProduceBatch ? View.VISIBLE : View.GONE);
        d.mLayoutInBatch.setVisibility(hasInBatch ? View.VISIBLE : View.GONE);
        d.mLayoutProduceBatch.setVisibility(hasProduceBatch ? View.VISIBLE : View.GONE);
        d.itemView.setTag(inv);
        // The locator text carries the item too, because its own click listener reads its own tag
        // and not the row's.
        d.mTvLocator.setTag(inv);
    }

    /**
     * Turns the tapped detail row into a new Locator and posts it as ChangeLocatorEvent. Does nothing when
     * selection is off or the holder has not been bound yet.
     */
    private void onDetailClick(View v) {
        if (!this.enableLocatorSelect) {
            return;
        }
        LocInv inv = (LocInv) v.getTag();
        if (inv == null) {
            return;
        }
        // A fresh Locator is copied from the row's locator and area fields. Any other Locator
        // fields stay at their defaults.
        Locator locator = new Locator();
        locator.setLocatorId(inv.getLocatorId());
        locator.setLocatorCode(inv.getLocatorCode());
        locator.setAreaId(inv.getAreaId());
        locator.setAreaCode(inv.getAreaCode());
        locator.setAreaName(inv.getAreaName());
        locator.setLocatorUseMode(inv.getLocatorUseMode());
        EventBus.getDefault().post(new ChangeLocatorEvent(locator));
    }

    /**
     * Posts the whole row as SkuLocFastJumpEvent. Only the adapter-level enableJump is checked here, not
     * the row's flag.
     */
    private void onJumpClick(View v) {
        if (!this.enableJump) {
            return;
        }
        LocInv inv = (LocInv) v.getTag();
        if (inv == null) {
            return;
        }
        EventBus.getDefault().post(new SkuLocFastJumpEvent(inv));
    }

    /**
     * ButterKnife.bind fills these fields when the holder is created in createSummaryViewHolder.
     */
    class SummaryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_inv_property)
        TextView mTvInvProperty;

        @BindView(R.id.tv_label_owner)
        TextView mTvLabelOwner;

        @BindView(R.id.tv_owner)
        TextView mTvOwner;

        @BindView(R.id.tv_available_num)
        TextView mTvAvailableNum;

        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;

        @BindView(R.id.iv_toggle)
        ImageView mIvToggle;

        SummaryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * ButterKnife.bind fills these fields once per holder. bindDetail then only changes their
     * text, color and visibility.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_use_mode)
        TextView mTvUseMode;

        @BindView(R.id.tv_locator)
        TextView mTvLocator;

        @BindView(R.id.tv_area_name)
        TextView mTvAreaName;

        @BindView(R.id.tv_area_code)
        TextView mTvAreaCode;

        @BindView(R.id.tv_available_num)
        TextView mTvAvailableNum;

        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;

        @BindView(R.id.layout_batch)
        View mLayoutBatch;

        @BindView(R.id.layout_in_batch)
        View mLayoutInBatch;

        @BindView(R.id.tv_in_batch_sn)
        TextView mTvInBatchSn;

        @BindView(R.id.layout_produce_batch)
        View mLayoutProduceBatch;

        @BindView(R.id.tv_produce_batch_sn)
        TextView mTvProduceBatchSn;

        @BindView(R.id.tv_produce_date)
        TextView mTvProduceDate;

        @BindView(R.id.tv_expire_date)
        TextView mTvExpireDate;

        @BindView(R.id.layout_produce_batch_ext_prop)
        View mLayoutProduceBatchExtProp;

        @BindView(R.id.tv_produce_batch_ext_prop)
        TextView mTvProduceBatchExtProp;

        DetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
