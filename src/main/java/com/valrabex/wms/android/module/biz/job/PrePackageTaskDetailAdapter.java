/*
 * Shows a list of PrePackTaskDetail rows in a RecyclerView and renders each one as a goods card
 * through GoodsCardRenderer. Card actions and the row's delete panel become EventBus events (edit
 * locator, edit quantity, delete) or open a picture view, so the adapter never changes the list
 * itself. SwipeItemTouchListener reveals the delete panel by swiping and queries isSwipeable,
 * getSwipeWidth and findViewHolder; only deletable details can be swiped. setDetails just stores
 * the list, so the caller has to notify the adapter afterwards.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.EditPrePackageDetailNumEvent;
import com.valrabex.wms.android.event3.DeletePrePackageDetailEvent;
import com.valrabex.wms.android.event3.EditPrePackageDetailLocatorEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.PrePackTaskDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrePackageTaskDetailAdapter extends RecyclerView.Adapter<PrePackageTaskDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    private final Context context;

    /**
     * Created once with a single listener shared by all rows, so each callback must work out its
     * row from the Sku it receives.
     */
    private final GoodsCardRenderer goodsCardHelper;

    /**
     * May be null until setDetails is called; in that case getItemCount reports zero rows.
     */
    private List<PrePackTaskDetail> details;

    /**
     * Set in onAttachedToRecyclerView; findViewHolder depends on it, so it only works once the
     * adapter is attached.
     */
    private RecyclerView mRvList;


    PrePackageTaskDetailAdapter(Context context) {
        this.context = context;
        goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // The cast assumes the Sku passed in is a PrePackTaskDetail; a null Sku casts to
                // null and is ignored by the check below.
                PrePackTaskDetail detail = (PrePackTaskDetail) sku;
                if (detail == null) {
                    return;
                }
                // Opens the picture view for this detail, passing its source locator code and a
                // one-element list holding the LOC_BOX module name.
                PictureViewExtData data = new PictureViewExtData();
                data.setLocatorCode(detail.getSourceLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(PrePackageTaskDetailAdapter.this.context, detail, data, null,
                        Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                PrePackTaskDetail detail = (PrePackTaskDetail) sku;
                if (detail == null) {
                    return;
                }
                EventBus.getDefault().post(new EditPrePackageDetailLocatorEvent(detail));
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
                PrePackTaskDetail detail = (PrePackTaskDetail) sku;
                if (detail == null) {
                    return;
                }
                // Quantity editing needs both a lock quantity and a locked locator with a
                // non-empty id. For example, a detail with lock quantity 0 is ignored whatever its
                // locator.
                if (detail.getLockQuantity() == 0 || detail.getLockLocator() == null || StringUtils.isEmpty(detail.getLockLocator().getLocatorId())) {
                    return;
                }
                EventBus.getDefault().post(new EditPrePackageDetailNumEvent(detail));
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        final PrePackTaskDetail detail = details.get(position);
        GoodsCardView mGoodsCardView = vh.mGoodsCardView;
        goodsCardHelper.bind(mGoodsCardView, detail);
        // The listener is set on every bind because holders are recycled. It captures the detail
        // for this position, so a reused holder never acts on its previous row.
        vh.mLayoutOperate.setOnClickListener(view -> {
            if (detail == null) {
                return;
            }
            // Non-deletable details ignore the click; isSwipeable uses the same test to keep their
            // panel hidden.
            if (!detail.isDeletable()) {
                return;
            }
            EventBus.getDefault().post(new DeletePrePackageDetailEvent(detail));
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_job_pre_pack_goods_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRvList = recyclerView;
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        mRvList.addOnItemTouchListener(swipeItemTouchListener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return mRvList.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Bounds-checks the position first. With three details, positions 0 to 2 ask the detail,
        // while 3 or -1 return false.
        if (details != null && position >= 0 && position <= details.size() - 1) {
            return details.get(position).isDeletable();
        }
        return false;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder vh) {
        ViewHolder viewHolder = (ViewHolder) vh;
        // The swipe distance is the panel's declared width in pixels, which is a real size only
        // when the layout gives layout_operate a fixed width.
        return viewHolder.mLayoutOperate.getLayoutParams().width;
    }

    public void setDetails(List<PrePackTaskDetail> details) {
        this.details = details;
    }

}
