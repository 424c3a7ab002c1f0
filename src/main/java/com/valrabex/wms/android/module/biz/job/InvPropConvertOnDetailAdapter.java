/*
 * Shows a list of JobDetail items as goods cards, each with an operate panel that a horizontal
 * swipe reveals. Tapping that panel posts a SplitJobDetailEvent for the row's detail on the
 * default EventBus. The caller supplies details, selected details and mode through the setters;
 * these only store values, so the caller must also make the list refresh. mode decides whether the
 * card's locator is shown and whether card edit requests are posted. When attached, the adapter
 * installs a SwipeItemTouchListener that calls back into isSwipeable, findViewHolder and
 * getSwipeWidth.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvPropConvertOnDetailAdapter extends RecyclerView.Adapter<InvPropConvertOnDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * Set only in onAttachedToRecyclerView; findViewHolder depends on it being set.
     */
    private RecyclerView recyclerView;

    /**
     * The rows shown, held by reference. Null counts as an empty list in getItemCount and
     * isSwipeable.
     */
    private List<JobDetail> details;
    /**
     * Rows whose card is drawn as selected, matched with contains, so through JobDetail equality.
     * Null means nothing is selected.
     */
    private List<JobDetail> selectedDetails;

    /**
     * Compared with MoveOnTargetMode.MULTI.key. It stays 0 until setMode is called.
     */
    private int mode;

    private final Context context;
    private final GoodsCardRenderer cardHelper;

    InvPropConvertOnDetailAdapter(Context context) {
        this.context = context;
        // Of the card actions, only edit and delete do anything; select, click and long-click are
        // ignored.
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuEdit(View view, Sku sku) {
                // Editing a detail is only offered in multi-target mode
                if (MoveOnTargetMode.MULTI.key != mode) {
                    return;
                }

                // The cast relies on the renderer passing back the JobDetail given to bind in
                // onBindViewHolder.
                JobDetail detail = (JobDetail) sku;
                EventBus.getDefault().post(new EditJobLocatorEvent(detail));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                JobDetail detail = (JobDetail) sku;
                // Opens the picture view for this detail, carrying the detail's target locator
                // code and only the LOC_BOX module name.
                PictureViewExtData extData = new PictureViewExtData();
                extData.setLocatorCode(detail.getTargetLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(context, detail, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_job_detail, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JobDetail detail = details.get(position);

        // Label and background are set on every bind, so a recycled holder always ends up with the
        // same look.
        holder.mTvOperate.setText(R.string.dialog_action_delete);
        holder.mLayoutOperate.setBackgroundResource(R.drawable.common_button_red);
        GoodsCardView goodsCardView = holder.mGoodsCardView;
        // The selected flag is recomputed for each bind, so a changed selection list only shows
        // after the rows are rebound.
        cardHelper.bind(
                goodsCardView,
                detail,
                null != selectedDetails && selectedDetails.contains(detail),
                false,
                true
        );

        // Both branches set the locator visibility, so a recycled holder never keeps the setting
        // of its previous row.
        if (MoveOnTargetMode.MULTI.key == mode) {
            goodsCardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
        } else {
            goodsCardView.setLocatorVisibility(LocatorShowType.NONE.key);
        }

        // The listener is replaced on each bind and captures this row's detail, so a recycled
        // holder posts the detail it now shows.
        holder.mLayoutOperate.setOnClickListener(view -> EventBus.getDefault().post(new SplitJobDetailEvent(detail)));
    }

    @Override
    public int getItemCount() {
        return null == details ? 0 : details.size();
    }

    void setDetails(List<JobDetail> details) {
        this.details = details;
    }

    void setSelectedDetails(List<JobDetail> selectedDetails) {
        this.selectedDetails = selectedDetails;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // The same listener is registered as an observer of this adapter and added as the touch
        // listener of the list.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Uses the RecyclerView stored on attach, so it must not be called before the adapter is
        // attached.
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Rejects positions outside the list. With 3 details, position 3 or -1 returns false, and
        // so does a null list.
        if (null == details || position < 0 || position > details.size() - 1) {
            return false;
        }

        // Serial-number tracked details cannot be swiped
        return !details.get(position).getEnableSn();
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        // Returns the width declared in the panel's layout params, not its measured width.
        return ((ViewHolder) holder).mLayoutOperate.getLayoutParams().width;
    }

    /**
     * The three fields are filled by ButterKnife.bind in the constructor, before onBindViewHolder
     * reads them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_goods)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        View mLayoutOperate;
        @BindView(R.id.tv_operate)
        TextView mTvOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
