/*
 * Lists goods-card content types by label and, depending on a select mode, marks each row with an
 * add or remove icon and turns taps into EventBus events. Mode 1 (add) posts an IntegerValue and
 * mode -1 (remove) posts an IntHolder carrying the tapped type; any other value, including the
 * default 0, shows no icon and attaches no click listener. The mode must be set through
 * enterAddMode or enterRemoveMode before rows are created, because onCreateViewHolder decides once
 * per holder whether a listener is attached.
 */
package com.valrabex.wms.android.module.biz.other;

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
import com.valrabex.wms.android.device.IntHolder;
import com.valrabex.wms.android.device.IntegerValue;
import com.valrabex.wms.android.model.goodscard.GoodsCardContentType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class GoodsCardContentGroupAdapter extends RecyclerView.Adapter<GoodsCardContentGroupAdapter.ViewHolder> {

    private Context context;

    private List<Integer> types;

    /**
     * 0 until one of the enter methods is called; only 1 and -1 change behaviour.
     */
    private int selectMode;

    public GoodsCardContentGroupAdapter(Context context) {
        this.context = context;
    }

    private boolean isSelectable() {
        return isAddMode() || isRemoveMode();
    }

    private boolean isAddMode() {
        return 1 == selectMode;
    }

    private boolean isRemoveMode() {
        return -1 == selectMode;
    }

    private void onItemClick(View view) {
        Integer type = (Integer) view.getTag();
        // A row without a tag posts nothing.
        if (null == type)
            return;
        if (isAddMode())
            EventBus.getDefault().post(new IntegerValue(type));
        else if (isRemoveMode())
            EventBus.getDefault().post(new IntHolder(type));
    }

    @Override
    public void onBindViewHolder(GoodsCardContentGroupAdapter.ViewHolder holder, int index) {
        Integer type = types.get(index);
        String type_label = GoodsCardContentType.getValueByKey(context, type);
        holder.mTvType.setText(type_label);
        if (isSelectable()) {
            holder.mIvOperate.setVisibility(View.VISIBLE);
            if (isAddMode()) {
                holder.mIvOperate.setImageResource(R.drawable.ic_add);
            }
            else if (isRemoveMode()) {
                holder.mIvOperate.setImageResource(R.drawable.ic_remove);
            }
        }
        else
            holder.mIvOperate.setVisibility(View.GONE);
        // The tag lets the shared listener know which type a recycled row currently shows.
        holder.itemView.setTag(type);
    }

    @Override
    public GoodsCardContentGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_card_content_type, parent, false);
        GoodsCardContentGroupAdapter.ViewHolder holder = new GoodsCardContentGroupAdapter.ViewHolder(view);
        // Holders created while the mode is neither add nor remove never get a listener, even if
        // the mode changes later and they are rebound.
        if (isSelectable())
            holder.itemView.setOnClickListener(v -> onItemClick(v));
        return holder;
    }

    void enterAddMode() {
        selectMode = 1;
    }

    void enterRemoveMode() {
        selectMode = -1;
    }

    void setTypes(List<Integer> types) {
        this.types = types;
    }

    @Override
    public int getItemCount() {
        return null != types ? types.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_type)
        View mLayoutType;

        @BindView(R.id.tv_type)
        TextView mTvType;

        @BindView(R.id.iv_operate)
        ImageView mIvOperate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
