/*
 * Displays a mixed list of outer boxes and serial numbers in a RecyclerView, choosing the row type
 * by whether each item is an SnOuterBox. Rows hold no logic of their own. Binding stores the item
 * as a tag on the row and on its delete area, and the click listeners set up when a holder is
 * created read that tag and post an EventBus event for the screen to handle. Rows can be swiped,
 * and the delete area's layout width is reported as the swipe width. The swipe touch listener is
 * installed when the adapter is attached.
 */
package com.valrabex.wms.android.module.biz.inv;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.event.DeleteSnOuterBoxEvent;
import com.valrabex.wms.android.event.ToggleSnOuterBoxEvent;
import com.valrabex.wms.android.event.DeleteSerialNumberEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.inv.SnOuterBox;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SnOuterBoxInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private static final int TYPE_BOX = 1;

    private static final int TYPE_SN = 2;

    /**
     * Set in onAttachedToRecyclerView, and findViewHolder needs it, so it is null until the
     * adapter is attached.
     */
    private RecyclerView recyclerView;
    private final Context context;
    private boolean showSnRemark;
    /**
     * Boxes and serial numbers in display order. setItems stores the list without notifying, so
     * callers must call a notify method afterwards. Any item that is not an SnOuterBox is bound as
     * a SerialNumber.
     */
    private List<BaseModel> items;
    private String remarkLabel;

    @Override
    public boolean isSwipeable(int position) {
        // Every row, box or serial number, can be swiped.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        if (holder instanceof BoxHolder) {
            return ((BoxHolder) holder).mLayoutDelete.getLayoutParams().width;
        } else if (holder instanceof SnHolder) {
            return ((SnHolder) holder).mLayoutDelete.getLayoutParams().width;
        } else {
            // Any other holder type reports zero width.
            return 0;
        }
    }

    SnOuterBoxInputAdapter(Context context) {
        this.context = context;
    }

    public void setShowSnRemark(boolean showSnRemark) {
        this.showSnRemark = showSnRemark;
    }

    public void setItems(List<BaseModel> items) {
        this.items = items;
    }

    public void setRemarkLabel(String remarkLabel) {
        this.remarkLabel = remarkLabel;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof SnOuterBox ? TYPE_BOX : TYPE_SN;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recycler) {
        super.onAttachedToRecyclerView(recycler);
        recyclerView = recycler;
        // Each attach creates and adds a new swipe listener, giving it this adapter both as its
        // SwipeAdapter and as the adapter to observe.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return type == TYPE_BOX ? createBoxHolder(parent) : createSnHolder(parent);
    }

    private BoxHolder createBoxHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493309, parent, false);
        BoxHolder holder = new BoxHolder(view);
        holder.itemView.setOnClickListener((View v) -> {
            // Reads the tag set in bindBox, so the event carries whichever box the recycled row
            // currently shows.
            SnOuterBox outerBox = (SnOuterBox) v.getTag();
            EventBus.getDefault().post(new ToggleSnOuterBoxEvent(outerBox));
        });
        // The delete area posts DeleteSnOuterBoxEvent, while the row body posts ToggleSnOuterBoxEvent.
        holder.mLayoutDelete.setOnClickListener((View v) -> {
            SnOuterBox outerBox = (SnOuterBox) v.getTag();
            EventBus.getDefault().post(new DeleteSnOuterBoxEvent(outerBox));
        });
        return holder;
    }

    private void bindBox(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BoxHolder)) return;

        BoxHolder h = (BoxHolder) holder;
        SnOuterBox item = (SnOuterBox) items.get(position);
        h.mTvSnOuterBox.setText(item.getOuterBoxCode());
        // Illegal boxes use the same colour resource as illegal serial numbers and remarks; other
        // boxes use their own colour.
        h.mTvSnOuterBox.setTextColor(item.getIllegal() ? context.getResources().getColor(2131099738) : context.getResources().getColor(2131099719));
        h.mTvNum.setText(item.getNum());
        // The icon follows the item's expand flag, so it changes only after that flag is updated
        // and the row is bound again.
        h.mIvExpand.setImageResource(item.getIsExpand() ? 2131558467 : 2131558442);
        // Both tags must be refreshed on every bind, because holders are reused for other items.
        h.itemView.setTag(item);
        h.mLayoutDelete.setTag(item);
    }

    private SnHolder createSnHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493310, parent, false);
        SnHolder holder = new SnHolder(view);
        // Serial rows only post a delete event; taps on the row body have no listener.
        holder.mLayoutDelete.setOnClickListener((View v) -> {
            SerialNumber item = (SerialNumber) v.getTag();
            EventBus.getDefault().post(new DeleteSerialNumberEvent(item));
        });
        return holder;
    }

    private void bindSn(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SnHolder)) return;

        SnHolder h = (SnHolder) holder;
        SerialNumber item = (SerialNumber) items.get(position);
        h.mTvSnCode.setText(item.getSn());
        h.mTvSnCode.setTextColor(item.getIsSnIllegal() ? context.getResources().getColor(2131099738) : context.getResources().getColor(2131099695));
        // The remark row shows only when remarks are turned on and a remark label is set, so an
        // empty label hides it even when showSnRemark is true.
        h.mLayoutSnRemark.setVisibility(showSnRemark && StringUtils.isNotEmpty(remarkLabel) ? View.VISIBLE : View.GONE);
        h.mTvLabelSnRemark.setText(context.getString(2131756388, remarkLabel));
        // The label and the remark text share one colour choice, driven by the remark's illegal
        // flag rather than by the serial number's.
        h.mTvLabelSnRemark.setTextColor(item.getIsRemarkIllegal() ? context.getResources().getColor(2131099738) : context.getResources().getColor(2131099711));
        h.mTvSnRemark.setText(item.getSnCustomRemark());
        h.mTvSnRemark.setTextColor(item.getIsRemarkIllegal() ? context.getResources().getColor(2131099738) : context.getResources().getColor(2131099711));
        h.itemView.setTag(item);
        h.mLayoutDelete.setTag(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item rather than taken from the holder, and
        // bindBox and bindSn each skip a holder of the wrong class.
        int type = getItemViewType(position);
        if (type == TYPE_BOX) {
            bindBox(holder, position);
        } else {
            bindSn(holder, position);
        }
    }

    class BoxHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_sn_outer_box)
        TextView mTvSnOuterBox;
        @BindView(R.id.tv_num)
        TextView mTvNum;
        @BindView(R.id.iv_expand)
        ImageView mIvExpand;
        @BindView(R.id.layout_delete)
        View mLayoutDelete;


        public BoxHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class SnHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_sn_code)
        TextView mTvSnCode;
        @BindView(R.id.tv_sn_remark)
        TextView mTvSnRemark;
        @BindView(R.id.tv_label_sn_remark)
        TextView mTvLabelSnRemark;
        @BindView(R.id.layout_sn_remark)
        View mLayoutSnRemark;
        @BindView(R.id.layout_delete)
        View mLayoutDelete;

        public SnHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
