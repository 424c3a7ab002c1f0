/*
 * Shows every goods-card content type as a numbered row, marking the ones contained in the
 * selected list with a selected icon and a visible drag handle. Tapping a row posts a ValueHolder
 * with that row's type on the default EventBus, leaving any change of selection to whoever
 * listens. Both lists are kept by reference, so after a caller changes either one it must notify
 * the adapter for rows to update.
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
import com.valrabex.wms.android.device.ValueHolder;
import com.valrabex.wms.android.model.goodscard.GoodsCardContentType;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

class GoodsCardContentTypeListAdapter extends RecyclerView.Adapter<GoodsCardContentTypeListAdapter.ViewHolder> {

    private Context context;

    private List<Integer> allTypes;

    private List<Integer> selectedTypes;

    public GoodsCardContentTypeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(GoodsCardContentTypeListAdapter.ViewHolder holder, int index) {
        Integer type = allTypes.get(index);
        // A null type or a null selected list counts as unselected.
        boolean selected = null != type && null != selectedTypes && selectedTypes.contains(type);
        holder.mIvSelect.setImageResource(selected ? R.drawable.ic_selected : R.drawable.ic_unselected);
        // Numbers are 1-based positions in allTypes, so index 0 shows "1." and index 4 shows "5.";
        // they follow list order, not the type value.
        holder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", index + 1));
        String type_label = GoodsCardContentType.getValueByKey(context, type);
        holder.mTvType.setText(type_label);
        holder.mIvDrag.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(type);
    }

    @Override
    public GoodsCardContentTypeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_card_content_type_drag, parent, false);
        GoodsCardContentTypeListAdapter.ViewHolder holder = new GoodsCardContentTypeListAdapter.ViewHolder(view);
        // The type is read from the tag at tap time, so a recycled row posts the type it is
        // currently bound to, which is null if allTypes holds a null entry.
        holder.itemView.setOnClickListener(v -> {
            Integer contentType = (Integer) v.getTag();
            EventBus.getDefault().post(new ValueHolder(contentType));
        });
        return holder;
    }

    void setSelectedTypes(List<Integer> selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

    void setAllTypes(List<Integer> allTypes) {
        this.allTypes = allTypes;
    }

    @Override
    public int getItemCount() {
        return null != allTypes ? allTypes.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select)
        ImageView mIvSelect;

        @BindView(R.id.tv_no)
        TextView mTvNo;

        @BindView(R.id.tv_type)
        TextView mTvType;

        @BindView(R.id.iv_drag)
        ImageView mIvDrag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
